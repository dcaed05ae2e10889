/*
 * Shows win, time, move and Vegas money statistics in three tabbed tables, one per game mode, plus
 * a reset button. Each table is a Group whose children are the title labels followed by the value
 * labels, and the layout, separator and row-line code all take half the child count as the row
 * count. onOpen refreshes every value from GameStatistics and picks a tab from the board's mode,
 * and setCurrentTab stores that mode and switches table visibility. layoutScrollable and
 * layoutFixed reposition the same actors; separator Image actors are only shown when
 * GameScreen.horizontal is set, otherwise drawBackground paints the row lines itself.
 */
package com.prileren.klondike.statistics;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.GameStatistics;
import com.prileren.klondike.KlondikeGame;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.dialog.DialogButton;
import com.prileren.klondike.dialog.ScrollDialog;
import com.prileren.klondike.dialog.Tab1Button;
import com.prileren.klondike.dialog.TabModel;
import com.prileren.klondike.util.ColorUtils;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.widget.DismissEvent;
import com.prileren.klondike.widget.ScaledLabel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

/**
 * A dialog showing the game statistics for each game mode.
 */
public class StatisticsPanel extends ScrollDialog implements TabModel, EventListener {

    /**
     * Text color for value labels only; title labels are given a null color in createStatLabel.
     */
    private static Color highlightColor = ColorUtils.rgb(239, 220, 62);

    /**
     * Tab buttons are created with indices 0, 1 and 2, which match the values of mode and the
     * slots of tables.
     */
    private Tab1Button oneCardTab;
    private Tab1Button threeCardTab;
    private Tab1Button vegasTab;

    /**
     * Region from the UI atlas that drawBackground paints directly under each row when
     * GameScreen.horizontal is false.
     */
    private TextureAtlas.AtlasRegion lineRegion;
    /**
     * Region from the dialog atlas wrapped in the Image actors of separatorLines, used instead of
     * lineRegion when GameScreen.horizontal is set.
     */
    private TextureAtlas.AtlasRegion lineTexture;

    /**
     * Indexed by mode. In each group the first half of the children are titles and the second half
     * values, in row order; the layout loops depend on that order.
     */
    private Group[] tables;
    private Actor resetButton;
    /**
     * Sized to the largest table's row count, so the Vegas table, with one row fewer, leaves the
     * last line hidden by updateTableSelection.
     */
    private Actor[] separatorLines;

    /**
     * Value labels kept as fields so the update methods can set their text; row n of each table
     * holds the title and value created with row index n.
     */
    private ScaledLabel oneCardWinsValue;
    private ScaledLabel oneCardWinRateValue;
    private ScaledLabel oneCardGamesValue;
    private ScaledLabel oneCardFastestValue;
    private ScaledLabel oneCardAverageTimeValue;
    private ScaledLabel oneCardFewestMovesValue;
    private ScaledLabel oneCardAverageMovesValue;

    private ScaledLabel threeCardWinsValue;
    private ScaledLabel threeCardWinRateValue;
    private ScaledLabel threeCardGamesValue;
    private ScaledLabel threeCardFastestValue;
    private ScaledLabel threeCardAverageTimeValue;
    private ScaledLabel threeCardFewestMovesValue;
    private ScaledLabel threeCardAverageMovesValue;

    private ScaledLabel vegasWinsValue;
    private ScaledLabel vegasWinRateValue;
    private ScaledLabel vegasGamesValue;
    private ScaledLabel vegasTotalBetsValue;
    private ScaledLabel vegasTotalWinningsValue;
    private ScaledLabel vegasHighestScoreValue;

    /**
     * Selected tab: 0 one-card, 1 three-card, 2 Vegas. Used directly as an index into tables, so
     * it must stay within 0 to 2.
     */
    private int mode;

    /**
     * One builder shared by every format method; each call clears it and returns it, so a result
     * is overwritten by the next format call and is passed to setText before another is made.
     */
    private StringBuilder textBuilder = new StringBuilder(8);

