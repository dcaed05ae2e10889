package com.prileren.klondike.dialog.vegas;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.util.SpriteFactory;
import com.prileren.klondike.widget.LockedGroup;

/**
 * Draws itself from a nine-patch frame with 4-unit borders. The pressed frame is used while
 * isClickPressed, with the themes icon on top.
 */
public class ThemeButton extends LockedGroup {
  private NinePatch frame, framePressed;
  private TextureAtlas.AtlasRegion themesIcon;

  public ThemeButton(GameScreen game) {
    loadSkin(game.getAssets());
    this.setSize(170f, 90f);
  }

  private void loadSkin(Assets assets) {
    TextureAtlas uiAtlas = assets.getUiAtlas();
    frame = SpriteFactory.newNinePatch(uiAtlas.findRegion("frame"), 4, 4, 4, 4);
    framePressed = SpriteFactory.newNinePatch(uiAtlas.findRegion("frame_pressed"), 4, 4, 4, 4);
    themesIcon = uiAtlas.findRegion("settings_themes");
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    float x = getX(), y = getY(), width = getWidth(), height = getHeight();
    if (isClickPressed())
      framePressed.draw(batch, x, y, width, height);
    else
      frame.draw(batch, x, y, width, height);
    TextureAtlas.AtlasRegion region = this.themesIcon;
    // Centers the icon: a width of 170 and an originalWidth of 50 put it 60 in. The -2 sets it two units below
    // vertical center.
    RegionDrawer.draw(batch, region, x + (width - region.originalWidth) / 2f, y + (height - region.originalHeight) / 2f - 2);
  }
}
