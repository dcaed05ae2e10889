/*
 * Asks whether to start a Vegas game now or finish the current daily mission first. Both buttons
 * negate the stored Vegas flag and hand it to the settings screen's applyVegas; the first then
 * starts the next game, and the second just closes.
 */
package com.prileren.klondike.dialog.vegas;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.dialog.ChoiceDialog;

/** Vegas mode switch. */
public class VegasModeSwitchDialog extends ChoiceDialog {

    public VegasModeSwitchDialog(GameScreen game) {
        super(game, "M\u00f6chtest du jetzt ein neues Spiel im Vegas-Modus starten oder die aktuelle Tagesmission erst abschlie\u00dfen und dies f\u00fcr das n\u00e4chste Spiel aktivieren?", "NEUES SPIEL", "WEITER");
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
