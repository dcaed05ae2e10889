/*
 * Builds the top HUD: a background, three titles and three value labels, which poll the board for
 * score, time and moves. refresh moves the bar into the board stage's overlay group (landscape) or
 * board group (portrait) and positions it there. act checks the settings each frame and shows or
 * hides the time column, moving the other columns to close or open the gap. The x values in the
 * constructor, in each label class and in act must stay in step.
 */
package com.prileren.klondike.board.status;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.widget.RefreshableGroup;
import com.prileren.klondike.widget.ScaledLabel;
import com.prileren.klondike.widget.ScreenStage;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class StatusBar extends RefreshableGroup {
    /**
     * Used as the landscape y in refresh.
     */
    public static float ROW_OFFSET = 20.0f;

    private final GameScreen game;

    private Image background;
    private Actor scoreDeltaLabel;
    private Actor timeLabel;
    private Actor movesLabel;
    private Actor scoreTitle;
    private Label timeTitle;
    private Actor movesTitle;

    public StatusBar(GameScreen game) {
        this.game = game;
        loadBackground(game.getAssets());
        setSize(480.0f, background.getHeight());
        background.setX((getWidth() - background.getWidth()) / 2.0f);
        // Neither the bar nor any of its labels receives touches.
        setTouchable(Touchable.disabled);
        setTransform(false);

        // These x values and the labels' own 110, 224 and 400 must match the time-shown layout in
        // act().
        scoreTitle = createTitle(game, "Punkte:", 38.0f);
        addActor(scoreTitle);

        timeTitle = createTitle(game, "Zeit:", 197.0f);
        addActor(timeTitle);

        movesTitle = createTitle(game, "Züge:", 342.0f);
        addActor(movesTitle);

        scoreDeltaLabel = new ScoreDeltaLabel(game);
        addActor(scoreDeltaLabel);

        timeLabel = new TimeLabel(game);
        addActor(timeLabel);

        movesLabel = new MoveCounterLabel(game);
        addActor(movesLabel);
    }

    private static ScaledLabel createTitle(GameScreen game, CharSequence text, float x) {
        BitmapFont font = game.getAssets().getTitleFont();
        ScaledLabel label = new ScaledLabel(text, font);
        label.setFontScale(0.5f);
        // Titles sit at y 10 with height 40, next to the value labels at y 8.
        label.setBounds(x, 10.0f, label.getPrefWidth(), 40.0f);
        return label;
    }

    private void drawBackdrop(Batch batch) {
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        drawBackdrop(batch);
        super.draw(batch, parentAlpha);
    }

    private void loadBackground(Assets assets) {
        background = new Image(assets.getUiAndroidAtlas().findRegion("topbar_bg"));
        addActor(background);
    }

    @Override
    public void refresh() {
        if (GameScreen.horizontal) {
            setPosition((ScreenStage.viewWidth - getWidth()) / 2.0f, ROW_OFFSET);
            Group layer = game.getBoardStage().getOverlayGroup();
            // Moves this bar only when getParent() is not already the target layer.
            if (getParent() != layer) {
                // Places the bar right after the main menu in the overlay group's child order, so
                // it is drawn above the menu. Adding it to the group takes it out of its old
                // parent first.
                layer.addActorAfter(game.getBoardStage().getMainMenu(), this);
            }
            setPosition((ScreenStage.viewWidth - getWidth()) / 2.0f, ROW_OFFSET);

            // In landscape setVisible(false) is called only when the main menu's isVisible() holds; otherwise
            // visibility is left as it is.
            if (game.getBoardStage().getMainMenu().isVisible()) {
                setVisible(false);
            }
        } else {
            setVisible(true);

            Group layer = game.getBoardStage().getBoardGroup();
            if (getParent() != layer) {
                // In portrait the bar goes right after the hint manager inside the board group.
                layer.addActorAfter(game.getBoardStage().getHintManager(), this);
            }

            // Same fallback as above: with no getStage(), the HUD is attached first. With a stage getHeight() of
            // 800 and a bar of 60 the bar goes to y = 740.
            Stage stage = getStage();
            if (stage == null) {
                stage = game.getBoardStage();
                setStage(stage);
            }

            // Pin to the top of the stage
            setPosition(0.0f, stage.getRoot().getHeight() - getHeight());
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Show or hide the time column and re-space the others
        if (game.getSettings().isTimeMode()) {
            // Each branch acts only when timeLabel's visibility differs from the setting, so the
            // setX calls run once per switch, not on every frame.
            if (timeLabel.isVisible() == false) {
                if (timeTitle != null) {
                    timeTitle.setVisible(true);
                }
                timeLabel.setVisible(true);

                scoreTitle.setX(38.0f);
                scoreDeltaLabel.setX(110.0f);
                movesTitle.setX(342.0f);
                movesLabel.setX(400.0f);
            }
        } else {
            if (timeLabel.isVisible()) {
                if (timeTitle != null) {
                    timeTitle.setVisible(false);
                }
                timeLabel.setVisible(false);

                // Hidden-time layout: score title and value move 60 right (38 to 98, 110 to 170),
                // and the moves title and value move 60 left (342 to 282, 400 to 340).
                scoreTitle.setX(98.0f);
                scoreDeltaLabel.setX(170.0f);
                movesTitle.setX(282.f);
                movesLabel.setX(340.0f);
            }
        }
    }
}
