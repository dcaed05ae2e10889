/*
 * Tracks app sessions. When tracking is allowed at init, it listens to activity starts and to the
 * process lifecycle. Each activity start first lets endPendingSession clear the current session,
 * forced on the first start and otherwise after 10 minutes past lastActiveTime. If no session is
 * left, it creates one, POSTs it on a single-thread executor, publishes its id to DoodleBI and
 * posts the listener call to the main thread. A main-looper timer logs a bi_session_syn event
 * through EventLogger every minute until the process pauses. The session field is shared between
 * the main thread and the executor callbacks, which go through the synchronized methods.
 */
package com.doodlemobile.doodle_bi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.doodlemobile.doodle_bi.event.RecordEventRequest;
import com.doodlemobile.doodle_bi.session.Session;
import com.doodlemobile.doodle_bi.session.SessionRequest;
import com.doodlemobile.doodle_bi.util.UuidUtil;
import com.doodlemobile.helper.DebugLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SessionTracker {

    public static SessionTracker getInstance() {
        return instance;
    }

    private String afId;
    private String packageName;
    private Session session;
    private String sessionUrl;
    private String abVersion;
    private String appVersion;
    private OkHttpClient okHttpClient;
    /**
     * Epoch milliseconds. startSession and setLastActiveTime set it, and both timeout checks
     * measure against it.
     */
    private long lastActiveTime; //last app alive time
    /**
     * 0 means unset. endPendingSession resets it, and startSession fills it only when it is 0.
     */
    private long sessionStartTime = 0;
    /**
     * Both handlers use the main looper, so timer ticks and listener calls run on the main thread.
     */
    private Handler timerHandler = new Handler(Looper.getMainLooper());
    private Handler callbackHandler = new Handler(Looper.getMainLooper());
    private DoodleBI.SessionListener sessionCallback;
    /**
     * True until the first activity start, which force-ends any session created earlier, for
     * example by setAppVersion.
     */
    private boolean firstCreate = true;
    /**
     * Session POSTs run one at a time, so their callbacks run in submission order.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Keeps several activity starts from stacking parallel one-minute loops.
     */
    private boolean updateStarted = false;

    private static SessionTracker instance;

    //ends the session when forced or 10 minutes after the last-active time
    private synchronized void endPendingSession(boolean forceEnd) {
        if (session == null) {
            return;
        }

        // Example: with lastActiveTime at 1000000, a start at 1599999 keeps the session, and one
        // at 1600000 ends it. Ending only clears local state; no request is sent.
        if (forceEnd || System.currentTimeMillis() - lastActiveTime >= 600000) {
            DebugLog.log(DebugLog.defaultLevel, "SessionLogger", "end pending session " + session.toString());
            session = null;
            sessionStartTime = 0;
        }
    }

    private void stopSessionUpdate() {
        DebugLog.log(DebugLog.defaultLevel, "SessionLogger", "stopSessionUpdateHandler ");
        // Clears the pending timer messages and resets the flag, so the next activity start
        // schedules the loop again.
        timerHandler.removeMessages(0);
        updateStarted = false;
    }

    private synchronized void markSessionIdle() {
        if(session != null) {
            // Runs from an executor callback. It acts on whatever session is current then, which
            // may differ from the one that was sent.
            session.setStatus(0);
        }
    }

    private synchronized void markSessionActive() {
        if(session != null) {
            session.setStatus(1);
        }
    }

    private void notifySessionListener() {
        // Reads the field when the posted task runs, so it reports the current session rather than
        // the one captured at post time.
        sessionCallback.onSessionReady(session);
    }

    private void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                DebugLog.log(DebugLog.defaultLevel, "SessionLogger", "onActivityStarted firstCreate:" + firstCreate);
                // Runs on every activity start, not only when the app comes to the foreground.
                onAppStarted(firstCreate);

                if (!updateStarted) {
                    scheduleSessionUpdate();
                    updateStarted = true;
                }
                firstCreate = false;
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                DebugLog.log(DebugLog.defaultLevel, "SessionLogger", "onActivityStopped ");
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });

        // The process-wide lifecycle, so ON_PAUSE arrives only when the whole app leaves the
        // foreground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> onAppLifecycleChanged(owner, event));
    }

    private void sendSessionAsync(SessionRequest sessionRequest, Runnable callback) {
        // When tracking is disallowed, the request is dropped and the callback never runs, so the
        // session status is left unchanged.
        if (!UserExistenceChecker.getInstance().isTrackingAllowed()) return;
        executor.execute(() -> sendSessionRequest(sessionRequest, callback));
    }

    private void sendSessionRequest(SessionRequest sessionRequest, Runnable callback) {
        try {
            String json = new Gson().toJson(sessionRequest, new TypeToken<SessionRequest>() {
            }.getType());
            DebugLog.log(DebugLog.defaultLevel, "SessionLogger", "session record " + json);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            Request request = new Request.Builder()
                    .url(sessionUrl)
                    .post(body)
                    .build();
            Response response = okHttpClient.newCall(request).execute();
            if (response.code() == 200 && response.body() != null) {
                // Quotes are stripped first: a body of "abc-1" in quotes becomes abc-1, which must
                // equal the sent session id.
                String reply = response.body().string().replace("\"", "");
                DebugLog.log(DebugLog.defaultLevel, "SessionLogger", "记录Session 收到返回" + reply);
                if (!reply.equals(sessionRequest.getSession().getSessionID())) {
                    throw new Exception();
                }

                DebugLog.log(DebugLog.defaultLevel, "SessionLogger", "记录Session 成功" + response.toString());
            } else {
                DebugLog.log(DebugLog.defaultLevel, "SessionLogger", "记录Session 失败" + response.toString());
                response.close();
                throw new Exception();
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.log(DebugLog.defaultLevel, "SessionLogger", "记录Session 失败ex ");
        } finally {
            // Runs in finally on the executor thread, so the status update happens whether the
            // send succeeded or failed.
            if (callback != null) {
                callback.run();
            }
        }
    }


    /**
     * Only the first call has any effect. Lifecycle callbacks are registered only if tracking is
     * allowed at this moment.
     */
    protected static void init(@NonNull Application application, @NonNull String afId, @NonNull String baseURL, @NonNull String abVersion, DoodleBI.SessionListener sessionCallback) {
        if (instance != null) return;

        DebugLog.log(DebugLog.defaultLevel, "SessionLogger", "init SessionLogger ");
        instance = new SessionTracker();
        instance.packageName = application.getPackageName();
        instance.sessionUrl = baseURL;
        instance.afId = afId;
        instance.abVersion = abVersion;
        instance.appVersion = abVersion;
        instance.okHttpClient = new OkHttpClient();
        instance.sessionCallback = sessionCallback;
        if (UserExistenceChecker.getInstance().isTrackingAllowed()) {
            instance.registerLifecycleCallbacks(application);
        }
    }

    private void sendSessionUpdate() {
        // Uses > where endPendingSession uses >=, so at exactly 600000 ms this still sends. Beyond
        // that it returns without rescheduling, which ends the loop.
        if (System.currentTimeMillis() - lastActiveTime > 600000) {
            DebugLog.log(DebugLog.defaultLevel, "SessionLogger", "startSessionUpdateHandler TIMEOUT");
            return;
        }


        DebugLog.log(DebugLog.defaultLevel, "SessionLogger", "startSessionUpdateHandler ");

        // When EventLogger has not been initialized, the tick sends nothing but the loop still
        // continues.
        if (EventLogger.getInstance() != null) {
            List<RecordEventRequest.EventItem> events = new ArrayList<>();
            events.add(new RecordEventRequest.EventItem("bi_session_syn", null));
            EventLogger.getInstance().logEvent(events);
        }

        scheduleSessionUpdate();
    }

    private void scheduleSessionUpdate() {
        if (!UserExistenceChecker.getInstance().isTrackingAllowed()) return;
        Runnable task = () -> sendSessionUpdate();
        // One bi_session_syn event per minute while the loop runs.
        timerHandler.postDelayed(task, DateUtils.MINUTE_IN_MILLIS);
    }

    /**
     * Ending first lets a timed-out or forced session be replaced by the startSession call that
     * follows.
     */
    protected void onAppStarted(boolean firstCreate) {
        endPendingSession(firstCreate);
        startSession();
    }


    private void startSession() {
        if (session == null) {
            DebugLog.log(DebugLog.defaultLevel, "SessionLogger", "start session ");

            if (sessionStartTime == 0) {
                sessionStartTime = System.currentTimeMillis();
            }
            // Each new session gets a fresh UUID. sessionStartTime is kept only if it was not
            // reset to 0.
            session = new Session(UuidUtil.generateUuid(), afId, 0, sessionStartTime, 0, abVersion);

            SessionRequest req = new SessionRequest(packageName, appVersion, session);

            // The session is marked active once the send attempt finishes, even if it failed.
            sendSessionAsync(req, () -> {
                markSessionActive();
            });
            // The 10-minute timeouts count from here unless setLastActiveTime moves this value.
            lastActiveTime = System.currentTimeMillis();
            // EventLogger.logEvent reads this id, so later events are tied to the new session.
            DoodleBI.getInstance().setCurrSessionID(session.getSessionID());
            if (sessionCallback != null) {
                if (session != null) {
                    callbackHandler.post(() -> notifySessionListener());
                }
            }
        }
    }

    //app lifecycle changed
    private void onAppLifecycleChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Ignored while there is no session, so a pause then leaves any running timer in place.
        if (session == null) {
            return;
        }

        if (event == Lifecycle.Event.ON_PAUSE) {
            DebugLog.log(DebugLog.defaultLevel, "SessionLogger", "App pause ");
            stopSessionUpdate();
        }
    }

    public void setAppVersion(String version) {
        appVersion = version;
        // Without a session, the new appVersion goes into a freshly started session. Otherwise the
        // existing session is resent with status 0; its A/B label stays.
        if(session == null) {
            startSession();
        } else {
            session.setAbVersion(abVersion);
            session.setStatus(0);
            sendSessionAsync(new SessionRequest(packageName, appVersion, session), () -> {
                markSessionIdle();
            });
        }
    }

    /**
     * Lets outside code push back both the session timeout and the timer's stop point.
     */
    public void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }
}
