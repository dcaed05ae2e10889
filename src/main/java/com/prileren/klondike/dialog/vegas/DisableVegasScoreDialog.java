/*
 * Confirms turning off the "Vegas: keep score" option. The first button disables the score through
 * the settings screen, sets the option's toggle to off, then closes; the second button's handling
 * comes from ChoiceDialog.
 */
package com.prileren.klondike.dialog.vegas;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.dialog.ChoiceDialog;

/** Disable vegas score. */
public class DisableVegasScoreDialog extends ChoiceDialog {

    public DisableVegasScoreDialog(GameScreen game) {
        super(game, "Du deaktivierst \u201eVegas: Punkte behalten\u201c und deine Punktzahl wird zur\u00fcckgesetzt.", "DEAKTIVIEREN", "ABBRUCH");
    }

    @Override
    protected void onFirstButton() {
        game.getDialogStage().getSettingsScreen().applyVegasScore(false);
        game.getDialogStage().getSettingsScreen().setVegasScoreOption(false);
        close();
    }

}
