package com.prileren.klondike.board;

import com.badlogic.gdx.graphics.g2d.d_2;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.KlondikeGame;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.widget.Refreshable;
import com.prileren.klondike.widget.ScaledLabel;
import com.prileren.klondike.widget.ScreenStage;

import d.a.a.u.a.i;
import d.a.a.u.a.k.b_2;

/**
 * Shows the current game mode. The text is reset only when the mode changes, which is checked on
 * every act step.
 */
public class ModeLabel extends ScaledLabel implements Refreshable {
  private GameScreen screen;
  private Mode mode;

  public ModeLabel(GameScreen screen) {
    super(screen.getAdController().getLabelStyle());
    this.screen = screen;
    b_2.a_2 style = this.w0();
    style.a = screen.getAdController().getFont();
    this.C0(style);
    this.applyAssets(screen.getAdController());
    this.U(16.0F, 96.0F, 96.0F, 27.0F);
    this.z0(8);
    this.G0(16.0F);
    this.V(d.a.a.r.b_2.c);
    this.j0(i.disabled);
  }

  @Override
  public void D0(CharSequence text) {
    super.D0(text);
    // The two longest texts use size 10 in landscape so they fit. All others, and portrait, use
    // 16. The match is on exact text, so renaming a Mode label requires updating these literals
    // and those in refresh.
    if (!"VEGAS: PKTE. BEHALTEN".contentEquals(text) && !"T\u00c4GL. HERAUSFORD.".contentEquals(text)) {
      this.G0(16.0F);
    } else if (GameScreen.horizontal) {
      this.G0(10.0F);
    } else {
      this.G0(16.0F);
    }

  }

  @Override
  public void refresh() {
    if (GameScreen.horizontal) {
      this.b0(ScreenStage.viewWidth - 170.0F, 20.0F);
      // Must apply the same rule as D0, or the size would flip between a text change and a
      // refresh.
      if (!"VEGAS: PKTE. BEHALTEN".contentEquals(this.x0()) && !"T\u00c4GL. HERAUSFORD.".contentEquals(this.x0())) {
        this.G0(16.0F);
      } else {
        this.G0(10.0F);
      }
    } else {
      this.b0(16.0F, 96.0F);
      this.G0(16.0F);
    }

  }

  /**
   * Daily takes priority. Draw-limited games split Vegas by isTimed. Otherwise the choice is timed
   * or untimed, with random and winning variants only when the config is off or the deal type is
   * shown.
   */
  private void updateMode() {
    KlondikeGame game = this.screen.getBoard();
    Mode mode2;
    if (this.screen.isDailyGame()) {
      mode2 = Mode.DAILY_CHALLENGE;
    } else if (!game.isDrawLimited()) {
      if (this.screen.getGame().getConfig().isEnabled() && !this.screen.getSettings().isShowDealType()) {
        if (game.isAutoPlay()) {
          mode2 = Mode.TIMED;
        } else {
          mode2 = Mode.UNTIMED;
        }
      } else if (game.isAutoPlay()) {
        if (!this.screen.isWinningGame()) {
          mode2 = Mode.TIMED_RANDOM;
        } else {
          mode2 = Mode.TIMED_WINNING;
        }
      } else if (!this.screen.isWinningGame()) {
        mode2 = Mode.UNTIMED_RANDOM;
      } else {
        mode2 = Mode.UNTIMED_WINNING;
      }
    } else if (!game.isTimed()) {
      mode2 = Mode.VEGAS;
    } else {
      mode2 = Mode.VEGAS_CUMULATIVE;
    }

    // D0 runs only on a mode change, never every frame.
    if (mode2 != this.mode) {
      this.mode = mode2;
      this.D0(mode2.label);
    }

  }

  @Override
  public void s(float delta) {
    super.s(delta);
    this.updateMode();
  }

  @Override
  public void x(d_2 batch, float alpha) {
    this.prepareDraw(batch);
    super.x(batch, alpha);
  }

  private void applyAssets(Assets assets) {
  }

  private void prepareDraw(d_2 batch) {
  }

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
