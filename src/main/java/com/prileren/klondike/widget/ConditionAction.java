package com.prileren.klondike.widget;

public abstract class ConditionAction extends d.a.a.u.a.a_2
{
    private boolean fired;

    @Override
    public boolean a(float delta)
    {
        // Once checkCondition has returned true, it is not called again until b() clears the flag.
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
    public void b()
    {
        fired = false;
    }
}
