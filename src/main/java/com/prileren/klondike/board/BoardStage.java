/*
 * Runs the board screen. It stacks the layers: gameStage first, then boardGroup (13 pile outlines,
 * the card board, stock, hints and status bar), then overlayGroup (mode label, auto-collect button
 * and main menu), and on top the info image and the win screen. Each act re-lays out when the
 * pending flag changes, ticks the score, then advances the intro, auto-finish, win-wait and wave
 * timers. checkGameEnd detects a win or a dead end. After a win, finished and waitTimer run the
 * win sequence and hold back player input until resetBoard clears the per-game state.
 */
package com.prileren.klondike.board;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.KlondikeGame;
import com.prileren.klondike.board.menu.MainMenu;
import com.prileren.klondike.board.status.StatusBar;
import com.prileren.klondike.widget.RefreshableGroup;
import com.prileren.klondike.widget.ScreenStage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Iterator;

public class BoardStage extends ScreenStage implements EventListener {
  // Win counts at which the milestone command is triggered.
  private static int[] MILESTONES = new int[] { 3, 10, 30, 100 };
  /**
   * Holds the piles, cards, stock, hints and status bar. layoutContent moves it down by the
   * screen's tick value.
   */
  private final Group boardGroup;
  /**
   * Holds the mode label, auto-collect button and main menu. layoutContent moves it by the
   * screen's display progress.
   */
  private final Group overlayGroup;
  /**
   * Set from outside through setWaveScheduled. act then counts waveTimer up to waveDelay and plays
   * the tableau wave once.
   */
  private boolean waveScheduled;
  private float waveTimer;
  private float waveDelay;
  private GameStage gameStage;
  private GameScreen screen;
  /**
   * Static and public, so the last chosen win animation is shared by every instance. checkGameEnd
   * writes it and stopBoard reads it.
   */
  public static int animationKind = 0;
  /**
   * Set once per game on the first winning checkGameEnd and cleared only by resetBoard. It keeps
   * the win bookkeeping from running twice.
   */
  private boolean finished;
  /**
   * Keeps menu 11 from reopening on every later checkGameEnd in the same game.
   */
  private boolean noMovesShown;
  /**
   * Computed when the win screen opens and read when it closes, so the milestone command follows
   * the same decision.
   */
  private boolean milestoneReached;
  /**
   * Positive during either win phase. While it is above zero, touch and key input goes to skipping
   * the animation rather than to the board.
   */
  private float waitTimer;
  /**
   * Positive only during the 1 s intro after an animated reset.
   */
  private float introTimer;
  private StatusBar statusBar;
  private GameBoard board;
  private StockView stock;
  private HintManager hintManager;
  private ModeLabel modeLabel;
  private AutoCollectButton autoCollect;
  private MainMenu mainMenu;
  private Image infoImage;
  private PileActor[] piles;
  private WinScreen winScreen;
  private boolean autoFinishing;
  private float autoFinishTimer;
  /**
   * The value of screen.hasPending() from the previous act. act compares against it to react only
   * to changes.
   */
  private boolean hadPending = false;

  public BoardStage(GameScreen screen, Batch batch) {
    super(batch);
    this.screen = screen;
    this.gameStage = new GameStage(screen);
    // Actors added earlier are drawn first, so gameStage lies under the board and the win screen,
    // added last, covers everything.
    this.addActor(this.gameStage);
    this.boardGroup = new RefreshableGroup();
    this.overlayGroup = new RefreshableGroup();
    this.addActor(this.boardGroup);
    this.addActor(this.overlayGroup);
    // Thirteen pile slots, indices 0 to 12. getPile and the loop in stopBoard rely on this
    // count.
    this.piles = new PileActor[13];

    // boardGroup is already on this stage, so each pile has a stage when refresh reads the root
    // height in the vertical layout.
    for(int i = 0; i < 13; ++i) {
      PileActor pile = new PileActor(screen, i);
      this.piles[i] = pile;
      this.boardGroup.addActor(pile);
      this.piles[i].refresh();
    }

    // Added after the piles, so the cards draw over the empty-pile outlines.
    this.board = new GameBoard(screen);
    this.boardGroup.addActor(this.board);
    this.stock = new StockView(screen);
    this.boardGroup.addActor(this.stock);
    this.hintManager = new HintManager(screen);
    this.boardGroup.addActor(this.hintManager);
    this.statusBar = new StatusBar(screen);
    this.boardGroup.addActor(this.statusBar);
    this.modeLabel = new ModeLabel(screen);
    this.overlayGroup.addActor(this.modeLabel);
    this.autoCollect = new AutoCollectButton(screen);
    this.overlayGroup.addActor(this.autoCollect);
    this.mainMenu = new MainMenu(screen);
    this.overlayGroup.addActor(this.mainMenu);
    // Hidden until checkGameEnd shows it for a win. startWinAnimation hides it again.
    this.infoImage = new Image(screen.getAssets().getUiAtlas().findRegion("info"));
    this.infoImage.setVisible(false);
    this.addActor(this.infoImage);
    this.winScreen = new WinScreen(screen);
    this.addActor(this.winScreen);
    this.waveScheduled = false;
    this.waveTimer = 0.0F;
    // Registers handle, which turns Back or Escape into menu 8.
    this.addListener(this);
  }

