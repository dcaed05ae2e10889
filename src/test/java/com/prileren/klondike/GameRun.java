/*
 * Base for Robolectric tests that launch KlondikeActivity, start the libGDX host on it and drive
 * the running GameScreen with taps, drags, resizes and frame steps. start() must run first: it
 * fills host and game, and it records how many analytics bodies of each kind the server already
 * held. sentEvents and awaitSent read only past that offset, so each start sees only its own
 * traffic. tap confirms by stage hit-testing that the tap would land on the actor before sending
 * it. The find helpers walk only the visible actor tree of the stage that currently takes input.
 */
package com.prileren.klondike;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;


import android.os.Looper;
import androidx.startup.InitializationProvider;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prileren.klondike.board.CardActor;
import com.prileren.klondike.board.menu.MenuButton;
import com.prileren.klondike.dialog.BaseDialog;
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
    /**
     * These three are filled by start() and stay null until then, so every other helper needs
     * start() to have run.
     */
    protected ActivityController<KlondikeActivity> controller;
    protected GdxHost host;
    protected GameScreen game;
    /**
     * Holds the size of each server list when start() ran. A second start() in the same test moves
     * the offsets on, so later reads skip everything sent before it.
     */
    private final Map<String, Integer> receivedBefore = new HashMap<>();

    /** A fresh activity as the launcher starts it; before runs once libGDX is up, ahead of the first frame. */
    protected void start(Runnable before) {
        // The counts are taken before the activity is built, so every event the launch sends falls
        // after the offset.
        for (String kind : new String[] {"record_event", "record_ad"})
            receivedBefore.put(kind, Start.analytics().received(kind).size());
        Robolectric.setupContentProvider(InitializationProvider.class); // as a device creates the manifest's providers first
        // setup() takes the activity through create, start and resume, as Robolectric's controller
        // does.
        controller = Robolectric.buildActivity(KlondikeActivity.class).setup();
        // before runs after the activity exists but before Start.start builds the host, so any
        // preference it writes is already in place when the game loads.
        before.run();
        host = Start.start(controller.get(), false);
        // The cast expects the listener Start installed to be a GameScreen; any other listener
        // makes it throw here.
        game = (GameScreen) Gdx.app.getApplicationListener();
    }

    protected void start() {
        start(() -> {});
    }

    /** The view pixel (y down) at the centre of an actor. */
    protected Vector2 centre(Actor actor) {
        // localToStageCoordinates works in the stage's y-up space. stageToScreenCoordinates then
        // flips the point to the y-down pixel that host.tap and host.drag take.
        Vector2 v = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        return actor.getStage().stageToScreenCoordinates(v);
    }

    /** Scrolls each pane that holds the actor until the actor is in view, as a finger's swipe would. */
    protected void scrollTo(Actor actor) {
        // Every ancestor is visited rather than only the first pane, so a pane nested in another
        // is scrolled as well, the inner one first.
        for (Actor a = actor.getParent(); a != null; a = a.getParent())
            if (a instanceof ScrollPane) {
                ScrollPane pane = (ScrollPane) a;
                // This is the actor's origin in the pane's content space, which is the space
                // ScrollPane.scrollTo expects.
                Vector2 at = actor.localToActorCoordinates(pane.getActor(), new Vector2());
                pane.scrollTo(at.x, at.y, actor.getWidth(), actor.getHeight());
                // Moves the visual scroll straight to the target, so the new position holds now
                // instead of easing in over later frames.
                pane.updateVisualScroll();
            }
        // One frame lets layout catch up with the new scroll before the caller measures or taps.
        host.frame();
    }

    /** A tap on the centre of an actor, as a finger would, once the check that the tap lands on it passes; then half a second of frames. */
    protected void tap(Actor actor) {
        Vector2 c = centre(actor);
        Stage stage = actor.getStage();
        // Only the stage GameScreen reports as current gets input. An actor left on a stage behind
        // an open dialog fails here rather than receiving a tap it would never get.
        assertSame("the stage taken for input", game.getCurrentStage(), stage);
        // An actor laid out past an edge of the surface fails here; scrollTo can bring it into
        // view first.
        assertTrue(actor + " is off the screen at " + c, c.x >= 0 && c.y >= 0 && c.x < Gdx.graphics.getWidth() && c.y < Gdx.graphics.getHeight());
        Vector2 at = stage.screenToStageCoordinates(c.cpy());
        // With touchable true, hit returns only what could receive the tap. Any descendant counts,
        // so a label inside a button passes, while an overlay drawn on top fails.
        Actor hit = stage.hit(at.x, at.y, true);
        assertTrue(actor + " is covered by " + hit, hit != null && hit.isDescendantOf(actor));
        host.tap(c.x, c.y).frames(30);
    }

    /** The first shown actor of a type, matching which, on the stage that takes the input. */
    protected <T extends Actor> T find(Class<T> type, Predicate<T> which) {
        // Only the current stage is searched, so nothing on the board is found while a dialog
        // takes the input.
        T found = find(game.getCurrentStage().getRoot(), type, which);
        // A missing actor fails the test here instead of returning null.
        assertNotNull("no shown " + type.getSimpleName(), found);
        return found;
    }

    /** The first shown actor under root (root included) of a type, matching which, depth first. */
    protected static <T extends Actor> T find(Actor actor, Class<T> type, Predicate<T> which) {
        // A hidden actor hides its whole subtree, even children that are themselves visible.
        if (!actor.isVisible()) return null;
        // Because the walk stops at the first match, a parent is preferred over its children and
        // an earlier child over later siblings.
        if (type.isInstance(actor) && which.test(type.cast(actor))) return type.cast(actor);
        if (actor instanceof Group)
            for (int i = 0; i < ((Group) actor).getChildren().size; i++) {
                T found = find(((Group) actor).getChildren().get(i), type, which);
                if (found != null) return found;
            }
        return null;
    }

    /** The shown control with this caption. */
    protected Label caption(String text) {
        // contentEquals compares the whole text of the Label's StringBuilder, so a caption that
        // only contains text does not match.
        return find(Label.class, l -> text.contentEquals(l.getText()));
    }

    /** Turns the device: the surface swaps its width and height; then frames for the new layout. */
    protected void turn() {
        // Passing the height as the width and the width as the height swaps the orientation. The
        // 40 frames give the board time to relayout before the caller checks positions.
        host.resize(Gdx.graphics.getHeight(), Gdx.graphics.getWidth()).frames(40);
    }

    /** The button of that type on the board's bottom bar. */
    protected MenuButton barButton(int type) {
        // The bottom bar is searched directly rather than the current stage, so this works even
        // while a dialog is open. This overload returns null, not a failure, when no visible
        // button matches.
        return find(game.getBoardStage().getMainMenu(), MenuButton.class, b -> b.getType() == type);
    }

    /** The open dialog on top, or null while the board takes the input. */
    protected BaseDialog topDialog() {
        // Compares the stage by identity, so any stage other than the dialog stage gives null.
        return game.getCurrentStage() == game.getDialogStage() ? game.getDialogStage().getTopDialog() : null;
    }

    /**
     * The tests use pile indexes this way: 0 is the stock, 1 to 7 the tableau, 8 to 11 the
     * foundations and 12 the waste.
     */
    protected int size(int pile) {
        return game.getBoard().getPile(pile).getSize();
    }

    protected CardActor top(int pile) {
        // Maps the model's last card code to its actor; callers must only ask for a pile that is
        // not empty.
        MoveStack stack = game.getBoard().getPile(pile);
        return game.getBoardStage().getCard(stack.get(stack.getSize() - 1));
    }

    /** Each event the analytics server got since start(), as its name and label (its name alone where it has none). */
    protected List<String> sentEvents() {
        List<String> found = new ArrayList<>();
        List<JsonObject> all = Start.analytics().received("record_event");
        // Each body holds an event_list array that may carry several events.
        for (JsonObject sent : all.subList(receivedBefore.get("record_event"), all.size()))
            for (JsonElement e : sent.getAsJsonArray("event_list")) {
                JsonObject payload = e.getAsJsonObject().getAsJsonObject("payload");
                String name = e.getAsJsonObject().get("bi_event_name").getAsString();
                // For example, name play_view with label vertical becomes "play_view vertical".
                found.add(payload != null && payload.has("label") ? name + " " + payload.get("label").getAsString() : name);
            }
        return found;
    }


    /**
     * The first body of one kind ("record_event", "record_ad") the analytics server got since start() that matches;
     * the main looper plays on in doodle_bi's 5 s flush steps until it comes.
     */
    protected JsonObject awaitSent(String kind, Predicate<JsonObject> match) throws InterruptedException {
        // Up to 150 rounds of 5 s of looper time, about 750 s in all, before failing.
        for (int i = 0; i < 150; i++) {
            List<JsonObject> got = Start.analytics().received(kind);
            // The whole list past the offset is read again each round because bodies are appended
            // as they arrive.
            for (JsonObject body : got.subList(receivedBefore.get(kind), got.size()))
                if (match.test(body))
                    return body;
            // The short real sleep lets work on other threads reach the server before the looper
            // clock is advanced.
            Thread.sleep(20);
            // idleFor moves Robolectric's main looper clock ahead and runs the delayed tasks that
            // come due in that span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        throw new AssertionError("the analytics server got no such " + kind);
    }

    /** The payload of the first event of that name sent since start() whose payload holds each key and value given. */
    protected JsonObject awaitEvent(String name, String... keysAndValues) throws InterruptedException {
        // A one-element array because a lambda may capture only effectively final locals; it
        // carries the matched payload out of the predicate.
        JsonObject[] payload = new JsonObject[1];
        awaitSent("record_event", body -> {
            for (JsonElement e : body.getAsJsonArray("event_list")) {
                JsonObject event = e.getAsJsonObject(), p = event.getAsJsonObject("payload");
                // An event without a payload never matches, even when no keys are given.
                boolean holds = name.equals(event.get("bi_event_name").getAsString()) && p != null;
                // keysAndValues comes in key, value pairs: ("label", "first") asks that
                // payload.label read "first", compared as strings.
                for (int k = 0; holds && k < keysAndValues.length; k += 2)
                    holds = p.has(keysAndValues[k]) && p.get(keysAndValues[k]).getAsString().equals(keysAndValues[k + 1]);
                if (holds) {
                    payload[0] = p;
                    return true;
                }
            }
            return false;
        });
        // Never null here, because awaitSent either returned after the predicate stored the
        // payload or threw.
        return payload[0];
    }
}
