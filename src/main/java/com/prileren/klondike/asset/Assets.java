/*
 * Holds the game's textures, fonts and sounds and controls when they are created and released.
 * load() creates the atlases, the three fonts and every sound, and picks the card atlas by screen
 * width. reloadBackground() builds the background on its own from the index stored in the game
 * settings, so the background can be swapped while the game runs. Each getter returns null until
 * the matching loader has run, and again after dispose(), which releases every resource it holds
 * and nulls its field.
 */
package com.prileren.klondike.asset;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.util.FontFactory;
import com.prileren.klondike.util.TextureUtils;

public class Assets {

    /**
     * The background setting indexes this array, and the order does not follow the file numbers:
     * setting 0 loads bg4.png and setting 11 loads bg10.jpg. With twelve entries, the valid
     * settings are 0 to 11.
     */
    private static String[] backgroundNames = {
        "bg4.png", "bg3.png", "bg2.png", "bg1.png",
        "bg6.png", "bg5.png", "bg7.png", "bg12.jpg",
        "bg8.jpg", "bg11.jpg", "bg9.jpg", "bg10.jpg"
    };

    /**
     * Used only to read the settings when a background is chosen.
     */
    private GameScreen game;

    /**
     * Wraps a texture that only this class holds, so releasing the background means disposing
     * getTexture() rather than the region.
     */
    private TextureRegion background;

    private TextureAtlas uiAtlas;

    private TextureAtlas dialogAtlas;
    
    private TextureAtlas uiAndroidAtlas;

    private TextureAtlas cardsAtlas;

    private BitmapFont fontOne;

    private BitmapFont fontTwo;

    private BitmapFont fontThree;

    private Sound buttonSound;

    private Sound dealSound;

    private Sound dropSound;

    private Sound dropFailSound;

    private Sound flipSound;

    private Sound flipOverSound;

    private Sound winSound;

    /**
     * Thirteen sounds, combo1 to combo13 at indexes 0 to 12, which load() creates together and
     * dispose() releases together.
     */
    private Sound[] comboSounds;

    private Sound autoSound;

    public Sound getAutoSound() {
        return autoSound;
    }

    public TextureRegion getBackground() {
        return background;
    }

    public Sound getButtonSound() {
        return buttonSound;
    }

    public TextureAtlas getCardsAtlas() {
        return cardsAtlas;
    }

    public Sound[] getComboSounds() {
        return comboSounds;
    }

    public Sound getDealSound() {
        return dealSound;
    }

    public TextureAtlas getDialogAtlas() {
        return dialogAtlas;
    }

    public Sound getDropFailSound() {
        return dropFailSound;
    }

    public Sound getDropSound() {
        return dropSound;
    }

    public Sound getFlipOverSound() {
        return flipOverSound;
    }

    public Sound getFlipSound() {
        return flipSound;
    }

    public BitmapFont getFontOne() {
        return fontOne;
    }

    public BitmapFont getFontTwo() {
        return fontTwo;
    }

    public BitmapFont getFontThree() {
        return fontThree;
    }

    /**
     * Returns fontOne, the same instance as getFontOne(). getLabelFont and getTitleFont
     * do too, so they all share one font and its disposal.
     */
    public BitmapFont getFont() {
        return fontOne;
    }
    
    public TextureAtlas getUiAndroidAtlas() {
		return uiAndroidAtlas;
	}

    public BitmapFont getLabelFont() {
        return fontOne;
    }

    public BitmapFont getTitleFont() {
        return fontOne;
    }

    public TextureAtlas getUiAtlas() {
        return uiAtlas;
    }

    public Sound getWinSound() {
        return winSound;
    }

    /**
     * Stores the game and nothing else; no resource exists until load() and reloadBackground() are
     * called.
     */
    public Assets(GameScreen game) {
        this.game = game;
    }

