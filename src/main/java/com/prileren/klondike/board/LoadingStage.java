package com.prileren.klondike.board;

import com.badlogic.gdx.graphics.g2d.d_2;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.util.TextureUtils;
import com.prileren.klondike.widget.ScreenStage;

import d.a.a.r.l;

/**
 * Splash stage. Loading starts on the sixth drawn frame, and the ad is requested once the duration
 * has passed and loading has started.
 */
public class LoadingStage extends ScreenStage {
  private d_2 batch;
  private l loadingTexture;
  private int frameCount;
  private float elapsed;
  private boolean hideWhenDone;
  private float hideTimer;
  final private GameScreen screen;
  private float rotation;
  private float duration;
  private float hideDelay;

  public LoadingStage(GameScreen screen, d_2 batch) {
    super(batch);
    this.hideWhenDone = false;
    this.screen = screen;
    this.batch = batch;
    this.loadingTexture = TextureUtils.loadTexture("loading.png");
    // Auto-play waits 4.5 s instead of 7.7 s.
    this.duration = screen.isAutoPlay() ? 4.5F : 7.7F;
    this.hideDelay = 0.5F;
  }

  @Override
  public void updateLayout() {
  }

  public float getElapsed() {
    return this.elapsed;
  }

  public void setHideWhenDone(boolean hide) {
    this.hideWhenDone = hide;
  }

  public void setDuration(float duration) {
    this.duration = duration;
  }

  @Override
  public void n(float delta) {
    super.n(delta);
    this.elapsed += delta;
  }

  @Override
  public void s() {
    super.s();
    this.loadingTexture.f();
  }

  @Override
  public void t() {
    super.t();
    this.batch.a();
    this.batch.g(this.screen.getAdController().getBackground(), 0.0F, 0.0F, y(), w());
    if (GameScreen.horizontal) {
      this.batch.e(this.loadingTexture, 231.5F + this.getOffsetX(), viewHeight / 2.0F - 72.0F + this.getOffsetY(), 64, 0, 337, 213);
    } else {
      this.batch.e(this.loadingTexture, 72.0F + this.getOffsetX(), viewHeight / 2.0F - 72.0F + this.getOffsetY(), 64, 0, 337, 213);
    }

    // The spinner appears after 30 frames and turns in 45 degree steps. For example, rotation 0.5
    // gives count 5 and angle -225.
    if (this.frameCount > 30) {
      int count;
      if (GameScreen.horizontal) {
        count = (int)(this.rotation * 6.0F + 2.0F);
        this.batch.d(this.loadingTexture, 372.0F + this.getOffsetX(), viewHeight / 2.0F - 148.0F + this.getOffsetY(), 28.0F, 28.0F, 56.0F, 56.0F, 1.0F, 1.0F, (float)(count * -45), 448, 0, 56, 56, false, false);
      } else {
        count = (int)(this.rotation * 6.0F + 2.0F);
        this.batch.d(this.loadingTexture, 212.0F + this.getOffsetX(), viewHeight / 2.0F - 148.0F + this.getOffsetY(), 28.0F, 28.0F, 56.0F, 56.0F, 1.0F, 1.0F, (float)(count * -45), 448, 0, 56, 56, false, false);
      }

      this.rotation += d.a.a.f_2.b.a();
    }

    this.batch.i();
    this.batch.j();
    ++this.frameCount;
    // Runs exactly once, because frameCount only grows.
    if (this.frameCount == 6) {
      this.screen.getGame().initialize();
      this.screen.loadDeals();
    }

    // Once both conditions hold, this is called on every later frame.
    if (this.elapsed >= this.duration && this.frameCount >= 6) {
      this.screen.showAdIfReady();
    }

    if (this.hideWhenDone) {
      this.hideTimer += d.a.a.f_2.b.a();
      // After hideDelay has passed, onGameScreenChange is called on every frame.
      if (this.hideTimer > this.hideDelay) {
        this.screen.onGameScreenChange();
      }
    }

  }
}
