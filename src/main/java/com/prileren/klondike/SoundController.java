package com.prileren.klondike;

import com.prileren.klondike.asset.Assets;

import com.badlogic.gdx.Gdx;

/**
 * A sound controller class.  It plays sound effects when sound is enabled
 * and repeats the auto sound on a countdown.
 */
public class SoundController {
    private Assets sounds;
    private GameSettings settings;
    /**
     * A value of 0 means idle, and a positive value means a countdown is running.
     */
    private float cooldown;

    /** Creates a new sound controller. */
    public SoundController(GameScreen game) {
        sounds = game.getAssets();
        settings = game.getSettings();
    }

    private void updateCooldown() {
        if (cooldown <= 0)
            return;
        // This runs whatever the sound setting; only starting a countdown checks it.
        cooldown -= Gdx.graphics.getDeltaTime();
        if (cooldown <= 0) {
            sounds.getAutoSound().play();
            // The countdown repeats every 2.8 until reset or clearCooldown sets it to 0.
            cooldown = 2.8f;			// restart upon expiry
        }
    }

    /** Starts the countdown to the auto sound if it isn't running. */
    public void startAutoSound() {
        // A countdown starts only when idle (exactly 0), so repeated calls do not push back the
        // first sound 0.8 later.
        if (settings.isSoundEnabled() && cooldown == 0)
            cooldown = 0.8f;
    }

    /** Plays the button sound. */
    public void playButtonSound() {
        if (settings.isSoundEnabled())
            sounds.getButtonSound().play();
    }

    /** Plays the combo sound for the given count, capped at the last one. */
    public void playCombo(int times) {
        if (settings.isSoundEnabled()) {
            // times must be at least 1. Larger values use the last sound; for example, 5 with 3
            // sounds uses index 2.
            if (times > sounds.getComboSounds().length)
                times = sounds.getComboSounds().length;
            sounds.getComboSounds()[times - 1].play();
        }
    }

    /** Plays the deal sound. */
    public void playDealSound() {
        if (settings.isSoundEnabled()) {
            sounds.getDealSound().play();
        }
    }

    /** Plays the drop-fail sound. */
    public void playDropFailSound() {
        if (settings.isSoundEnabled()) {
            sounds.getDropFailSound().play();
        }
    }

    /** Plays the drop sound. */
    public void playDropSound() {
        if (settings.isSoundEnabled())
            sounds.getDropSound().play();
    }

    /** Plays the flip-over sound. */
    public void playFlipOverSound() {
        if (settings.isSoundEnabled())
            sounds.getFlipOverSound().play();
    }

    /** Plays the flip sound. */
    public void playFlipSound() {
        if (settings.isSoundEnabled())
            sounds.getFlipSound().play();
    }

    /** Plays the win sound. */
    public void playWinSound() {
        if (settings.isSoundEnabled())
            sounds.getWinSound().play();
    }

    /** Stops the auto sound and clears the countdown. */
    public void reset() {
        sounds.getAutoSound().stop();
        cooldown = 0;
    }

    /** Stops the countdown to the auto sound. */
    public void clearCooldown() {
        // Unlike reset, this does not call stop() on the auto sound.
        cooldown = 0;
    }

    /** Advances the auto sound countdown by the frame time. */
    public void update() {
        updateCooldown();
    }
}
