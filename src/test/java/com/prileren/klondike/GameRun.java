package com.prileren.klondike;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;


import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prileren.klondike.board.CardActor;
import com.prileren.klondike.host.GdxHost;
import com.prileren.klondike.host.Start;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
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
    private final Map<String, Integer> receivedBefore = new HashMap<>();

    /** A fresh activity as the launcher starts it; before runs once libGDX is up, ahead of the first frame. */
    protected void start(Runnable before) {
        for (String kind : new String[] {"record_event", "record_ad"})
            receivedBefore.put(kind, Start.analytics().received(kind).size());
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

    /** A tap on the centre of an actor, then half a second of frames. */
    protected void tap(Actor actor) {
        Vector2 at = centre(actor);
        host.tap(at.x, at.y).frames(30);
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

    /** The first actor under root of that type that matches, depth first. */
    protected <T extends Actor> T find(Group root, Class<T> type, Predicate<T> match) {
        for (Actor child : root.getChildren()) {
            if (type.isInstance(child) && match.test(type.cast(child)))
                return type.cast(child);
            T found = child instanceof Group ? find((Group) child, type, match) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * The first body of one kind ("record_event", "record_ad") the analytics server got since start() that matches;
     * the main looper plays on in doodle_bi's 5 s flush steps until it comes.
     */
    protected JsonObject awaitSent(String kind, Predicate<JsonObject> match) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            List<JsonObject> got = Start.analytics().received(kind);
            for (JsonObject body : got.subList(receivedBefore.get(kind), got.size()))
                if (match.test(body))
                    return body;
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        throw new AssertionError("the analytics server got no such " + kind);
    }

    /** The payload of the first event of that name sent since start() whose payload holds each key and value given. */
    protected JsonObject awaitEvent(String name, String... keysAndValues) throws InterruptedException {
        JsonObject[] payload = new JsonObject[1];
        awaitSent("record_event", body -> {
            for (JsonElement e : body.getAsJsonArray("event_list")) {
                JsonObject event = e.getAsJsonObject(), p = event.getAsJsonObject("payload");
                boolean holds = name.equals(event.get("bi_event_name").getAsString()) && p != null;
                for (int k = 0; holds && k < keysAndValues.length; k += 2)
                    holds = p.has(keysAndValues[k]) && p.get(keysAndValues[k]).getAsString().equals(keysAndValues[k + 1]);
                if (holds) {
                    payload[0] = p;
                    return true;
                }
            }
            return false;
        });
        return payload[0];
    }
}
