package com.prileren.klondike.daily;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.RegionDrawer;

/**
 * Trophy level from count. The 10 and 20 steps match the bronze and silver ticks of
 * DailyProgressBar.
 */
public class DailyTrophyIcon extends d.a.a.u.a.b_2 {
    private int count;
    private int silverThreshold;

    private com.badlogic.gdx.graphics.g2d.e_2.b_2 noneTexture;
    private com.badlogic.gdx.graphics.g2d.e_2.b_2 bronzeTexture;
    private com.badlogic.gdx.graphics.g2d.e_2.b_2 silverTexture;
    private com.badlogic.gdx.graphics.g2d.e_2.b_2 goldTexture;

    public DailyTrophyIcon(GameScreen game) {
        loadTextures(game.getAdController());

        h0(40, 40);
    }

    private void loadTextures(Assets assets) {
        com.badlogic.gdx.graphics.g2d.e_2 atlas = assets.getUiAtlas();
        noneTexture = atlas.b("daily_trophy_none");
        bronzeTexture = atlas.b("daily_trophy_bronze");
        silverTexture = atlas.b("daily_trophy_silver");
        goldTexture = atlas.b("daily_trophy_gold");
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSilverThreshold(int silverThreshold) {
        this.silverThreshold = silverThreshold;
    }

    @Override
    public void x(com.badlogic.gdx.graphics.g2d.d_2 batch, float parentAlpha) {
        com.badlogic.gdx.graphics.g2d.e_2.b_2 texture;
        // Gold needs count >= silverThreshold. Example: threshold 30 gives 25 silver and 30 gold.
        // A threshold of 20 or less, including the unset 0, means 20 is already gold.
        if (count < 10) {
            texture = noneTexture;
        } else if (count < 20) {
            texture = bronzeTexture;
        } else if (count < silverThreshold) {
            texture = silverTexture;
        } else {
            texture = goldTexture;
        }
        RegionDrawer.draw(batch, texture, L() - 2, M() - 3);
    }
}