  public Group getOverlayGroup() {
    return this.overlayGroup;
  }

  public Group getBoardGroup() {
    return this.boardGroup;
  }

  public MainMenu getMainMenu() {
    return this.mainMenu;
  }

  public CardActor getCard(int id) {
    return this.board.getCard(id);
  }

  public GameBoard getBoard() {
    return this.board;
  }

  public CardRenderer getCardRenderer() {
    return this.board.getCardRenderer();
  }

  public GameStage getGameStage() {
    return this.gameStage;
  }

  public GameScreen getScreen() {
    return this.screen;
  }

  public HintManager getHintManager() {
    return this.hintManager;
  }

  public HintRenderer getHintRenderer() {
    return this.hintManager.getHintRenderer();
  }

  /**
   * Valid indices are 0 to 12. Any other index throws ArrayIndexOutOfBoundsException.
   */
  public PileActor getPile(int index) {
    return this.piles[index];
  }

  /**
   * With undo available, no hints are computed: 11 goes to showMenu and false is returned.
   */
  public boolean tryHints() {
    if (this.screen.getBoard().isOutOfMoves()) {
      this.screen.showMenu(11);
      return false;
    } else {
      return this.hintManager.computeHints();
    }
  }

  public StatusBar getStatusBar() {
    return this.statusBar;
  }

  private boolean canAutoFinish() {
    return false;
  }

  private boolean isAutoFinishing() {
    return this.autoFinishing;
  }

  /**
   * True only when the player has not rated yet and the win count equals a milestone exactly. For example,
   * 10 matches and 11 does not. checkGameEnd increments the count before the win animation reads
   * it here.
   */
  private boolean isMilestoneLevel() {
    if (this.screen.getPreferences().isRated()) {
      return false;
    } else {
      int winCount = this.screen.getPreferences().getWinCount();

      for(int i = 0; i < MILESTONES.length; ++i) {
        if (winCount == MILESTONES[i]) {
          return true;
        }
      }

      return false;
    }
  }

  /**
   * Acts only while winScreen.isVisible() is false. It calls clearActions() on every card in the
   * board's getChildren() list, then clearChildren(), then opens the win screen directly.
   */
  private void skipAnimation() {
    if (!this.winScreen.isVisible()) {
      Iterator<Actor> iterator = this.board.getChildren().iterator();

      while(iterator.hasNext()) {
        Actor actor = iterator.next();
        actor.clearActions();
      }

      this.board.clearChildren();
      this.startWinAnimation();
    }
  }

  /**
   * Opens the second win phase. waitTimer is re-armed to 3 s. Before a milestone win the
   * interstitial is skipped, so it does not compete with the milestone command that follows.
   */
  private void startWinAnimation() {
    this.waitTimer = 3.0F;
    this.screen.getSoundController().clearCooldown();
    this.screen.getSoundController().playWinSound();
    this.winScreen.setVisible(true);
    this.winScreen.playWinAnimation();
    this.milestoneReached = this.isMilestoneLevel();
    if (!this.milestoneReached) {
      this.screen.getAdsHelper().showInterstitial();
    }

    this.setInfoVisible(false);
  }

  /**
   * Closes the win screen early. It does nothing while the cards are still animating.
   */
  public void resumeAfterWin() {
    if (this.winScreen.isVisible()) {
      this.finishWinAnimation();
    }

  }

