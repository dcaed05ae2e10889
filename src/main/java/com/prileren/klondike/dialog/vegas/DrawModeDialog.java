/*
 * Two-button prompt that flips the saved draw-three choice. The first button also switches the
 * live board and the menu's draw count straight away. The second button records the new choice and
 * the menu draw mode but leaves the board's draw count untouched.
 */
package com.prileren.klondike.dialog.vegas;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.dialog.ChoiceDialog;

public class DrawModeDialog extends ChoiceDialog {
  public DrawModeDialog(GameScreen game) {
    super(game, "M\u00f6chtest die Option jetzt \u00fcbernehmen oder dies erst auf das n\u00e4chste Spiel anwenden?\nWenn du den Ziehen-Modus im Spiel \u00e4nderst, wird das Spiel f\u00fcr den Modus \u201e1 Karte\u201c gewertet.",
            "JETZT\nANWENDEN", "N\u00c4CHSTES SPIEL");
    firstButton.setScaleFactor(16f);
  }

  @Override
  protected void onFirstButton() {
    // The new value is the inverse of the saved setting, read before setDrawThreeOption overwrites
    // it. With draw-three saved as false, threeDraws is true and every call below receives true.
    boolean threeDraws = !game.getSettings().isDrawThree();
    game.getDialogStage().getSettingsScreen().setDrawThreeOption(threeDraws);
    game.getDialogStage().getSettingsScreen().setDrawModeOption(threeDraws);
    game.getDialogStage().getMenuDialog().setDrawMode(threeDraws);
    game.getDialogStage().getMenuDialog().applyDrawCount(threeDraws);
    close();
  }

  @Override
  protected void onSecondButton() {
    boolean threeDraws = !game.getSettings().isDrawThree();
    game.getDialogStage().getSettingsScreen().setDrawThreeOption(threeDraws);
    game.getDialogStage().getMenuDialog().setDrawMode(threeDraws);
    close();
  }
}
