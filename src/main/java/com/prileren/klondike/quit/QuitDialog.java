/*
 * Asks whether to leave. The first button ends the application through Gdx.app.exit(); the extra
 * 60 goes to ChoiceDialog as given.
 */
package com.prileren.klondike.quit;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.dialog.ChoiceDialog;

import com.badlogic.gdx.Gdx;

public class QuitDialog extends ChoiceDialog {

    public QuitDialog(GameScreen game) {
        super(game, "Möchtest du das Spiel verlassen?", "VERLASSEN", "ABBRUCH", 60);
    }

    @Override
    protected void onFirstButton() {
        Gdx.app.exit();
    }
}
