/*
 * Shows an end-of-game summary: a large score readout, the elapsed time, the move count, an
 * optional record line and buttons for a new game, statistics, best scores or daily results. The
 * constructor builds every child actor once and registers the dialog as a listener on itself.
 * onOpen then reads the board and game state, formats each number into one shared StringBuilder,
 * pushes it into the labels, and picks the record text and the single secondary button to show.
 * Button presses arrive in handle as DismissEvents, which dispatches on the button type to methods
 * that play a sound and forward a command to game.
 */
package com.prileren.klondike.dialog.result;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.KlondikeGame;
import com.prileren.klondike.ScoreBoard;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.dialog.DialogButton;
import com.prileren.klondike.dialog.NinePatchDialog;
import com.prileren.klondike.util.ColorUtils;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.widget.DismissEvent;
import com.prileren.klondike.widget.ScaledLabel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.utils.Align;

import java.util.List;

public class ResultDialog extends NinePatchDialog implements EventListener {
    /**
     * Static, so every instance uses them; highlightColor marks the record value and the caption
     * of a new record, and textColor is used for the rest.
     */
    private static Color       textColor      = ColorUtils.rgb(235, 235, 235);
    private static Color       highlightColor = ColorUtils.rgb(239, 220, 62);

    /**
     * Its width changes with the number of characters given to setText, which is why centerScore
     * must run after each score update.
     */
    private ScoreDisplay                            winScore;
    private TextureAtlas.AtlasRegion   lineRegion;
    private ScaledLabel             timeLabel;
    private ScaledLabel             timeValue;
    private ScaledLabel             movesLabel;
    private ScaledLabel             movesValue;
    private ScaledLabel             recordLabel;
    private ScaledLabel             recordValue;
    private DialogButton            statsButton;
    private DialogButton            bestButton;
    private DialogButton            dailyButton;
    /**
     * A scratch buffer reused by every number setter below, each of which starts with
     * setLength(0); the initial capacity of 6 grows as needed for longer text.
     */
    private StringBuilder           text;

    public ResultDialog(GameScreen screen) {
        super(screen);
        text = new StringBuilder(6);
        // Runs first so the title is set and lineRegion is ready before drawBackground can use it.
        loadTextures(screen.getAssets());
        setCloseButtonVisible(false);
        winScore = new ScoreDisplay(screen);
        addActor(winScore);
        timeLabel = createTimeLabel(screen);
        addActor(timeLabel);
        movesLabel = createMovesLabel(screen);
        addActor(movesLabel);
        recordLabel = createRecordLabel(screen);
        addActor(recordLabel);
        timeValue = createTimeValue(screen);
        addActor(timeValue);
        movesValue = createMovesValue(screen);
        addActor(movesValue);
        recordValue = createRecordValue(screen);
        addActor(recordValue);
        // The type numbers 0 to 3 passed here are the cases switched on in handle. Keep the two in
        // step.
        DialogButton button = createButton(screen, "NEUES SPIEL", 0, true, 203.0f, 22.0f);
        addActor(button);
        button.setScaleFactor(20.0f);
        statsButton = createButton(screen, "STATISTIK", 1, false, 12.0f, 22.0f);
        addActor(statsButton);
        bestButton = createButton(screen, "BESTLEISTUNGEN", 2, false, 12.0f, 22.0f);
        addActor(bestButton);
        bestButton.setScaleFactor(15.0f);
        dailyButton = createButton(screen, "TÄGL.", 3, false, 12.0f, 22.0f);
        addActor(dailyButton);
        // handle checks event.getTarget(), so it can act on DismissEvents fired on the child
        // buttons that reach this dialog.
        addListener(this);
    }

    private void loadTextures(Assets assets) {
        TextureAtlas uiAtlas = assets.getUiAtlas();
        setTitle(uiAtlas.findRegion("title_win"));
        lineRegion = uiAtlas.findRegion("line");
    }

