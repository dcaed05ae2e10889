/*
 * Draws a loading screen on every frame: the background, a logo cut from loading.png, and a
 * spinner after 30 frames. On the sixth drawn frame it starts ad setup and resource loading. Once
 * elapsed reaches duration (4.5 s in autoplay, otherwise 7.7 s) it asks the screen to show an ad.
 * After setHideWhenDone(true), it switches screens once more than 0.5 s has passed. elapsed grows
 * in act, while the spinner and hide timers grow in draw from the Gdx frame delta.
 */
package com.prileren.klondike.board;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.util.TextureUtils;
import com.prileren.klondike.widget.ScreenStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

public class LoadingStage extends ScreenStage {
  private Batch batch;
  private Texture loadingTexture;
  private int frameCount;
  private float elapsed;
  private boolean hideWhenDone;
  private float hideTimer;
  final private GameScreen screen;
  private float spinnerTime;
  private float duration;
  private float hideDelay;

  public LoadingStage(GameScreen screen, Batch batch) {
    super(batch);
    this.hideWhenDone = false;
    this.screen = screen;
    this.batch = batch;
    this.loadingTexture = TextureUtils.loadTexture("loading.png");
    this.duration = screen.isAutoPlay() ? 4.5F : 7.7F;
    this.hideDelay = 0.5F;
  }

  @Override
  public void layoutContent() {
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
  public void act(float delta) {
    super.act(delta);
    this.elapsed += delta;
  }

  @Override
  public void dispose() {
    super.dispose();
    this.loadingTexture.dispose();
  }

  @Override
  public void draw() {
    super.draw();
    this.batch.begin();
    this.batch.draw(this.screen.getAssets().getBackground(), 0.0F, 0.0F, getWidth(), getHeight());
    if (GameScreen.horizontal) {
      // Draws the 337 by 213 part of the texture that starts at x 64, placed further right in
      // landscape.
      this.batch.draw(this.loadingTexture, 231.5F + this.getOffsetX(), viewHeight / 2.0F - 72.0F + this.getOffsetY(), 64, 0, 337, 213);
    } else {
      this.batch.draw(this.loadingTexture, 72.0F + this.getOffsetX(), viewHeight / 2.0F - 72.0F + this.getOffsetY(), 64, 0, 337, 213);
    }

    // The spinner appears after 30 frames and turns in 45 degree steps. For example, spinnerTime 0.5
    // gives count 5 and angle -225.
    if (this.frameCount > 30) {
      int count;
      if (GameScreen.horizontal) {
        count = (int)(this.spinnerTime * 6.0F + 2.0F);
        this.batch.draw(this.loadingTexture, 372.0F + this.getOffsetX(), viewHeight / 2.0F - 148.0F + this.getOffsetY(), 28.0F, 28.0F, 56.0F, 56.0F, 1.0F, 1.0F, count * -45, 448, 0, 56, 56, false, false);
      } else {
        count = (int)(this.spinnerTime * 6.0F + 2.0F);
        this.batch.draw(this.loadingTexture, 212.0F + this.getOffsetX(), viewHeight / 2.0F - 148.0F + this.getOffsetY(), 28.0F, 28.0F, 56.0F, 56.0F, 1.0F, 1.0F, count * -45, 448, 0, 56, 56, false, false);
      }

      // Counted only while the spinner is shown, so the rotation starts from count 2 (angle -90)
      // on its first frame.
      this.spinnerTime += Gdx.graphics.getDeltaTime();
    }

    this.batch.end();
    this.batch.flush();
    ++this.frameCount;
    // frameCount only rises, so loading starts exactly once, on the sixth drawn frame.
    if (this.frameCount == 6) {
      this.screen.getPlatform().initAds();
      this.screen.loadResources();
    }

    // Both conditions stay true after they are first met, so showAdIfReady is asked again on every
    // later frame.
    if (this.elapsed >= this.duration && this.frameCount >= 6) {
      this.screen.showAdIfReady();
    }

    if (this.hideWhenDone) {
      this.hideTimer += Gdx.graphics.getDeltaTime();
      if (this.hideTimer > this.hideDelay) {
        this.screen.onGameScreenChange();
      }
    }

  }
}
