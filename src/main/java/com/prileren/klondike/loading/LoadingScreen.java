package com.prileren.klondike.loading;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.board.GameBoard;
import com.prileren.klondike.dialog.BaseDialog;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.util.TextureUtils;
import com.prileren.klondike.widget.ScreenStage;

import d.a.a.u.a.k.a_2;

/**
 * Overlay with six card actors that share one pivot. onOpen passes close after a 1.5f argument, so
 * the overlay ends through the overridden close below.
 */
public class LoadingScreen extends BaseDialog {
  private GameBoard cardSkin;
  private boolean loaded;

  private TextureAtlas.AtlasRegion maskRegion;
  private a_2[] cardActors;

  public LoadingScreen(GameScreen game) {
    super(game);
    this.h0(48f, 80f);
    this.D0(true);
    this.B0(closeButton);

    // The 1000 by 1000 values and the -500 offsets are half and whole of each other, so the fill
    // actor is centered on this dialog's origin.
    d.a.a.u.a.b_2 fillActor = new d.a.a.u.a.e_2();
    fillActor.h0(1000f, 1000f);
    s0(fillActor);
    fillActor.b0(-500f, -500f);
  }

  private void loadAssets(Assets adController) {
    TextureAtlas uiAndroidAtlas = adController.getUiAndroidAtlas();
    d.a.a.u.a.b_2 loadingActor = new a_2(uiAndroidAtlas.findRegion("Loading"));
    maskRegion = uiAndroidAtlas.findRegion("mask");
    // Trims one unit from every edge of the mask region; a region whose n is 10 keeps 8.
    maskRegion = TextureUtils.cropRegion(maskRegion, 1, 1, maskRegion.n - 2, maskRegion.o - 2);
    cardActors = new a_2[6];
    createCardActors();

    s0(loadingActor);
    // 48 matches the width passed to h0 in the constructor; a K() of 32 gives x = 8.
    loadingActor.b0((48f - loadingActor.K()) / 2f, -40f);
  }

  /**
   * The back region is looked up on every call, so rebuilding the actors picks up a card skin
   * changed since the last open. The skin index must be within getBackRegions().
   */
  private void createCardActors() {
    for (int i = 0; i < 6; i++) {
      TextureAtlas.AtlasRegion region = cardSkin.getCardAtlas().getBackRegions()[game.getSettings().getCardBack()];
      a_2 actor = new a_2(region);
      s0(actor);
      actor.h0(64f, 96f);
      actor.b0(-8f, 40f);
      // rotation pivot below the card so the cards fan out
      actor.X(32f, -21.333334f);
      cardActors[i] = actor;
    }
  }

  private void animateCard(final int index) {
    cardActors[index].w();
    // The first target is -15 * (index - 2): 30, 15, 0, -15, -30, -45 for cards 0 to 5; the 30
    // step and 0.3 pauses are the same for every card.
    cardActors[index].t(d.a.a.u.a.j.a_2.p(-1, d.a.a.u.a.j.a_2.v(d.a.a.u.a.j.a_2.q(-15f * (index - 2), 1f), d.a.a.u.a.j.a_2.e(0.3f), d.a.a.u.a.j.a_2.q(30f, 1f), d.a.a.u.a.j.a_2.e(0.3f))));
  }

  @Override
  public void close() {
    // Without feature 13 this close does nothing, the scheduled close from onOpen included. An ad
    // is shown only once more than one move has been made.
    if (game.getBoardView().isFeatureUnlocked(13)) {
      if (game.getBoardView().getMoveCount() > 1) {
        game.getAdsHelper().showInterstitial();
      }
      super.close();
    }
  }

  @Override
  protected void drawBackground(Batch batch) {
    ScreenStage stage = (ScreenStage) I();
    RegionDrawer.drawScaled(batch, maskRegion, -stage.getOffsetX(), -stage.getOffsetY(), stage.y(), stage.w());
  }

  @Override
  public void onOpen() {
    // Reopening passes each old card actor to B0 and builds a new set rather than reusing them.
    // The null check covers a partly filled array.
    if (loaded) {
      for (int i = 0; i < 6; i++) {
        if (cardActors[i] != null)
          B0(cardActors[i]);
      }
      createCardActors();
    }
    else {
      // Board and atlas lookups happen once, on the first open; loaded keeps them from repeating.
      cardSkin = game.getHud().getBoard();
      loadAssets(game.getAdController());
      loaded = true;
    }
    this.w();
    this.t(d.a.a.u.a.j.a_2.f(1.5f, d.a.a.u.a.j.a_2.s(this::close)));
    for (int i = 0; i < 6; i++) {
      cardActors[i].c0(30f);
      animateCard(i);
    }
  }
}
