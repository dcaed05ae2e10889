/*
 * Settings panel that mirrors GameSettings in eight check boxes, a themes button and four action
 * buttons inside a scrollable content group. onOpen copies the saved settings into the boxes, and
 * a DismissEvent on a widget reaches handle, which calls one toggle or open method. A toggle
 * either writes the setting, sometimes the live board too, or sends a numbered command to the game
 * when the change clashes with the running game, Vegas mode or the daily game. The layout methods
 * address children by their index in content, so they depend on the constructor's add order.
 */
package com.prileren.klondike.dialog.vegas;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.SnapshotArray;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.GameSettings;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.dialog.CheckBox;
import com.prileren.klondike.dialog.DialogButton;
import com.prileren.klondike.dialog.ScrollDialog;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.widget.DismissEvent;
import com.prileren.klondike.widget.ScaledLabel;

import java.util.Iterator;

/**
 * Settings dialog. It registers itself through addListener(this) and reacts in handle, routing by check box id or
 * button type.
 */
public class SettingsScreen extends ScrollDialog implements EventListener {
  /**
   * Drawn directly onto the batch by drawBackground as row dividers; the separator images use the
   * region of the same name from the dialog atlas instead.
   */
  private TextureAtlas.AtlasRegion lineRegion;
  private TextureAtlas.AtlasRegion separatorRegion;
  /**
   * Content children 0 to 4; made visible by layoutScrollable and hidden by layoutFixed.
   */
  private Image[] separators = new Image[5];

  private CheckBox soundToggle;
  private CheckBox drawThreeToggle;
  private CheckBox onlyWinnableToggle;
  private CheckBox vegasToggle;
  private CheckBox vegasKeepScoreToggle;
  private CheckBox timerToggle;
  private CheckBox autoTipToggle;
  private CheckBox notificationToggle;

  private DialogButton statisticsButton;
  private DialogButton bestScoresButton;
  private DialogButton tutorialButton;
  private DialogButton quitButton;

  public SettingsScreen(GameScreen game) {
    super(game);
    loadTextures(game.getAssets());
    // Separators are added first so they take indexes 0 to 4 and are drawn beneath every later
    // child.
    for (int i = 0; i < 5; i++) {
      separators[i] = new Image(separatorRegion);
      content.addActor(separators[i]);
    }
    // The order of these addActor calls fixes the child indexes the two layout methods read. Adding or
    // moving one shifts every later index.
    int index = 0;
    content.addActor(createOptionLabel(game, "Sound", index++));
    content.addActor(createOptionLabel(game, "3 Karten Ziehen", index++));
    content.addActor(createOptionLabel(game, "Nur Gewinnbares Spiele", index++));
    content.addActor(createOptionLabel(game, "Vegas", index++));
    content.addActor(createOptionLabel(game, "Vegas: Pkte. Behalten", index++));
    content.addActor(createOptionLabel(game, "Mit Timer", index++));
    content.addActor(createOptionLabel(game, "Auto-Tipp", index++));
    content.addActor(createOptionLabel(game, "Benachrichtigungen", index++));
    // Index 13, the header above the theme button, placed at 210 rather than on the 42-unit row
    // grid.
    content.addActor(createScaledLabel(game, "Themen", 210f));

    // The ids 0 to 7 given here must match the cases in handle.
    index = 0;
    content.addActor(soundToggle = createCheckBox(game, 0, index++));
    content.addActor(drawThreeToggle = createCheckBox(game, 1, index++));
    content.addActor(onlyWinnableToggle = createCheckBox(game, 2, index++));
    content.addActor(vegasToggle = createCheckBox(game, 3, index++));
    content.addActor(vegasKeepScoreToggle = createCheckBox(game, 4, index++));
    content.addActor(timerToggle = createCheckBox(game, 5, index++));
    content.addActor(autoTipToggle = createCheckBox(game, 6, index++));
    content.addActor(notificationToggle = createCheckBox(game, 7, index++));
    content.addActor(createThemeButton(game));
    // Types 8 to 11 must match handle. The boolean goes to setPrimary and is false only for the quit
    // button.
    content.addActor(statisticsButton = createButton(game, "STATISTIK", 8, true, 229f, 96f));
    content.addActor(bestScoresButton = createButton(game, "BESTLEISTUNGEN", 9, true, 229f, 20f));
    content.addActor(tutorialButton = createButton(game, "TUTORIAL", 10, true, 24f, 96f));
    content.addActor(quitButton = createButton(game, "VERLASSEN", 11, false, 24f, 20f));

    // Registers this dialog as its own listener, so handle receives the DismissEvents its check
    // boxes and buttons produce.
    addListener(this);
  }

