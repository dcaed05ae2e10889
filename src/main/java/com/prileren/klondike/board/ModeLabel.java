/*
 * Shows the current game mode in German and recomputes it on every act. The label text changes
 * only when the mode does. setText and refresh use the same rule to scale the two longest labels:
 * factor 10 in landscape, 16 otherwise. refresh also moves the label near the bottom right in
 * landscape, or to (16, 96) in portrait.
 */
package com.prileren.klondike.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.KlondikeGame;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.widget.Refreshable;
import com.prileren.klondike.widget.ScaledLabel;
import com.prileren.klondike.widget.ScreenStage;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class ModeLabel extends ScaledLabel implements Refreshable {
  private GameScreen screen;
  private Mode mode;

  public ModeLabel(GameScreen screen) {
    super(screen.getAssets().getFont());
    this.screen = screen;
    Label.LabelStyle style = this.getStyle();
    style.font = screen.getAssets().getFont();
    this.setStyle(style);
    this.applyAssets(screen.getAssets());
    // Starts at the portrait spot. The first refresh moves it for landscape.
    this.setBounds(16.0F, 96.0F, 96.0F, 27.0F);
    this.setAlignment(Align.left);
    this.setScaleFactor(16.0F);
    this.setColor(Color.BLACK);
    this.setTouchable(Touchable.disabled);
  }

  @Override
  public void setText(CharSequence text) {
    super.setText(text);
    // Matched by exact text, so only the cumulative Vegas and daily labels can shrink, and only in
    // landscape.
    if (!"VEGAS: PKTE. BEHALTEN".contentEquals(text) && !"T\u00c4GL. HERAUSFORD.".contentEquals(text)) {
      this.setScaleFactor(16.0F);
    } else if (GameScreen.horizontal) {
      this.setScaleFactor(10.0F);
    } else {
      this.setScaleFactor(16.0F);
    }

  }

  @Override
  public void refresh() {
    if (GameScreen.horizontal) {
      this.setPosition(ScreenStage.viewWidth - 170.0F, 20.0F);
      // Must apply the same rule as setText, or the size would flip between a text change and a
      // refresh.
      if (!"VEGAS: PKTE. BEHALTEN".contentEquals(this.getText()) && !"T\u00c4GL. HERAUSFORD.".contentEquals(this.getText())) {
        this.setScaleFactor(16.0F);
      } else {
        this.setScaleFactor(10.0F);
      }
    } else {
      // In portrait every label uses factor 16, long or short.
      this.setPosition(16.0F, 96.0F);
      this.setScaleFactor(16.0F);
    }

  }

  /**
   * Daily takes priority. Draw-limited games split Vegas by isCumulative. Otherwise the choice is timed
   * or untimed, with random and winning variants only when the config is off or the deal type is
   * shown.
   */
  private void updateMode() {
    KlondikeGame game = this.screen.getBoard();
    Mode newMode;
    if (this.screen.isDailyGame()) {
      newMode = Mode.DAILY_CHALLENGE;
    } else if (!game.isDrawLimited()) {
      // When the file handler is available and the deal type is hidden, random and winning deals
      // share the plain TIMED and UNTIMED modes.
      if (this.screen.getPlatform().getFileHandler().isAvailable() && !this.screen.getSettings().isShowDealType()) {
        if (game.isTimeMode()) {
          newMode = Mode.TIMED;
        } else {
          newMode = Mode.UNTIMED;
        }
      } else if (game.isTimeMode()) {
        if (!this.screen.isWinningGame()) {
          newMode = Mode.TIMED_RANDOM;
        } else {
          newMode = Mode.TIMED_WINNING;
        }
      } else if (!this.screen.isWinningGame()) {
        newMode = Mode.UNTIMED_RANDOM;
      } else {
        newMode = Mode.UNTIMED_WINNING;
      }
    } else if (!game.isCumulative()) {
      newMode = Mode.VEGAS;
    } else {
      newMode = Mode.VEGAS_CUMULATIVE;
    }

    // setText runs only on a mode change, never every frame.
    if (newMode != this.mode) {
      this.mode = newMode;
      this.setText(newMode.label);
    }

  }

  @Override
  public void act(float delta) {
    super.act(delta);
    this.updateMode();
  }

  @Override
  public void draw(Batch batch, float alpha) {
    this.prepareDraw(batch);
    super.draw(batch, alpha);
  }

  private void applyAssets(Assets assets) {
  }

  private void prepareDraw(Batch batch) {
  }

  /**
   * Several modes share one label text. Switching between them, for example from TIMED_RANDOM to
   * TIMED_WINNING, still calls setText with the same text.
   */
  private static enum Mode {
    TIMED_RANDOM("MIT TIMER"),
    TIMED_WINNING("MIT TIMER"),
    UNTIMED_RANDOM("OHNE TIMER"),
    UNTIMED_WINNING("OHNE TIMER"),
    TIMED("MIT TIMER"),
    UNTIMED("OHNE TIMER"),
    VEGAS("VEGAS"),
    VEGAS_CUMULATIVE("VEGAS: PKTE. BEHALTEN"),
    DAILY_CHALLENGE("T\u00c4GL. HERAUSFORD.");

    public final String label;

    private Mode(String label) {
      this.label = label;
    }
  }
}
