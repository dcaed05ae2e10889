package com.prileren.klondike.asset;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.f_2;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.util.FontFactory;
import com.prileren.klondike.util.TextureUtils;

/**
 * Owns every atlas, font and sound. load() creates them, and dispose() releases each non-null one
 * and nulls it, so a second dispose() skips it.
 */
public class Assets {

    /**
     * The settings background index selects from this array, so reordering it changes which image
     * a stored index shows. Valid indices are 0 to 11.
     */
    private static String[] backgroundNames = {
        "bg4.png", "bg3.png", "bg2.png", "bg1.png",
        "bg6.png", "bg5.png", "bg7.png", "bg12.jpg",
        "bg8.jpg", "bg11.jpg", "bg9.jpg", "bg10.jpg"
    };

    /**
     * Used only by reloadBackground to read the settings.
     */
    private GameScreen game;

    private f_2 background;

    private TextureAtlas uiAtlas;

    private TextureAtlas dialogAtlas;
    
    private TextureAtlas uiAndroidAtlas;

    private TextureAtlas cardsAtlas;

    private BitmapFont fontOne;

    private BitmapFont fontTwo;

    private BitmapFont fontThree;

    private d.a.a.p.a_2 buttonSound;

    private d.a.a.p.a_2 dealSound;

    private d.a.a.p.a_2 dropSound;

    private d.a.a.p.a_2 dropFailSound;

    private d.a.a.p.a_2 flipSound;

    private d.a.a.p.a_2 flipOverSound;

    private d.a.a.p.a_2 winSound;

    private d.a.a.p.a_2[] comboSounds;

    private d.a.a.p.a_2 autoSound;

    public d.a.a.p.a_2 getAutoSound() {
        return autoSound;
    }

    public f_2 getBackground() {
        return background;
    }

    public d.a.a.p.a_2 getButtonSound() {
        return buttonSound;
    }

    public TextureAtlas getCardsAtlas() {
        return cardsAtlas;
    }

    public d.a.a.p.a_2[] getComboSounds() {
        return comboSounds;
    }

    public d.a.a.p.a_2 getDealSound() {
        return dealSound;
    }

    public TextureAtlas getDialogAtlas() {
        return dialogAtlas;
    }

    public d.a.a.p.a_2 getDropFailSound() {
        return dropFailSound;
    }

    public d.a.a.p.a_2 getDropSound() {
        return dropSound;
    }

    public d.a.a.p.a_2 getFlipOverSound() {
        return flipOverSound;
    }

