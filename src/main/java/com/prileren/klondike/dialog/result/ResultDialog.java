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

import d.a.a.u.a.c_2;
import d.a.a.u.a.d_2;

import java.util.List;

/**
 * Win summary dialog. One StringBuilder, text, is shared by every setter, so each setter clears it
 * before appending.
 */
public class ResultDialog extends NinePatchDialog implements d_2 {
    private static d.a.a.r.b_2       textColor      = ColorUtils.rgb(235, 235, 235);
    private static d.a.a.r.b_2       highlightColor = ColorUtils.rgb(239, 220, 62);

    private ScoreDisplay                            winScore;
    private com.badlogic.gdx.graphics.g2d.e_2.b_2   lineRegion;
    private ScaledLabel             timeLabel;
    private ScaledLabel             timeValue;
    private ScaledLabel             movesLabel;
    private ScaledLabel             movesValue;
    private ScaledLabel             recordLabel;
    private ScaledLabel             recordValue;
    private DialogButton            statsButton;
    private DialogButton            bestButton;
    private DialogButton            dailyButton;
    private StringBuilder           text;

    public ResultDialog(GameScreen screen) {
        super(screen);
        text = new StringBuilder(6);
        loadNinePatch(screen.getAssets());
        setCloseButtonVisible(false);
        winScore = new ScoreDisplay(screen);
        s0(winScore);
        timeLabel = createTimeLabel(screen);
        s0(timeLabel);
        movesLabel = createMovesLabel(screen);
        s0(movesLabel);
        recordLabel = createRecordLabel(screen);
        s0(recordLabel);
        timeValue = createTimeValue(screen);
        s0(timeValue);
        movesValue = createMovesValue(screen);
        s0(movesValue);
        recordValue = createRecordValue(screen);
        s0(recordValue);
        // The type numbers 0 to 3 passed here are the cases switched on in k. Keep the two in
        // step.
        DialogButton button = createButton(screen, "NEUES SPIEL", 0, true, 203.0f, 22.0f);
        s0(button);
        button.setScaleFactor(20.0f);
        statsButton = createButton(screen, "STATISTIK", 1, false, 12.0f, 22.0f);
        s0(statsButton);
        bestButton = createButton(screen, "BESTLEISTUNGEN", 2, false, 12.0f, 22.0f);
        s0(bestButton);
        bestButton.setScaleFactor(15.0f);
        dailyButton = createButton(screen, "TÄGL.", 3, false, 12.0f, 22.0f);
        s0(dailyButton);
        v(this);
    }

    private void loadNinePatch(Assets assets) {
        com.badlogic.gdx.graphics.g2d.e_2 uiAtlas = assets.getUiAtlas();
        setTitle(uiAtlas.b("title_win"));
        lineRegion = uiAtlas.b("line");
    }

    private static DialogButton createButton(GameScreen screen, CharSequence text, int type,
            boolean pressed, float x, float y) {
        DialogButton button = new DialogButton(screen.getAssets(), text, type);
        button.setPressed(pressed);
        button.b0(x, y + ScaledLabel.Y_OFFSET);
        return button;
    }

    private static ScaledLabel createRecordLabel(GameScreen screen) {
        com.badlogic.gdx.graphics.g2d.a_2 font = screen.getAssets().getFontOne();
        ScaledLabel label = new ScaledLabel(font, textColor);
        label.U(84.0f, 116.0f, 200.0f, 18.0f);
        label.setScaleFactor(16.0f);
        return label;
    }

    private static ScaledLabel createRecordValue(GameScreen screen) {
        com.badlogic.gdx.graphics.g2d.a_2 font = screen.getAssets().getFontThree();
        ScaledLabel label = new ScaledLabel(font, highlightColor);
        label.U(236.0f, 114.0f, 100.0f, 22.0f);
        label.setScaleFactor(20.0f);
        return label;
    }

