package com.prileren.klondike.board;

import com.badlogic.gdx.graphics.g2d.d_2;
import com.badlogic.gdx.graphics.g2d.e_2;
import com.badlogic.gdx.graphics.g2d.e_2.b_2;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.KlondikeGame;
import com.prileren.klondike.MoveStack;
import com.prileren.klondike.PileType;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.widget.RefreshableActor;
import com.prileren.klondike.widget.ScreenStage;

import d.a.a.u.a.i;

/**
 * Positions one pile slot and draws its empty outline. Index 0 draws the deck marker, foundations
 * draw their marker, and index 12 draws nothing.
 */
public class PileActor extends RefreshableActor {
  private GameScreen screen;
  private int index;
  private b_2 stackRegion;
  private b_2 foundationRegion;
  private b_2 deckRegion;
  private b_2 forbiddenRegion;

  public PileActor(GameScreen screen, int index) {
    this.screen = screen;
    this.index = index;
    this.loadRegions(screen.getAdController());
    this.j0(i.disabled);
  }

  private void loadRegions(Assets atlas) {
    e_2 uiAtlas = atlas.getUiAtlas();
    this.stackRegion = uiAtlas.b("stack");
    this.foundationRegion = uiAtlas.b("stack_foundation");
    this.deckRegion = uiAtlas.b("stack_deck");
    this.forbiddenRegion = uiAtlas.b("stack_deck_forbidden");
  }

  @Override
  public void refresh() {
    float vw = (float)ScreenStage.viewWidth;
    float vh = (float)ScreenStage.viewHeight;
    float w = 64.0F;
    float h = 96.0F;
    this.h0(w, h);
    if (GameScreen.horizontal) {
      switch(PileType.fromIndex(this.index)) {
      case TABLEAU:
        // Landscape tableau x steps by 70 from 126 at index 1, e.g. index 7 sits at 546.
        this.b0((float)((this.index - 1) * 70 + 126), vh - 122.0F);
        break;
      case FOUNDATION: {
        // Foundations stack down the left edge, e.g. index 8 at vh - 122 and index 11 at vh - 434.
        float offset = (float)((this.index - 8) * 104 + 122);
        this.b0(28.0F, vh - offset);
        break;
      }
      case DECK:
        this.b0(vw - 95.0F, vh - 266.0F);
        break;
      case WASTE:
        this.b0(vw - 155.0F, vh - 122.0F);
      default:
      }
    } else {
      d.a.a.u.a.h table = this.I();
      // Portrait positions depend on the parent's height. Without a parent, the HUD supplies it.
      if (table == null) {
        table = this.screen.getHud();
        this.i0(table);
      }

      float y = table.x().B();
      switch(PileType.fromIndex(this.index)) {
      case TABLEAU:
        // Portrait x = (index - 1) * 67 + 7, e.g. index 7 at 409, the same x as the deck.
        this.b0((float)((this.index - 1) * 67 + 7), y - 270.0F);
        break;
      case FOUNDATION:
        this.b0((float)((this.index - 8) * 67 + 7), y - 160.0F);
        break;
      case DECK:
        this.b0(409.0F, y - 160.0F);
        break;
      case WASTE:
        this.b0(279.0F, y - 160.0F);
      default:
      }
    }

  }

  public void refreshCards() {
    MoveStack stack = this.getStack();

    for(int i = 0; i < stack.getSize(); ++i) {
      CardActor actor = this.screen.getHud().getCard(stack.get(i));
      actor.w();
      if (actor.I() != null) {
        actor.detach();
      }

      actor.resetState();
      actor.d0(1.0F);
      actor.q0();
      // Foundations and the waste show their cards face up, the deck face down.
      if (this.index >= 8 && this.index <= 11 || this.index == 12) {
        actor.setFaceUp(true);
      } else if (this.index == 0) {
        actor.setFaceUp(false);
      } else {
        // Cards below getPendingCount stay face down. For example, pending 3 leaves cards 0 to 2
        // down.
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
  public void x(d_2 batch, float alpha) {
    float offsetX = this.L();
    float offsetY = this.M();
    if (this.index != 12) {
      RegionDrawer.draw(batch, this.stackRegion, offsetX - 0.5F, offsetY - 0.5F);
      if (this.index == 0) {
        KlondikeGame game = this.screen.getBoard();
        // The forbidden marker replaces the deck marker once redeals reach draw count minus one,
        // e.g. after 2 redeals with draw 3. Markers are centred in the slot: (slot size - region
        // size) / 2.
        if (game.isDrawLimited() && game.getRedeals() >= game.getDrawCount() - 1) {
          RegionDrawer.draw(batch, this.forbiddenRegion, offsetX + (this.K() - this.forbiddenRegion.n) / 2.0F, offsetY + (this.B() - this.forbiddenRegion.o) / 2.0F);
        } else {
          RegionDrawer.draw(batch, this.deckRegion, offsetX + (this.K() - this.deckRegion.n) / 2.0F, offsetY + (this.B() - this.deckRegion.o) / 2.0F);
        }
      } else if (PileType.fromIndex(this.index) == PileType.FOUNDATION) {
        RegionDrawer.draw(batch, this.foundationRegion, offsetX + (this.K() - this.foundationRegion.n) / 2.0F, offsetY + (this.B() - this.foundationRegion.o) / 2.0F);
      }
    }
  }
}