    /**
     * The type is stored on the button and read back in handle; y is shifted by
     * ScaledLabel.yOffset in the same way as the label baselines.
     */
    private static DialogButton createButton(GameScreen screen, CharSequence text, int type,
            boolean primary, float x, float y) {
        DialogButton button = new DialogButton(screen.getAssets(), text, type);
        button.setPrimary(primary);
        button.setPosition(x, y + ScaledLabel.yOffset);
        return button;
    }

    /**
     * Starts with no text; showRecord, showDailyRecord and the showNew methods fill it in, and
     * layoutRecordLabels then sets its x.
     */
    private static ScaledLabel createRecordLabel(GameScreen screen) {
        BitmapFont font = screen.getAssets().getFontOne();
        ScaledLabel label = new ScaledLabel(font, textColor);
        label.setBounds(84.0f, 116.0f, 200.0f, 18.0f);
        label.setScaleFactor(16.0f);
        return label;
    }

    private static ScaledLabel createRecordValue(GameScreen screen) {
        BitmapFont font = screen.getAssets().getFontThree();
        ScaledLabel label = new ScaledLabel(font, highlightColor);
        label.setBounds(236.0f, 114.0f, 100.0f, 22.0f);
        label.setScaleFactor(20.0f);
        return label;
    }

    private static ScaledLabel createMovesLabel(GameScreen screen) {
        BitmapFont font = screen.getAssets().getFontOne();
        ScaledLabel label = new ScaledLabel("Züge:", font, textColor);
        label.setBounds(224.0f, 268.0f, 100.0f, 18.0f);
        label.setScaleFactor(16.0f);
        return label;
    }

    private static ScaledLabel createMovesValue(GameScreen screen) {
        BitmapFont font = screen.getAssets().getFontThree();
        ScaledLabel label = new ScaledLabel(font, textColor);
        label.setBounds(284.0f, 268.0f, 100.0f, 18.0f);
        label.setScaleFactor(18.0f);
        label.setAlignment(Align.right);
        return label;
    }

    private static ScaledLabel createTimeLabel(GameScreen screen) {
        BitmapFont font = screen.getAssets().getFontOne();
        ScaledLabel label = new ScaledLabel("Zeit:", font, textColor);
        label.setBounds(14.0f, 268.0f, 57.0f, 18.0f);
        label.setScaleFactor(16.0f);
        return label;
    }

    private static ScaledLabel createTimeValue(GameScreen screen) {
        BitmapFont font = screen.getAssets().getFontThree();
        ScaledLabel label = new ScaledLabel(font, textColor);
        label.setBounds(55.0f, 268.0f, 100.0f, 18.0f);
        label.setScaleFactor(18.0f);
        return label;
    }

    /**
     * Like showBestScores and showStatistics, this plays the button sound, passes a command number
     * to game.applyCommand and then sends the matching session-tracker notification.
     */
    private void showDailyStats() {
        game.getSoundController().playButtonSound();
        game.applyCommand(2);
        game.getSessionTracker().onDailyShown();
    }

    private void showBestScores() {
        game.getSoundController().playButtonSound();
        game.applyCommand(6);
        game.getSessionTracker().onBestScoresShown();
    }

    /**
     * This is reached both from button type 0 and from the public onNewGame.
     */
    private void newGame() {
        game.getSoundController().playButtonSound();
        game.startNextGame();
    }

    private void showStatistics() {
        game.getSoundController().playButtonSound();
        game.applyCommand(5);
        game.getSessionTracker().onStatisticsShown();
    }

    /**
     * No layout pass is needed here because neither label is drawn.
     */
    private void hideRecordLabels() {
        recordLabel.setVisible(false);
        recordValue.setVisible(false);
    }

