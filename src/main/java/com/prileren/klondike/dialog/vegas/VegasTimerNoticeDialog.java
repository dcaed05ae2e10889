/*
 * Single-button notice, built on ChoiceDialog, telling the player that the timer cannot be used in
 * Vegas mode.
 */
package com.prileren.klondike.dialog.vegas;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.dialog.ChoiceDialog;

public class VegasTimerNoticeDialog extends ChoiceDialog {
  public VegasTimerNoticeDialog(GameScreen game) {
    super(game, "Im Vegas-Modus kannst du nicht mit Timer spielen.", "OK");
  }
}