  /**
   * Setting waitTimer to 0 first ends input blocking, so the end menu 10 can be used at once.
   */
  private void finishWinAnimation() {
    this.waitTimer = 0.0F;
    this.winScreen.setVisible(false);
    this.screen.showMenu(10);
    if (this.milestoneReached) {
      this.screen.applyCommand(12);
      this.screen.getSessionTracker().trackLevel(this.screen.getPreferences().getWinCount());
    }

  }

  private void updateExtra(float delta) {
  }

  /**
   * Plays one hint every 0.1 s. It stops when no hint plays, the game is won, or undo becomes
   * available, and stops the auto sound whenever it stops.
   */
  private void updateAutoFinish(float delta) {
    if (this.autoFinishing) {
      this.autoFinishTimer -= delta;
      if (this.autoFinishTimer <= 0.0F) {
        if (!this.screen.getBoard().playHint()) {
          this.autoFinishing = false;
          this.screen.getSoundController().reset();
        } else if (this.screen.getBoard().isWon()) {
          this.autoFinishing = false;
          this.screen.getSoundController().reset();
        } else if (this.screen.getBoard().isOutOfMoves()) {
          this.autoFinishing = false;
          this.screen.getSoundController().reset();
        } else {
          this.autoFinishTimer = 0.1F;
        }
      }
    }
  }

  /**
   * Counts down only while positive. The zero crossing sends 9 to showMenu once, if the intro is
   * enabled. Afterwards the timer stays non-positive and does not fire again.
   */
  private void updateIntroTimer(float delta) {
    if (this.introTimer > 0.0F) {
      this.introTimer -= delta;
      if (this.introTimer <= 0.0F && this.screen.getSettings().isShowIntro()) {
        this.screen.showMenu(9);
      }
    }

  }

  /**
   * One timer drives both phases. The 7 s after a win ends in startWinAnimation, which re-arms 3
   * s. When those 3 s end, finishWinAnimation runs, chosen by winScreen.isVisible().
   */
  private void updateWaitTimer(float delta) {
    if (this.waitTimer > 0.0F) {
      this.waitTimer -= delta;
      if (this.waitTimer <= 0.0F) {
        if (!this.winScreen.isVisible()) {
          this.startWinAnimation();
        } else {
          this.finishWinAnimation();
        }
      }

    }
  }

  /**
   * Builds the label from the overall win count, which is capped at "20+". For example, 7 gives
   * level_complete_7, 20 gives level_complete_20 and 21 gives level_complete_20+. The same label
   * goes to both logEvent and reportEvent.
   */
  public void reportLevelComplete() {
    String label = "";
    if (Prefs.INSTANCE.getAllWon(0, 0, 0) > 20) {
      label = "level_complete_" + "20+";
    } else {
      label = "level_complete_" + Prefs.INSTANCE.getAllWon(0, 0, 0);
    }

    this.screen.getPlatform().logEvent("level", label);
    this.screen.getPlatform().reportEvent("level", label);
  }

  /**
   * Sends one mode-specific event, capped at "10+", and then the overall event from
   * reportLevelComplete. Each win therefore produces two labels.
   */
  public void reportLevelCompletion() {
    KlondikeGame game = this.screen.getBoard();
    String label;
    // Draw-limited is tested first, so a draw-limited game counts under Vegas even when it draws
    // three.
    if (game.isDrawLimited()) {
      label = "";
      if (Prefs.INSTANCE.getVegasWon(0) > 10) {
        label = "level_vegas_complete_" + "10+";
      } else {
        label = "level_vegas_complete_" + Prefs.INSTANCE.getVegasWon(0);
      }

      this.screen.getPlatform().logEvent("level", label);
      this.screen.getPlatform().reportEvent("level", label);
      this.reportLevelComplete();
    } else if (game.getDrawCount() == 3 && !game.isRecycled()) {
      label = "";
      if (Prefs.INSTANCE.getDrawThreeWon(0) > 10) {
        label = "level_draw3cards_complete_" + "10+";
      } else {
        label = "level_draw3cards_complete_" + Prefs.INSTANCE.getDrawThreeWon(0);
      }

      this.screen.getPlatform().logEvent("level", label);
      this.screen.getPlatform().reportEvent("level", label);
      this.reportLevelComplete();
    } else {
      label = "";
      if (Prefs.INSTANCE.getDrawOneWon(0) > 10) {
        label = "level_normal_complete_" + "10+";
      } else {
        label = "level_normal_complete_" + Prefs.INSTANCE.getDrawOneWon(0);
      }

      this.screen.getPlatform().logEvent("level", label);
      this.screen.getPlatform().reportEvent("level", label);
      this.reportLevelComplete();
    }

  }