    /**
     * fontColor is reset to textColor because an earlier showNew call may have left it set to
     * highlightColor. The layout runs last, after setText, because it reads the new preferred
     * widths.
     */
    private void showDailyRecord(int value) {
        recordLabel.setVisible(true);
        recordLabel.setText("Tagesbestleistung");
        recordLabel.getStyle().fontColor = textColor;
        recordValue.setVisible(true);
        text.setLength(0);
        text.append(value);
        recordValue.setText(text);
        layoutRecordLabels();
    }

    private void showRecord(int value) {
        recordLabel.setVisible(true);
        recordLabel.setText("Bestleistung");
        recordLabel.getStyle().fontColor = textColor;
        recordValue.setVisible(true);
        text.setLength(0);
        text.append(value);
        recordValue.setText(text);
        layoutRecordLabels();
    }

    /**
     * As a worked example, with the bounds set in createMovesValue and a preferred width of 20, x
     * = 284 + 100 - 20 + 50 = 414, so the 100-wide caption goes at 414 - 100 - 4 = 310.
     */
    private void setMovesValue(int value) {
        text.setLength(0);
        text.append(value);
        movesValue.setText(text);
        // keep the "moves" caption right next to the value's text
        float x = movesValue.getX() + movesValue.getWidth() - movesValue.getPrefWidth()
                + 50.0f;
        // This runs after movesValue.setText(text), so the offset reflects the new value. The caption
        // ends 4 units before x.
        movesLabel.setX(x - movesLabel.getWidth() - 4.0f);
    }

    private void showNewDailyRecord() {
        recordLabel.setVisible(true);
        recordLabel.setText("Neue Tagesbestleistung");
        recordLabel.getStyle().fontColor = highlightColor;
        recordValue.setVisible(false);
        layoutRecordLabels();
    }

    /**
     * The value label is hidden, so layoutRecordLabels centres the caption alone.
     */
    private void showNewRecord() {
        recordLabel.setVisible(true);
        recordLabel.setText("Neue Bestleistung");
        recordLabel.getStyle().fontColor = highlightColor;
        recordValue.setVisible(false);
        layoutRecordLabels();
    }

    /**
     * For example, 42 becomes "00042", and 7 becomes "00007". A value of 10000 or more gets no
     * padding, and six or more digits simply make ScoreDisplay add more tiles.
     */
    private void setScoreText(int value) {
        text.setLength(0);
        // pad with leading zeros to five digits
        if (value < 10000) {
            text.append('0');
            if (value < 1000) {
                text.append('0');
                if (value < 100) {
                    text.append('0');
                    if (value < 10) {
                        text.append('0');
                    }
                }
            }
        }
        text.append(value);
        winScore.setText(text);
    }

    /**
     * Minutes are not capped or padded. For example, 125 seconds gives m = 2 and s = 5, so "2:05",
     * and 3725 gives "62:05".
     */
    private void setTimeText(int value) {
        int m = value / 60;
        int s = value % 60;
        text.setLength(0);
        text.append(m);
        text.append(':');
        if (s < 10) {
            text.append('0');
        }
        text.append(s);
        timeValue.setText(text);
    }

    /**
     * The sign always comes first and the magnitude is padded to three digits. For example, -7
     * gives "-$007", 0 gives "+$000" and 1234 gives "+$1234".
     */
    private void setVegasScoreText(int value) {
        text.setLength(0);
        if (value >= 0) {
            text.append('+');
        } else {
            text.append('-');
            value = -value;
        }
        text.append('$');
        if (value < 100) {
            text.append('0');
            if (value < 10) {
                text.append('0');
            }
        }
        text.append(value);
        winScore.setText(text);
    }

    /**
     * Centres the label, and the value when recordValue.isVisible() holds, as one group across the dialog
     * width with a 10-unit gap. For a dialog 400 wide, labelWidth 150 and a value 50 wide, the
     * total is 210, so the label goes at 95 and the value at 255.
     */
    private void layoutRecordLabels() {
        float labelWidth = recordLabel.getPrefWidth();
        float totalWidth = labelWidth;
        if (recordValue.isVisible()) {
            totalWidth += 10.0f + recordValue.getPrefWidth();
        }
        float x = (getWidth() - totalWidth) / 2.0f;
        recordLabel.setX(x);
        if (recordValue.isVisible()) {
            recordValue.setX(x + recordLabel.getPrefWidth() + 10.0f);
        }
    }