  private void loadTextures(Assets assets) {
    TextureAtlas uiAtlas = assets.getUiAtlas();
    setTitle(uiAtlas.findRegion("title_settings"));
    lineRegion = uiAtlas.findRegion("line");
    separatorRegion = assets.getDialogAtlas().findRegion("line");
  }

  /**
   * The position set here is overwritten by both layout methods.
   */
  private static DialogButton createButton(GameScreen game, CharSequence text, int type, boolean primary, float x, float y) {
    DialogButton button = new DialogButton(game.getAssets(), text, type);
    button.setPrimary(primary);
    button.setPosition(x, y);
    return button;
  }

  private void toggleAutoTip() {
    // The box flips first and its new state is then saved, so the stored value always equals what
    // the box shows; toggleSound and toggleNotifications follow the same order.
    autoTipToggle.toggle();
    game.getSettings().setAutoTip(autoTipToggle.isChecked());
    game.getSessionTracker().trackAutoTipToggle();
  }

  /**
   * If the new value already matches the board's draw count, only the setting changes. Before any
   * move, setting and board both change. Mid-game outside Vegas, that needs isOutOfMoves, else
   * command 301. A Vegas board mid-game gets command 302.
   */
  private void toggleDrawMode() {
    // Read before anything changes, so an unchecked box means the user is asking for three cards.
    // Example: the board deals 3 and the box is unchecked, so threeDraws is true and only the
    // setting changes.
    boolean threeDraws = !drawThreeToggle.isChecked();
    if (threeDraws == (game.getBoard().getDrawCount() == 3))
      setDrawThreeOption(threeDraws);
    else if (game.getBoard().getMoveCount() == 0) {
      setDrawThreeOption(threeDraws);
      setDrawModeOption(threeDraws);
    } else if (!game.getBoard().isDrawLimited()) {
      if (game.getBoard().isOutOfMoves()) {
        setDrawThreeOption(threeDraws);
        setDrawModeOption(threeDraws);
      } else
        game.applyCommand(301);
    } else
      game.applyCommand(302);
  }

  /**
   * Package-private so DrawModeDialog can switch the live board; true gives a draw count of 3,
   * false gives 1.
   */
  void setDrawModeOption(boolean threeDraws) {
    game.getBoard().setDrawCount(threeDraws ? 3 : 1);
  }

  /**
   * Updates the box, the saved setting and tracking, but not the board; callers add
   * setDrawModeOption when the board must change too.
   */
  void setDrawThreeOption(boolean threeDraws) {
    drawThreeToggle.setChecked(threeDraws);
    game.getSettings().setDrawThree(threeDraws);
    game.getSessionTracker().trackDrawModeToggle();
  }

  private void quitGame() {
    game.getSoundController().playButtonSound();
    // Only plays the sound and passes command 8; everything else about quitting is left to
    // applyCommand.
    game.applyCommand(8);
  }

  /**
   * Changes timing on the live board only; the saved setting is written separately by
   * applyTimerState.
   */
  private void setTimerOption(boolean timer) {
    game.getBoard().setTimeMode(timer);
  }

