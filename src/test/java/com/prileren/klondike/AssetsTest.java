/*
 * Starts the game with TextureAtlas.findRegion shadowed so that every region name an atlas lacks
 * is recorded, checks that this record stays empty, then loads or draws the card atlas, fonts,
 * backgrounds, sounds, deal data and win animation. The shadow writes into a static set, so
 * everyAssetIsFound clears it before each start. The large-screen test runs under a
 * w540dp-h900dp-mdpi qualifier and expects the cards.png page instead of cards_small.png. Private
 * GameScreen members are reached through reflection.
 */
package com.prileren.klondike;

import static org.junit.Assert.*;
import static org.robolectric.util.reflector.Reflector.reflector;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.ArrayMap;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.board.CardRenderer;
import com.prileren.klondike.board.WinScreen;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.IntStream;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** Every asset loaded as the started game loads it, on a small screen (cards_small); the card atlas also on a large one (cards). */
@Config(shadows = AssetsTest.AtlasLookups.class)
public class AssetsTest extends GameRun {
    /** Notes each name an atlas lookup does not find. */
    @Implements(TextureAtlas.class)
    public static class AtlasLookups {
        /**
         * Static, so the test can read what the shadow instance recorded. A TreeSet keeps the
         * names sorted, which makes its toString stable for the string comparisons.
         */
        static final Set<String> missing = new TreeSet<>();
        @RealObject TextureAtlas atlas;

        @Implementation
        protected AtlasRegion findRegion(String name) {
            // Calls the real findRegion through the reflector. The shadow only notes a null result
            // and returns the same region the atlas would.
            AtlasRegion region = reflector(Lookup.class, atlas).findRegion(name);
            if (region == null)
                missing.add(name);
            return region;
        }

        @ForType(TextureAtlas.class)
        interface Lookup {
            @Direct AtlasRegion findRegion(String name);
        }
    }

    @Test
    public void smallScreenFindsEveryAsset() throws Exception {
        everyAssetIsFound("cards_small.png");
        fontsBackgroundsSoundsDataAndTheWinAnimationLoad();
    }

    @Test
    @Config(qualifiers = "w540dp-h900dp-mdpi")
    public void largeScreenFindsTheLargeCards() throws Exception {
        everyAssetIsFound("cards.png");
    }

    private void everyAssetIsFound(String cardsPage) throws Exception {
        // Cleared before start because the static set still holds what the previous test recorded.
        AtlasLookups.missing.clear();
        start();
        assertEquals("regions looked up and not found", "[]", AtlasLookups.missing.toString());
        Assets assets = game.getAssets();
        // A lookup of a name that is surely absent proves the shadow is in place. Without it, the
        // empty list above would prove nothing.
        assets.getUiAtlas().findRegion("no such region");
        assertEquals("lookups are watched", "[no such region]", AtlasLookups.missing.toString());
        Set<String> pages = new TreeSet<>();
        // Collects the file names of the card atlas pages. The screen qualifier decides which page
        // file is loaded.
        for (Texture page : assets.getCardsAtlas().getTextures())
            pages.add(((FileTextureData) page.getTextureData()).getFileHandle().name());
        assertTrue(pages.toString(), pages.contains(cardsPage));

        CardRenderer cards = game.getBoardStage().getCardRenderer();
        SpriteBatch batch = new SpriteBatch();
        batch.begin();
        // Draws all 12 back styles and all 6 × 52 styled faces at 64 × 96, so every card texture
        // is used at least once; any exception fails the test.
        for (int back = 0; back < 12; back++) {
            assertNotNull("card back " + back, cards.getBackTextures()[back]);
            cards.drawBackStyle(batch, back, 0, 0, 64, 96);
        }
        for (int style = 0; style < 6; style++)
            for (int card = 0; card < 52; card++)
                cards.drawCardStyled(batch, card, style, 0, 0, 64, 96);
        batch.end();
        batch.dispose();
    }

