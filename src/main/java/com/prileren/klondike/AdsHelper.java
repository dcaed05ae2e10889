package com.prileren.klondike;

import com.badlogic.gdx.Gdx;

/**
 * The game's ad pacing: when the banner shows, and how often an interstitial may follow a game.
 * The ads themselves are the platform's (showAds/hideAds for the banner, showInterstitial).
 */
public class AdsHelper {
    private static final float INTERSTITIAL_INTERVAL = 60f;
    private static final float BANNER_PAUSE = 1.5f;

    private final GameScreen game;
    private boolean bannerShown;
    private boolean paused;
    private float sinceInterstitial;
    private float bannerDelay;
    private int gamesEnded;

    public AdsHelper(GameScreen game) {
        this.game = game;
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isBannerShown() {
        return bannerShown;
    }

    public void showBanner() {
        if (isEnabled() && !bannerShown && !GameScreen.horizontal) {
            bannerShown = true;
            game.getPlatform().showAds();
        }
    }

    public void hideBanner() {
        bannerDelay = BANNER_PAUSE;
        if (bannerShown) {
            bannerShown = false;
            game.getPlatform().hideAds();
        }
    }

    /** The splash interstitial after loading. */
    public void showAd() {
        if (isEnabled()) {
            sinceInterstitial = 0f;
            game.getPlatform().showInterstitial();
        }
    }

    /** An interstitial after a finished game, at most one per interval. */
    public void showInterstitial() {
        if (gamesEnded > 0 && sinceInterstitial >= INTERSTITIAL_INTERVAL) {
            gamesEnded = 0;
            showAd();
        }
    }

    public void onGameWon() {
        gamesEnded++;
    }

    public void onGameLeft() {
        gamesEnded++;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void tick() {
        if (paused) {
            return;
        }
        float delta = Gdx.graphics.getDeltaTime();
        sinceInterstitial += delta;
        if (bannerDelay > 0) {
            bannerDelay -= delta;
        }
    }

    /** Brings the banner back once the pause after a new deal is over. */
    public void update() {
        if (!bannerShown && bannerDelay <= 0 && !game.getBoardStage().isBusy()) {
            showBanner();
        }
    }
}