    /**
     * Order matters here: the tables must exist before the separator count is taken from their
     * child counts, and the tabs pass this panel as their TabModel.
     */
    public StatisticsPanel(GameScreen game) {
        super(game);

        Assets assets = game.getAssets();
        loadTextures(assets);

        // Layout table buttons.
        oneCardTab = createTab(game, "1 KARTE", 0);
        addActor(oneCardTab);

        threeCardTab = createTab(game, "3 KARTEN", 1);
        addActor(threeCardTab);

        vegasTab = createTab(game, "VEGAS", 2);
        addActor(vegasTab);

        // Slot order is the tab index order, so tables[mode] is the table of the selected tab.
        tables = new Group[3];
        content.addActor(tables[0] = createOneCardTable(game));
        content.addActor(tables[1] = createThreeCardTable(game));
        content.addActor(tables[2] = createVegasTable(game));

        // Add the reset button to the content table.
        content.addActor(resetButton = createResetButton(game));

        // Half of getChildren().size is taken as a table's row count, because each row adds a title label and
        // a value label. With 7, 7 and 6 rows this yields 7 separator lines.
        int rows = 0;
        for (Group table : tables) {
            rows = Math.max(table.getChildren().size, rows);
        }

        separatorLines = new Actor[rows / 2];
        for (int i = 0; i < separatorLines.length; ++i) {
            separatorLines[i] = new Image(lineTexture);
            // Inserting at index 0 puts each line first among content's children, so it is drawn
            // before, and therefore beneath, the tables and the reset button.
            content.addActorAt(0, separatorLines[i]);
        }

        // Listen for button events.
        addListener(this);
    }

    /**
     * Sets the dialog title from the UI atlas and loads both line regions; it runs before any
     * actor is created.
     */
    private void loadTextures(Assets assets) {
        TextureAtlas atlas = assets.getUiAtlas();

        setTitle(atlas.findRegion("title_statistics"));

        lineRegion = atlas.findRegion("line");
        lineTexture = assets.getDialogAtlas().findRegion("line");
    }

    /**
     * Seven title labels are added first, then seven value labels with the same row indices,
     * giving 14 children, which the layout methods split into 7 rows.
     */
    private Group createOneCardTable(GameScreen game) {
        Group table = new Group();
        table.setTransform(false);
        // The 642 by 500 size matches the content size set in layoutScrollable, so a table covers
        // the whole scrollable content.
        table.setSize(642, 500);
        table.addActor(createStatLabel(game, "Gewonnene Spiele", 0, true));
        table.addActor(createStatLabel(game, "Siegrate", 1, true));
        table.addActor(createStatLabel(game, "Gespielte Spiele", 2, true));
        table.addActor(createStatLabel(game, "Schnellster Abschluss", 3, true));
        table.addActor(createStatLabel(game, "Durchschn. Abschlusszeit", 4, true));
        table.addActor(createStatLabel(game, "Geringste Zuganzahl", 5, true));
        table.addActor(createStatLabel(game, "Durchschn. Zuganzahl", 6, true));

        table.addActor(oneCardWinsValue = createStatLabel(game, null, 0, false));
        table.addActor(oneCardWinRateValue = createStatLabel(game, null, 1, false));
        table.addActor(oneCardGamesValue = createStatLabel(game, null, 2, false));
        table.addActor(oneCardFastestValue = createStatLabel(game, null, 3, false));
        table.addActor(oneCardAverageTimeValue = createStatLabel(game, null, 4, false));
        table.addActor(oneCardFewestMovesValue = createStatLabel(game, null, 5, false));
        table.addActor(oneCardAverageMovesValue = createStatLabel(game, null, 6, false));
        return table;
    }

    private Group createThreeCardTable(GameScreen game) {
        Group table = new Group();
        table.setTransform(false);
        table.setSize(642, 500);
        table.addActor(createStatLabel(game, "Gewonnene Spiele", 0, true));
        table.addActor(createStatLabel(game, "Siegrate", 1, true));
        table.addActor(createStatLabel(game, "Gespielte Spiele", 2, true));
        table.addActor(createStatLabel(game, "Schnellster Abschluss", 3, true));
        table.addActor(createStatLabel(game, "Durchschn. Abschlusszeit", 4, true));
        table.addActor(createStatLabel(game, "Geringste Zuganzahl", 5, true));
        table.addActor(createStatLabel(game, "Durchschn. Zuganzahl", 6, true));

        table.addActor(threeCardWinsValue = createStatLabel(game, null, 0, false));
        table.addActor(threeCardWinRateValue = createStatLabel(game, null, 1, false));
        table.addActor(threeCardGamesValue = createStatLabel(game, null, 2, false));
        table.addActor(threeCardFastestValue = createStatLabel(game, null, 3, false));
        table.addActor(threeCardAverageTimeValue = createStatLabel(game, null, 4, false));
        table.addActor(threeCardFewestMovesValue = createStatLabel(game, null, 5, false));
        table.addActor(threeCardAverageMovesValue = createStatLabel(game, null, 6, false));
        return table;
    }

