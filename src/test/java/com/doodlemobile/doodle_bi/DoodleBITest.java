package com.doodlemobile.doodle_bi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import com.doodlemobile.doodle_bi.db.BiDatabase;
import com.doodlemobile.doodle_bi.session.Session;
import com.doodlemobile.doodle_bi.util.CountryResolver;
import com.doodlemobile.helper.AdNetwork;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prileren.klondike.host.AnalyticsServer;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DoodleBI against the stand-in analytics server; background work is awaited with bounded waits. */
@RunWith(RobolectricTestRunner.class)
public class DoodleBITest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences biPrefs = app.getSharedPreferences("bi_sp", 0);
    private final List<Session> sessions = new ArrayList<>();
    private AnalyticsServer server;

    @Before
    public void setUp() throws Exception {
        newProcess();
        server = new AnalyticsServer();
        CountryResolver.lookupUrl = server.url("/country");
    }

    @After
    public void tearDown() throws Exception {
        for (Object sender : new Object[] {SessionTracker.getInstance(), EventLogger.getInstance(), AdShowRecorder.getInstance()}) {
            if (sender != null) onExecutor(sender, () -> null);
        }
        newProcess();
        server.close();
    }

    /** Forgets the library's and androidx's process-wide state as a new process would; prefs and the database file stay. */
    public static void newProcess() throws Exception {
        if (BiDatabase.getInstance() != null) BiDatabase.getInstance().close();
        clear(DoodleBI.class, "instance");
        clear(AdShowRecorder.class, "instance");
        clear(SessionTracker.class, "instance");
        clear(EventLogger.class, "instance");
        clear(UserExistenceChecker.class, "instance");
        clear(ConversionTracker.class, "instance", "conversionData");
        clear(BiDatabase.class, "instance");
        clear(CountryResolver.class, "cachedCountry");
        clear(AppInitializer.class, "sInstance");
        Object app = ProcessLifecycleOwner.get(); // one final instance: its counts go back to a new one's
        for (String field : new String[] {"startedCounter", "resumedCounter", "pauseSent", "stopSent"}) {
            Field f = app.getClass().getDeclaredField(field);
            f.setAccessible(true);
            f.set(app, field.endsWith("Sent") ? (Object) true : (Object) 0);
        }
    }

    private static void clear(Class<?> c, String... fields) throws Exception {
        for (String name : fields) {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private void start() {
        DoodleBI.onCreate(app, "af-1", server.url("/record"), server.url("/event"), "B", sessions::add);
    }

    /** Runs job on owner's single-thread executor after what is queued there. */
    private static <T> T onExecutor(Object owner, Callable<T> job) throws Exception {
        Field f = owner.getClass().getDeclaredField("executor");
        f.setAccessible(true);
        FutureTask<T> task = new FutureTask<>(job);
        ((Executor) f.get(owner)).execute(task);
        return task.get(10, TimeUnit.SECONDS);
    }

    /** Lets the queued events in and the 5 s batching delay pass, which hands the batch to EventLogger. */
    private static void flushEvents() throws Exception {
        onExecutor(DoodleBI.getInstance(), () -> null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            Thread.sleep(10);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null ? null : e.getAsString();
    }

    private static JsonObject item(JsonObject o, String list, int i) {
        return o.getAsJsonArray(list).get(i).getAsJsonObject();
    }

    @Test
    public void sessionStartsWithTheActivityAndIsSent() throws Exception {
        start();
        Robolectric.buildActivity(Activity.class).setup();
        JsonObject sent = server.await("session_event", 1).get(0);
        String id = DoodleBI.getInstance().getCurrSessionID();
        assertEquals(app.getPackageName(), str(sent, "app_id"));
        JsonObject session = sent.getAsJsonObject("session");
        assertEquals(id, str(session, "session_id"));
        assertEquals("af-1", str(session, "appsflyer_id"));
        assertEquals("B", str(session, "ab_test_version"));
        assertEquals(0, session.get("status").getAsInt());
        shadowOf(getMainLooper()).idle();
        assertEquals(id, sessions.get(0).getSessionID());
        onExecutor(SessionTracker.getInstance(), () -> null);
        assertEquals(1, sessions.get(0).getStatus());

        DoodleBI.setAppVersion("2.0");
        JsonObject resent = server.await("session_event", 2).get(1);
        assertEquals("2.0", str(resent, "app_version"));
        assertEquals(id, str(resent.getAsJsonObject("session"), "session_id"));
        assertEquals("B", str(resent.getAsJsonObject("session"), "ab_test_version"));
        onExecutor(SessionTracker.getInstance(), () -> null);
        assertEquals(0, sessions.get(0).getStatus());
    }

    @Test
    public void eventsAreBatchedAndPostedWithTheDeviceFacts() throws Exception {
        start();
        DoodleBI.getInstance().logEvent("win", Map.<String, Object>of("level", 3));
        DoodleBI.getInstance().logEvent("menu", null);
        flushEvents();
        JsonObject sent = server.await("record_event", 1).get(0);
        assertEquals(2, sent.getAsJsonArray("event_list").size());
        assertEquals("win", str(item(sent, "event_list", 0), "bi_event_name"));
        assertEquals(3, item(sent, "event_list", 0).getAsJsonObject("payload").get("level").getAsInt());
        assertEquals("menu", str(item(sent, "event_list", 1), "bi_event_name"));
        assertEquals(DoodleBI.getInstance().getCurrSessionID(), str(sent, "bi_session_id"));
        assertEquals("af-1", str(sent, "bi_af_id"));
        assertEquals("B", str(sent, "bi_ab_version"));
        assertEquals(Build.VERSION.RELEASE, str(sent, "bi_operation_system_version"));
        assertEquals(Build.MANUFACTURER, str(sent, "bi_manufacturer"));
        assertEquals(Build.MODEL.replaceAll("\\s*", ""), str(sent, "bi_hardware_version"));
        assertEquals("phone", str(sent, "bi_device_type"));
        assertTrue(str(sent, "bi_install_date").endsWith(" UTC"));
        assertEquals(1, server.received("record_event").size());

        server.await("country", 1);
        SharedPreferences country = app.getSharedPreferences("BI_COUNTRY_SP", 0);
        await(() -> "DE".equals(country.getString("BI_NETWORK_COUNTRY", null)));
    }

    @Test
    public void onceOnlyEventIsSentOnceAcrossRuns() throws Exception {
        start();
        DoodleBI.getInstance().logOnlyOnceEvent("level", "3", null);
        DoodleBI.getInstance().logOnlyOnceEvent("level", "3", null);
        DoodleBI.getInstance().logOnlyOnceEvent("level", "4", null);
        flushEvents();
        assertEquals(2, server.await("record_event", 1).get(0).getAsJsonArray("event_list").size());
        int stored = onExecutor(DoodleBI.getInstance(), () -> BiDatabase.getInstance().getMiscDao().countByKey("level_3"));
        assertEquals(1, stored);

        newProcess();
        start();
        DoodleBI.getInstance().logOnlyOnceEvent("level", "3", null);
        flushEvents();
        assertEquals(1, server.received("record_event").size());
    }

    @Test
    public void adRecordIsPostedAndKeptForResendWhenTheServerFails() throws Exception {
        start();
        server.recordStatus = 500;
        DoodleBI.recordInAppPurchase(1.5f, 7, "coins", "token");
        onExecutor(AdShowRecorder.getInstance(), () -> null);
        assertEquals(1, server.received("record_ad").size());
        assertNotEquals("", biPrefs.getString("AD_REQ_PENDING_RECORD_KEY2", ""));

        server.recordStatus = 200;
        AdShowRecorder.getInstance().onAdShow(AdNetwork.Admob, 0.5f, "unit", "req", "secret", "USD");
        onExecutor(AdShowRecorder.getInstance(), () -> null);
        JsonObject sent = server.await("record_ad", 2).get(1);
        assertEquals("00000000-0000-0000-0000-000000000000", str(sent, "gad_id"));
        assertEquals("af-1", str(sent, "af_id"));
        assertEquals(2, sent.getAsJsonArray("ad_list").size());
        JsonObject purchase = item(sent, "ad_list", 0), shown = item(sent, "ad_list", 1);
        assertEquals(-1, purchase.get("ad_provider").getAsInt());
        assertEquals(7, purchase.get("ad_scenario").getAsInt());
        assertEquals(1.5f, purchase.get("ecpm").getAsFloat(), 0);
        assertEquals("coins", str(purchase, "sku"));
        assertEquals(1, purchase.get("attempt").getAsInt());
        assertEquals(0, shown.get("ad_provider").getAsInt());
        assertEquals(0, shown.get("attempt").getAsInt());
        assertEquals("US", str(shown, "location"));
        assertEquals("", biPrefs.getString("AD_REQ_PENDING_RECORD_KEY2", ""));
    }

    @Test
    public void userCheckADayAfterTheFirstOpenCanTurnTrackingOff() throws Exception {
        start();
        await(() -> biPrefs.contains("BI_USER_FIRST_TIME_KEY"));
        assertTrue(server.received("check_user_event").isEmpty());

        biPrefs.edit().putLong("BI_USER_FIRST_TIME_KEY", System.currentTimeMillis() - 2 * 86400000L).commit();
        server.userCheckAnswer = "USER_NOT";
        newProcess();
        start();
        JsonObject sent = server.await("check_user_event", 1).get(0);
        assertEquals(app.getPackageName(), str(sent, "app_id"));
        assertEquals("af-1", str(sent, "af_id"));
        await(() -> !UserExistenceChecker.getInstance().isTrackingAllowed());
        assertEquals(1, biPrefs.getInt("BI_CHECK_USER_KEY", 0));

        DoodleBI.getInstance().logEvent("win", null);
        DoodleBI.recordInAppPurchase(1f, 1, "coins", "token");
        flushEvents();
        onExecutor(AdShowRecorder.getInstance(), () -> null);
        assertTrue(server.received("record_event").isEmpty());
        assertTrue(server.received("record_ad").isEmpty());
    }

    @Test
    public void conversionDataTagsEventsAndIsKept() throws Exception {
        DoodleBI.onConversionDataSuccess(
                Map.of("af_status", "Non-organic", "media_source", "ads", "campaign", "spring"));
        start();
        DoodleBI.getInstance().logEvent("win", null);
        flushEvents();
        JsonObject sent = server.await("record_event", 1).get(0);
        assertEquals("ads", str(sent, "bi_acquisition_source"));
        assertEquals("spring", str(sent, "bi_acquisition_campaign"));

        DoodleBI.onConversionDataSuccess(Map.of("media_source", "other"));
        assertEquals("ads", ConversionTracker.getInstance().mediaSource);
        DoodleBI.onConversionDataSuccess(Map.of("af_status", "Organic"));
        SharedPreferences kept = app.getSharedPreferences("BI_CONVERSION_SP", 0);
        assertEquals("organic", kept.getString("MS_KEY", null));
        assertEquals("organic", kept.getString("CMP_KEY", null));
    }
}
