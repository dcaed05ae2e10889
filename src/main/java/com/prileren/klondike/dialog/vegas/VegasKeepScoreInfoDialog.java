/*
 * One-button notice, with no handlers of its own, saying that Vegas mode must be on before the
 * Vegas score can be kept.
 */
package com.prileren.klondike.dialog.vegas;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.dialog.ChoiceDialog;

/** Vegas keep score info. */
public class VegasKeepScoreInfoDialog extends ChoiceDialog {

    public VegasKeepScoreInfoDialog(GameScreen game) {
        super(game, "Um \u201eVegas: Punkte behalten\u201c zu spielen, musst du den Vegas-Modus aktivieren.", "OK");
    }

}