    /**
     * Titles use the label font, no color and x 28; values use fontThree, the highlight color, x
     * 226 and right alignment. Both share y = 500 - row * 58, so row 0 sits at 500 and row 6 at
     * 152. A null text leaves the value label empty until an update method fills it.
     */
    private static ScaledLabel createStatLabel(GameScreen game, CharSequence text, int row, boolean title) {
        Assets assets = game.getAssets();
        BitmapFont font = title ? assets.getLabelFont() : assets.getFontThree();
        Color color = title ? null : highlightColor;
        ScaledLabel label = new ScaledLabel(text, font, color);
        label.setBounds(title ? 28 : 226, 500 - row * 58, 182, 18);
        label.setScaleFactor(18);
        if (!title) {
            label.setAlignment(Align.right);
        }
        return label;
    }

    /**
     * The id 0 given here is the id handle checks before opening the reset dialog, so another
     * DialogButton with id 0 would open it too.
     */
    private static DialogButton createResetButton(GameScreen game) {
        DialogButton button = new DialogButton(game.getAssets(), "ZUR\u00dcCKS.", 0);
        button.setPrimary(true);
        button.setPosition(126, ScaledLabel.yOffset + 35);
        return button;
    }

    /**
     * Tabs are spaced 144 apart starting at x 4, so indices 0, 1 and 2 land at 4, 148 and 292, the
     * same x values layoutFixed later sets.
     */
    private Tab1Button createTab(GameScreen game, CharSequence text, int index) {
        Tab1Button button = new Tab1Button(this, game.getAssets(), text, index);
        button.setScaleFactor(21);
        button.setPosition(4 + 144 * index, ScaledLabel.yOffset + 560);
        return button;
    }

    /**
     * Six rows instead of seven, giving 12 children, so only six row lines are drawn or shown for
     * this tab.
     */
    private Group createVegasTable(GameScreen game) {
        Group table = new Group();
        table.setTransform(false);
        table.setSize(642, 500);
        table.addActor(createStatLabel(game, "Gewonnene Spiele", 0, true));
        table.addActor(createStatLabel(game, "Siegrate", 1, true));
        table.addActor(createStatLabel(game, "Gespielte Spiele", 2, true));
        table.addActor(createStatLabel(game, "Gesamte Eins\u00e4tze", 3, true));
        table.addActor(createStatLabel(game, "Gesamte Gewinnmenge", 4, true));
        table.addActor(createStatLabel(game, "H\u00f6chstpunktzahl aus Spielreihe", 5, true));

        table.addActor(vegasWinsValue = createStatLabel(game, null, 0, false));
        table.addActor(vegasWinRateValue = createStatLabel(game, null, 1, false));
        table.addActor(vegasGamesValue = createStatLabel(game, null, 2, false));
        table.addActor(vegasTotalBetsValue = createStatLabel(game, null, 3, false));
        table.addActor(vegasTotalWinningsValue = createStatLabel(game, null, 4, false));
        table.addActor(vegasHighestScoreValue = createStatLabel(game, null, 5, false));
        return table;
    }

    // ------------------------------------------------------------------------
    // Formatting functions
    // ------------------------------------------------------------------------

    private CharSequence formatInteger(int value) {
        // Writes the plain decimal value, with a leading minus for negative numbers, into the
        // shared builder.
        textBuilder.setLength(0);
        textBuilder.append(value);
        return textBuilder;
    }

    /**
     * Integer division truncates: 2 wins of 3 played gives 200 / 3 = 66, shown as "66%". Callers
     * only call it with total above zero.
     */
    private CharSequence formatPercent(int value, int total) {
        int percent = value * 100 / total;
        textBuilder.setLength(0);
        textBuilder.append(percent).append('%');
        return textBuilder;
    }

    /**
     * Minutes are not folded into hours: 125 seconds gives "2:05" and 3725 seconds gives "62:05".
     * Seconds below 10 get a leading zero.
     */
    private CharSequence formatTime(int seconds) {
        int minutes = seconds / 60;
        seconds %= 60;
        textBuilder.setLength(0);
        textBuilder.append(minutes).append(':');
        if (seconds < 10) {
            textBuilder.append('0');
        }
        textBuilder.append(seconds);
        return textBuilder;
    }

