package com.prileren.klondike.board;

import com.badlogic.gdx.math.Interpolation;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.board.menu.MainMenu;
import com.prileren.klondike.board.status.StatusBar;
import com.prileren.klondike.widget.Refreshable;
import com.prileren.klondike.widget.ScreenStage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Board backdrop. refresh() recomputes its position from ScreenStage.viewWidth and viewHeight, and
 * its scale from the BoardStage.
 */
public class GameStage extends Image implements Refreshable {
    private final Assets assets;
    private GameScreen game;
    private StatusBar statusBar;
    private MainMenu mainMenu;

    public GameStage(final GameScreen game) {
        assets = game.getAssets();
        this.game = game;
        reloadBackground();
        setSize(480, 800);
        setOrigin(getWidth() / 2, getHeight() / 2);
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Horizontal mode only. A tap swaps which of the status bar and main menu is
                // shown. Both are fetched from the BoardStage on the first tap and cached.
                if (GameScreen.horizontal) {
                    if (statusBar == null) {
                        statusBar = game.getBoardStage().getStatusBar();
                    }
                    if (mainMenu == null) {
                        mainMenu = game.getBoardStage().getMainMenu();
                    }
                    statusBar.clearActions();
                    mainMenu.clearActions();
                    // The bar that reports isVisible() leaves by -120 over 0.3 s. The other bar starts 120
                    // below its rest offset and rises back to it.
                    if (statusBar.isVisible()) {
                        statusBar.addAction(Actions.sequence(Actions.moveBy(0, -120, 0.3f, Interpolation.sineOut), Actions.hide()));
                        mainMenu.setVisible(true);
                        mainMenu.setY(MainMenu.BAR_OFFSET - 120);
                        mainMenu.addAction(Actions.moveTo(mainMenu.getX(), MainMenu.BAR_OFFSET, 0.3f, Interpolation.sineOut));
                    } else {
                        mainMenu.addAction(Actions.sequence(Actions.moveBy(0, -120, 0.3f, Interpolation.sineOut), Actions.hide()));
                        statusBar.setVisible(true);
                        statusBar.setY(StatusBar.ROW_OFFSET - 120);
                        statusBar.addAction(Actions.moveTo(mainMenu.getX(), StatusBar.ROW_OFFSET, 0.3f, Interpolation.sineOut));
                    }
                }
            }
        });
    }

    @Override
    public void refresh() {
        setPosition((ScreenStage.viewWidth - getWidth()) / 2, (ScreenStage.viewHeight - getHeight()) / 2);

        // When getStage() is null, the BoardStage is passed to setStage, so stage is never null below.
        Stage stage = getStage();
        if (stage == null) {
            stage = game.getBoardStage();
            setStage(stage);
        }
        // Uses the larger of the two ratios to the 480x800 base. For example, 960 and 1000 give
        // max(2.0, 1.25) = 2.0.
        float scale = Math.max(stage.getWidth() / 480, stage.getHeight() / 800);
        setScale(scale, scale);
    }

    public void reloadBackground() {
        setDrawable(new TextureRegionDrawable(assets.getBackground()));
    }
}
