package com.prileren.klondike.daily;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.RegionDrawer;

/**
 * Shows the completed or not-completed image. It starts as not completed until setCompleted(true).
 */
public class DailyCompletedIcon extends d.a.a.u.a.b_2 {
    private boolean completed;

    private com.badlogic.gdx.graphics.g2d.e_2.b_2 completedTexture;
    private com.badlogic.gdx.graphics.g2d.e_2.b_2 notCompletedTexture;

    public DailyCompletedIcon(GameScreen game) {
        loadTextures(game.getAdController());

        h0(72, 72);
    }

    private void loadTextures(Assets assets) {
        com.badlogic.gdx.graphics.g2d.e_2 atlas = assets.getUiAtlas();
        completedTexture = atlas.b("daily_completed");
        notCompletedTexture = atlas.b("daily_not_completed");
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    @Override
    public void x(com.badlogic.gdx.graphics.g2d.d_2 batch, float parentAlpha) {
        com.badlogic.gdx.graphics.g2d.e_2.b_2 drawable = completed ? completedTexture : notCompletedTexture;
        // Drawn 2 left of the actor position. It never calls super, so only this image is drawn.
        RegionDrawer.draw(batch, drawable, L() - 2, M());
    }
}
