package com.prileren.klondike.statistics;

import com.badlogic.gdx.graphics.g2d.e_2;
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

import d.a.a.u.a.c_2;

/**
 * A dialog showing the game statistics for each game mode.
 */
public class StatisticsPanel extends ScrollDialog implements TabModel, d.a.a.u.a.d_2 {

    /**
     * Used only for value labels; title labels pass null instead.
     */
    private static d.a.a.r.b_2 highlightColor = ColorUtils.rgb(239, 220, 62);

    private Tab1Button oneCardTab;
    private Tab1Button threeCardTab;
    private Tab1Button vegasTab;

    private e_2.b_2 lineRegion;
    private e_2.b_2 lineTexture;

    private d.a.a.u.a.e_2[] tables;
    private d.a.a.u.a.b_2 resetButton;
    private d.a.a.u.a.b_2[] separatorLines;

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
    private ScaledLabel vegasBestStreakValue;

    private int mode;

    /**
     * Shared by every format method. Each one returns this same builder, so use a result before
     * the next format call overwrites it.
     */
    private StringBuilder textBuilder = new StringBuilder(8);

    public StatisticsPanel(GameScreen game) {
        super(game);

        Assets assets = game.getAdController();
        loadTextures(assets);

        // Layout table buttons.
        oneCardTab = createTab(game, "1 KARTE", 0);
        s0(oneCardTab);

        threeCardTab = createTab(game, "3 KARTEN", 1);
        s0(threeCardTab);

        vegasTab = createTab(game, "VEGAS", 2);
        s0(vegasTab);

        // Array index must match the tab index passed to createTab (0, 1, 2), since mode selects
        // the table.
        tables = new d.a.a.u.a.e_2[3];
        content.s0(tables[0] = createOneCardTable(game));
        content.s0(tables[1] = createThreeCardTable(game));
        content.s0(tables[2] = createVegasTable(game));

        // Add the reset button to the content table.
        content.s0(resetButton = createResetButton(game));

        // Half of A0().k is taken as a table's row count, because each row adds a title label and
        // a value label. With 7, 7 and 6 rows this yields 7 separator lines.
        int rows = 0;
        for (d.a.a.u.a.e_2 table : tables) {
            rows = Math.max(table.A0().k, rows);
        }

        separatorLines = new d.a.a.u.a.b_2[rows / 2];
        for (int i = 0; i < separatorLines.length; ++i) {
            separatorLines[i] = new d.a.a.u.a.k.a_2(lineTexture);
            content.u0(0, separatorLines[i]);
        }

        // Listen for button events.
        v(this);
    }

    private void loadTextures(Assets assets) {
        e_2 atlas = assets.getUiAtlas();

        setTitle(atlas.b("title_statistics"));

        lineRegion = atlas.b("line");
        lineTexture = assets.getDialogAtlas().b("line");
    }

    /**
     * All titles are added before all values. The layout methods rely on this order: the first
     * half goes in the left column and the second half in the right.
     */
    private d.a.a.u.a.e_2 createOneCardTable(GameScreen game) {
        d.a.a.u.a.e_2 table = new d.a.a.u.a.e_2();
        table.D0(false);
        table.h0(642, 500);
        table.s0(createStatLabel(game, "Gewonnene Spiele", 0, true));
        table.s0(createStatLabel(game, "Siegrate", 1, true));
        table.s0(createStatLabel(game, "Gespielte Spiele", 2, true));
        table.s0(createStatLabel(game, "Schnellster Abschluss", 3, true));
        table.s0(createStatLabel(game, "Durchschn. Abschlusszeit", 4, true));
        table.s0(createStatLabel(game, "Geringste Zuganzahl", 5, true));
        table.s0(createStatLabel(game, "Durchschn. Zuganzahl", 6, true));

        table.s0(oneCardWinsValue = createStatLabel(game, null, 0, false));
        table.s0(oneCardWinRateValue = createStatLabel(game, null, 1, false));
        table.s0(oneCardGamesValue = createStatLabel(game, null, 2, false));
        table.s0(oneCardFastestValue = createStatLabel(game, null, 3, false));
        table.s0(oneCardAverageTimeValue = createStatLabel(game, null, 4, false));
        table.s0(oneCardFewestMovesValue = createStatLabel(game, null, 5, false));
        table.s0(oneCardAverageMovesValue = createStatLabel(game, null, 6, false));
        return table;
    }