  private static CheckBox createCheckBox(GameScreen game, int index, int row) {
    CheckBox toggle = new CheckBox(game.getAssets(), index);
    // Row 0 sits at 566 and each row is 42 lower, so row 7 gives 272, the same values layoutFixed
    // assigns.
    toggle.setPosition(375f, 566 - row * 42);
    return toggle;
  }

  private static ScaledLabel createScaledLabel(GameScreen game, CharSequence text, float y) {
    BitmapFont fontOne = game.getAssets().getFontOne();
    ScaledLabel label = new ScaledLabel(text, fontOne);
    // The width comes from the label's preferred width, so longer text gets a wider label; the
    // height is fixed at 18.
    label.setBounds(28f, y, label.getPrefWidth(), 18f);
    label.setScaleFactor(18f);
    return label;
  }

  private static ScaledLabel createOptionLabel(GameScreen game, CharSequence text, int row) {
    // Labels start at 576, 10 above their check box row: row 3 gives 450.
    return createScaledLabel(game, text, 576 - row * 42);
  }

  private static ThemeButton createThemeButton(GameScreen game) {
    ThemeButton button = new ThemeButton(game);
    // Same position layoutFixed uses; layoutScrollable moves it to 441.
    button.setPosition(241f, 172f);
    return button;
  }

  private void openBestScores() {
    game.getSoundController().playButtonSound();
    game.applyCommand(6);
    game.getSessionTracker().trackBestScores();
  }

  private void openTutorial() {
    game.getSoundController().playButtonSound();
    game.applyCommand(7);
    game.getSessionTracker().trackTutorial();
  }

  private void toggleNotifications() {
    notificationToggle.toggle();
    game.getSettings().setNotifications(notificationToggle.isChecked());
    game.getSessionTracker().trackNotifications();
  }

  private void toggleSound() {
    soundToggle.toggle();
    game.getSettings().setSound(soundToggle.isChecked());
    game.getSessionTracker().trackSound();
  }

  private void openStatistics() {
    game.getSoundController().playButtonSound();
    game.applyCommand(5);
    game.getSessionTracker().trackStatistics();
  }

  @Override
  protected void drawBackground(Batch batch) {
    super.drawBackground(batch);
    float x = getX(), y = getY();
    // Lines are drawn only while horizontal is false. i takes 1, 3, 5 and 7, giving offsets 525,
    // 441, 357 and 273, and one more line goes at 201.
    if (!GameScreen.horizontal) {
      for (int i = 1; i < 8; i += 2)
        RegionDrawer.draw(batch, lineRegion, x + 25, y + 567 - i * 42);
      RegionDrawer.draw(batch, lineRegion, x + 25, y + 201);
    }
  }

  private void openThemes() {
    // Unlike the other open methods, no button sound is played here.
    game.applyCommand(4);
    game.getSessionTracker().trackThemes();
  }

  private void toggleTimer() {
    // Vegas settings block the change with command 310, and a daily game with 308. Otherwise the
    // setting always flips. The board follows only when it is not draw-limited; a draw-limited
    // board gets command 309 after the setting has been saved.
    if (!game.getSettings().isVegas()) {
      boolean enabled = !timerToggle.isChecked();
      if (game.isDailyGame())
        game.applyCommand(308);
      else if (!game.getBoard().isDrawLimited()) {
        applyTimerState(enabled);
        setTimerOption(enabled);
      } else {
        applyTimerState(enabled);
        game.applyCommand(309);
      }
    } else
      game.applyCommand(310);
  }

  /**
   * Writes the box, the setting and tracking; the board is changed only through setTimerOption.
   */
  private void applyTimerState(boolean enabled) {
    timerToggle.setChecked(enabled);
    game.getSettings().setTimer(enabled);
    game.getSessionTracker().trackTimer();
  }