  /**
   * Runs the win branch once per game. The win is recorded in statistics, scoreboard, analytics
   * and the daily score, the win count is raised, a random win animation starts and waitTimer is
   * set to 7 s. Otherwise, on the first out-of-moves result it shows menu 11.
   */
  void checkGameEnd() {
    KlondikeGame game = this.screen.getBoard();
    if (game.isWon() && !this.finished) {
      this.finished = true;
      this.screen.getGameStatistics().recordGame(game);
      this.screen.getScoreBoard().recordGame(game);
      this.reportLevelCompletion();
      if (this.screen.isDailyGame()) {
        int score = game.getGameScore();
        int dailyScore = this.screen.getDailyScore();
        // The daily result is recorded only when the score beats the stored daily score.
        if (score > dailyScore) {
          this.screen.recordDailyScore(score);
        }
      }

      this.screen.getSoundController().reset();
      // Incremented here, 7 s before startWinAnimation reads it. For example, a count of 9 becomes
      // 10 and so qualifies as a milestone.
      this.screen.getPreferences().setWinCount(this.screen.getPreferences().getWinCount() + 1);
      // The chosen ending is kept in the static animationKind. stopBoard uses kind 0 to choose
      // clearChildren() over stopAllCards().
      int kind = MathUtils.random(4);
      // MathUtils.random(4) returns 0 to 4 inclusive, so each of the five animations can be
      // picked.
      switch(kind) {
      case 0:
        animationKind = 0;
        this.board.animateWinBounce();
        break;
      case 1:
        animationKind = 1;
        this.board.animateWinDiamond();
        break;
      case 2:
        animationKind = 2;
        this.board.animateWinStar();
        break;
      case 3:
        animationKind = 3;
        this.board.animateWinCircle();
        break;
      case 4:
        animationKind = 4;
        this.board.animateWinTriangle();
      }

      // First win phase. When this runs out, updateWaitTimer opens the win screen.
      this.waitTimer = 7.0F;
      this.screen.getAdsHelper().onGameWon();
      this.screen.getSessionTracker().onGameWon();
      this.setInfoVisible(true);
      this.board.resetCardOffsetsAll();
      this.screen.reportLevelExit(false);
      // Win counters are kept only when the feature flag is on. Draw-one counters additionally
      // require a game that is not daily, not draw-three and not Vegas.
      if (this.screen.getPlatform().getFileHandler().isAvailable()) {
        Prefs.INSTANCE.incrementInt("won_total_num");
        if (!this.screen.isDailyGame() && !this.screen.getSettings().isDrawThree() && !this.screen.getSettings().isVegas()) {
          Prefs.INSTANCE.incrementInt("cv_num");
          Prefs.INSTANCE.incrementInt("draw_one_won_total_num");
          Prefs.INSTANCE.putBoolean("last_game_state", true);
        }
      }

      this.screen.getPlatform().logProperty("finish_view", GameScreen.horizontal ? "horizontal" : "vertical");
    } else if (game.isOutOfMoves() && !this.noMovesShown) {
      this.noMovesShown = game.isOutOfMoves();
      this.screen.showMenu(11);
      this.board.resetCardOffsetsAll();
      this.screen.reportLevelExit(false);
    }

    // Reached on every call, win or not, so stale hints never survive a board change.
    this.hintManager.resetHints();
  }

  /**
   * Settles the board. After a win it either skips to the win screen (first wait phase) or ends
   * all actions. Before a win it drains the intro timer, cancels the wave and redraws all 13
   * piles.
   */
  public void stopBoard() {
    this.hintManager.resetHints();
    if (this.finished) {
      // Still in the 7 s card phase: jump to the win screen. When the win screen is already up,
      // only the card animations are halted.
      if (this.waitTimer > 0.0F && !this.winScreen.isVisible()) {
        this.skipAnimation();
      } else {
        Iterator<Actor> iterator = this.board.getChildren().iterator();

        while(iterator.hasNext()) {
          Actor actor = iterator.next();
          actor.clearActions();
        }

        // Kind 0 (bounce) removes the cards from the board. The other kinds leave them where
        // stopAllCards stops them.
        if (animationKind == 0) {
          this.board.clearChildren();
        } else {
          this.board.stopAllCards();
        }
      }
    } else {
      if (this.introTimer > 0.0F) {
        // Passing the remaining time as the delta brings the timer to 0 now, so the intro menu
        // still opens, if enabled, rather than being lost.
        this.updateIntroTimer(this.introTimer);
      }

      this.waveScheduled = false;

      // Snaps the cards of all 13 piles to rest before the tableaus are spread again.
      for(int i = 0; i <= 12; ++i) {
        this.getPile(i).refreshCards();
      }

      this.board.spreadAllTableaus();
    }

  }

