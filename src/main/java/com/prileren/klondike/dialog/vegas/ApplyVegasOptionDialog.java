/*
 * Offers to apply a toggled Vegas setting now or from the next game. Both buttons negate the
 * stored Vegas flag and pass it to the settings screen's applyVegas; the first button then starts
 * the next game, and the second only closes the dialog.
 */
package com.prileren.klondike.dialog.vegas;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.dialog.ChoiceDialog;

/** Apply vegas option. */
public class ApplyVegasOptionDialog extends ChoiceDialog {

    public ApplyVegasOptionDialog(GameScreen game) {
        super(game, "M\u00f6chtest die Option \u00fcbernehmen und jetzt ein neues Spiel starten oder weiterspielen und dies f\u00fcr das n\u00e4chste Spiel anwenden?", "NEUES SPIEL", "WEITER");
    }

    @Override
    protected void onFirstButton() {
        boolean vegas = !game.getSettings().isVegas();
        game.getDialogStage().getSettingsScreen().applyVegas(vegas);
        game.startNextGame();
    }

    @Override
    protected void onSecondButton() {
        boolean vegas = !game.getSettings().isVegas();
        game.getDialogStage().getSettingsScreen().applyVegas(vegas);
        close();
    }

}