  private void toggleVegasScore() {
    // Outside Vegas the option is refused with command 307. Turning keep-score on always applies.
    // Turning it off applies only while the cumulative Vegas score is 0; otherwise command 306 is
    // sent and nothing changes.
    if (game.getSettings().isVegas()) {
      boolean keep = !vegasKeepScoreToggle.isChecked();
      if (keep) {
        applyVegasScore(keep);
        setVegasScoreOption(keep);
      } else if (game.getGameStatistics().getVegasCumulativeScore() == 0) {
        applyVegasScore(keep);
        setVegasScoreOption(keep);
      } else
        game.applyCommand(306);
    } else
      game.applyCommand(307);
  }

  void applyVegasScore(boolean keep) {
    vegasKeepScoreToggle.setChecked(keep);
    game.getSettings().setVegasKeepScore(keep);
    // Switching keep-score off zeroes the cumulative score, so a setVegasScoreOption call made
    // afterwards carries 0 onto the board.
    if (!keep)
      game.getGameStatistics().setCumulativeScore(0);
    game.getSessionTracker().trackVegasScore();
  }

  void setVegasScoreOption(boolean keep) {
    game.getBoard().setCumulative(keep);
    // Reads the statistics after applyVegasScore has run: with keep true and a cumulative score of
    // 50, the board gets cumulative mode and a carried score of 50.
    game.getBoard().setCarriedScore(game.getGameStatistics().getVegasCumulativeScore());
  }

  private void toggleVegas() {
    // enabled is the requested state and vegas is the board's current draw-limit state. When they
    // match, only the setting changes. In a daily game, switching on is refused with 305 and
    // switching off changes only the setting. Otherwise the board is switched only before the
    // first move, and switching on also needs isWinningGame to be false. Every other refusal sends
    // 304.
    boolean enabled = !vegasToggle.isChecked();
    boolean vegas = game.getBoard().isDrawLimited();
    if (enabled == vegas)
      applyVegas(enabled);
    else if (game.isDailyGame())
      if (enabled)
        game.applyCommand(305);
      else
        applyVegas(enabled);
    else if (game.getBoard().getMoveCount() == 0) {
      if (!vegas) {
        if (!game.isWinningGame()) {
          applyVegas(enabled);
          setVegasOption(enabled);
        } else
          game.applyCommand(304);
      } else {
        applyVegas(enabled);
        setVegasOption(enabled);
      }
    } else
      game.applyCommand(304);
  }

  void applyVegas(boolean vegas) {
    // The box must be set before updateDependentToggles, which reads the box rather than the
    // setting.
    vegasToggle.setChecked(vegas);
    game.getSettings().setVegas(vegas);
    updateDependentToggles();
    game.getSessionTracker().trackVegas();
  }

  private void updateDependentToggles() {
    // Vegas on disables only-winnable and timer and enables keep-score; Vegas off reverses all
    // three. A daily game disables the timer box in both cases.
    if (!vegasToggle.isChecked()) {
      onlyWinnableToggle.setEnabled(true);
      vegasKeepScoreToggle.setEnabled(false);
      timerToggle.setEnabled(true);
    } else {
      onlyWinnableToggle.setEnabled(false);
      vegasKeepScoreToggle.setEnabled(true);
      timerToggle.setEnabled(false);
    }
    if (game.isDailyGame())
      timerToggle.setEnabled(false);
  }

  private void setVegasOption(boolean vegas) {
    // Marks the live board draw-limited; called only from toggleVegas, after the move-count
    // checks.
    game.getBoard().setDrawLimited(vegas);
  }

  @Override
  public void onOpen() {
    // Each open overwrites all eight boxes from GameSettings and recomputes which boxes are
    // enabled.
    refreshOptions();
  }

  private void refreshOptions() {
    GameSettings settings = game.getSettings();
    soundToggle.setChecked(settings.isSoundEnabled());
    drawThreeToggle.setChecked(settings.isDrawThree());
    onlyWinnableToggle.setChecked(settings.isOnlyWinnable());
    vegasToggle.setChecked(settings.isVegas());
    vegasKeepScoreToggle.setChecked(settings.isCumulative());
    timerToggle.setChecked(settings.isTimeMode());
    autoTipToggle.setChecked(settings.isAutoTip());
    notificationToggle.setChecked(settings.isNotifications());

    updateDependentToggles();
  }