    /**
     * Each resource is released and its field set to null, so a second call finds every field null
     * and releases nothing.
     */
    public void dispose() {
        if (background != null) {
            // TextureRegion has no dispose method, so the texture behind it is released directly.
            background.getTexture().dispose();
            background = null;
        }
        if (uiAtlas != null) {
            uiAtlas.dispose();
            uiAtlas = null;
        }
        if (dialogAtlas != null) {
            dialogAtlas.dispose();
            dialogAtlas = null;
        }
        if (uiAndroidAtlas != null) {
            uiAndroidAtlas.dispose();
            uiAndroidAtlas = null;
        }
        if (cardsAtlas != null) {
            cardsAtlas.dispose();
            cardsAtlas = null;
        }
        if (fontOne != null) {
            fontOne.dispose();
            fontOne = null;
        }
        if (fontTwo != null) {
            fontTwo.dispose();
            fontTwo = null;
        }
        if (fontThree != null) {
            fontThree.dispose();
            fontThree = null;
        }
        if (buttonSound != null) {
            buttonSound.dispose();
            buttonSound = null;
        }
        if (dealSound != null) {
            dealSound.dispose();
            dealSound = null;
        }
        if (dropSound != null) {
            dropSound.dispose();
            dropSound = null;
        }
        if (dropFailSound != null) {
            dropFailSound.dispose();
            dropFailSound = null;
        }
        if (flipSound != null) {
            flipSound.dispose();
            flipSound = null;
        }
        if (flipOverSound != null) {
            flipOverSound.dispose();
            flipOverSound = null;
        }
        if (winSound != null) {
            winSound.dispose();
            winSound = null;
        }
        if (comboSounds != null) {
            for (Sound sound : comboSounds) {
                sound.dispose();
            }
            comboSounds = null;
        }
        if (autoSound != null) {
            autoSound.dispose();
            autoSound = null;
        }
    }

    /**
     * Each call creates fresh instances for every field except the background, which
     * reloadBackground() handles.
     */
    public void load() {
        uiAtlas = new TextureAtlas("ui.atlas");
        dialogAtlas = new TextureAtlas("2024.05.14new/dialogLandscapeUi.atlas");
        // 加载新的 Android UI 图集文件
        uiAndroidAtlas = new TextureAtlas("2023.07.04new/new_ui_android.atlas");
        
        // A width above 480 pixels takes cards.atlas, and a width of exactly 480 or less takes
        // cards_small.atlas.
        if (Gdx.graphics.getWidth() > 480) {
            cardsAtlas = new TextureAtlas("cards.atlas");
        } else {
            cardsAtlas = new TextureAtlas("cards_small.atlas");
        }
        fontOne = FontFactory.createFont("font1.fnt");
        fontTwo = FontFactory.createFont("font2.fnt");
        fontThree = FontFactory.createFont("font3.fnt");
        buttonSound = Gdx.audio.newSound(Gdx.files.internal("sound/button.ogg"));
        dealSound = Gdx.audio.newSound(Gdx.files.internal("sound/deal.ogg"));
        dropSound = Gdx.audio.newSound(Gdx.files.internal("sound/drop.ogg"));
        dropFailSound = Gdx.audio.newSound(Gdx.files.internal("sound/drop_fail.ogg"));
        flipSound = Gdx.audio.newSound(Gdx.files.internal("sound/flip.ogg"));
        flipOverSound = Gdx.audio.newSound(Gdx.files.internal("sound/flip_over.ogg"));
        winSound = Gdx.audio.newSound(Gdx.files.internal("sound/win.ogg"));
        comboSounds = new Sound[]{
            Gdx.audio.newSound(Gdx.files.internal("sound/combo1.ogg")),
            Gdx.audio.newSound(Gdx.files.internal("sound/combo2.ogg")),
            Gdx.audio.newSound(Gdx.files.internal("sound/combo3.ogg")),
            Gdx.audio.newSound(Gdx.files.internal("sound/combo4.ogg")),
            Gdx.audio.newSound(Gdx.files.internal("sound/combo5.ogg")),
            Gdx.audio.newSound(Gdx.files.internal("sound/combo6.ogg")),
            Gdx.audio.newSound(Gdx.files.internal("sound/combo7.ogg")),
            Gdx.audio.newSound(Gdx.files.internal("sound/combo8.ogg")),
            Gdx.audio.newSound(Gdx.files.internal("sound/combo9.ogg")),
            Gdx.audio.newSound(Gdx.files.internal("sound/combo10.ogg")),
            Gdx.audio.newSound(Gdx.files.internal("sound/combo11.ogg")),
            Gdx.audio.newSound(Gdx.files.internal("sound/combo12.ogg")),
            Gdx.audio.newSound(Gdx.files.internal("sound/combo13.ogg"))
        };
        autoSound = Gdx.audio.newSound(Gdx.files.internal("sound/auto.ogg"));
    }

    /**
     * The current background texture is disposed first, so at most one background texture is held
     * at a time.
     */
    public void reloadBackground() {
        if (background != null) {
            background.getTexture().dispose();
            background = null;
        }
        // The setting must lie in 0 to 11, or the array lookup throws
        // ArrayIndexOutOfBoundsException. The region is 480 by 680 pixels and starts 2 pixels in
        // from the texture's left and top edges.
        background = new TextureRegion(TextureUtils.loadTexture(backgroundNames[game.getSettings().getBackground()]), 2, 2, 480, 680);
    }
}
