/*
 * Drives the started game through a deal, a restart, a pause and resume, and a stay in the
 * background, and checks the JSON bodies its analytics client sends, found through awaitEvent and
 * awaitSent. Each test changes preferences and settings inside the start callback, before the game
 * is built, so even the first levelStart and ad reports already carry those values. The first test
 * puts won_total_num back in a finally block because Prefs.INSTANCE is shared, and the value would
 * otherwise reach later tests.
 */
package com.prileren.klondike;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import com.doodlemobile.doodle_bi.DoodleBITest;
import com.google.gson.JsonObject;
import com.prileren.klondike.board.Prefs;
import com.prileren.klondike.board.StockView;
import com.prileren.klondike.board.menu.MenuButton;
import com.prileren.klondike.dialog.DialogButton;
import com.prileren.klondike.host.Start;
import com.prileren.klondike.loading.LoadingScreen;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.junit.Test;

/** The started game's reports reach the analytics server stand-in through doodle_bi. */
public class AnalyticsTest extends GameRun {
    @Test
    public void levelStartRestartAndTheSplashAdReachTheServer() throws InterruptedException {
        start(() -> {
            // One win already recorded; the levelStart below is then expected to report gameType
            // winning and dealLevel 1.
            Prefs.INSTANCE.putInt("won_total_num", 1);
            controller.get().getGameSettings().setShowIntro(false);
        });
        try {
            String deal = game.currentDeal.getDealId();
            // Matching on dealID ties the event to the current deal, so a report from another deal
            // cannot satisfy the wait.
            JsonObject start = awaitEvent("levelStart", "dealID", deal);
            assertEquals("winning", start.get("gameType").getAsString());
            assertEquals("draw1", start.get("draw_mode").getAsString());
            assertEquals("1", start.get("dealLevel").getAsString());
            // Any record_event batch will do. String.valueOf prints each JsonElement as JSON text,
            // so a string field keeps its quotes ("\"2.4\"") and a missing key prints as null.
            JsonObject batch = awaitSent("record_event", body -> true);
            assertEquals(Arrays.asList("\"2.4\"", "\"organic\"", "\"organic\""),
                Stream.of("bi_client_version", "bi_acquisition_source", "bi_acquisition_campaign").map(k -> String.valueOf(batch.get(k))).collect(Collectors.toList()));

            // The first entry of the first ad report must be an impression with ad_type 0.
            JsonObject ad = awaitSent("record_ad", body -> true).getAsJsonArray("ad_list").get(0).getAsJsonObject();
            assertTrue(ad.get("impression").getAsBoolean());
            assertEquals(0, ad.get("ad_type").getAsInt());

            // One stock tap makes exactly one move, which the levelExit below must report as move
            // 1.
            tap(find(game.getBoardStage().getRoot(), StockView.class, v -> true));
            // Menu button type 2 and then dialog button type 2 lead to the restart. After it the
            // stock holds all 24 cards again, and both a levelExit with result restart and a
            // ui_interaction are sent.
            tap(find(game.getBoardStage().getRoot(), MenuButton.class, b -> b.getType() == 2));
            tap(find(game.getDialogStage().getTopDialog(), DialogButton.class, b -> b.getType() == 2));
            assertEquals(24, size(0));
            JsonObject exit = awaitEvent("levelExit", "dealID", deal, "result", "restart");
            assertEquals("1", exit.get("move").getAsString());
            awaitEvent("ui_interaction", "page", "game", "button", "restart");
        } finally {
            // Runs even when an assertion fails, so the shared preference always returns to 0.
            Prefs.INSTANCE.putInt("won_total_num", 0);
        }
    }

    @Test
    public void aResumeAfterMovesOpensTheLoadingOverlayAndItsInterstitialReachesTheServer() throws InterruptedException {
        start(() -> controller.get().getGameSettings().setShowIntro(false));
        // The count of ad reports taken after the first one has arrived lets the later wait tell a
        // new report apart.
        awaitSent("record_ad", body -> true);
        int adsSent = Start.analytics().received("record_ad").size();
        tap(find(game.getBoardStage().getRoot(), MenuButton.class, b -> b.getType() == 2));
        tap(find(game.getDialogStage().getTopDialog(), DialogButton.class, b -> b.getType() == 2));
        // 3600 frames pass before the two stock taps, so the resume happens after moves have been
        // made.
        host.frames(60 * 60);
        tap(find(game.getBoardStage().getRoot(), StockView.class, v -> true));
        tap(find(game.getBoardStage().getRoot(), StockView.class, v -> true));
        // The resume should show the loading overlay two frames later. After 90 more frames the
        // overlay is closed, and the ad count must exceed the earlier count.
        host.whileGlThreadAnswers(controller::pause);
        controller.resume();
        host.frames(2);
        assertTrue(topDialog() instanceof LoadingScreen);
        host.frames(90);
        assertNull(topDialog());
        awaitSent("record_ad", body -> Start.analytics().received("record_ad").size() > adsSent);

        // A second cycle pauses again while the overlay is still up, and that pause alone removes
        // the overlay.
        host.whileGlThreadAnswers(controller::pause);
        controller.resume();
        host.frames(2);
        assertTrue(topDialog() instanceof LoadingScreen);
        host.whileGlThreadAnswers(controller::pause);
        assertNull(topDialog());
    }

    @Test
    public void theSessionUpdatesStopInTheBackgroundAndComeBackInFront() throws Exception {
        DoodleBITest.newProcess();
        start(() -> controller.get().getGameSettings().setShowIntro(false));
        Lifecycle app = ProcessLifecycleOwner.get().getLifecycle();
        assertEquals(Lifecycle.State.RESUMED, app.getCurrentState());
        // ProcessLifecycleOwner reports the stop after a delay, so the CREATED state is checked
        // only after the main looper has been idled.
        host.whileGlThreadAnswers(() -> controller.pause().stop());
        // Count of bi_session_syn sent so far. It must not grow while the app stays in the
        // background.
        int synced = Collections.frequency(sentEvents(), "bi_session_syn");
        // 38 steps of 5 s idle the main looper for 190 s in total. The 20 ms sleep gives other
        // threads real time between the steps.
        for (int s = 0; s < 190; s += 5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Thread.sleep(20);
        }
        assertEquals(Lifecycle.State.CREATED, app.getCurrentState());
        assertEquals("bi_session_syn in the background", synced, Collections.frequency(sentEvents(), "bi_session_syn"));

        // Back in front, a new bi_session_syn must arrive within 70 000 ms of uptime, measured
        // from the resume.
        controller.restart().resume();
        long back = SystemClock.uptimeMillis();
        awaitSent("record_event", body -> Collections.frequency(sentEvents(), "bi_session_syn") > synced);
        assertTrue("within about a minute", SystemClock.uptimeMillis() - back <= 70_000);
    }
}