    /**
     * The sign goes before the dollar sign: -52 gives "-$52", while zero and positive values get
     * no sign, so 0 gives "$0".
     */
    private CharSequence formatMoney(int money) {
        textBuilder.setLength(0);
        if (money < 0) {
            textBuilder.append('-');
            money = -money;
        }
        textBuilder.append('$').append(money);
        return textBuilder;
    }

    /**
     * Unlike formatMoney, zero and positive values get a plus: 0 gives "+$0", 15 gives "+$15" and
     * -10 gives "-$10".
     */
    private CharSequence formatSignedMoney(int money) {
        textBuilder.setLength(0);
        if (money >= 0) {
            textBuilder.append('+');
        } else {
            textBuilder.append('-');
            money = -money;
        }
        textBuilder.append('$').append(money);
        return textBuilder;
    }

    // ------------------------------------------------------------------------
    // Dialog utilities.
    // ------------------------------------------------------------------------

    private void openResetDialog() {
        // Plays the button sound before applying command 501.
        game.getSoundController().playButtonSound();
        game.applyCommand(501);
    }

    /**
     * The first three rows need only games played. The time and move rows also need at least one
     * win, because the averages divide the totals by wins; for example 600 seconds over 4 wins
     * gives 150, shown as "2:30".
     */
    private void updateOneCardStats() {
        GameStatistics statistics = game.getGameStatistics();
        int played = statistics.getDrawOnePlayed();
        int wins = statistics.getDrawOneWon();

        // The rate is computed only when played is above zero, so formatPercent never divides by
        // zero.
        if (played > 0) {
            oneCardWinsValue.setText(formatInteger(wins));
            oneCardWinRateValue.setText(formatPercent(wins, played));
            oneCardGamesValue.setText(formatInteger(played));
        } else {
            oneCardWinsValue.setText("-");
            oneCardWinRateValue.setText("-");
            oneCardGamesValue.setText("-");
        }

        if (played > 0 && wins > 0) {
            int shortestTime = statistics.getDrawOneBestTime();
            int totalTime = statistics.getDrawOneTotalTime();
            int minimumMoves = statistics.getDrawOneBestMoves();
            int totalMoves = statistics.getDrawOneTotalMoves();
            oneCardFastestValue.setText(formatTime(shortestTime));
            oneCardAverageTimeValue.setText(formatTime(totalTime / wins));
            oneCardFewestMovesValue.setText(formatInteger(minimumMoves));
            // Average moves are truncated: 410 total moves over 4 wins gives 102.
            oneCardAverageMovesValue.setText(formatInteger(totalMoves / wins));
        } else {
            oneCardFastestValue.setText("-");
            oneCardAverageTimeValue.setText("-");
            oneCardFewestMovesValue.setText("-");
            oneCardAverageMovesValue.setText("-");
        }
    }

    /**
     * Same steps as updateOneCardStats, reading the draw-three counters into the three-card
     * labels, with the same guards against dividing by zero.
     */
    private void updateThreeCardStats() {
        GameStatistics statistics = game.getGameStatistics();
        int played = statistics.getDrawThreePlayed();
        int wins = statistics.getDrawThreeWon();

        if (played > 0) {
            threeCardWinsValue.setText(formatInteger(wins));
            threeCardWinRateValue.setText(formatPercent(wins, played));
            threeCardGamesValue.setText(formatInteger(played));
        } else {
            threeCardWinsValue.setText("-");
            threeCardWinRateValue.setText("-");
            threeCardGamesValue.setText("-");
        }

        if (played > 0 && wins > 0) {
            int shortestTime = statistics.getDrawThreeBestTime();
            int totalTime = statistics.getDrawThreeTotalTime();
            int minimumMoves = statistics.getDrawThreeBestMoves();
            int totalMoves = statistics.getDrawThreeTotalMoves();
            threeCardFastestValue.setText(formatTime(shortestTime));
            threeCardAverageTimeValue.setText(formatTime(totalTime / wins));
            threeCardFewestMovesValue.setText(formatInteger(minimumMoves));
            threeCardAverageMovesValue.setText(formatInteger(totalMoves / wins));
        } else {
            threeCardFastestValue.setText("-");
            threeCardAverageTimeValue.setText("-");
            threeCardFewestMovesValue.setText("-");
            threeCardAverageMovesValue.setText("-");
        }
    }

