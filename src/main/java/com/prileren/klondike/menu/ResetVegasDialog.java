/*
 * Confirmation dialog. Its first button sets both the statistics' cumulative score and the board's
 * carried score to 0, then shows the board stage.
 */
package com.prileren.klondike.menu;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.dialog.ChoiceDialog;

public class ResetVegasDialog extends ChoiceDialog {

    public ResetVegasDialog(GameScreen game) {
        super(game, "Möchtest du „Vegas: Punkte behalten“ wirklich zurücksetzen?", "ZURÜCKS.", "ABBRUCH");
    }

    @Override
    protected void onFirstButton() {
        game.getGameStatistics().setCumulativeScore(0);
        game.getBoard().setCarriedScore(0);
        game.showBoardStage();
    }
}
