/*
 * Lays a click target over pile 0 of the BoardStage, and a handled click makes the board deal or
 * recycle. refresh() copies pile 0's bounds, and act() tracks its y every frame, since only
 * refresh() updates x, width and height. Attaching to a stage triggers refresh() at once.
 */
package com.prileren.klondike.board;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.widget.LockedGroup;
import com.prileren.klondike.widget.Refreshable;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class StockView extends LockedGroup implements Refreshable {
    private GameScreen game;

    public StockView(GameScreen game) {
        this.game = game;
    }

    /**
     * A click deals or recycles through the board and counts as handled.
     */
    @Override
    public boolean handleClick() {
        game.getBoard().dealOrRecycle();
        return true;
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);

        if (stage != null)
            refresh();
    }

    @Override
    public void refresh() {
        BoardStage boardStage = (BoardStage) getStage();
        // Not yet on a stage: it joins the BoardStage, and setStage then calls refresh() once
        // more, this time with a stage.
        if (boardStage == null) {
            boardStage = game.getBoardStage();
            setStage(boardStage);
        }

        Actor pile = boardStage.getPile(0);
        setBounds(pile.getX(), pile.getY(), pile.getWidth(), pile.getHeight());
    }

    /**
     * Re-reads pile 0's getY() every frame, so this view follows it between refreshes.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        setY(((BoardStage) getStage()).getPile(0).getY());
    }
}