    /**
     * Same title-then-value order as the one-card table.
     */
    private d.a.a.u.a.e_2 createThreeCardTable(GameScreen game) {
        d.a.a.u.a.e_2 table = new d.a.a.u.a.e_2();
        table.D0(false);
        table.h0(642, 500);
        table.s0(createStatLabel(game, "Gewonnene Spiele", 0, true));
        table.s0(createStatLabel(game, "Siegrate", 1, true));
        table.s0(createStatLabel(game, "Gespielte Spiele", 2, true));
        table.s0(createStatLabel(game, "Schnellster Abschluss", 3, true));
        table.s0(createStatLabel(game, "Durchschn. Abschlusszeit", 4, true));
        table.s0(createStatLabel(game, "Geringste Zuganzahl", 5, true));
        table.s0(createStatLabel(game, "Durchschn. Zuganzahl", 6, true));

        table.s0(threeCardWinsValue = createStatLabel(game, null, 0, false));
        table.s0(threeCardWinRateValue = createStatLabel(game, null, 1, false));
        table.s0(threeCardGamesValue = createStatLabel(game, null, 2, false));
        table.s0(threeCardFastestValue = createStatLabel(game, null, 3, false));
        table.s0(threeCardAverageTimeValue = createStatLabel(game, null, 4, false));
        table.s0(threeCardFewestMovesValue = createStatLabel(game, null, 5, false));
        table.s0(threeCardAverageMovesValue = createStatLabel(game, null, 6, false));
        return table;
    }

    /**
     * Titles sit at x 28 and values at x 226. y steps down 58 per row from 500, so row 3 lands at
     * 326.
     */
    private static ScaledLabel createStatLabel(GameScreen game, CharSequence text, int row, boolean title) {
        Assets assets = game.getAdController();
        com.badlogic.gdx.graphics.g2d.a_2 font = title ? assets.getLabelFont() : assets.getValueFont();
        d.a.a.r.b_2 color = title ? null : highlightColor;
        ScaledLabel label = new ScaledLabel(text, font, color);
        label.U(title ? 28 : 226, 500 - row * 58, 182, 18);
        label.G0(18);
        if (!title) {
            label.z0(16);
        }
        return label;
    }

    private static DialogButton createResetButton(GameScreen game) {
        DialogButton button = new DialogButton(game.getAdController(), "ZUR\u00dcCKS.", 0);
        button.setHighlighted(true);
        button.b0(126, ScaledLabel.verticalOffset + 35);
        return button;
    }

    /**
     * x = 4 + 144 * index gives 4, 148 and 292, the same spots layoutFixed uses.
     */
    private Tab1Button createTab(GameScreen game, CharSequence text, int index) {
        Tab1Button button = new Tab1Button(this, game.getAdController(), text, index);
        button.G0(21);
        button.b0(4 + 144 * index, ScaledLabel.verticalOffset + 560);
        return button;
    }

    /**
     * Six rows here, still all titles before all values.
     */
    private d.a.a.u.a.e_2 createVegasTable(GameScreen game) {
        d.a.a.u.a.e_2 table = new d.a.a.u.a.e_2();
        table.D0(false);
        table.h0(642, 500);
        table.s0(createStatLabel(game, "Gewonnene Spiele", 0, true));
        table.s0(createStatLabel(game, "Siegrate", 1, true));
        table.s0(createStatLabel(game, "Gespielte Spiele", 2, true));
        table.s0(createStatLabel(game, "Gesamte Eins\u00e4tze", 3, true));
        table.s0(createStatLabel(game, "Gesamte Gewinnmenge", 4, true));
        table.s0(createStatLabel(game, "H\u00f6chstpunktzahl aus Spielreihe", 5, true));

        table.s0(vegasWinsValue = createStatLabel(game, null, 0, false));
        table.s0(vegasWinRateValue = createStatLabel(game, null, 1, false));
        table.s0(vegasGamesValue = createStatLabel(game, null, 2, false));
        table.s0(vegasTotalBetsValue = createStatLabel(game, null, 3, false));
        table.s0(vegasTotalWinningsValue = createStatLabel(game, null, 4, false));
        table.s0(vegasBestStreakValue = createStatLabel(game, null, 5, false));
        return table;
    }

