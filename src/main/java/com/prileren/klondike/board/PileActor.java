/*
 * Draws the empty-slot marking for one of 13 piles and places it by its index. The index decides
 * the pile type through PileType.fromIndex. refresh gives each pile a 64 by 96 size and a position
 * for the current orientation. refreshCards settles the card actors of the pile and sets which
 * face each shows. draw renders the outline, with a deck or no-redeal icon at index 0 and a mark
 * on foundations. Index 12 draws nothing.
 */
package com.prileren.klondike.board;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.KlondikeGame;
import com.prileren.klondike.MoveStack;
import com.prileren.klondike.PileType;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.widget.RefreshableActor;
import com.prileren.klondike.widget.ScreenStage;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class PileActor extends RefreshableActor {
  private GameScreen screen;
  /**
   * Fixed per actor, from 0 to 12. It selects both the model pile in getStack and the layout slot.
   */
  private int index;
  private AtlasRegion stackRegion;
  private AtlasRegion foundationRegion;
  private AtlasRegion deckRegion;
  private AtlasRegion forbiddenRegion;

  public PileActor(GameScreen screen, int index) {
    this.screen = screen;
    this.index = index;
    this.loadRegions(screen.getAssets());
    this.setTouchable(Touchable.disabled);
  }

  private void loadRegions(Assets assets) {
    TextureAtlas uiAtlas = assets.getUiAtlas();
    this.stackRegion = uiAtlas.findRegion("stack");
    this.foundationRegion = uiAtlas.findRegion("stack_foundation");
    this.deckRegion = uiAtlas.findRegion("stack_deck");
    this.forbiddenRegion = uiAtlas.findRegion("stack_deck_forbidden");
  }

  @Override
  public void refresh() {
    float vw = ScreenStage.viewWidth;
    float vh = ScreenStage.viewHeight;
    float w = 64.0F;
    float h = 96.0F;
    this.setSize(w, h);
    if (GameScreen.horizontal) {
      switch(PileType.fromIndex(this.index)) {
      case TABLEAU:
        // Tableau slots are 70 apart in landscape. For example, index 3 gives x = 2 * 70 + 126 =
        // 266.
        this.setPosition((float)((this.index - 1) * 70 + 126), vh - 122.0F);
        break;
      case FOUNDATION: {
        // Foundations stack down the left edge, 104 apart. Index 8 sits at vh - 122 and index 11
        // at vh - 434.
        float offset = (float)((this.index - 8) * 104 + 122);
        this.setPosition(28.0F, vh - offset);
        break;
      }
      case DECK:
        this.setPosition(vw - 95.0F, vh - 266.0F);
        break;
      case WASTE:
        this.setPosition(vw - 155.0F, vh - 122.0F);
      default:
      }
    } else {
      Stage stage = this.getStage();
      // Without a stage there is no root height, so it falls back to the screen's board stage.
      if (stage == null) {
        stage = this.screen.getBoardStage();
        this.setStage(stage);
      }

      float rootHeight = stage.getRoot().getHeight();
      switch(PileType.fromIndex(this.index)) {
      case TABLEAU:
        // Portrait tableaus are 67 apart from x 7. Index 7 gives x 409, the same x as the deck.
        this.setPosition((float)((this.index - 1) * 67 + 7), rootHeight - 270.0F);
        break;
      case FOUNDATION:
        this.setPosition((float)((this.index - 8) * 67 + 7), rootHeight - 160.0F);
        break;
      case DECK:
        this.setPosition(409.0F, rootHeight - 160.0F);
        break;
      case WASTE:
        this.setPosition(279.0F, rootHeight - 160.0F);
      default:
      }
    }

  }

  /**
   * Stops every card animation in this pile and sets each card at rest at scale 1. Cards are
   * raised in stack order, so later cards draw on top.
   */
  public void refreshCards() {
    MoveStack stack = this.getStack();

    for(int i = 0; i < stack.getSize(); ++i) {
      CardActor actor = this.screen.getBoardStage().getCard(stack.get(i));
      actor.clearActions();
      // Snapping needs a stage. A card not on a stage keeps its position.
      if (actor.getStage() != null) {
        actor.snapToTarget();
      }

      actor.resetWait();
      actor.setScale(1.0F);
      actor.toFront();
      // Foundations and the waste show their cards face up, the deck face down.
      if (this.index >= 8 && this.index <= 11 || this.index == 12) {
        actor.setFaceUp(true);
      } else if (this.index == 0) {
        actor.setFaceUp(false);
      } else {
        // Tableau cards below getPendingCount stay face down. For example, with size 5 and a count
        // of 3, cards 0 to 2 are down and 3 to 4 are up.
        actor.setFaceUp(i >= stack.getPendingCount());
      }
    }

  }

  public int getIndex() {
    return this.index;
  }

  public MoveStack getStack() {
    return this.screen.getBoard().getPile(this.index);
  }

  @Override
  public void draw(Batch batch, float alpha) {
    float x = this.getX();
    float y = this.getY();
    if (this.index != 12) {
      // Shifted by half a pixel so the outline frames the card slot.
      RegionDrawer.draw(batch, this.stackRegion, x - 0.5F, y - 0.5F);
      if (this.index == 0) {
        KlondikeGame game = this.screen.getBoard();
        // The no-redeal icon appears once the redeals reach drawCount - 1. For example, with
        // drawCount 3 it shows after 2 redeals.
        if (game.isDrawLimited() && game.getRedeals() >= game.getDrawCount() - 1) {
          // Icons are centred in the slot. A region 40 wide gives x + (64 - 40) / 2 = x + 12.
          RegionDrawer.draw(batch, this.forbiddenRegion, x + (this.getWidth() - this.forbiddenRegion.originalWidth) / 2.0F, y + (this.getHeight() - this.forbiddenRegion.originalHeight) / 2.0F);
        } else {
          RegionDrawer.draw(batch, this.deckRegion, x + (this.getWidth() - this.deckRegion.originalWidth) / 2.0F, y + (this.getHeight() - this.deckRegion.originalHeight) / 2.0F);
        }
      } else if (PileType.fromIndex(this.index) == PileType.FOUNDATION) {
        RegionDrawer.draw(batch, this.foundationRegion, x + (this.getWidth() - this.foundationRegion.originalWidth) / 2.0F, y + (this.getHeight() - this.foundationRegion.originalHeight) / 2.0F);
      }
    }
  }
}