    /**
     * Win counts follow the same rules as the other tabs. The money rows need only one game
     * played, since nothing here divides by wins.
     */
    private void updateVegasStats() {
        GameStatistics statistics = game.getGameStatistics();
        int played = statistics.getVegasPlayed();
        int wins = statistics.getVegasWon();

        if (played > 0) {
            vegasWinsValue.setText(formatInteger(wins));
            vegasWinRateValue.setText(formatPercent(wins, played));
            vegasGamesValue.setText(formatInteger(played));
        } else {
            vegasWinsValue.setText("-");
            vegasWinRateValue.setText("-");
            vegasGamesValue.setText("-");
        }

        if (played > 0) {
            int totalScore = statistics.getVegasTotalScore();
            int bestScore = statistics.getVegasHighestScore();
            // The double negation yields played * 52: 5 games gives a total bet of 260, shown as
            // "$260".
            int totalBet = -(played * -52);
            // Adding the bets back to the summed score: a total score of -100 with 5 games gives
            // -100 + 260 = 160, shown as "$160".
            int totalWinnings = totalScore + totalBet;
            vegasTotalBetsValue.setText(formatMoney(totalBet));
            vegasTotalWinningsValue.setText(formatMoney(totalWinnings));
            // A best score of -53 is shown as "-" rather than as money; any other value, including
            // negative ones, is shown with an explicit sign.
            if (bestScore != -53) {
                vegasHighestScoreValue.setText(formatSignedMoney(bestScore));
            } else {
                vegasHighestScoreValue.setText("-");
            }
        } else {
            vegasTotalBetsValue.setText("-");
            vegasTotalWinningsValue.setText("-");
            vegasHighestScoreValue.setText("-");
        }
    }

    /**
     * Hides every table and then shows only tables[mode], so exactly one is visible. Separator
     * visibility is changed only when GameScreen.horizontal is set.
     */
    private void updateTableSelection() {
        for (Group table : tables) {
            table.setVisible(false);
        }
        tables[mode].setVisible(true);

        if (!GameScreen.horizontal) {
            return;
        }

        for (int i = 0; i < Math.min(tables[mode].getChildren().size / 2, separatorLines.length); ++i) {
            separatorLines[i].setVisible(true);
        }
        for (int i = tables[mode].getChildren().size / 2; i < separatorLines.length; ++i) {
            separatorLines[i].setVisible(false);
        }
    }

    /**
     * Draws the row lines directly when GameScreen.horizontal is false, using the selected table's
     * row count. The lines are offset by the panel position and placed at 492 - i * 58, 8 below
     * each row's y.
     */
    @Override
    protected void drawBackground(Batch batch) {
        super.drawBackground(batch);

        if (GameScreen.horizontal) {
            return;
        }

        float dx = getX(), dy = getY();
        int rows = tables[mode].getChildren().size / 2;
        for (int i = 0; i < rows; ++i) {
            RegionDrawer.draw(batch, lineRegion, 25 + dx, 492 + dy - i * 58);
        }
    }

    /**
     * Picks the tab from the board's mode: a limited draw selects Vegas (2); a draw count of 3
     * without recycling selects three-card (1); anything else, including a recycled three-card
     * game, selects one-card (0).
     */
    @Override
    public void onOpen() {
        // Update the shown values before selecting the tab.
        refreshStats();

        KlondikeGame board = game.getBoard();
        if (board.isDrawLimited()) {
            setCurrentTab(2);
        } else if (board.getDrawCount() == 3 && !board.isRecycled()) {
            setCurrentTab(1);
        } else {
            setCurrentTab(0);
        }
    }

