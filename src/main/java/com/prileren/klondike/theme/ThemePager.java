/*
 * Lays theme buttons side by side in a horizontally scrolling strip with left and right arrow
 * buttons, paging in 90-unit slots. addPage appends buttons, the arrows call next and previous
 * through PageNavigator, and hasNext treats four slots as the visible window. updateLayout reads
 * GameScreen.horizontal, so a new orientation takes effect only when it is called.
 */
package com.prileren.klondike.theme;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.dialog.PageButton;
import com.prileren.klondike.dialog.PageNavigator;

/**
 * A horizontal list of choices to pick a theme (card back, card face or background).
 */
public class ThemePager extends Group implements PageNavigator {

    private Group strip;
    private PageScroll scroller;
    private Actor leftArrow;
    private Actor rightArrow;

    public ThemePager(GameScreen game) {
        setSize(436f, 160f);
        setTransform(false);

        strip = new Group();
        strip.setHeight(160f);
        strip.setTransform(false);

        scroller = new PageScroll(strip);
        // Centers the 360-wide viewport in the 436-wide pager: (436 - 360) / 2 = 38.
        scroller.setBounds((getWidth() - 360f) / 2f, 0f, 360f, 160f);
        addActor(scroller);

        leftArrow = createArrow(game, -1, 0f, 56f);
        addActor(leftArrow);
        rightArrow = createArrow(game, 1, 388f, 56f);
        addActor(rightArrow);
    }

    private PageButton createArrow(GameScreen game, int direction, float x, float y) {
        PageButton arrow = new PageButton(this, game.getAssets(), direction);
        arrow.setPosition(x, y);
        return arrow;
    }

    public void addPage(AbstractThemeButton button) {
        // Each button takes a 90-unit slot, offset 13 into it; with two buttons already added, the
        // third lands at 13 + 180 = 193.
        button.setPosition(13 + 90 * strip.getChildren().size, 32f);
        strip.addActor(button);
        // Widening the strip to 90 per child gives the scroll pane its scroll range.
        strip.setWidth(90 * strip.getChildren().size);
    }

    public void updateLayout() {
        if (GameScreen.horizontal) {
            setSize(642f, 160f);
            scroller.setBounds((getWidth() - 460f) / 2f, 0f, 460f, 160f);
            leftArrow.setPosition(40f, 56f);
            rightArrow.setPosition(554f, 56f);
        } else {
            setSize(436f, 160f);
            scroller.setBounds((getWidth() - 360f) / 2f, 0f, 360f, 160f);
            leftArrow.setPosition(0f, 56f);
            rightArrow.setPosition(388f, 56f);
        }
        scroller.cancel();
    }

    @Override
    public boolean hasNext() {
        // Uses the animated visual position, so arrow state follows the scroll as it moves; with
        // 12 buttons the last stop is (12 - 4) * 90 = 720.
        return scroller.getVisualScrollX() < (strip.getChildren().size - 4) * 90;
    }

    @Override
    public boolean hasPrevious() {
        return scroller.getVisualScrollX() > 0f;
    }

    @Override
    public void next() {
        // Truncation gives the slot at the left edge: scrollX 135 is page 1, so next targets 180.
        int page = (int) (scroller.getScrollX() / 90f);
        if (page < strip.getChildren().size - 4) {
            scroller.scrollTo(90 * (page + 1));
        }
    }

    @Override
    public void previous() {
        float position = scroller.getScrollX();
        int page = (int) (position / 90f);
        // Part way into a slot, previous aligns to that slot's start (135 goes to 90); already
        // aligned, it steps back one slot (180 goes to 90); at 0 nothing happens.
        if (position - (90f * page) > 0f) {
            if (page >= 0) {
                scroller.scrollTo(90f * page);
            }
        } else if (page >= 1) {
            scroller.scrollTo(90 * (page - 1));
        }
    }

    public void scrollToPage(int page) {
        // Stepping back one shows the chosen button second from the left, then clamping fits the
        // scroll range: with 12 buttons, index 11 becomes 10, is clamped to 8 and snaps to 720,
        // while index 0 snaps to 0.
        page--;
        if (page > strip.getChildren().size - 4) {
            page = strip.getChildren().size - 4;
        }
        if (page < 0) {
            page = 0;
        }
        scroller.snapTo(90 * page);
    }

    @Override
    public boolean allowsNext() {
        return true;
    }

    @Override
    public boolean allowsPrevious() {
        return true;
    }

    /**
     * scrollTo sets only the target so the pane animates toward it, while snapTo also sets the
     * visual position to jump there at once.
     */
    private static class PageScroll extends ScrollPane {

        public PageScroll(Actor child) {
            super(child);
        }

        @Override
        public boolean notify(Event event, boolean captureIsNew) {
            boolean handled = super.notify(event, captureIsNew);
            // Once the pane has handled an event that is not a new capture, propagation stops so
            // an enclosing scroll pane does not also act on it.
            if (event.isHandled() && !captureIsNew) {
                event.stop();
            }
            return handled;
        }

        public void snapTo(float position) {
            visualScrollX(position);
            setScrollX(position);
        }

        public void scrollTo(float position) {
            setScrollX(position);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Restore the batch color, which drawing the scroll pane may change
            float packed = batch.getColor().toFloatBits();
            super.draw(batch, parentAlpha);
            batch.setPackedColor(packed);
        }
    }
}