  // content children: 0-4 separators, 5-13 labels, 14-21 check boxes, 22 theme button, 23-26 buttons
  @Override
  protected void layoutScrollable() {
    super.layoutScrollable();
    // The content size is set before content is handed to scrollPane, giving a fixed 642 by 550
    // area.
    content.setSize(642f, 550f);
    scrollPane.setActor(content);

    SnapshotArray<Actor> contentChildren = content.getChildren();
    Actor actor;
    // Option labels move to x 30 but keep the 42-unit spacing from 576; the themes header keeps
    // 210.
    actor = contentChildren.get(5);
    actor.setPosition(30f, 576f);
    actor = contentChildren.get(6);
    actor.setPosition(30f, 534f);
    actor = contentChildren.get(7);
    actor.setPosition(30f, 492f);
    actor = contentChildren.get(8);
    actor.setPosition(30f, 450f);
    actor = contentChildren.get(9);
    actor.setPosition(30f, 408f);
    actor = contentChildren.get(10);
    actor.setPosition(30f, 366f);
    actor = contentChildren.get(11);
    actor.setPosition(30f, 324f);
    actor = contentChildren.get(12);
    actor.setPosition(30f, 282f);
    actor = contentChildren.get(13);
    actor.setPosition(30f, 210f);

    // Check boxes move from the 375 column to 575 and keep the same ys that createCheckBox
    // computes.
    actor = contentChildren.get(14);
    actor.setPosition(575f, 566f);
    actor = contentChildren.get(15);
    actor.setPosition(575f, 524f);
    actor = contentChildren.get(16);
    actor.setPosition(575f, 482f);
    actor = contentChildren.get(17);
    actor.setPosition(575f, 440f);
    actor = contentChildren.get(18);
    actor.setPosition(575f, 398f);
    actor = contentChildren.get(19);
    actor.setPosition(575f, 356f);
    actor = contentChildren.get(20);
    actor.setPosition(575f, 314f);
    actor = contentChildren.get(21);
    actor.setPosition(575f, 272f);
    actor = contentChildren.get(22);
    actor.setPosition(441f, 172f);

    // The four action buttons form one row, each 140 wide with 12 between them, at x 23, 175, 327
    // and 479.
    quitButton.setSize(140f, 52f);
    quitButton.setPosition(23f, 90f);
    tutorialButton.setSize(140f, 52f);
    tutorialButton.setPosition(175f, 90f);
    statisticsButton.setSize(140f, 52f);
    statisticsButton.setPosition(327f, 90f);
    bestScoresButton.setSize(140f, 52f);
    bestScoresButton.setPosition(479f, 90f);
    // Every content child, separators included, gets moveBy(0f, -70f). The separators are then given
    // their own setPosition values.
    Iterator<Actor> iterator = content.getChildren().iterator();
    // Every child from index 5 up was given an absolute position above, so repeated layouts do not
    // stack the shift. The label at 576 ends at 506 and the buttons end at 20. A child added
    // without an absolute position here would drop another 70 on each layout.
    while (iterator.hasNext())
      iterator.next().moveBy(0f, -70f);

    // Separators are enabled only in this layout: ys 454, 370, 286, 202, 118, with an extra moveBy(0f,
    // 12f) on the last one.
    for (int i = 0; i < 5; i++) {
      separators[i].setVisible(true);
      separators[i].setPosition(25f, 454f - i * 84);
    }
    separators[4].moveBy(0f, 12f);
  }

