/*
 * Single-button warning, built on ChoiceDialog, telling the player that Vegas mode cannot be
 * played with the timer.
 */
package com.prileren.klondike.dialog.vegas;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.dialog.ChoiceDialog;

public class VegasTimerWarningDialog extends ChoiceDialog {
  public VegasTimerWarningDialog(GameScreen game) {
    super(game, "Im Vegas-Modus kannst du nicht mit Timer spielen.", "OK");
  }
}