    /**
     * The scroll pane shows a 642 by 290 window onto the 500-high content. Tabs move to y 310,
     * titles to x 78 and values to x 382, with rows at 470 - i * 58. The selected table's
     * separator visibility is reapplied by updateTableSelection.
     */
    @Override
    protected void layoutScrollable() {
        super.layoutScrollable();

        scrollPane.setSize(642, 290);
        scrollPane.setPosition(0, 14);

        content.setSize(642, 500);
        scrollPane.setActor(content);

        oneCardTab.setPosition(104, 310);
        threeCardTab.setPosition(248, 310);
        vegasTab.setPosition(392, 310);

        // Row count is half the children; the first half are titles and go in the left column, the
        // rest are values and go in the right column at the same row offsets.
        int rows = tables[0].getChildren().size / 2;
        for (int i = 0; i < rows; ++i) {
            tables[0].getChildren().get(i).setPosition(78, 470 - i * 58);
        }
        for (int i = rows; i < tables[0].getChildren().size; ++i) {
            tables[0].getChildren().get(i).setPosition(382, 470 - (i - rows) * 58);
        }
        rows = tables[1].getChildren().size / 2;
        for (int i = 0; i < rows; ++i) {
            tables[1].getChildren().get(i).setPosition(78, 470 - i * 58);
        }
        for (int i = rows; i < tables[1].getChildren().size; ++i) {
            tables[1].getChildren().get(i).setPosition(382, 470 - (i - rows) * 58);
        }
        rows = tables[2].getChildren().size / 2;
        for (int i = 0; i < rows; ++i) {
            tables[2].getChildren().get(i).setPosition(78, 470 - i * 58);
        }
        for (int i = rows; i < tables[2].getChildren().size; ++i) {
            tables[2].getChildren().get(i).setPosition(382, 470 - (i - rows) * 58);
        }

        resetButton.setPosition(228, 20);

        // Every separator gets setVisible(true) and sits 10 below its row at 460 - i * 58.
        // updateTableSelection adjusts them per table.
        for (int i = 0; i < separatorLines.length; ++i) {
            separatorLines[i].setVisible(true);
            separatorLines[i].setPosition(25, 460 - i * 58);
        }
    }

    /**
     * Puts the actors back to the positions createStatLabel gives them (x 28 or 226, y 500 - row *
     * 58) and moves the tabs to y 560. Every separator actor is hidden, and updateTableSelection
     * only shows them again when GameScreen.horizontal is set.
     */
    @Override
    protected void layoutFixed() {
        super.layoutFixed();

        oneCardTab.setPosition(4, 560);
        threeCardTab.setPosition(148, 560);
        vegasTab.setPosition(292, 560);

        int rows = tables[0].getChildren().size / 2;
        for (int i = 0; i < rows; ++i) {
            tables[0].getChildren().get(i).setPosition(28, 500 - i * 58);
        }
        for (int i = rows; i < tables[0].getChildren().size; ++i) {
            tables[0].getChildren().get(i).setPosition(226, 500 - (i - rows) * 58);
        }
        rows = tables[1].getChildren().size / 2;
        for (int i = 0; i < rows; ++i) {
            tables[1].getChildren().get(i).setPosition(28, 500 - i * 58);
        }
        for (int i = rows; i < tables[1].getChildren().size; ++i) {
            tables[1].getChildren().get(i).setPosition(226, 500 - (i - rows) * 58);
        }
        rows = tables[2].getChildren().size / 2;
        for (int i = 0; i < rows; ++i) {
            tables[2].getChildren().get(i).setPosition(28, 500 - i * 58);
        }
        for (int i = rows; i < tables[2].getChildren().size; ++i) {
            tables[2].getChildren().get(i).setPosition(226, 500 - (i - rows) * 58);
        }

        resetButton.setPosition(126, 35);

        for (Actor line : separatorLines) {
            line.setVisible(false);
        }
    }

    /**
     * Reads the game statistics and updates the table entries.
     */
    void refreshStats() {
        // Updates all three tables, not only the selected one, so switching tabs later shows
        // current values without another refresh.
        updateOneCardStats();
        updateThreeCardStats();
        updateVegasStats();
    }

    @Override
    public boolean handle(Event event) {
        // Any DialogButton target is consumed whatever its id. Only id 0, the id createResetButton
        // assigns, calls openResetDialog.
        if (event instanceof DismissEvent) {
            Actor target = event.getTarget();
            if (target instanceof DialogButton) {
                DialogButton button = (DialogButton) target;
                // Only id 0 opens the reset dialog; other DialogButtons are still reported as
                // handled by the return below.
                if (button.getType() == 0) {
                    // The reset button was pressed.
                    openResetDialog();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCurrentTab() {
        return mode;
    }

    /**
     * No range check here: a tab outside 0 to 2 makes updateTableSelection index past the end of
     * tables.
     */
    @Override
    public void setCurrentTab(int tab) {
        this.mode = tab;
        updateTableSelection();
    }

}
