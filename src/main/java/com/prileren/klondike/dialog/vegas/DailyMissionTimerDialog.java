/*
 * Single-button notice, built on ChoiceDialog, telling the player that the daily mission is always
 * played with the timer.
 */
package com.prileren.klondike.dialog.vegas;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.dialog.ChoiceDialog;

public class DailyMissionTimerDialog extends ChoiceDialog {
  public DailyMissionTimerDialog(GameScreen game) {
    super(game, "Bei der Tagesmission spielst du immer mit Timer.", "OK");
  }
}