    // ------------------------------------------------------------------------
    // Formatting functions
    // ------------------------------------------------------------------------

    private CharSequence formatInteger(int value) {
        textBuilder.setLength(0);
        textBuilder.append(value);
        return textBuilder;
    }

    /**
     * Integer division truncates, so 7 wins of 9 games gives 77%. Callers must keep total above
     * zero.
     */
    private CharSequence formatPercent(int value, int total) {
        int percent = value * 100 / total;
        textBuilder.setLength(0);
        textBuilder.append(percent).append('%');
        return textBuilder;
    }

    /**
     * 125 seconds gives "2:05". Seconds under 10 get a leading zero; minutes are not padded.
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
     * The sign goes before the dollar sign: -30 gives "-$30".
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
     * Zero counts as positive: 0 gives "+$0" and -15 gives "-$15".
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

    private void openMainMenu() {
        // Dismisses the menu controller before applying command 501.
        game.getMenuController().dismiss();
        game.applyCommand(501);
    }

    private void updateOneCardStats() {
        GameStatistics statistics = game.getPreferences();
        int won = statistics.getDrawOnePlayed();
        int wins = statistics.getDrawOneWon();

        // won holds the played count here. The rate is computed only when it is above zero, so
        // formatPercent never divides by zero.
        if (won > 0) {
            oneCardWinsValue.D0(formatInteger(wins));
            oneCardWinRateValue.D0(formatPercent(wins, won));
            oneCardGamesValue.D0(formatInteger(won));
        } else {
            oneCardWinsValue.D0("-");
            oneCardWinRateValue.D0("-");
            oneCardGamesValue.D0("-");
        }

        // The averages divide totals by wins, so this block needs at least one win. A total time
        // of 600 over 4 wins shows "2:30".
        if (won > 0 && wins > 0) {
            int shortestTime = statistics.getDrawOneBestTime();
            int averageTime = statistics.getDrawOneTotalTime();
            int minimumMoves = statistics.getDrawOneBestMoves();
            int averageMoves = statistics.getDrawOneTotalMoves();
            oneCardFastestValue.D0(formatTime(shortestTime));
            oneCardAverageTimeValue.D0(formatTime(averageTime / wins));
            oneCardFewestMovesValue.D0(formatInteger(minimumMoves));
            oneCardAverageMovesValue.D0(formatInteger(averageMoves / wins));
        } else {
            oneCardFastestValue.D0("-");
            oneCardAverageTimeValue.D0("-");
            oneCardFewestMovesValue.D0("-");
            oneCardAverageMovesValue.D0("-");
        }
    }

    private void updateThreeCardStats() {
        GameStatistics statistics = game.getPreferences();
        int won = statistics.getDrawThreePlayed();
        int wins = statistics.getDrawThreeWon();

        if (won > 0) {
            threeCardWinsValue.D0(formatInteger(wins));
            threeCardWinRateValue.D0(formatPercent(wins, won));
            threeCardGamesValue.D0(formatInteger(won));
        } else {
            threeCardWinsValue.D0("-");
            threeCardWinRateValue.D0("-");
            threeCardGamesValue.D0("-");
        }

        // Same guard as the one-card stats, because the averages divide by wins.
        if (won > 0 && wins > 0) {
            int shortestTime = statistics.getDrawThreeBestTime();
            int averageTime = statistics.getDrawThreeTotalTime();
            int minimumMoves = statistics.getDrawThreeBestMoves();
            int averageMoves = statistics.getDrawThreeTotalMoves();
            threeCardFastestValue.D0(formatTime(shortestTime));
            threeCardAverageTimeValue.D0(formatTime(averageTime / wins));
            threeCardFewestMovesValue.D0(formatInteger(minimumMoves));
            threeCardAverageMovesValue.D0(formatInteger(averageMoves / wins));
        } else {
            threeCardFastestValue.D0("-");
            threeCardAverageTimeValue.D0("-");
            threeCardFewestMovesValue.D0("-");
            threeCardAverageMovesValue.D0("-");
        }
    }

    private void updateVegasStats() {
        GameStatistics statistics = game.getPreferences();
        int played = statistics.getVegasPlayed();
        int wins = statistics.getVegasWon();

        if (played > 0) {
            vegasWinsValue.D0(formatInteger(wins));
            vegasWinRateValue.D0(formatPercent(wins, played));
            vegasGamesValue.D0(formatInteger(played));
        } else {
            vegasWinsValue.D0("-");
            vegasWinRateValue.D0("-");
            vegasGamesValue.D0("-");
        }

        // Nothing here divides by wins, so played > 0 is enough.
        if (played > 0) {
            int totalScore = statistics.getVegasTotalScore();
            int bestScore = statistics.getVegasHighestScore();
            // Comes to 52 per game played, so 10 games give $520. With a total score of -120,
            // winnings are 520 - 120 = $400.
            int totalBet = -(played * -52);
            int totalWinnings = totalScore + totalBet;
            vegasTotalBetsValue.D0(formatMoney(totalBet));
            vegasTotalWinningsValue.D0(formatMoney(totalWinnings));
            // A best score of exactly -53 shows a dash instead of an amount.
            if (bestScore != -53) {
                vegasBestStreakValue.D0(formatSignedMoney(bestScore));
            } else {
                vegasBestStreakValue.D0("-");
            }
        } else {
            vegasTotalBetsValue.D0("-");
            vegasTotalWinningsValue.D0("-");
            vegasBestStreakValue.D0("-");
        }
    }

    private void updateTableSelection() {
        for (d.a.a.u.a.e_2 table : tables) {
            table.k0(false);
        }
        tables[mode].k0(true);

        // Separator actors are adjusted only in horizontal layout. Vertical layout draws its lines
        // in drawBackground.
        if (!GameScreen.horizontal) {
            return;
        }

        for (int i = 0; i < Math.min(tables[mode].A0().k / 2, separatorLines.length); ++i) {
            separatorLines[i].k0(true);
        }
        for (int i = tables[mode].A0().k / 2; i < separatorLines.length; ++i) {
            separatorLines[i].k0(false);
        }
    }

    @Override
    protected void drawBackground(com.badlogic.gdx.graphics.g2d.d_2 batch) {
        super.drawBackground(batch);

        // Horizontal layout uses the separator actors instead. Lines are drawn 8 below each label
        // row (492 vs 500), offset by the dialog position.
        if (GameScreen.horizontal) {
            return;
        }

        float dx = L(), dy = M();
        int rows = tables[mode].A0().k / 2;
        for (int i = 0; i < rows; ++i) {
            RegionDrawer.draw(batch, lineRegion, 25 + dx, 492 + dy - i * 58);
        }
    }

    @Override
    public void onOpen() {
        // Update the shown values before selecting the tab.
        refreshStats();

        // Draw-limited boards open on the Vegas tab. A three-card board that has been recycled
        // falls through to the one-card tab.
        KlondikeGame board = game.getBoard();
        if (board.isDrawLimited()) {
            setCurrentTab(2);
        } else if (board.getDrawCount() == 3 && !board.isRecycled()) {
            setCurrentTab(1);
        } else {
            setCurrentTab(0);
        }
    }

    @Override
    protected void layoutScrollable() {
        super.layoutScrollable();

        scrollPane.h0(642, 290);
        scrollPane.b0(0, 14);

        content.h0(642, 500);
        scrollPane.T0(content);

        oneCardTab.b0(104, 310);
        threeCardTab.b0(248, 310);
        vegasTab.b0(392, 310);

        // Titles go in the left column at x 78 and values at x 382, starting at y 470 with rows 58
        // apart.
        int rows = tables[0].A0().k / 2;
        for (int i = 0; i < rows; ++i) {
            tables[0].A0().get(i).b0(78, 470 - i * 58);
        }
        for (int i = rows; i < tables[0].A0().k; ++i) {
            tables[0].A0().get(i).b0(382, 470 - (i - rows) * 58);
        }
        rows = tables[1].A0().k / 2;
        for (int i = 0; i < rows; ++i) {
            tables[1].A0().get(i).b0(78, 470 - i * 58);
        }
        for (int i = rows; i < tables[1].A0().k; ++i) {
            tables[1].A0().get(i).b0(382, 470 - (i - rows) * 58);
        }
        rows = tables[2].A0().k / 2;
        for (int i = 0; i < rows; ++i) {
            tables[2].A0().get(i).b0(78, 470 - i * 58);
        }
        for (int i = rows; i < tables[2].A0().k; ++i) {
            tables[2].A0().get(i).b0(382, 470 - (i - rows) * 58);
        }

        resetButton.b0(228, 20);

        // Every separator gets k0(true) and sits 10 below its row at 460 - i * 58.
        // updateTableSelection adjusts them per table.
        for (int i = 0; i < separatorLines.length; ++i) {
            separatorLines[i].k0(true);
            separatorLines[i].b0(25, 460 - i * 58);
        }
    }

    @Override
    protected void layoutFixed() {
        super.layoutFixed();

        oneCardTab.b0(4, 560);
        threeCardTab.b0(148, 560);
        vegasTab.b0(292, 560);

        // Same split as layoutScrollable, at the positions createStatLabel first gave: x 28 and
        // 226, y from 500.
        int rows = tables[0].A0().k / 2;
        for (int i = 0; i < rows; ++i) {
            tables[0].A0().get(i).b0(28, 500 - i * 58);
        }
        for (int i = rows; i < tables[0].A0().k; ++i) {
            tables[0].A0().get(i).b0(226, 500 - (i - rows) * 58);
        }
        rows = tables[1].A0().k / 2;
        for (int i = 0; i < rows; ++i) {
            tables[1].A0().get(i).b0(28, 500 - i * 58);
        }
        for (int i = rows; i < tables[1].A0().k; ++i) {
            tables[1].A0().get(i).b0(226, 500 - (i - rows) * 58);
        }
        rows = tables[2].A0().k / 2;
        for (int i = 0; i < rows; ++i) {
            tables[2].A0().get(i).b0(28, 500 - i * 58);
        }
        for (int i = rows; i < tables[2].A0().k; ++i) {
            tables[2].A0().get(i).b0(226, 500 - (i - rows) * 58);
        }

        resetButton.b0(126, 35);

        for (d.a.a.u.a.b_2 line : separatorLines) {
            line.k0(false);
        }
    }

    /**
     * Reads the game statistics and updates the table entries.
     */
    void refreshStats() {
        // Each mode keeps its own statistics, so all three tables are refreshed, not only the
        // visible one.
        updateOneCardStats();
        updateThreeCardStats();
        updateVegasStats();
    }

    @Override
    public boolean k(c_2 event) {
        // Any DialogButton target is consumed whatever its id. Only id 0, the id createResetButton
        // assigns, calls openMainMenu.
        if (event instanceof DismissEvent) {
            d.a.a.u.a.b_2 target = event.d();
            if (target instanceof DialogButton) {
                DialogButton button = (DialogButton) target;
                if (button.getId() == 0) {
                    // The reset button was pressed.
                    openMainMenu();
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

    @Override
    public void setCurrentTab(int tab) {
        // tab must be 0, 1 or 2, because it indexes tables.
        this.mode = tab;
        updateTableSelection();
    }

}
