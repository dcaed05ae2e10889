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

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Overlay with six card actors that share one pivot. onOpen passes close after a 1.5f argument, so
 * the overlay ends through the overridden close below.
 */
public class LoadingScreen extends BaseDialog {
  private GameBoard board;
  private boolean loaded;

  private TextureAtlas.AtlasRegion maskRegion;
  private Image[] cardActors;

  public LoadingScreen(GameScreen game) {
    super(game);
    this.setSize(48f, 80f);
    this.setTransform(true);
    this.removeActor(closeButton);

    // The 1000 by 1000 values and the -500 offsets are half and whole of each other, so the fill
    // actor is centered on this dialog's origin.
    Actor fillActor = new Group();
    fillActor.setSize(1000f, 1000f);
    addActor(fillActor);
    fillActor.setPosition(-500f, -500f);
  }

  private void loadAssets(Assets assets) {
    TextureAtlas uiAndroidAtlas = assets.getUiAndroidAtlas();
    Actor loadingActor = new Image(uiAndroidAtlas.findRegion("Loading"));
    maskRegion = uiAndroidAtlas.findRegion("mask");
    // Trims one unit from every edge of the mask region; a region whose originalWidth is 10 keeps 8.
    maskRegion = TextureUtils.cropRegion(maskRegion, 1, 1, maskRegion.originalWidth - 2, maskRegion.originalHeight - 2);
    cardActors = new Image[6];
    createCardActors();

    addActor(loadingActor);
    // 48 matches the width passed to setSize in the constructor; a getWidth() of 32 gives x = 8.
    loadingActor.setPosition((48f - loadingActor.getWidth()) / 2f, -40f);
  }

  /**
   * The back region is looked up on every call, so rebuilding the actors picks up a card skin
   * changed since the last open. The skin index must be within getBackTextures().
   */
  private void createCardActors() {
    for (int i = 0; i < 6; i++) {
      TextureAtlas.AtlasRegion region = board.getCardRenderer().getBackTextures()[game.getSettings().getCardBack()];
      Image actor = new Image(region);
      addActor(actor);
      actor.setSize(64f, 96f);
      actor.setPosition(-8f, 40f);
      // rotation pivot below the card so the cards fan out
      actor.setOrigin(32f, -21.333334f);
      cardActors[i] = actor;
    }
  }

  private void animateCard(final int index) {
    cardActors[index].clearActions();
    // The first target is -15 * (index - 2): 30, 15, 0, -15, -30, -45 for cards 0 to 5; the 30
    // step and 0.3 pauses are the same for every card.
    cardActors[index].addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.rotateTo(-15f * (index - 2), 1f), Actions.delay(0.3f), Actions.rotateTo(30f, 1f), Actions.delay(0.3f))));
  }

  @Override
  public void close() {
    // Unless this dialog (13) is on top, this close does nothing, the scheduled close from onOpen included. An ad
    // is shown only once more than one move has been made.
    if (game.getDialogStage().isTopDialog(13)) {
      if (game.getBoard().getMoveCount() > 1) {
        game.getAdsHelper().showInterstitial();
      }
      super.close();
    }
  }

  @Override
  protected void drawBackground(Batch batch) {
    ScreenStage stage = (ScreenStage) getStage();
    RegionDrawer.drawScaled(batch, maskRegion, -stage.getOffsetX(), -stage.getOffsetY(), stage.getWidth(), stage.getHeight());
  }

  @Override
  public void onOpen() {
    // Reopening passes each old card actor to removeActor and builds a new set rather than reusing them.
    // The null check covers a partly filled array.
    if (loaded) {
      for (int i = 0; i < 6; i++) {
        if (cardActors[i] != null)
          removeActor(cardActors[i]);
      }
      createCardActors();
    }
    else {
      // Board and atlas lookups happen once, on the first open; loaded keeps them from repeating.
      board = game.getBoardStage().getBoard();
      loadAssets(game.getAssets());
      loaded = true;
    }
    this.clearActions();
    this.addAction(Actions.delay(1.5f, Actions.run(this::close)));
    for (int i = 0; i < 6; i++) {
      cardActors[i].setRotation(30f);
      animateCard(i);
    }
  }
}
