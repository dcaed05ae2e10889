/*
 * One-button notice, with no handlers of its own, that the solvable-game option can't be enabled
 * while Vegas mode is on.
 */
package com.prileren.klondike.dialog.vegas;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.dialog.ChoiceDialog;

/** Solvable vegas info. */
public class SolvableVegasInfoDialog extends ChoiceDialog {

    public SolvableVegasInfoDialog(GameScreen game) {
        super(game, "Im Vegas-Modus kannst du \u201eL\u00f6sbares Spiel\u201c nicht aktivieren.", "OK");
    }

}
