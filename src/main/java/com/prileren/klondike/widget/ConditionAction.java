package com.prileren.klondike.widget;

import com.badlogic.gdx.scenes.scene2d.Action;

public abstract class ConditionAction extends Action
{
    private boolean fired;

    @Override
    public boolean act(float delta)
    {
        // Once checkCondition has returned true, it is not called again until restart() clears the flag.
        if (fired)
            return true;
        if (checkCondition(delta)) {
            fired = true;
            return true;
        } else
            return false;
    }

    protected abstract boolean checkCondition(float delta);

    @Override
    public void restart()
    {
        fired = false;
    }
}
