/*
 * Dialog with three ThemePager rows: card faces (6 choices), card backs (12) and backgrounds (12),
 * each under a caption label. The constructor builds every actor once. layoutScrollable and
 * layoutFixed, overrides of ScrollDialog hooks, reposition labels and pagers and call each pager's
 * updateLayout. onOpen scrolls every pager to its current setting, and close refreshes the main
 * menu afterwards.
 */
package com.prileren.klondike.theme;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.GameSettings;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.dialog.ScrollDialog;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.widget.ScaledLabel;

/**
 * A dialog to select background, card back, and card face appearances.
 */
public class ThemeScreen extends ScrollDialog {

    private AtlasRegion themesBg;
    private AtlasRegion textBg;

    /**
     * One text backdrop per caption row, shown only by layoutScrollable.
     */
    private Actor[] textBackgrounds = new Actor[3];

    private ScaledLabel faceLabel;
    private ScaledLabel backLabel;
    private ScaledLabel backgroundLabel;
    private ThemePager facePager;
    private ThemePager backPager;
    private ThemePager backgroundPager;

    public ThemeScreen(GameScreen game) {
        super(game);
        loadTextures(game.getAssets());

        // Backdrops are added before the labels so the labels draw on top of them.
        for (int i = 0; i < textBackgrounds.length; i++) {
            textBackgrounds[i] = new Image(textBg);
            content.addActor(textBackgrounds[i]);
        }

        content.addActor(faceLabel = createLabel(game, "Vorderseite", 0));
        content.addActor(backLabel = createLabel(game, "R\u00fccken", 1));
        content.addActor(backgroundLabel = createLabel(game, "Hintergrund", 2));

        content.addActor(facePager = createFacePager(game));
        content.addActor(backPager = createBackPager(game));
        content.addActor(backgroundPager = createBackgroundPager(game));
    }

    private void loadTextures(Assets assets) {
        TextureAtlas uiAtlas = assets.getUiAtlas();
        setTitle(uiAtlas.findRegion("title_themes"));
        themesBg = uiAtlas.findRegion("themes_bg");
        textBg = assets.getDialogAtlas().findRegion("text_bg");
    }

    private static ThemePager createBackgroundPager(GameScreen game) {
        ThemePager pager = new ThemePager(game);
        pager.setPosition(0f, 18f);

        for (int i = 0; i < 12; i++) {
            pager.addPage(new ThemeBackgroundButton(game, i));
        }
        return pager;
    }

    private static ThemePager createBackPager(GameScreen game) {
        ThemePager pager = new ThemePager(game);
        pager.setPosition(0f, 218f);

        for (int i = 0; i < 12; i++) {
            pager.addPage(new CardBackButton(game, i));
        }
        return pager;
    }

    private static ThemePager createFacePager(GameScreen game) {
        ThemePager pager = new ThemePager(game);
        pager.setPosition(0f, 418f);

        for (int i = 0; i < 6; i++) {
            pager.addPage(new CardFaceButton(game, i));
        }
        return pager;
    }

    private static ScaledLabel createLabel(GameScreen game, CharSequence text, int index) {
        BitmapFont font = game.getAssets().getFont();
        ScaledLabel label = new ScaledLabel(text, font);
        // Rows are 200 units apart: index 0 sits at y 589, index 1 at 389 and index 2 at 189.
        label.setBounds(150f, 589 - 200 * index, 136f, 18f);
        label.setScaleFactor(16f);
        label.setAlignment(Align.center);
        return label;
    }

    @Override
    public void close() {
        super.close();
        game.getBoardStage().getMainMenu().refresh();
    }

    @Override
    protected void drawBackground(Batch batch) {
        super.drawBackground(batch);
        if (!GameScreen.horizontal) {
            float x = getX();
            float y = getY();
            // Three row backdrops, 200 units apart, drawn only when the screen is not horizontal.
            RegionDrawer.draw(batch, themesBg, x + 2f, y + 585f);
            RegionDrawer.draw(batch, themesBg, x + 2f, y + 385f);
            RegionDrawer.draw(batch, themesBg, x + 2f, y + 185f);
        }
    }

    @Override
    public void onOpen() {
        GameSettings settings = game.getSettings();
        // Each pager receives the raw setting index; scrollToPage shifts it so the selected button
        // appears second from the left.
        facePager.scrollToPage(settings.getCardFace());
        backPager.scrollToPage(settings.getCardBack());
        backgroundPager.scrollToPage(settings.getBackground());
    }

    @Override
    protected void layoutScrollable() {
        super.layoutScrollable();
        content.setSize(642f, 560f);
        scrollPane.setWidget(content);

        faceLabel.setPosition(253f, 589f);
        backLabel.setPosition(253f, 389f);
        backgroundLabel.setPosition(253f, 189f);

        // updateLayout resizes each pager and places its parts but not the pager itself, so the
        // positions are set right after.
        facePager.updateLayout();
        backPager.updateLayout();
        backgroundPager.updateLayout();
        facePager.setPosition(0f, 438f);
        backPager.setPosition(0f, 238f);
        backgroundPager.setPosition(0f, 38f);

        for (int i = 0; i < textBackgrounds.length; i++) {
            textBackgrounds[i].setVisible(true);
            // Backdrops sit 3 units below each label row: 586, 386 and 186.
            textBackgrounds[i].setPosition(10f, 586f - 200f * i);
        }

        // Shifts every content child down 58 after the absolute positions above, so the face pager
        // set at 438 ends at 380. These actors are repositioned on each call, so the shift does
        // not pile up for them.
        for (Actor widget : content.getChildren()) {
            widget.moveBy(0f, -58f);
        }
    }

    @Override
    protected void layoutFixed() {
        super.layoutFixed();
        faceLabel.setPosition(150f, 589f);
        backLabel.setPosition(150f, 389f);
        backgroundLabel.setPosition(150f, 189f);

        facePager.updateLayout();
        backPager.updateLayout();
        backgroundPager.updateLayout();
        // These are the same pager positions the constructor used.
        facePager.setPosition(0f, 418f);
        backPager.setPosition(0f, 218f);
        backgroundPager.setPosition(0f, 18f);

        // The fixed layout hides the backdrops that layoutScrollable shows.
        for (Actor textBackground : textBackgrounds) {
            textBackground.setVisible(false);
        }
    }
}
