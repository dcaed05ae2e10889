/*
 * Builds the bottom menu bar: a background image, five icon buttons and a caption under each, all
 * children of this group. The group registers itself as a listener, and handle maps the type of
 * any MenuButton that is the target of a DismissEvent to one action. Each action plays the button
 * sound, then opens a menu, asks for hints or undoes a move, and reports to the session tracker.
 * refresh places the bar by orientation: centered at BAR_OFFSET in landscape, and at the
 * constructor's fixed (0, -6) in portrait.
 */
package com.prileren.klondike.board.menu;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.widget.DismissEvent;
import com.prileren.klondike.widget.Refreshable;
import com.prileren.klondike.widget.ScaledLabel;
import com.prileren.klondike.widget.ScreenStage;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class MainMenu extends Group implements EventListener, Refreshable {
    /**
     * Used only as the landscape y in refresh; it is public, static and not final, so any code can
     * change where the bar lands.
     */
    public static float BAR_OFFSET = 6.0f;

    private GameScreen game;

    private Image barBackground;

    public MainMenu(GameScreen game) {
        this.game = game;
        // The bar image is added before the buttons, so it is the first child and is drawn behind
        // them.
        createBar(game.getAssets());
        // The height comes from the bar image, so createBar must run before this line.
        setBounds(0.0f, -6.0f, 480.0f, barBackground.getHeight());
        // Centers the image in the 480-wide group; for example, an image 460 wide gets x = 10.
        barBackground.setX((getWidth() - barBackground.getWidth()) / 2.0f);
        // The group itself takes no hits, but its children (the buttons) still do.
        setTouchable(Touchable.childrenOnly);
        setTransform(false);

        // Type and index are equal for every button: the index sets the x slot inside MenuButton,
        // and the type chooses the icon and the branch in handle.
        MenuButton settingsBtn = new MenuButton(game, 0, 0);
        MenuButton dailyBtn = new MenuButton(game, 1, 1);
        MenuButton gameBtn = new MenuButton(game, 2, 2);
        MenuButton hintBtn = new MenuButton(game, 3, 3);
        MenuButton undoBtn = new MenuButton(game, 4, 4);

        addActor(settingsBtn);
        addActor(dailyBtn);
        addActor(gameBtn);
        addActor(hintBtn);
        addActor(undoBtn);

        // Captions read their button's getX, getWidth and getY, so the buttons must be built first. Their
        // constructors already place them.
        addActor(createLabel(game, "MENÜ", settingsBtn));
        addActor(createLabel(game, "TÄGL.", dailyBtn));
        addActor(createLabel(game, "SPIELEN", gameBtn));
        addActor(createLabel(game, "TIPP", hintBtn));
        addActor(createLabel(game, "RÜCKG.", undoBtn));

        // handle receives the events that reach this group, including those whose target is a
        // child button.
        addListener(this);
    }

    private ScaledLabel createLabel(GameScreen game, CharSequence text, Actor button) {
        BitmapFont font = game.getAssets().getFontTwo();
        ScaledLabel label = new ScaledLabel(text, font);
        label.setFontScale(0.5f);
        // Sizing to the preferred size lets the centering in the next line use the real text
        // width.
        label.setSize(label.getPrefWidth(), label.getPrefHeight());

        // Centered below the button
        label.setPosition(button.getX() + (button.getWidth() - label.getWidth()) / 2.0f + 2, button.getY() - 8.0f);
        label.setAlignment(Align.center);
        // Captions take no touches, so they never become the target of an event.
        label.setTouchable(Touchable.disabled);

        return label;
    }

    /**
     * Every action plays the button sound before doing anything else.
     */
    private void startDailyGame() {
        game.getSoundController().playButtonSound();
        game.showMenu(2);
        game.getSessionTracker().trackDaily();
    }

    private void startNormalGame() {
        game.getSoundController().playButtonSound();
        game.showMenu(1);
        game.getSessionTracker().trackNewGame();
    }

    private void showHint() {
        game.getSoundController().playButtonSound();
        game.getBoardStage().tryHints();
        game.getSessionTracker().trackHint();
    }

    private void openSettings() {
        game.getSoundController().playButtonSound();
        game.showMenu(3);
        game.getSessionTracker().trackSettings();
    }

    private void undoMove() {
        game.getSoundController().playButtonSound();
        // The undo is tracked only when undo() returns true; the sound plays either way.
        if (game.getBoard().undo()) {
            game.getSessionTracker().trackUndo();
        }
    }

    private void createBar(Assets assets) {
        // The region comes from the UI Android atlas, the same atlas the button icons use.
        barBackground = new Image(assets.getUiAndroidAtlas().findRegion("bar_bg"));
        addActor(barBackground);
    }

    private void drawBackdrop(Batch batch) {

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        drawBackdrop(batch);
        super.draw(batch, parentAlpha);
    }

    @Override
    public boolean handle(Event event) {
        // Only a DismissEvent whose target is a MenuButton is consumed, and it returns true even
        // for a type outside 0 to 4, which runs no action. Every other event returns false.
        if (event instanceof DismissEvent) {
            Actor target = event.getTarget();
            if (target instanceof MenuButton) {
                MenuButton button = (MenuButton)target;
                switch (button.getType()) {
                    case 4:
                        undoMove();
                        break;
                    case 3:
                        showHint();
                        break;
                    case 2:
                        startNormalGame();
                        break;
                    case 1:
                        startDailyGame();
                        break;
                    case 0:
                        openSettings();
                        break;
                }

                return true;
            }
        }

        return false;
    }

    @Override
    public void refresh() {
        // Landscape centers the bar by viewWidth and does not call setVisible. Portrait calls setVisible(true) and
        // uses the fixed (0, -6).
        if (GameScreen.horizontal) {
            // Example: with viewWidth 800 and width 480 the bar goes to (160, 6).
            setPosition((ScreenStage.viewWidth - getWidth()) / 2.0f, BAR_OFFSET);
        } else {
            setVisible(true);
            setPosition(0.0f, -6.0f);
        }
    }
}