  @Override
  protected void layoutFixed() {
    super.layoutFixed();
    SnapshotArray<Actor> contentChildren = content.getChildren();
    Actor actor;
    actor = contentChildren.get(5);
    // Labels return to x 28, the x that createScaledLabel uses.
    actor.setPosition(28f, 576f);
    actor = contentChildren.get(6);
    actor.setPosition(28f, 534f);
    actor = contentChildren.get(7);
    actor.setPosition(28f, 492f);
    actor = contentChildren.get(8);
    actor.setPosition(28f, 450f);
    actor = contentChildren.get(9);
    actor.setPosition(28f, 408f);
    actor = contentChildren.get(10);
    actor.setPosition(28f, 366f);
    actor = contentChildren.get(11);
    actor.setPosition(28f, 324f);
    actor = contentChildren.get(12);
    actor.setPosition(28f, 282f);
    actor = contentChildren.get(13);
    actor.setPosition(28f, 210f);

    actor = contentChildren.get(14);
    // Check boxes return to the 375 column used by createCheckBox.
    actor.setPosition(375f, 566f);
    actor = contentChildren.get(15);
    actor.setPosition(375f, 524f);
    actor = contentChildren.get(16);
    actor.setPosition(375f, 482f);
    actor = contentChildren.get(17);
    actor.setPosition(375f, 440f);
    actor = contentChildren.get(18);
    actor.setPosition(375f, 398f);
    actor = contentChildren.get(19);
    actor.setPosition(375f, 356f);
    actor = contentChildren.get(20);
    actor.setPosition(375f, 314f);
    actor = contentChildren.get(21);
    actor.setPosition(375f, 272f);
    actor = contentChildren.get(22);
    actor.setPosition(241f, 172f);

    // Two-by-two button grid: statistics and best scores at x 229, tutorial and quit at 24, with
    // rows at 96 and 20, matching the constructor positions.
    statisticsButton.setSize(183f, 65f);
    statisticsButton.setScaleFactor(20f);
    statisticsButton.setPosition(229f, 96f);
    bestScoresButton.setSize(183f, 65f);
    bestScoresButton.setScaleFactor(20f);
    bestScoresButton.setPosition(229f, 20f);
    tutorialButton.setSize(183f, 65f);
    tutorialButton.setScaleFactor(20f);
    tutorialButton.setPosition(24f, 96f);
    quitButton.setSize(183f, 65f);
    quitButton.setScaleFactor(20f);
    quitButton.setPosition(24f, 20f);
    // Hiding the separators undoes layoutScrollable, so they stay visible only while the
    // scrollable layout is active.
    for (Image separator : separators)
      separator.setVisible(false);
  }

  @Override
  public boolean handle(Event event) {
    // Only DismissEvents are handled; any other event returns false.
    if (event instanceof DismissEvent) {
      Actor target = event.getTarget();
      if (target instanceof CheckBox) {
        switch (((CheckBox) target).getIndex()) {
          case 0:
            toggleSound();
            break;
          case 1:
            toggleDrawMode();
            break;
          case 2:
            toggleOnlyWinnable();
            break;
          case 3:
            toggleVegas();
            break;
          case 4:
            toggleVegasScore();
            break;
          case 5:
            toggleTimer();
            break;
          case 6:
            toggleAutoTip();
            break;
          case 7:
            toggleNotifications();
            break;
        }
        // true is returned for any check box, even for an id outside 0 to 7 that matches no case.
        return true;
      } else if (target instanceof ThemeButton) {
        openThemes();
        return true;
      } else if (target instanceof DialogButton) {
        switch (((DialogButton) target).getType()) {
          case 8:
            openStatistics();
            break;
          case 9:
            openBestScores();
            break;
          case 10:
            openTutorial();
            break;
          case 11:
            quitGame();
            break;
        }
        return true;
      }
    }
    return false;
  }

  private void toggleOnlyWinnable() {
    // Vegas settings refuse the change with command 303; otherwise the box and the setting flip
    // together.
    if (!game.getSettings().isVegas()) {
      onlyWinnableToggle.toggle();
      game.getSettings().setOnlyWinnable(onlyWinnableToggle.isChecked());
      game.getSessionTracker().trackOnlyWinnable();
    } else
      game.applyCommand(303);
  }
}