    public d.a.a.p.a_2 getFlipSound() {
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

    public d.a.a.p.a_2 getWinSound() {
        return winSound;
    }

    public Assets(GameScreen game) {
        this.game = game;
    }

    public void dispose() {
        if (background != null) {
            background.f().f();
            background = null;
        }
        if (uiAtlas != null) {
            uiAtlas.a();
            uiAtlas = null;
        }
        if (dialogAtlas != null) {
            dialogAtlas.a();
            dialogAtlas = null;
        }
        if (uiAndroidAtlas != null) {
            uiAndroidAtlas.a();
            uiAndroidAtlas = null;
        }
        if (cardsAtlas != null) {
            cardsAtlas.a();
            cardsAtlas = null;
        }
        if (fontOne != null) {
            fontOne.b();
            fontOne = null;
        }
        if (fontTwo != null) {
            fontTwo.b();
            fontTwo = null;
        }
        if (fontThree != null) {
            fontThree.b();
            fontThree = null;
        }
        if (buttonSound != null) {
            buttonSound.a();
            buttonSound = null;
        }
        if (dealSound != null) {
            dealSound.a();
            dealSound = null;
        }
        if (dropSound != null) {
            dropSound.a();
            dropSound = null;
        }
        if (dropFailSound != null) {
            dropFailSound.a();
            dropFailSound = null;
        }
        if (flipSound != null) {
            flipSound.a();
            flipSound = null;
        }
        if (flipOverSound != null) {
            flipOverSound.a();
            flipOverSound = null;
        }
        if (winSound != null) {
            winSound.a();
            winSound = null;
        }
        // Elements are not null-checked. load() assigns the array only after all 13 sounds are
        // created, so it is either null or full.
        if (comboSounds != null) {
            for (d.a.a.p.a_2 sound : comboSounds) {
                sound.a();
            }
            comboSounds = null;
        }
        if (autoSound != null) {
            autoSound.a();
            autoSound = null;
        }
    }

    /**
     * Fields are overwritten without releasing earlier values, so dispose() must run before a
     * second load().
     */
    public void load() {
        uiAtlas = new TextureAtlas("ui.atlas");
        dialogAtlas = new TextureAtlas("2024.05.14new/dialogLandscapeUi.atlas");
        // 加载新的 Android UI 图集文件
        uiAndroidAtlas = new TextureAtlas("2023.07.04new/new_ui_android.atlas");
        
        // The card atlas is chosen once here from the width. A later width change keeps the atlas
        // loaded by this call.
        if (d.a.a.f_2.b.getWidth() > 480) {
            cardsAtlas = new TextureAtlas("cards.atlas");
        } else {
            cardsAtlas = new TextureAtlas("cards_small.atlas");
        }
        fontOne = FontFactory.createFont("font1.fnt");
        fontTwo = FontFactory.createFont("font2.fnt");
        fontThree = FontFactory.createFont("font3.fnt");
        buttonSound = d.a.a.f_2.c.a(d.a.a.f_2.e.a("sound/button.ogg"));
        dealSound = d.a.a.f_2.c.a(d.a.a.f_2.e.a("sound/deal.ogg"));
        dropSound = d.a.a.f_2.c.a(d.a.a.f_2.e.a("sound/drop.ogg"));
        dropFailSound = d.a.a.f_2.c.a(d.a.a.f_2.e.a("sound/drop_fail.ogg"));
        flipSound = d.a.a.f_2.c.a(d.a.a.f_2.e.a("sound/flip.ogg"));
        flipOverSound = d.a.a.f_2.c.a(d.a.a.f_2.e.a("sound/flip_over.ogg"));
        winSound = d.a.a.f_2.c.a(d.a.a.f_2.e.a("sound/win.ogg"));
        // Index 0 holds combo1.ogg and index 12 holds combo13.ogg, so callers must stay within 0
        // to 12.
        comboSounds = new d.a.a.p.a_2[]{
            d.a.a.f_2.c.a(d.a.a.f_2.e.a("sound/combo1.ogg")),
            d.a.a.f_2.c.a(d.a.a.f_2.e.a("sound/combo2.ogg")),
            d.a.a.f_2.c.a(d.a.a.f_2.e.a("sound/combo3.ogg")),
            d.a.a.f_2.c.a(d.a.a.f_2.e.a("sound/combo4.ogg")),
            d.a.a.f_2.c.a(d.a.a.f_2.e.a("sound/combo5.ogg")),
            d.a.a.f_2.c.a(d.a.a.f_2.e.a("sound/combo6.ogg")),
            d.a.a.f_2.c.a(d.a.a.f_2.e.a("sound/combo7.ogg")),
            d.a.a.f_2.c.a(d.a.a.f_2.e.a("sound/combo8.ogg")),
            d.a.a.f_2.c.a(d.a.a.f_2.e.a("sound/combo9.ogg")),
            d.a.a.f_2.c.a(d.a.a.f_2.e.a("sound/combo10.ogg")),
            d.a.a.f_2.c.a(d.a.a.f_2.e.a("sound/combo11.ogg")),
            d.a.a.f_2.c.a(d.a.a.f_2.e.a("sound/combo12.ogg")),
            d.a.a.f_2.c.a(d.a.a.f_2.e.a("sound/combo13.ogg"))
        };
        autoSound = d.a.a.f_2.c.a(d.a.a.f_2.e.a("sound/auto.ogg"));
    }

    /**
     * Reads the background index at call time. The previous background is released before the new
     * one is created.
     */
    public void reloadBackground() {
        if (background != null) {
            background.f().f();
            background = null;
        }
        // An index outside 0 to 11 throws ArrayIndexOutOfBoundsException after the old background
        // has already been released and nulled.
        background = new f_2(TextureUtils.loadTexture(backgroundNames[game.getSettings().getBackground()]), 2, 2, 480, 680);
    }
}
