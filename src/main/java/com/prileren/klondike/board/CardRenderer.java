/*
 * Draws playing cards and card backs onto a libGDX Batch from regions in one cards atlas. The
 * constructor loads six skins and twelve back regions once and derives a scale factor from the
 * first back's width. Every drawing method then works in a 128 by 192 unit card space multiplied
 * by that scale. drawCard and drawCardScaled read the face style from GameSettings and pass it to
 * drawCardStyled, which either hands off to drawFullCard or draws a simpler four-layer card. The
 * back methods follow the same pattern with settings.getCardBack().
 */
package com.prileren.klondike.board;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.prileren.klondike.CardCode;
import com.prileren.klondike.GameSettings;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.RegionDrawer;

public class CardRenderer {
    /**
     * Maps a face style, the index drawCardStyled receives, to a slot in skins. Style 2 maps to
     * slot 0, the only slot drawFullCard draws. Styles 0 and 1 swap to slots 1 and 2, and styles 3
     * to 5 map to themselves. A style outside 0 to 5 throws ArrayIndexOutOfBoundsException.
     */
    private static int[] skinForStyle = {1, 2, 0, 3, 4, 5};

    /**
     * Maps a back style to a slot in backTextures. It is the identity for 0 to 11, so any style
     * outside that range fails with an index error in drawBackStyle.
     */
    private static int[] backForStyle = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};

    /**
     * Pip centre x positions in 128-wide card units, one row per rank 1 to 10 (row index is rank
     * minus 1), each row holding as many entries as the rank. 38 and 90 form the left and right
     * columns and 64 is the centre line; drawFullCard multiplies each value by scale.
     */
    private static float[][] pipX = {
            {64},
            {64, 64},
            {64, 64, 64},
            {38, 90, 38, 90},

            {38, 90, 64, 38, 90},
            {38, 90, 38, 90, 38, 90},
            {38, 90, 64, 38, 90, 38, 90},
            {38, 90, 64, 38, 90, 64, 38, 90},

            {38, 90, 38, 90, 64, 38, 90, 38, 90},
            {38, 90, 64, 38, 90, 38, 90, 64, 38, 90}
    };

    /**
     * Pip centre y positions in 192-high card units, parallel to pipX entry for entry. 96 is the
     * vertical centre, so rank 2 (row 1) puts one pip 60 units above centre at 156 and one 60
     * units below at 36.
     */
    private static float[][] pipY = {
            {96},
            {156, 36},
            {156, 96, 36},
            {156, 156, 36, 36},

            {156, 156, 96, 36, 36},
            {156, 156, 96, 96, 36, 36},
            {156, 156, 126, 96, 96, 36, 36},
            {156, 156, 126, 96, 96, 66, 36, 36},

            {156, 156, 116, 116, 96, 76, 76, 36, 36},
            {156, 156, 136, 116, 116, 76, 76, 56, 36, 36}
    };

    /**
     * Per-pip flag, parallel to pipX and pipY, telling drawFullCard to draw that pip turned 180
     * degrees. Checked row by row, a pip is flagged exactly when its pipY value is below 96. Pips
     * in the lower half therefore appear upside down, and those on or above the centre line stay
     * upright; keep this in step if positions change.
     */
    private static boolean[][] pipFlipped = {
            {false},
            {false, true},
            {false, false, true},
            {false, false, true, true},

            {false, false, false, true, true},
            {false, false, false, false, true, true},
            {false, false, false, false, false, true, true},
            {false, false, false, false, false, true, true, true},

            {false, false, false, false, false, true, true, true, true},
            {false, false, false, false, false, true, true, true, true, true}
    };

    /**
     * Queried on every drawCard, drawCardScaled, drawBack and drawBackScaled call rather than
     * cached in this class.
     */
    private GameSettings settings;

    /**
     * Six skins indexed by the values in skinForStyle. Slot 0 holds the only skin drawFullCard
     * uses, and slots 3 to 5 have null jack, queen and king arrays.
     */
    private CardSkin[] skins;
    private AtlasRegion[] backTextures;
    /**
     * Atlas pixels per card unit, taken from the first back region's width over 128. All offsets
     * in the draw methods are written in 128 by 192 card units and multiplied by this.
     */
    private float scale;


    /**
     * Loads every region up front from the atlas returned by assets.getCardsAtlas(), so drawing
     * never looks anything up by name. TextureAtlas.findRegion returns null for a name the atlas
     * lacks, leaving null in that slot rather than throwing.
     */
    public CardRenderer(Assets assets, GameSettings settings) {
        this.settings = settings;
        TextureAtlas cardsAtlas = assets.getCardsAtlas();
        skins = new CardSkin[6];
        skins[0] = loadSkin1(cardsAtlas);
        skins[1] = loadSkin2(cardsAtlas);
        skins[2] = loadSkin3(cardsAtlas);
        skins[3] = loadSkin4(cardsAtlas);
        skins[4] = loadSkin5(cardsAtlas);
        skins[5] = loadSkin6(cardsAtlas);
        // Assigns backTextures and computes scale in one expression, so card_back1 must be
        // present. A 256-pixel-wide back gives scale 2.0, turning a base offset of 10 into 20
        // atlas pixels.
        scale = (backTextures = loadBackTextures(cardsAtlas))[0].getRegionWidth() / 128.0f;
    }


    /**
     * Being static and public, it can load the twelve backs from any atlas without a renderer
     * instance. Slot n holds region card_back followed by n + 1, and drawBackStyle indexes it
     * through backForStyle.
     */
    public static AtlasRegion[] loadBackTextures(TextureAtlas atlas) {
        AtlasRegion[] backs = new AtlasRegion[12];
        backs[0] = atlas.findRegion("card_back1");
        backs[1] = atlas.findRegion("card_back2");
        backs[2] = atlas.findRegion("card_back3");
        backs[3] = atlas.findRegion("card_back4");
        backs[4] = atlas.findRegion("card_back5");
        backs[5] = atlas.findRegion("card_back6");
        backs[6] = atlas.findRegion("card_back7");
        backs[7] = atlas.findRegion("card_back8");
        backs[8] = atlas.findRegion("card_back9");
        backs[9] = atlas.findRegion("card_back10");
        backs[10] = atlas.findRegion("card_back11");
        backs[11] = atlas.findRegion("card_back12");

        return backs;
    }

    /**
     * Builds the skin in slot 0, the full-detail one drawn by drawFullCard. The rank arrays hold
     * ranks 1 to 13 at index rank minus 1. Every suit-indexed array follows the name suffix order
     * c, d, h, s, and the values from CardCode.decodeSuit index it directly.
     */
    private static CardSkin loadSkin1(TextureAtlas atlas) {
        CardSkin skin = new CardSkin();
        skin.face = atlas.findRegion("card_face1");
        skin.blackRanks = new AtlasRegion[13];
        skin.blackRanks[0] = atlas.findRegion("card_num1_b1");
        skin.blackRanks[1] = atlas.findRegion("card_num1_b2");
        skin.blackRanks[2] = atlas.findRegion("card_num1_b3");
        skin.blackRanks[3] = atlas.findRegion("card_num1_b4");
        skin.blackRanks[4] = atlas.findRegion("card_num1_b5");
        skin.blackRanks[5] = atlas.findRegion("card_num1_b6");
        skin.blackRanks[6] = atlas.findRegion("card_num1_b7");
        skin.blackRanks[7] = atlas.findRegion("card_num1_b8");
        skin.blackRanks[8] = atlas.findRegion("card_num1_b9");
        skin.blackRanks[9] = atlas.findRegion("card_num1_b10");
        skin.blackRanks[10] = atlas.findRegion("card_num1_b11");
        skin.blackRanks[11] = atlas.findRegion("card_num1_b12");
        skin.blackRanks[12] = atlas.findRegion("card_num1_b13");
        skin.redRanks = new AtlasRegion[13];
        skin.redRanks[0] = atlas.findRegion("card_num1_r1");
        skin.redRanks[1] = atlas.findRegion("card_num1_r2");
        skin.redRanks[2] = atlas.findRegion("card_num1_r3");
        skin.redRanks[3] = atlas.findRegion("card_num1_r4");
        skin.redRanks[4] = atlas.findRegion("card_num1_r5");
        skin.redRanks[5] = atlas.findRegion("card_num1_r6");
        skin.redRanks[6] = atlas.findRegion("card_num1_r7");
        skin.redRanks[7] = atlas.findRegion("card_num1_r8");
        skin.redRanks[8] = atlas.findRegion("card_num1_r9");
        skin.redRanks[9] = atlas.findRegion("card_num1_r10");
        skin.redRanks[10] = atlas.findRegion("card_num1_r11");
        skin.redRanks[11] = atlas.findRegion("card_num1_r12");
        skin.redRanks[12] = atlas.findRegion("card_num1_r13");
        skin.suits = new AtlasRegion[4];
        skin.suits[0] = atlas.findRegion("card_suit1_c");
        skin.suits[1] = atlas.findRegion("card_suit1_d");
        skin.suits[2] = atlas.findRegion("card_suit1_h");
        skin.suits[3] = atlas.findRegion("card_suit1_s");
        skin.pipImages = new AtlasRegion[4];
        skin.pipImages[0] = atlas.findRegion("card_img1_c");
        skin.pipImages[1] = atlas.findRegion("card_img1_d");
        skin.pipImages[2] = atlas.findRegion("card_img1_h");
        skin.pipImages[3] = atlas.findRegion("card_img1_s");
        skin.jackImages = new AtlasRegion[4];
        skin.jackImages[0] = atlas.findRegion("card_img1_c11");
        skin.jackImages[1] = atlas.findRegion("card_img1_d11");
        skin.jackImages[2] = atlas.findRegion("card_img1_h11");
        skin.jackImages[3] = atlas.findRegion("card_img1_s11");
        skin.queenImages = new AtlasRegion[4];
        skin.queenImages[0] = atlas.findRegion("card_img1_c12");
        skin.queenImages[1] = atlas.findRegion("card_img1_d12");
        skin.queenImages[2] = atlas.findRegion("card_img1_h12");
        skin.queenImages[3] = atlas.findRegion("card_img1_s12");
        skin.kingImages = new AtlasRegion[4];
        skin.kingImages[0] = atlas.findRegion("card_img1_c13");
        skin.kingImages[1] = atlas.findRegion("card_img1_d13");
        skin.kingImages[2] = atlas.findRegion("card_img1_h13");
        skin.kingImages[3] = atlas.findRegion("card_img1_s13");

        return skin;
    }

    /**
     * Same layout as loadSkin1 with the card_num2, card_suit2 and card_img2 names, including its
     * own jack, queen and king images.
     */
    private static CardSkin loadSkin2(TextureAtlas atlas) {
        CardSkin skin = new CardSkin();
        skin.face = atlas.findRegion("card_face2");
        skin.blackRanks = new AtlasRegion[13];
        skin.blackRanks[0] = atlas.findRegion("card_num2_b1");
        skin.blackRanks[1] = atlas.findRegion("card_num2_b2");
        skin.blackRanks[2] = atlas.findRegion("card_num2_b3");
        skin.blackRanks[3] = atlas.findRegion("card_num2_b4");
        skin.blackRanks[4] = atlas.findRegion("card_num2_b5");
        skin.blackRanks[5] = atlas.findRegion("card_num2_b6");
        skin.blackRanks[6] = atlas.findRegion("card_num2_b7");
        skin.blackRanks[7] = atlas.findRegion("card_num2_b8");
        skin.blackRanks[8] = atlas.findRegion("card_num2_b9");
        skin.blackRanks[9] = atlas.findRegion("card_num2_b10");
        skin.blackRanks[10] = atlas.findRegion("card_num2_b11");
        skin.blackRanks[11] = atlas.findRegion("card_num2_b12");
        skin.blackRanks[12] = atlas.findRegion("card_num2_b13");
        skin.redRanks = new AtlasRegion[13];
        skin.redRanks[0] = atlas.findRegion("card_num2_r1");
        skin.redRanks[1] = atlas.findRegion("card_num2_r2");
        skin.redRanks[2] = atlas.findRegion("card_num2_r3");
        skin.redRanks[3] = atlas.findRegion("card_num2_r4");
        skin.redRanks[4] = atlas.findRegion("card_num2_r5");
        skin.redRanks[5] = atlas.findRegion("card_num2_r6");
        skin.redRanks[6] = atlas.findRegion("card_num2_r7");
        skin.redRanks[7] = atlas.findRegion("card_num2_r8");
        skin.redRanks[8] = atlas.findRegion("card_num2_r9");
        skin.redRanks[9] = atlas.findRegion("card_num2_r10");
        skin.redRanks[10] = atlas.findRegion("card_num2_r11");
        skin.redRanks[11] = atlas.findRegion("card_num2_r12");
        skin.redRanks[12] = atlas.findRegion("card_num2_r13");
        skin.suits = new AtlasRegion[4];
        skin.suits[0] = atlas.findRegion("card_suit2_c");
        skin.suits[1] = atlas.findRegion("card_suit2_d");
        skin.suits[2] = atlas.findRegion("card_suit2_h");
        skin.suits[3] = atlas.findRegion("card_suit2_s");

        skin.pipImages = new AtlasRegion[4];
        skin.pipImages[0] = atlas.findRegion("card_img2_c");
        skin.pipImages[1] = atlas.findRegion("card_img2_d");
        skin.pipImages[2] = atlas.findRegion("card_img2_h");
        skin.pipImages[3] = atlas.findRegion("card_img2_s");
        skin.jackImages = new AtlasRegion[4];
        skin.jackImages[0] = atlas.findRegion("card_img2_c11");
        skin.jackImages[1] = atlas.findRegion("card_img2_d11");
        skin.jackImages[2] = atlas.findRegion("card_img2_h11");
        skin.jackImages[3] = atlas.findRegion("card_img2_s11");

        skin.queenImages = new AtlasRegion[4];
        skin.queenImages[0] = atlas.findRegion("card_img2_c12");
        skin.queenImages[1] = atlas.findRegion("card_img2_d12");
        skin.queenImages[2] = atlas.findRegion("card_img2_h12");
        skin.queenImages[3] = atlas.findRegion("card_img2_s12");

        skin.kingImages = new AtlasRegion[4];
        skin.kingImages[0] = atlas.findRegion("card_img2_c13");
        skin.kingImages[1] = atlas.findRegion("card_img2_d13");
        skin.kingImages[2] = atlas.findRegion("card_img2_h13");
        skin.kingImages[3] = atlas.findRegion("card_img2_s13");

        return skin;
    }

    /**
     * Same layout again with the number 3 names, court images included.
     */
    private static CardSkin loadSkin3(TextureAtlas atlas) {
        CardSkin skin = new CardSkin();
        skin.face = atlas.findRegion("card_face3");
        skin.blackRanks = new AtlasRegion[13];
        skin.blackRanks[0] = atlas.findRegion("card_num3_b1");
        skin.blackRanks[1] = atlas.findRegion("card_num3_b2");
        skin.blackRanks[2] = atlas.findRegion("card_num3_b3");
        skin.blackRanks[3] = atlas.findRegion("card_num3_b4");
        skin.blackRanks[4] = atlas.findRegion("card_num3_b5");
        skin.blackRanks[5] = atlas.findRegion("card_num3_b6");
        skin.blackRanks[6] = atlas.findRegion("card_num3_b7");
        skin.blackRanks[7] = atlas.findRegion("card_num3_b8");
        skin.blackRanks[8] = atlas.findRegion("card_num3_b9");
        skin.blackRanks[9] = atlas.findRegion("card_num3_b10");
        skin.blackRanks[10] = atlas.findRegion("card_num3_b11");
        skin.blackRanks[11] = atlas.findRegion("card_num3_b12");
        skin.blackRanks[12] = atlas.findRegion("card_num3_b13");
        skin.redRanks = new AtlasRegion[13];
        skin.redRanks[0] = atlas.findRegion("card_num3_r1");
        skin.redRanks[1] = atlas.findRegion("card_num3_r2");
        skin.redRanks[2] = atlas.findRegion("card_num3_r3");
        skin.redRanks[3] = atlas.findRegion("card_num3_r4");
        skin.redRanks[4] = atlas.findRegion("card_num3_r5");
        skin.redRanks[5] = atlas.findRegion("card_num3_r6");
        skin.redRanks[6] = atlas.findRegion("card_num3_r7");
        skin.redRanks[7] = atlas.findRegion("card_num3_r8");
        skin.redRanks[8] = atlas.findRegion("card_num3_r9");
        skin.redRanks[9] = atlas.findRegion("card_num3_r10");
        skin.redRanks[10] = atlas.findRegion("card_num3_r11");
        skin.redRanks[11] = atlas.findRegion("card_num3_r12");
        skin.redRanks[12] = atlas.findRegion("card_num3_r13");
        skin.suits = new AtlasRegion[4];
        skin.suits[0] = atlas.findRegion("card_suit3_c");
        skin.suits[1] = atlas.findRegion("card_suit3_d");
        skin.suits[2] = atlas.findRegion("card_suit3_h");
        skin.suits[3] = atlas.findRegion("card_suit3_s");
        skin.pipImages = new AtlasRegion[4];
        skin.pipImages[0] = atlas.findRegion("card_img3_c");
        skin.pipImages[1] = atlas.findRegion("card_img3_d");
        skin.pipImages[2] = atlas.findRegion("card_img3_h");
        skin.pipImages[3] = atlas.findRegion("card_img3_s");
        skin.jackImages = new AtlasRegion[4];
        skin.jackImages[0] = atlas.findRegion("card_img3_c11");
        skin.jackImages[1] = atlas.findRegion("card_img3_d11");
        skin.jackImages[2] = atlas.findRegion("card_img3_h11");
        skin.jackImages[3] = atlas.findRegion("card_img3_s11");
        skin.queenImages = new AtlasRegion[4];
        skin.queenImages[0] = atlas.findRegion("card_img3_c12");
        skin.queenImages[1] = atlas.findRegion("card_img3_d12");
        skin.queenImages[2] = atlas.findRegion("card_img3_h12");
        skin.queenImages[3] = atlas.findRegion("card_img3_s12");
        skin.kingImages = new AtlasRegion[4];
        skin.kingImages[0] = atlas.findRegion("card_img3_c13");
        skin.kingImages[1] = atlas.findRegion("card_img3_d13");
        skin.kingImages[2] = atlas.findRegion("card_img3_h13");
        skin.kingImages[3] = atlas.findRegion("card_img3_s13");

        return skin;
    }

    /**
     * Leaves jackImages, queenImages and kingImages null, so drawCardStyled falls back to
     * pipImages for court ranks with this skin. loadSkin5 and loadSkin6 do the same.
     */
    private static CardSkin loadSkin4(TextureAtlas atlas) {
        CardSkin skin = new CardSkin();
        skin.face = atlas.findRegion("card_face4");
        skin.blackRanks = new AtlasRegion[13];
        skin.blackRanks[0] = atlas.findRegion("card_num4_b1");
        skin.blackRanks[1] = atlas.findRegion("card_num4_b2");
        skin.blackRanks[2] = atlas.findRegion("card_num4_b3");
        skin.blackRanks[3] = atlas.findRegion("card_num4_b4");
        skin.blackRanks[4] = atlas.findRegion("card_num4_b5");
        skin.blackRanks[5] = atlas.findRegion("card_num4_b6");
        skin.blackRanks[6] = atlas.findRegion("card_num4_b7");
        skin.blackRanks[7] = atlas.findRegion("card_num4_b8");
        skin.blackRanks[8] = atlas.findRegion("card_num4_b9");
        skin.blackRanks[9] = atlas.findRegion("card_num4_b10");
        skin.blackRanks[10] = atlas.findRegion("card_num4_b11");
        skin.blackRanks[11] = atlas.findRegion("card_num4_b12");
        skin.blackRanks[12] = atlas.findRegion("card_num4_b13");
        skin.redRanks = new AtlasRegion[13];
        skin.redRanks[0] = atlas.findRegion("card_num4_r1");
        skin.redRanks[1] = atlas.findRegion("card_num4_r2");
        skin.redRanks[2] = atlas.findRegion("card_num4_r3");
        skin.redRanks[3] = atlas.findRegion("card_num4_r4");
        skin.redRanks[4] = atlas.findRegion("card_num4_r5");
        skin.redRanks[5] = atlas.findRegion("card_num4_r6");
        skin.redRanks[6] = atlas.findRegion("card_num4_r7");
        skin.redRanks[7] = atlas.findRegion("card_num4_r8");
        skin.redRanks[8] = atlas.findRegion("card_num4_r9");
        skin.redRanks[9] = atlas.findRegion("card_num4_r10");
        skin.redRanks[10] = atlas.findRegion("card_num4_r11");
        skin.redRanks[11] = atlas.findRegion("card_num4_r12");
        skin.redRanks[12] = atlas.findRegion("card_num4_r13");
        skin.suits = new AtlasRegion[4];
        skin.suits[0] = atlas.findRegion("card_suit4_c");
        skin.suits[1] = atlas.findRegion("card_suit4_d");
        skin.suits[2] = atlas.findRegion("card_suit4_h");
        skin.suits[3] = atlas.findRegion("card_suit4_s");
        skin.pipImages = new AtlasRegion[4];
        skin.pipImages[0] = atlas.findRegion("card_img4_c");
        skin.pipImages[1] = atlas.findRegion("card_img4_d");
        skin.pipImages[2] = atlas.findRegion("card_img4_h");
        skin.pipImages[3] = atlas.findRegion("card_img4_s");

        return skin;
    }

    private static CardSkin loadSkin5(TextureAtlas atlas) {
        CardSkin skin = new CardSkin();
        skin.face = atlas.findRegion("card_face5");
        skin.blackRanks = new AtlasRegion[13];
        skin.blackRanks[0] = atlas.findRegion("card_num5_b1");
        skin.blackRanks[1] = atlas.findRegion("card_num5_b2");
        skin.blackRanks[2] = atlas.findRegion("card_num5_b3");
        skin.blackRanks[3] = atlas.findRegion("card_num5_b4");
        skin.blackRanks[4] = atlas.findRegion("card_num5_b5");
        skin.blackRanks[5] = atlas.findRegion("card_num5_b6");
        skin.blackRanks[6] = atlas.findRegion("card_num5_b7");
        skin.blackRanks[7] = atlas.findRegion("card_num5_b8");
        skin.blackRanks[8] = atlas.findRegion("card_num5_b9");
        skin.blackRanks[9] = atlas.findRegion("card_num5_b10");
        skin.blackRanks[10] = atlas.findRegion("card_num5_b11");
        skin.blackRanks[11] = atlas.findRegion("card_num5_b12");
        skin.blackRanks[12] = atlas.findRegion("card_num5_b13");
        skin.redRanks = new AtlasRegion[13];
        skin.redRanks[0] = atlas.findRegion("card_num5_r1");
        skin.redRanks[1] = atlas.findRegion("card_num5_r2");
        skin.redRanks[2] = atlas.findRegion("card_num5_r3");
        skin.redRanks[3] = atlas.findRegion("card_num5_r4");
        skin.redRanks[4] = atlas.findRegion("card_num5_r5");
        skin.redRanks[5] = atlas.findRegion("card_num5_r6");
        skin.redRanks[6] = atlas.findRegion("card_num5_r7");
        skin.redRanks[7] = atlas.findRegion("card_num5_r8");
        skin.redRanks[8] = atlas.findRegion("card_num5_r9");
        skin.redRanks[9] = atlas.findRegion("card_num5_r10");
        skin.redRanks[10] = atlas.findRegion("card_num5_r11");
        skin.redRanks[11] = atlas.findRegion("card_num5_r12");
        skin.redRanks[12] = atlas.findRegion("card_num5_r13");
        skin.suits = new AtlasRegion[4];
        skin.suits[0] = atlas.findRegion("card_suit5_c");
        skin.suits[1] = atlas.findRegion("card_suit5_d");
        skin.suits[2] = atlas.findRegion("card_suit5_h");
        skin.suits[3] = atlas.findRegion("card_suit5_s");
        skin.pipImages = new AtlasRegion[4];
        skin.pipImages[0] = atlas.findRegion("card_img5_c");
        skin.pipImages[1] = atlas.findRegion("card_img5_d");
        skin.pipImages[2] = atlas.findRegion("card_img5_h");
        skin.pipImages[3] = atlas.findRegion("card_img5_s");

        return skin;
    }

    private static CardSkin loadSkin6(TextureAtlas atlas) {
        CardSkin skin = new CardSkin();
        skin.face = atlas.findRegion("card_face6");
        skin.blackRanks = new AtlasRegion[13];
        skin.blackRanks[0] = atlas.findRegion("card_num6_b1");
        skin.blackRanks[1] = atlas.findRegion("card_num6_b2");
        skin.blackRanks[2] = atlas.findRegion("card_num6_b3");
        skin.blackRanks[3] = atlas.findRegion("card_num6_b4");
        skin.blackRanks[4] = atlas.findRegion("card_num6_b5");
        skin.blackRanks[5] = atlas.findRegion("card_num6_b6");
        skin.blackRanks[6] = atlas.findRegion("card_num6_b7");
        skin.blackRanks[7] = atlas.findRegion("card_num6_b8");
        skin.blackRanks[8] = atlas.findRegion("card_num6_b9");
        skin.blackRanks[9] = atlas.findRegion("card_num6_b10");
        skin.blackRanks[10] = atlas.findRegion("card_num6_b11");
        skin.blackRanks[11] = atlas.findRegion("card_num6_b12");
        skin.blackRanks[12] = atlas.findRegion("card_num6_b13");
        skin.redRanks = new AtlasRegion[13];
        skin.redRanks[0] = atlas.findRegion("card_num6_r1");
        skin.redRanks[1] = atlas.findRegion("card_num6_r2");
        skin.redRanks[2] = atlas.findRegion("card_num6_r3");
        skin.redRanks[3] = atlas.findRegion("card_num6_r4");
        skin.redRanks[4] = atlas.findRegion("card_num6_r5");
        skin.redRanks[5] = atlas.findRegion("card_num6_r6");
        skin.redRanks[6] = atlas.findRegion("card_num6_r7");
        skin.redRanks[7] = atlas.findRegion("card_num6_r8");
        skin.redRanks[8] = atlas.findRegion("card_num6_r9");
        skin.redRanks[9] = atlas.findRegion("card_num6_r10");
        skin.redRanks[10] = atlas.findRegion("card_num6_r11");
        skin.redRanks[11] = atlas.findRegion("card_num6_r12");
        skin.redRanks[12] = atlas.findRegion("card_num6_r13");
        skin.suits = new AtlasRegion[4];
        skin.suits[0] = atlas.findRegion("card_suit6_c");
        skin.suits[1] = atlas.findRegion("card_suit6_d");
        skin.suits[2] = atlas.findRegion("card_suit6_h");
        skin.suits[3] = atlas.findRegion("card_suit6_s");
        skin.pipImages = new AtlasRegion[4];
        skin.pipImages[0] = atlas.findRegion("card_img6_c");
        skin.pipImages[1] = atlas.findRegion("card_img6_d");
        skin.pipImages[2] = atlas.findRegion("card_img6_h");
        skin.pipImages[3] = atlas.findRegion("card_img6_s");

        return skin;
    }

    /**
     * Uses the face style from settings at a fixed 64 by 96 size, which is half the 128 by 192
     * card-unit size.
     */
    public void drawCard(Batch batch, int card, float x, float y) {
        drawCardStyled(batch, card, settings.getCardFace(), x, y, 64, 96);
    }

    /**
     * Same as drawCard but with a caller-chosen size, which drawCardStyled converts into scale
     * factors.
     */
    public void drawCardScaled(Batch batch, int card, float x, float y, float sizeX, float sizeY) {
        drawCardStyled(batch, card, settings.getCardFace(), x, y, sizeX, sizeY);
    }

    /**
     * style must be 0 to 5 to index skinForStyle. The other skins draw a single face, rank, suit and
     * image, with no mirrored corner copies.
     */
    public void drawCardStyled(Batch batch, int card, int style, float x, float y, float sizeX, float sizeY) {
        // A result of 0 comes only from style 2, which routes to drawFullCard.
        int skinIndex = skinForStyle[style];
        if (skinIndex == 0) {
            drawFullCard(batch, card, x, y, sizeX, sizeY);
        } else {
            CardSkin skin = skins[skinIndex];

            // rank must be 1 to 13, since it indexes 13-entry arrays at rank - 1. suit must be 0
            // to 3.
            int rank = CardCode.decodeRank(card);
            int suit = CardCode.decodeSuit(card);
            boolean black = CardCode.isBlack(card);

            // Turns the requested size into a multiple of the atlas card size. A 64 by 96 request
            // with scale 1 gives sx = 64 / 128 = 0.5 and sy = 96 / 192 = 0.5. With scale 2 both
            // become 0.25, so the on-screen size stays the same.
            float sx = sizeX / (scale * 128);
            float sy = sizeY / (scale * 192);

            // Each layer passes an offset from (x, y) together with that same offset negated as
            // the origin, so all layers share one pivot at the anchor and stay aligned when sx and
            // sy resize the card. The face sits 4 units below y.
            RegionDrawer.drawRotated(batch, skin.face, x, y - scale * 4, 0, scale * 4, sx, sy, 0);

           
            // Colour picks the rank art set: an ace (rank 1) reads index 0 and a king (rank 13)
            // reads index 12. The rank sits at (10, 128) card units from the anchor.
            AtlasRegion rankReg = black ? skin.blackRanks[rank - 1] : skin.redRanks[rank - 1];
            RegionDrawer.drawRotated(batch, rankReg, x + 10 * scale, y + 128 * scale, -10 * scale, -128 * scale, sx, sy, 0);
            
            // The suit symbol sits at (76, 138) card units, to the right of the rank.
            AtlasRegion suitReg = skin.suits[suit];
            RegionDrawer.drawRotated(batch, suitReg, x + 76 * scale, y + 138 * scale, -76 * scale, -138 * scale, sx, sy, 0);

            AtlasRegion imgReg = null;
            AtlasRegion[] imgRegs;
            // Ranks 11 to 13 choose the court arrays. Ranks 1 to 10 all share one image per suit,
            // unlike drawFullCard, which lays out rank-many pips.
            if (rank == 11) {
                imgRegs = skin.jackImages;
            } else if (rank == 12) {
                imgRegs = skin.queenImages;
            } else if (rank == 13) {
                imgRegs = skin.kingImages;
            } else {
                imgRegs = skin.pipImages;
            }

            // skins without court images fall back to the pip images
            if (imgRegs == null) {
                imgRegs = skin.pipImages;
            }
            imgReg = imgRegs[suit];

            // Drawn at the anchor with no offset, unlike the rank and suit layers.
            RegionDrawer.drawRotated(batch, imgReg, x, y, 0, 0, sx, sy, 0);
        }
    }


    /**
     * Draws the back chosen in settings at the same default 64 by 96 size as drawCard.
     */
    public void drawBack(Batch batch, float x, float y) {
        drawBackStyle(batch, settings.getCardBack(), x, y, 64, 96);
    }

    public void drawBackScaled(Batch batch, float x, float y, float sizeX, float sizeY) {
        drawBackStyle(batch, settings.getCardBack(), x, y, sizeX, sizeY);
    }

    /**
     * Uses the same face math: the back is drawn 4 units below y with a matching origin. sizeX /
     * (128 * scale) turns, for example, 96 wide at scale 1.5 into 96 / 192 = 0.5. style must be 0
     * to 11.
     */
    public void drawBackStyle(Batch batch, int style, float x, float y, float sizeX, float sizeY) {
        int backSlot = backForStyle[style];
        RegionDrawer.drawRotated(batch, backTextures[backSlot], x, y - scale * 4, 0, scale * 4,
                sizeX / (128 * scale), sizeY / (192 * scale), 0);
    }


    /**
     * Draws the slot 0 skin with rank and suit in one corner plus copies turned 180 degrees in the
     * opposite corner, then either a court image or a rank-dependent pip pattern. Being public, it
     * can be called directly whatever face style settings holds.
     */
    public void drawFullCard(Batch batch, int card, float x, float y, float sizeX, float sizeY) {
        CardSkin skin = skins[0];

        int rank = CardCode.decodeRank(card);
        int suit = CardCode.decodeSuit(card);
        boolean black = CardCode.isBlack(card);

        float sx = sizeX / (128 * scale);
        float sy = sizeY / (192 * scale);

        RegionDrawer.drawRotated(batch, skin.face, x, y - scale * 4, 0, scale * 4, sx, sy, 0);

        // The upright rank sits at (4.5, 162) card units; rank must be 1 to 13.
        AtlasRegion rankReg = black ? skin.blackRanks[rank - 1] : skin.redRanks[rank - 1];
        RegionDrawer.drawRotated(batch, rankReg, x + 4.5f * scale, y + 162 * scale, -4.5f * scale, -162 * scale, sx, sy, 0);
        // The copy uses the negated offset (4.5 + 119, 192 - 162) = (123.5, 30) with a 180 degree
        // turn. 123.5 is 128 - 4.5 and 30 is 192 - 162, so this is the first position mirrored
        // through the card centre (64, 96).
        RegionDrawer.drawRotated(batch, rankReg, x + (-4.5f - 119) * scale, y + (162 - 192) * scale, (4.5f + 119) * scale, (192 - 162) * scale, sx, sy, 180);

        AtlasRegion suitReg = skin.suits[suit];
        RegionDrawer.drawRotated(batch, suitReg, x + 4 * scale, y + 144 * scale, -4 * scale, -144 * scale, sx, sy, 0);
        // Same mirroring for the suit: (4 + 120, 192 - 144) = (124, 48) is (4, 144) reflected
        // through the card centre.
        RegionDrawer.drawRotated(batch, suitReg, x + (-4 - 120) * scale, y + (144 - 192) * scale, (4 + 120) * scale, (192 - 144) * scale, sx, sy, 180);

        // Assigned and read only in the pip branch; court images are placed by offset and need no
        // centring.
        float halfWidth, halfHeight;
        // Ranks 11 to 13 index the court arrays by suit. Slot 0 must have all three loaded, since
        // there is no pip fallback here as there is in drawCardStyled.
        if (rank >= 11) {
            AtlasRegion imgReg;
            if (rank == 11) {
                imgReg = skin.jackImages[suit];
            } else if (rank == 12) {
                imgReg = skin.queenImages[suit];
            } else {
                imgReg = skin.kingImages[suit];
            }

            // The court picture is placed at (19, 16) card units with the shared pivot.
            RegionDrawer.drawRotated(batch, imgReg, x + 19 * scale, y + 16 * scale, -19 * scale, -16 * scale, sx, sy, 0);
        } else {
            AtlasRegion imgReg = skin.pipImages[suit];
            // Half the pip region's atlas size, used to centre each pip on its table point. It is
            // already in atlas pixels, so unlike the table values it is not multiplied by scale.
            halfWidth = 0.5f * imgReg.getRegionWidth();
            halfHeight = 0.5f * imgReg.getRegionHeight();

            // The pre-decrement turns rank into a row index: an ace reads row 0, a single pip at
            // (64, 96), and a 10 reads row 9. rank is not used again after this.
            float[] px = pipX[--rank];
            float[] py = pipY[rank];
            boolean[] flip = pipFlipped[rank];

            // Row lengths equal the rank, so the loop draws rank pips. A 3 draws at (64, 156) and
            // (64, 96) upright and at (64, 36) flipped.
            for (int pip = 0, n = px.length; pip < n; pip++) {
                if (!flip[pip]) {
                    // Upright pip: the lower-left corner is the table point minus half the image,
                    // so the image centre lands on (px, py) from the anchor.
                    RegionDrawer.drawRotated(batch, imgReg, x + px[pip] * scale - halfWidth, y + py[pip] * scale - halfHeight,
                            -px[pip] * scale + halfWidth, -py[pip] * scale + halfHeight, sx, sy, 0);
                } else {
                    // Flipped pip: both offsets are negated and the origin matches, so turning 180
                    // degrees about the anchor brings the image centre back to (px, py), upside
                    // down.
                    RegionDrawer.drawRotated(batch, imgReg, x - px[pip] * scale - halfWidth, y - py[pip] * scale - halfHeight,
                            px[pip] * scale + halfWidth, py[pip] * scale + halfHeight, sx, sy, 180);
                }
            }
        }
    }


    /**
     * Returns the renderer's own array, not a copy, so writing into it changes what drawBackStyle
     * draws.
     */
    public AtlasRegion[] getBackTextures() {
        return backTextures;
    }


    /**
     * Holder for one skin's regions. Suit-indexed arrays follow the c, d, h, s order, and rank
     * arrays hold rank at index rank minus 1.
     */
    private static class CardSkin {
        public AtlasRegion face;
        public AtlasRegion[] blackRanks;
        public AtlasRegion[] redRanks;
        public AtlasRegion[] suits;
        public AtlasRegion[] pipImages;
        /**
         * jackImages, queenImages and kingImages stay null in slots 3 to 5. drawCardStyled checks
         * for that; drawFullCard does not check, and it reads only slot 0.
         */
        public AtlasRegion[] jackImages;
        public AtlasRegion[] queenImages;
        public AtlasRegion[] kingImages;
    }

}
