package com.prileren.klondike.dialog.vegas;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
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
 * Settings dialog. It registers itself through v(this) and reacts in k, routing by check box id or
 * button type.
 */
public class SettingsScreen extends ScrollDialog implements d.a.a.u.a.d_2 {
  private TextureAtlas.AtlasRegion lineRegion;
  private TextureAtlas.AtlasRegion separatorRegion;
  private d.a.a.u.a.k.a_2[] separators = new d.a.a.u.a.k.a_2[5];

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
    loadTextures(game.getAdController());
    for (int i = 0; i < 5; i++) {
      separators[i] = new d.a.a.u.a.k.a_2(separatorRegion);
      content.s0(separators[i]);
    }
    // The order of these s0 calls fixes the child indexes the two layout methods read. Adding or
    // moving one shifts every later index.
    int index = 0;
    content.s0(createOptionLabel(game, "Sound", index++));
    content.s0(createOptionLabel(game, "3 Karten Ziehen", index++));
    content.s0(createOptionLabel(game, "Nur Gewinnbares Spiele", index++));
    content.s0(createOptionLabel(game, "Vegas", index++));
    content.s0(createOptionLabel(game, "Vegas: Pkte. Behalten", index++));
    content.s0(createOptionLabel(game, "Mit Timer", index++));
    content.s0(createOptionLabel(game, "Auto-Tipp", index++));
    content.s0(createOptionLabel(game, "Benachrichtigungen", index++));
    content.s0(createScaledLabel(game, "Themen", 210f));

    // The ids 0 to 7 given here must match the cases in k.
    index = 0;
    content.s0(soundToggle = createCheckBox(game, 0, index++));
    content.s0(drawThreeToggle = createCheckBox(game, 1, index++));
    content.s0(onlyWinnableToggle = createCheckBox(game, 2, index++));
    content.s0(vegasToggle = createCheckBox(game, 3, index++));
    content.s0(vegasKeepScoreToggle = createCheckBox(game, 4, index++));
    content.s0(timerToggle = createCheckBox(game, 5, index++));
    content.s0(autoTipToggle = createCheckBox(game, 6, index++));
    content.s0(notificationToggle = createCheckBox(game, 7, index++));
    content.s0(createThemeButton(game));
    // Types 8 to 11 must match k. The boolean goes to setPressed and is false only for the quit
    // button.
    content.s0(statisticsButton = createButton(game, "STATISTIK", 8, true, 229f, 96f));
    content.s0(bestScoresButton = createButton(game, "BESTLEISTUNGEN", 9, true, 229f, 20f));
    content.s0(tutorialButton = createButton(game, "TUTORIAL", 10, true, 24f, 96f));
    content.s0(quitButton = createButton(game, "VERLASSEN", 11, false, 24f, 20f));