    /**
     * This must follow the score setter in onOpen, since winScore.getWidth() is read after setText has
     * changed the digit count. The vertical position is fixed at 158.
     */
    private void centerScore() {
        float winWidth = winScore.getWidth();
        winScore.setPosition((getWidth() - winWidth) / 2.0f, 158.0f);
    }

    /**
     * Draws the separator line over the nine-patch background at a fixed offset of (6, 107) from
     * the dialog origin, just below the record line at y 116.
     */
    @Override
    protected void drawBackground(Batch batch) {
        super.drawBackground(batch);
        RegionDrawer.draw(batch, lineRegion, getX() + 6.0f, getY() + 107.0f);
    }

    @Override
    public void onOpen() {
        // Every value is read once up front, and the same score is then used for both the readout
        // and the record checks.
        KlondikeGame board = game.getBoard();
        boolean dailyGame = game.isDailyGame();
        boolean vegasGame = board.isDrawLimited();
        int score = board.getGameScore();
        int time = board.getSeconds();
        int moves = board.getMoveCount();
        // The vegasGame flag picks the signed dollar format over the zero-padded score for the
        // large display.
        if (!vegasGame) {
            setScoreText(score);
        } else {
            setVegasScoreText(score);
        }
        centerScore();
        setTimeText(time);
        setMovesValue(moves);
        if (dailyGame) {
            int bestScore = game.getDailyScore();
            // A daily score equal to getDailyScore() shows as a new daily best. Otherwise that
            // value is shown for comparison.
            if (score == bestScore) {
                showNewDailyRecord();
            } else {
                showDailyRecord(bestScore);
            }
        } else {
            if (!vegasGame) {
                List<ScoreBoard.ScoreEntry> entries;
                // The isTimeMode flag decides which records list is compared against.
                if (board.isTimeMode()) {
                    entries = game.getScoreBoard().getTimedRecords();
                } else {
                    entries = game.getScoreBoard().getUntimedRecords();
                }
                // An empty list counts as a new record, and so does a first entry whose score
                // equals this game's score. Otherwise the first entry's score is shown for
                // comparison.
                if (entries.size() == 0 || entries.get(0).score == board.getGameScore()) {
                    showNewRecord();
                } else {
                    showRecord(entries.get(0).score);
                }
            } else {
                // Vegas, non-daily games show no record line.
                hideRecordLabels();
            }
        }
        // Exactly one of the three secondary buttons gets setVisible(true), picked by the same daily and
        // Vegas split used for the record line.
        if (dailyGame) {
            bestButton.setVisible(false);
            statsButton.setVisible(false);
            dailyButton.setVisible(true);
        } else if (!vegasGame) {
            bestButton.setVisible(true);
            statsButton.setVisible(false);
            dailyButton.setVisible(false);
        } else {
            bestButton.setVisible(false);
            statsButton.setVisible(true);
            dailyButton.setVisible(false);
        }
    }

    /**
     * Goes through the same path as button type 0, including the button sound.
     */
    public void onNewGame() {
        newGame();
    }

    @Override
    public boolean handle(Event event) {
        // The method returns true for any DialogButton target, even when its type matches no case,
        // and false for other events or targets.
        if (event instanceof DismissEvent) {
            Actor target = event.getTarget();
            if (target instanceof DialogButton) {
                switch (((DialogButton) target).getType()) {
                case 0:
                    newGame();
                    break;
                case 1:
                    showStatistics();
                    break;
                case 2:
                    showBestScores();
                    break;
                case 3:
                    showDailyStats();
                    break;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Empty override, so a close call on this dialog runs none of NinePatchDialog's close code.
     */
    @Override
    public void close() {}
}
