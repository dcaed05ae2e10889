/*
 * Confirms a full statistics wipe. The first button resets GameStatistics, has the statistics
 * dialog refresh its values so the open table shows the cleared numbers, then closes.
 */
package com.prileren.klondike.statistics;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.dialog.ChoiceDialog;

/** Reset statistics. */
public class ResetStatisticsDialog extends ChoiceDialog {

    public ResetStatisticsDialog(GameScreen game) {
        super(game, "M\u00f6chtest du wirklich die GESAMTE Statistik zur\u00fccksetzen?", "ZUR\u00dcCKS.", "ABBRUCH");
    }

    @Override
    protected void onFirstButton() {
        game.getGameStatistics().reset();
        game.getDialogStage().getStatisticsDialog().refreshStats();
        close();
    }

}
