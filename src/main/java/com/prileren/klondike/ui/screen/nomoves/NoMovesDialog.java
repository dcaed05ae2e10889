/*
 * Offers a new game or continuing to play when no effective moves remain. Only the first button's
 * action is defined here: it starts the next game.
 */
package com.prileren.klondike.ui.screen.nomoves;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.dialog.ChoiceDialog;

/**
 * Dialog shown when no effective moves remain.
 */
public class NoMovesDialog extends ChoiceDialog {

	public NoMovesDialog(GameScreen screen) {
		super(screen, "Keine effektiven Z\u00fcge gefunden.\n" + "Du kannst weiterspielen oder ein neues Spiel starten.",
				"NEUES SPIEL", "WEITER");
	}

	@Override
	protected void onFirstButton() {
		game.startNextGame();
	}
}
