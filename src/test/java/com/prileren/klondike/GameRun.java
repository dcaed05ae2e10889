package com.prileren.klondike;

import static org.junit.Assert.*;


import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prileren.klondike.board.CardActor;
import com.prileren.klondike.host.GdxHost;
import com.prileren.klondike.host.Start;
import java.util.ArrayList;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A game started from KlondikeActivity as the launcher starts it, with the host stand-ins; shared by the tests that play it. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameRun {
    protected ActivityController<KlondikeActivity> controller;
    protected GdxHost host;
    protected GameScreen game;

    /** A fresh activity as the launcher starts it; before runs once libGDX is up, ahead of the first frame. */
    protected void start(Runnable before) {
        Start.analytics();
        controller = Robolectric.buildActivity(KlondikeActivity.class).setup();
        before.run();
        host = Start.start(controller.get(), false);
        game = (GameScreen) Gdx.app.getApplicationListener();
    }

    protected void start() {
        start(() -> {});
    }

    /** The view pixel (y down) at the centre of an actor. */
    protected Vector2 centre(Actor actor) {
        Vector2 v = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        return actor.getStage().stageToScreenCoordinates(v);
    }

    protected int size(int pile) {
        return game.getBoard().getPile(pile).getSize();
    }

    protected CardActor top(int pile) {
        MoveStack stack = game.getBoard().getPile(pile);
        return game.getHud().getCard(stack.get(stack.getSize() - 1));
    }

    /** Each event the analytics server got, as its name and label. */
    protected List<String> sentEvents() {
        List<String> found = new ArrayList<>();
        for (JsonObject sent : Start.analytics().received("record_event"))
            for (JsonElement e : sent.getAsJsonArray("event_list")) {
                JsonObject payload = e.getAsJsonObject().getAsJsonObject("payload");
                if (payload != null && payload.has("label"))
                    found.add(e.getAsJsonObject().get("bi_event_name").getAsString() + " " + payload.get("label").getAsString());
            }
        return found;
    }
}