    private static ScaledLabel createMovesLabel(GameScreen screen) {
        com.badlogic.gdx.graphics.g2d.a_2 font = screen.getAssets().getFontOne();
        ScaledLabel label = new ScaledLabel("Züge:", font, textColor);
        label.U(224.0f, 268.0f, 100.0f, 18.0f);
        label.setScaleFactor(16.0f);
        return label;
    }

    private static ScaledLabel createMovesValue(GameScreen screen) {
        com.badlogic.gdx.graphics.g2d.a_2 font = screen.getAssets().getFontThree();
        ScaledLabel label = new ScaledLabel(font, textColor);
        label.U(284.0f, 268.0f, 100.0f, 18.0f);
        label.setScaleFactor(18.0f);
        label.z0(16);
        return label;
    }

    private static ScaledLabel createTimeLabel(GameScreen screen) {
        com.badlogic.gdx.graphics.g2d.a_2 font = screen.getAssets().getFontOne();
        ScaledLabel label = new ScaledLabel("Zeit:", font, textColor);
        label.U(14.0f, 268.0f, 57.0f, 18.0f);
        label.setScaleFactor(16.0f);
        return label;
    }

    private static ScaledLabel createTimeValue(GameScreen screen) {
        com.badlogic.gdx.graphics.g2d.a_2 font = screen.getAssets().getFontThree();
        ScaledLabel label = new ScaledLabel(font, textColor);
        label.U(55.0f, 268.0f, 100.0f, 18.0f);
        label.setScaleFactor(18.0f);
        return label;
    }

    private void showDailyStats() {
        game.getMenuController().dismiss();
        game.applyCommand(2);
        game.getSessionTracker().onDailyShown();
    }

    private void showBestScores() {
        game.getMenuController().dismiss();
        game.applyCommand(6);
        game.getSessionTracker().onBestScoresShown();
    }

    private void newGame() {
        game.getMenuController().dismiss();
        game.startNextGame();
    }

    private void showStatistics() {
        game.getMenuController().dismiss();
        game.applyCommand(5);
        game.getSessionTracker().onStatisticsShown();
    }

    private void hideRecordLabels() {
        recordLabel.k0(false);
        recordValue.k0(false);
    }

    private void showDailyRecord(int value) {
        recordLabel.k0(true);
        recordLabel.D0("Tagesbestleistung");
        // The colour is set on every call because the new-record variants paint this same label
        // with highlightColor.
        recordLabel.w0().b = textColor;
        recordValue.k0(true);
        text.setLength(0);
        text.append(value);
        recordValue.D0(text);
        layoutRecordLabels();
    }

    private void showRecord(int value) {
        recordLabel.k0(true);
        recordLabel.D0("Bestleistung");
        recordLabel.w0().b = textColor;
        recordValue.k0(true);
        text.setLength(0);
        text.append(value);
        recordValue.D0(text);
        layoutRecordLabels();
    }

    private void setMovesValue(int value) {
        text.setLength(0);
        text.append(value);
        movesValue.D0(text);
        // keep the "moves" caption right next to the value's text
        float x = movesValue.L() + movesValue.K() - movesValue.y0().a
                + 50.0f;
        // This runs after movesValue.D0(text), so the offset reflects the new value. The caption
        // ends 4 units before x.
        movesLabel.m0(x - movesLabel.K() - 4.0f);
    }

    private void showNewDailyRecord() {
        recordLabel.k0(true);
        recordLabel.D0("Neue Tagesbestleistung");
        recordLabel.w0().b = highlightColor;
        recordValue.k0(false);
        layoutRecordLabels();
    }