    v(this);
  }

  private void loadTextures(Assets adController) {
    TextureAtlas uiAtlas = adController.getUiAtlas();
    setTitle(uiAtlas.findRegion("title_settings"));
    lineRegion = uiAtlas.findRegion("line");
    separatorRegion = adController.getDialogAtlas().findRegion("line");
  }

  private static DialogButton createButton(GameScreen game, CharSequence text, int type, boolean right, float x, float y) {
    DialogButton button = new DialogButton(game.getAdController(), text, type);
    button.setPressed(right);
    button.b0(x, y);
    return button;
  }

  /**
   * toggle runs before isChecked is read, so the saved value is the new state. Sound and
   * notifications follow the same order.
   */
  private void toggleAutoTip() {
    autoTipToggle.toggle();
    game.getSettings().setAutoTip(autoTipToggle.isChecked());
    game.getSessionTracker().trackAutoTipToggle();
  }

  /**
   * If the new value already matches the board's draw count, only the setting changes. Before any
   * move, setting and board both change. Mid-game outside Vegas, that needs canChangeOptions, else
   * command 301. A Vegas board mid-game gets command 302.
   */
  private void toggleDrawMode() {
    boolean threeDraws = !drawThreeToggle.isChecked();
    if (threeDraws == (game.getBoard().getDrawCount() == 3))
      setDrawThreeOption(threeDraws);
    else if (game.getBoard().getMoveCount() == 0) {
      setDrawThreeOption(threeDraws);
      setDrawModeOption(threeDraws);
    } else if (!game.getBoard().isVegas()) {
      if (game.getBoard().canChangeOptions()) {
        setDrawThreeOption(threeDraws);
        setDrawModeOption(threeDraws);
      } else
        game.applyCommand(301);
    } else
      game.applyCommand(302);
  }

  /**
   * Package-private because DrawModeDialog calls it.
   */
  void setDrawModeOption(boolean threeDraws) {
    game.getBoard().setDrawCount(threeDraws ? 3 : 1);
  }

  void setDrawThreeOption(boolean threeDraws) {
    drawThreeToggle.setChecked(threeDraws);
    game.getSettings().setDrawThree(threeDraws);
    game.getSessionTracker().trackDrawModeToggle();
  }

  /**
   * Statistics, best scores, tutorial and quit hide the menu before their command. Themes does
   * not.
   */
  private void quitGame() {
    game.getMenuController().hide();
    game.applyCommand(8);
  }

  private void setTimerOption(boolean timer) {
    game.getBoard().setTimerEnabled(timer);
  }

  private static CheckBox createCheckBox(GameScreen game, int type, int row) {
    CheckBox toggle = new CheckBox(game.getAdController(), type);
    // Rows are 42 apart from 566: row 3 gives 440.
    toggle.b0(375f, 566 - row * 42);
    return toggle;
  }

  private static ScaledLabel createScaledLabel(GameScreen game, CharSequence text, float y) {
    com.badlogic.gdx.graphics.g2d.a_2 fontOne = game.getAdController().getFontOne();
    ScaledLabel label = new ScaledLabel(text, fontOne);
    label.U(28f, y, label.y0().a, 18f);
    label.G0(18f);
    return label;
  }

  private static ScaledLabel createOptionLabel(GameScreen game, CharSequence label, int index) {
    // Labels start at 576, 10 above their check box row: index 3 gives 450.
    return createScaledLabel(game, label, 576 - index * 42);
  }

  private static ThemeButton createThemeButton(GameScreen game) {
    ThemeButton button = new ThemeButton(game);
    button.b0(241f, 172f);
    return button;
  }

  private void openBestScores() {
    game.getMenuController().hide();
    game.applyCommand(6);
    game.getSessionTracker().trackBestScores();
  }

  private void openTutorial() {
    game.getMenuController().hide();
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
    game.getMenuController().hide();
    game.applyCommand(5);
    game.getSessionTracker().trackStatistics();
  }

  @Override
  protected void drawBackground(Batch batch) {
    super.drawBackground(batch);
    float x = L(), y = M();
    if (!GameScreen.horizontal) {
      // Only vertical layouts draw lines, at i = 1, 3, 5, 7: 525, 441, 357, 273, plus one at 201.
      for (int i = 1; i < 8; i += 2)
        RegionDrawer.draw(batch, lineRegion, x + 25, y + 567 - i * 42);
      RegionDrawer.draw(batch, lineRegion, x + 25, y + 201);
    }
  }

  private void openThemes() {
    game.applyCommand(4);
    game.getSessionTracker().trackThemes();
  }

  private void toggleTimer() {
    // A Vegas setting refuses with command 310, and a daily game with 308. On a Vegas board the
    // setting is saved but the board keeps its timer, and command 309 follows.
    if (!game.getSettings().isVegas()) {
      boolean enabled = !timerToggle.isChecked();
      if (game.isDailyGame())
        game.applyCommand(308);
      else if (!game.getBoard().isVegas()) {
        applyTimerState(enabled);
        setTimerOption(enabled);
      } else {
        applyTimerState(enabled);
        game.applyCommand(309);
      }
    } else
      game.applyCommand(310);
  }

  private void applyTimerState(boolean enabled) {
    timerToggle.setChecked(enabled);
    game.getSettings().setTimer(enabled);
    game.getSessionTracker().trackTimer();
  }

  private void toggleVegasScore() {
    // Turning keep-score on is always allowed. Turning it off is only allowed when the stored
    // Vegas score is 0, else command 306. Outside Vegas it is command 307.
    if (game.getSettings().isVegas()) {
      boolean keep = !vegasKeepScoreToggle.isChecked();
      if (keep) {
        // applyVegasScore must run first. Turning off zeroes the stored score, and
        // setVegasScoreOption copies that stored score to the board.
        applyVegasScore(keep);
        setVegasScoreOption(keep);
      } else if (game.getPreferences().getVegasScore() == 0) {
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
    if (!keep)
      game.getPreferences().setVegasScore(0);
    game.getSessionTracker().trackVegasScore();
  }

  void setVegasScoreOption(boolean keep) {
    game.getBoard().setVegasScoreKept(keep);
    game.getBoard().setVegasScore(game.getPreferences().getVegasScore());
  }

  private void toggleVegas() {
    // A value matching the board changes only the setting. A daily game refuses turning on (305)
    // and changes only the setting when turning off. Before any move, enabling also needs
    // isWinningGame to be false, else command 304. Any move made gives command 304.
    boolean enabled = !vegasToggle.isChecked();
    boolean vegas = game.getBoard().isVegas();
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
    vegasToggle.setChecked(vegas);
    game.getSettings().setVegas(vegas);
    updateDependentToggles();
    game.getSessionTracker().trackVegas();
  }

  /**
   * Vegas disables only-winnable and timer and enables keep-score. The daily check comes last, so
   * a daily game always disables the timer.
   */
  private void updateDependentToggles() {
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
    game.getBoard().setVegasEnabled(vegas);
  }

  @Override
  public void onOpen() {
    refreshOptions();
  }

  /**
   * Runs on every open, so toggles show settings changed through other dialogs.
   */
  private void refreshOptions() {
    GameSettings settings = game.getSettings();
    soundToggle.setChecked(settings.isSound());
    drawThreeToggle.setChecked(settings.isDrawThree());
    onlyWinnableToggle.setChecked(settings.isOnlyWinnable());
    vegasToggle.setChecked(settings.isVegas());
    vegasKeepScoreToggle.setChecked(settings.isVegasKeepScore());
    timerToggle.setChecked(settings.isTimer());
    autoTipToggle.setChecked(settings.isAutoTip());
    notificationToggle.setChecked(settings.isNotifications());

    updateDependentToggles();
  }

  // content children: 0-4 separators, 5-13 labels, 14-21 check boxes, 22 theme button, 23-26 buttons
  @Override
  protected void layoutScrollable() {
    // Labels go to x 30 and check boxes to x 575, with ys stepping by 42 as at construction. The
    // buttons' x positions step by 152: 23, 175, 327, 479.
    super.layoutScrollable();
    content.h0(642f, 550f);
    scrollPane.T0(content);

    com.badlogic.gdx.utils.a_2 contentChildren = content.A0();
    d.a.a.u.a.b_2 actor;
    actor = (d.a.a.u.a.b_2) contentChildren.get(5);
    actor.b0(30f, 576f);
    actor = (d.a.a.u.a.b_2) contentChildren.get(6);
    actor.b0(30f, 534f);
    actor = (d.a.a.u.a.b_2) contentChildren.get(7);
    actor.b0(30f, 492f);
    actor = (d.a.a.u.a.b_2) contentChildren.get(8);
    actor.b0(30f, 450f);
    actor = (d.a.a.u.a.b_2) contentChildren.get(9);
    actor.b0(30f, 408f);
    actor = (d.a.a.u.a.b_2) contentChildren.get(10);
    actor.b0(30f, 366f);
    actor = (d.a.a.u.a.b_2) contentChildren.get(11);
    actor.b0(30f, 324f);
    actor = (d.a.a.u.a.b_2) contentChildren.get(12);
    actor.b0(30f, 282f);
    actor = (d.a.a.u.a.b_2) contentChildren.get(13);
    actor.b0(30f, 210f);

    actor = (d.a.a.u.a.b_2) contentChildren.get(14);
    actor.b0(575f, 566f);
    actor = (d.a.a.u.a.b_2) contentChildren.get(15);
    actor.b0(575f, 524f);
    actor = (d.a.a.u.a.b_2) contentChildren.get(16);
    actor.b0(575f, 482f);
    actor = (d.a.a.u.a.b_2) contentChildren.get(17);
    actor.b0(575f, 440f);
    actor = (d.a.a.u.a.b_2) contentChildren.get(18);
    actor.b0(575f, 398f);
    actor = (d.a.a.u.a.b_2) contentChildren.get(19);
    actor.b0(575f, 356f);
    actor = (d.a.a.u.a.b_2) contentChildren.get(20);
    actor.b0(575f, 314f);
    actor = (d.a.a.u.a.b_2) contentChildren.get(21);
    actor.b0(575f, 272f);
    actor = (d.a.a.u.a.b_2) contentChildren.get(22);
    actor.b0(441f, 172f);

    quitButton.h0(140f, 52f);
    quitButton.b0(23f, 90f);
    tutorialButton.h0(140f, 52f);
    tutorialButton.b0(175f, 90f);
    statisticsButton.h0(140f, 52f);
    statisticsButton.b0(327f, 90f);
    bestScoresButton.h0(140f, 52f);
    bestScoresButton.b0(479f, 90f);
    // Every content child, separators included, gets r0(0f, -70f). The separators are then given
    // their own b0 values.
    Iterator<d.a.a.u.a.b_2> iterator = content.A0().iterator();
    while (iterator.hasNext())
      iterator.next().r0(0f, -70f);

    // Separators are enabled only in this layout: ys 454, 370, 286, 202, 118, with an extra r0(0f,
    // 12f) on the last one.
    for (int i = 0; i < 5; i++) {
      separators[i].k0(true);
      separators[i].b0(25f, 454f - i * 84);
    }
    separators[4].r0(0f, 12f);
  }

  @Override
  protected void layoutFixed() {
    // Uses the same positions as construction: check boxes at 375, the theme button at 241, 172,
    // and the original button coordinates. Switching back restores the fixed look.
    super.layoutFixed();
    com.badlogic.gdx.utils.a_2 contentChildren = content.A0();
    d.a.a.u.a.b_2 actor;
    actor = (d.a.a.u.a.b_2) contentChildren.get(5);
    actor.b0(28f, 576f);
    actor = (d.a.a.u.a.b_2) contentChildren.get(6);
    actor.b0(28f, 534f);
    actor = (d.a.a.u.a.b_2) contentChildren.get(7);
    actor.b0(28f, 492f);
    actor = (d.a.a.u.a.b_2) contentChildren.get(8);
    actor.b0(28f, 450f);
    actor = (d.a.a.u.a.b_2) contentChildren.get(9);
    actor.b0(28f, 408f);
    actor = (d.a.a.u.a.b_2) contentChildren.get(10);
    actor.b0(28f, 366f);
    actor = (d.a.a.u.a.b_2) contentChildren.get(11);
    actor.b0(28f, 324f);
    actor = (d.a.a.u.a.b_2) contentChildren.get(12);
    actor.b0(28f, 282f);
    actor = (d.a.a.u.a.b_2) contentChildren.get(13);
    actor.b0(28f, 210f);

    actor = (d.a.a.u.a.b_2) contentChildren.get(14);
    actor.b0(375f, 566f);
    actor = (d.a.a.u.a.b_2) contentChildren.get(15);
    actor.b0(375f, 524f);
    actor = (d.a.a.u.a.b_2) contentChildren.get(16);
    actor.b0(375f, 482f);
    actor = (d.a.a.u.a.b_2) contentChildren.get(17);
    actor.b0(375f, 440f);
    actor = (d.a.a.u.a.b_2) contentChildren.get(18);
    actor.b0(375f, 398f);
    actor = (d.a.a.u.a.b_2) contentChildren.get(19);
    actor.b0(375f, 356f);
    actor = (d.a.a.u.a.b_2) contentChildren.get(20);
    actor.b0(375f, 314f);
    actor = (d.a.a.u.a.b_2) contentChildren.get(21);
    actor.b0(375f, 272f);
    actor = (d.a.a.u.a.b_2) contentChildren.get(22);
    actor.b0(241f, 172f);

    statisticsButton.h0(183f, 65f);
    statisticsButton.setScaleFactor(20f);
    statisticsButton.b0(229f, 96f);
    bestScoresButton.h0(183f, 65f);
    bestScoresButton.setScaleFactor(20f);
    bestScoresButton.b0(229f, 20f);
    tutorialButton.h0(183f, 65f);
    tutorialButton.setScaleFactor(20f);
    tutorialButton.b0(24f, 96f);
    quitButton.h0(183f, 65f);
    quitButton.setScaleFactor(20f);
    quitButton.b0(24f, 20f);
    for (d.a.a.u.a.k.a_2 separator : separators)
      separator.k0(false);
  }

  /**
   * Any DismissEvent from a check box, theme button or dialog button is consumed, even with an
   * unmatched id. Other events return false.
   */
  @Override
  public boolean k(d.a.a.u.a.c_2 event) {
    if (event instanceof DismissEvent) {
      d.a.a.u.a.b_2 target = event.d();
      if (target instanceof CheckBox) {
        switch (((CheckBox) target).getId()) {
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
    // In Vegas the change is refused with command 303, and the toggle stays as it was.
    if (!game.getSettings().isVegas()) {
      onlyWinnableToggle.toggle();
      game.getSettings().setOnlyWinnable(onlyWinnableToggle.isChecked());
      game.getSessionTracker().trackOnlyWinnable();
    } else
      game.applyCommand(303);
  }
}