    private void fontsBackgroundsSoundsDataAndTheWinAnimationLoad() throws Exception {
        Assets assets = game.getAssets();
        // Each of the three fonts must fit on a single texture page.
        for (BitmapFont font : new BitmapFont[] {assets.getFontOne(), assets.getFontTwo(), assets.getFontThree()})
            assertEquals("one page per font", 1, font.getRegions().size);
        // Walks both stages' actor trees and checks that every non-whitespace character shown by a
        // Label has a glyph in that label's own font.
        for (Group root : new Group[] {game.getDialogStage().getRoot(), game.getBoardStage().getRoot()})
            everyCharacterHasAGlyph(root);

        // Each of the 12 backgrounds is reloaded in turn and must be at least 482 × 682 pixels.
        // The setting goes back to 0 afterwards.
        for (int background = 0; background < 12; background++) {
            game.getSettings().setBackground(background);
            assets.reloadBackground();
            assertTrue("background " + background, assets.getBackground().getTexture().getWidth() >= 482
                    && assets.getBackground().getTexture().getHeight() >= 682);
        }
        game.getSettings().setBackground(0);

        assertEquals(13, assets.getComboSounds().length);
        for (Object sound : Arrays.asList(assets.getButtonSound(), assets.getDealSound(), assets.getDropSound(), assets.getDropFailSound(),
                assets.getFlipSound(), assets.getFlipOverSound(), assets.getWinSound(), assets.getAutoSound()))
            assertNotNull(sound);
        SoundController sounds = game.getSoundController();
        sounds.playButtonSound(); sounds.playDealSound(); sounds.playDropFailSound(); sounds.playDropSound(); sounds.playFlipOverSound(); sounds.playFlipSound(); sounds.playWinSound();
        // There are 13 combo sounds but combos 1 to 14 are played, so a count above the table size
        // is covered too.
        for (int combo = 1; combo <= 14; combo++)
            sounds.playCombo(combo);
        // The auto sound is left running for 60 frames, then the controller is reset.
        sounds.startAutoSound();
        host.frames(60);
        sounds.reset();

        // Both seed draws must be non-negative. Seed 1094 is only looked up, with no check on the
        // result.
        SeedTable seeds = new SeedTable();
        seeds.load();
        assertTrue(seeds.nextSeed() >= 0 && seeds.nextWinnableSeed() >= 0);
        seeds.lookupSeed(1094);

        // loadDealFromCode is private. For every deal id it must return the very same Deal object
        // the pack holds (assertSame), not an equal copy.
        Method fromCode = GameScreen.class.getDeclaredMethod("loadDealFromCode", String.class);
        fromCode.setAccessible(true);
        List<GameSaveProto.DealPack> packs = field("dealPacks");
        ArrayMap<Integer, Integer> levelCounts = field("levelCounts");
        // Level n uses the pack at index n - 1, and that pack needs at least levelCounts.get(n)
        // deals.
        assertTrue(packs.size() >= 10);
        for (int level = 1; level <= 10; level++) {
            GameSaveProto.DealPack pack = packs.get(level - 1);
            assertTrue("pack " + level, pack.getDealCount() >= levelCounts.get(level));
            for (GameSaveProto.Deal deal : pack.getDealList()) {
                // A deal's sorted cards must equal exactly 0..51, so each deal is a full deck with
                // no repeats or gaps.
                int[] cardsDealt = deal.getCardsList().stream().mapToInt(Integer::intValue).sorted().toArray();
                assertArrayEquals(deal.getDealId(), IntStream.range(0, 52).toArray(), cardsDealt);
                assertSame(deal.getDealId(), deal, fromCode.invoke(game, deal.getDealId()));
            }
        }

        // A separate WinScreen is started and advanced 3 seconds in a single act call, then
        // disposed.
        WinScreen win = new WinScreen(game);
        win.playWinAnimation();
        win.act(3f);
        win.dispose();
    }

    /**
     * Recursive: a Label is checked character by character, and a Group passes each of its
     * children back through this method.
     */
    private void everyCharacterHasAGlyph(Actor actor) {
        if (actor instanceof Label) {
            Label label = (Label) actor;
            for (char c : label.getText().toString().toCharArray())
                if (!Character.isWhitespace(c))
                    assertNotNull("'" + c + "' in \"" + label.getText() + "\"", label.getStyle().font.getData().getGlyph(c));
        }
        if (actor instanceof Group)
            for (Actor child : ((Group) actor).getChildren())
                everyCharacterHasAGlyph(child);
    }

    /**
     * The cast is unchecked, so a mismatched T shows up only where the caller uses the value.
     */
    @SuppressWarnings("unchecked")
    private <T> T field(String name) throws ReflectiveOperationException {
        Field f = GameScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(game);
    }
}