  /**
   * Applies command 13 only when the platform reports an interstitial waiting.
   */
  public void checkInterstitialPending() {
    if (this.getScreen().getPlatform().isInterstitialPending()) {
      this.screen.applyCommand(13);
    }

  }

  /**
   * True while cards are being dragged or the stock is held down.
   */
  public boolean isBusy() {
    return this.board.hasDraggedCards() || this.stock.isClickPressed();
  }

  /**
   * Goes back only when dialog 13 is on top. Any exception from the dialog stage is swallowed, so
   * pausing cannot fail here.
   */
  public void dismissLoadingScreen() {
    try {
      if (this.screen.getDialogStage().isTopDialog(13)) {
        this.screen.getDialogStage().goBack();
      }
    } catch (Exception e) {
    }

  }

  public void onPause() {
    this.dismissLoadingScreen();
  }

  public void setInfoVisible(boolean visible) {
    this.infoImage.setVisible(visible);
  }

  public boolean isAutoFinishActive() {
    return this.autoFinishing;
  }

  /**
   * Refused once the game is won. The timer starts at 0, so the first hint plays on the next act.
   */
  public boolean tryAutoFinish() {
    if (!this.screen.getBoard().isWon() && (this.screen.getBoard().isAutoFinishable() || this.canAutoFinish())) {
      this.autoFinishing = true;
      this.autoFinishTimer = 0.0F;
      return true;
    } else {
      return false;
    }
  }

  /**
   * Only pointer 0 is handled. During auto-finish or the win wait, presses are swallowed so no
   * card can be picked up.
   */
  @Override
  public boolean touchDown(int x, int y, int pointer, int button) {
    if (pointer != 0) {
      return false;
    } else if (this.isAutoFinishing()) {
      return true;
    } else {
      return this.waitTimer > 0.0F ? true : super.touchDown(x, y, pointer, button);
    }
  }

  /**
   * Releasing during the win wait skips ahead, to the win screen or past it through skipAnimation.
   */
  @Override
  public boolean touchUp(int x, int y, int pointer, int button) {
    if (pointer != 0) {
      return false;
    } else if (this.isAutoFinishing()) {
      return true;
    } else if (this.waitTimer > 0.0F) {
      this.skipAnimation();
      return true;
    } else {
      return super.touchUp(x, y, pointer, button);
    }
  }

  @Override
  public boolean touchDragged(int x, int y, int pointer) {
    if (pointer != 0) {
      return false;
    } else if (this.isAutoFinishing()) {
      return true;
    } else {
      return this.waitTimer > 0.0F ? true : super.touchDragged(x, y, pointer);
    }
  }

  /**
   * Mirrors touchUp: a key release during the win wait skips the animation.
   */
  @Override
  public boolean keyUp(int keyCode) {
    if (this.isAutoFinishing()) {
      return true;
    } else if (this.waitTimer > 0.0F) {
      this.skipAnimation();
      return true;
    } else {
      return super.keyUp(keyCode);
    }
  }

  @Override
  public boolean keyDown(int keyCode) {
    if (this.isAutoFinishing()) {
      return true;
    } else {
      return this.waitTimer > 0.0F ? true : super.keyDown(keyCode);
    }
  }

  /**
   * Clears every per-game flag so that checkGameEnd can fire again. With animate, the intro timer
   * is armed for 1 s.
   */
  public void resetBoard(boolean animate) {
    this.board.newGame();
    this.hintManager.resetHints();
    this.winScreen.setVisible(false);
    this.finished = false;
    this.noMovesShown = false;
    this.autoFinishing = false;
    this.autoFinishTimer = 0.0F;
    this.waitTimer = 0.0F;
    this.milestoneReached = false;
    this.screen.getSoundController().clearCooldown();
    if (animate) {
      // Collapses the tableau for the deal animation. After 1 s, act lets updateIntroTimer open
      // the intro menu if it is enabled.
      this.board.collapseTableau();
      this.introTimer = 1.0F;
    } else {
      this.introTimer = 0.0F;
    }

  }

