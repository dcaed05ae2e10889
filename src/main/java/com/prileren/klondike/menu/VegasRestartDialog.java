/*
 * A single-button notice that restarting is unavailable in kept-score Vegas mode. It adds no
 * button handling of its own.
 */
package com.prileren.klondike.menu;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.dialog.ChoiceDialog;

public class VegasRestartDialog extends ChoiceDialog {

    public VegasRestartDialog(GameScreen game) {
        super(game, "Im Modus „Vegas: Punkte behalten“ kannst du nicht neu starten.", "OK");
    }
}
