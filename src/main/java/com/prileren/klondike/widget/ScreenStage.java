package com.prileren.klondike.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.prileren.klondike.GameScreen;

/**
 * a Stage whose actors are added to a root group of the view size, centered on
 * the stage
 */
public abstract class ScreenStage extends Stage {
    /**
     * These values are shared by all stages. updateOrientation switches them to 800x480 when
     * horizontal.
     */
    public static float viewWidth = 480, viewHeight = 800;
    private float offsetX, offsetY;
    private final Group root = new Group();

    public ScreenStage(Batch batch) {
        super(new ExtendViewport(viewWidth, viewHeight), batch);

        root.setSize(viewWidth, viewHeight);
        // offsetX and offsetY are not set here, so their getters return 0 until updateOrientation
        // runs.
        root.setPosition((getWidth() - root.getWidth()) / 2, (getHeight() - root.getHeight()) / 2);
        super.addActor(root);
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void updateOrientation() {
        if (GameScreen.horizontal) {
            ScreenStage.viewWidth = 800;
            ScreenStage.viewHeight = 480;
        } else {
            ScreenStage.viewWidth = 480;
            ScreenStage.viewHeight = 800;
        }
        ExtendViewport viewport = (ExtendViewport) getViewport();
        viewport.setMinWorldWidth(viewWidth);
        viewport.setMinWorldHeight(viewHeight);
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        root.setSize(viewWidth, viewHeight);
        // Each offset is half a difference: getWidth() of 600 with root.getWidth() of 480 gives 60.
        offsetX = (getWidth() - root.getWidth()) / 2;
        offsetY = (getHeight() - root.getHeight()) / 2;
        root.setPosition(offsetX, offsetY);
        layoutContent();
        // Only direct children of root are refreshed, and only after layoutContent.
        for (Actor actor : root.getChildren()) {
            if (actor instanceof Refreshable) {
                ((Refreshable) actor).refresh();
            }
        }
    }

    /**
     * Anything passed here goes into root rather than the stage itself, and getRoot() returns root.
     */
    @Override
    public void addActor(Actor actor) {
        root.addActor(actor);
    }

    @Override
    public Group getRoot() {
        return root;
    }

    public abstract void layoutContent();
}