  public void setWaveScheduled(boolean waveScheduled) {
    this.waveScheduled = waveScheduled;
  }

  public void setWaveDelay(float waveDelay) {
    this.waveDelay = waveDelay;
  }

  /**
   * Only a key-up event is consumed. Every other event returns false, so other listeners still see
   * it.
   */
  @Override
  public boolean handle(Event event) {
    if (event instanceof InputEvent) {
      InputEvent inputEvent = (InputEvent)event;
      if (inputEvent.getType() == InputEvent.Type.keyUp) {
        int keyCode = inputEvent.getKeyCode();
        // Back or Escape released.
        switch(keyCode) {
        case Keys.BACK:
        case Keys.ESCAPE:
          this.screen.showMenu(8);
          return true;
        default:
          return false;
        }
      }
    }

    return false;
  }

  /**
   * Converts in place: point is changed to stage coordinates and then to the local coordinates of
   * to, and that same vector is returned.
   */
  public Vector2 convertCoordinates(Actor from, Actor to, Vector2 point) {
    from.localToStageCoordinates(point);
    return to.stageToLocalCoordinates(point);
  }

  @Override
  public void updateOrientation() {
    super.updateOrientation();
    // Publishes the stage offsets to CardActions statics, so this must rerun after every layout
    // change. The info image is centred, e.g. viewWidth 480 and width 200 give x 140.
    CardActions.bounceMargin = this.getOffsetX();
    CardActions.stageOffsetY = this.getOffsetY();
    // The main menu's origin, expressed in boardGroup coordinates, becomes the floor that the card
    // animations use.
    CardActions.floorY = this.convertCoordinates(this.mainMenu, this.boardGroup, new Vector2(0.0F, 0.0F)).y;
    if (GameScreen.horizontal) {
      this.infoImage.setPosition((viewWidth - this.infoImage.getWidth()) / 2.0F, 142.0F);
    } else {
      this.infoImage.setPosition((viewWidth - this.infoImage.getWidth()) / 2.0F, 182.0F);
    }

  }

  @Override
  public void act(float delta) {
    // Calls updateOrientation only when hasPending changes, in either direction, rather than on
    // every frame.
    boolean pending = this.screen.hasPending();
    if (pending) {
      if (!this.hadPending) {
        this.hadPending = true;
        this.updateOrientation();
      }
    } else if (this.hadPending) {
      this.hadPending = false;
      this.updateOrientation();
    }

    // The score tick is told whether this stage currently has input, so the score can pause while
    // another stage is in front.
    boolean isCurrentInputProcessor = this.screen.getCurrentStage() == this;
    this.screen.getBoard().tickScore(isCurrentInputProcessor);
    // Card and actor actions advance before the timers, so a timer that fires this frame sees the
    // updated positions.
    super.act(delta);
    this.updateIntroTimer(delta);
    this.updateExtra(delta);
    this.updateAutoFinish(delta);
    this.updateWaitTimer(delta);
    // The wave fires once, after more than waveDelay seconds have accumulated. The timer then
    // resets to 0 and the deal sound plays.
    if (this.waveScheduled) {
      this.waveTimer += delta;
      if (this.waveTimer > this.waveDelay) {
        this.waveScheduled = false;
        this.waveTimer = 0.0F;
        this.board.animateTableauWave();
        this.screen.getSoundController().playDealSound();
      }
    }

    this.screen.getAdsHelper().update();
  }

  /**
   * Example: ticks 40 and offsetY 10 put boardGroup at y -30, and progress 0 puts overlayGroup at
   * y -10.
   */
  @Override
  public void layoutContent() {
    float ticks = this.screen.getTicks();
    this.boardGroup.setY(-ticks + this.getOffsetY());
    float progress = this.screen.getDisplayProgress();
    this.overlayGroup.setY(progress - this.getOffsetY());
  }

  @Override
  public void dispose() {
    super.dispose();
    // The win screen is disposed separately after the stage.
    this.winScreen.dispose();
  }
}
