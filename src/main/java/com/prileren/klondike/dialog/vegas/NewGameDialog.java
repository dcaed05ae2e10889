/*
 * Two-button prompt that flips the saved draw-three choice either way. The first button then
 * starts the next game, while the second closes and lets the running game continue unchanged.
 */
package com.prileren.klondike.dialog.vegas;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.dialog.ChoiceDialog;

public class NewGameDialog extends ChoiceDialog {
  public NewGameDialog(GameScreen game) {
    super(game, "M\u00f6chtest die Option \u00fcbernehmen und jetzt ein neues Spiel starten oder weiterspielen und dies f\u00fcr das n\u00e4chste Spiel anwenden?",
            "NEUES SPIEL", "WEITER");
  }

  @Override
  protected void onFirstButton() {
    boolean threeDraws = !game.getSettings().isDrawThree();
    game.getDialogStage().getSettingsScreen().setDrawThreeOption(threeDraws);
    game.getDialogStage().getMenuDialog().setDrawMode(threeDraws);
    // The board's draw count is not set here; only the settings screen and the menu change before
    // startNextGame runs.
    game.startNextGame();
  }

  @Override
  protected void onSecondButton() {
    boolean threeDraws = !game.getSettings().isDrawThree();
    game.getDialogStage().getSettingsScreen().setDrawThreeOption(threeDraws);
    game.getDialogStage().getMenuDialog().setDrawMode(threeDraws);
    close();
  }
}