    private void showNewRecord() {
        recordLabel.k0(true);
        recordLabel.D0("Neue Bestleistung");
        recordLabel.w0().b = highlightColor;
        recordValue.k0(false);
        layoutRecordLabels();
    }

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
        // Values of 10000 or more get no padding. 42 gives "00042", and 123456 gives six
        // characters, so ScoreDisplay adds a label.
        text.append(value);
        winScore.setText(text);
    }

    private void setTimeText(int value) {
        // Minutes are never wrapped into hours: 125 gives "2:05" and 3725 gives "62:05".
        int m = value / 60;
        int s = value % 60;
        text.setLength(0);
        text.append(m);
        text.append(':');
        if (s < 10) {
            text.append('0');
        }
        text.append(s);
        timeValue.D0(text);
    }

    private void setBonusText(int value) {
        text.setLength(0);
        // Zero gets a plus sign. The magnitude is padded to three digits after the dollar sign, so
        // 7 gives "+$007" and -45 gives "-$045".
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
     * Centres the label, and the value when recordValue.P() holds, as one group across the dialog
     * width with a 10-unit gap. For a dialog 400 wide, labelWidth 150 and a value 50 wide, the
     * total is 210, so the label goes at 95 and the value at 255.
     */
    private void layoutRecordLabels() {
        float labelWidth = recordLabel.y0().a;
        float totalWidth = labelWidth;
        if (recordValue.P()) {
            totalWidth += 10.0f + recordValue.y0().a;
        }
        float x = (K() - totalWidth) / 2.0f;
        recordLabel.m0(x);
        if (recordValue.P()) {
            recordValue.m0(x + recordLabel.y0().a + 10.0f);
        }
    }

    /**
     * This must follow the score setter in onOpen, since winScore.K() is read after setText has
     * changed the digit count. The vertical position is fixed at 158.
     */
    private void centerScore() {
        float winWidth = winScore.K();
        winScore.b0((K() - winWidth) / 2.0f, 158.0f);
    }

    @Override
    protected void drawBackground(com.badlogic.gdx.graphics.g2d.d_2 batch) {
        super.drawBackground(batch);
        RegionDrawer.draw(batch, lineRegion, L() + 6.0f, M() + 107.0f);
    }

    @Override
    public void onOpen() {
        KlondikeGame board = game.getBoard();
        boolean dailyGame = game.isDailyGame();
        boolean timedGame = board.isDrawLimited();
        int score = board.getStatsCount();
        int time = board.getScore();
        int moves = board.getMoveCount();
        // The timedGame flag picks the signed bonus format over the zero-padded score for the
        // large display.
        if (!timedGame) {
            setScoreText(score);
        } else {
            setBonusText(score);
        }
        centerScore();
        setTimeText(time);
        setMovesValue(moves);
        if (dailyGame) {
            int bestScore = game.getDealIndex();
            // A daily score equal to getDealIndex() shows as a new daily best. Otherwise that
            // value is shown for comparison.
            if (score == bestScore) {
                showNewDailyRecord();
            } else {
                showDailyRecord(bestScore);
            }
        } else {
            if (!timedGame) {
                List<ScoreBoard.ScoreEntry> entries;
                // The isAutoPlay flag decides which records list is compared against.
                if (board.isAutoPlay()) {
                    entries = game.getAchievements().getTimedRecords();
                } else {
                    entries = game.getAchievements().getUntimedRecords();
                }
                // An empty list or a top entry equal to this game's score both show as a new
                // record, so entries.get(0) is read only when the list is non-empty.
                if (entries.size() == 0 || entries.get(0).score == board.getStatsCount()) {
                    showNewRecord();
                } else {
                    showRecord(entries.get(0).score);
                }
            } else {
                // Timed, non-daily games show no record line.
                hideRecordLabels();
            }
        }
        // Exactly one of the three secondary buttons gets k0(true), picked by the same daily and
        // timed split used for the record line.
        if (dailyGame) {
            bestButton.k0(false);
            statsButton.k0(false);
            dailyButton.k0(true);
        } else if (!timedGame) {
            bestButton.k0(true);
            statsButton.k0(false);
            dailyButton.k0(false);
        } else {
            bestButton.k0(false);
            statsButton.k0(true);
            dailyButton.k0(false);
        }
    }

    public void onNewGame() {
        newGame();
    }

    @Override
    public boolean k(c_2 event) {
        // Any DialogButton dismiss returns true, even with an unmatched type. Other events and
        // targets return false.
        if (event instanceof DismissEvent) {
            d.a.a.u.a.b_2 target = event.d();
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

    @Override
    public void close() {}
}
