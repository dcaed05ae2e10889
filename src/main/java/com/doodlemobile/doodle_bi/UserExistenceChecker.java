/*
 * Decides whether tracking is allowed by asking a server, once per install, whether this user
 * already exists. The answer is persisted in the "bi_sp" SharedPreferences. init fetches the
 * advertising and Android ids asynchronously and then runs checkUserExistence. That method skips
 * when a result is already stored and only records the time on the first open. Once a day has
 * passed since that time, it POSTs a CheckUserRequest on a new thread. isTrackingAllowed, which
 * EventLogger and SessionTracker consult, is false only after the reply USER_NOT.
 */
package com.doodlemobile.doodle_bi;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.doodlemobile.doodle_bi.user.CheckUserRequest;
import com.doodlemobile.doodle_bi.util.AdvertisingIdProvider;
import com.doodlemobile.helper.DebugLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 检查User是否存在
 */
public class UserExistenceChecker {

    /**
     * Null until init has run.
     */
    public static UserExistenceChecker getInstance() {
        return instance;
    }

    private SharedPreferences prefs;
    private static UserExistenceChecker instance;

    private String packageName;
    private String baseUrl;
    private String afId;
    private String userId;
    private String androidId;
    private OkHttpClient okHttpClient;

    /**
     * -1 means not yet loaded. Stored values are 0 (unchecked), 1 (USER_NOT) and 2 (USER_EXIST).
     * It is volatile because the worker thread writes it.
     */
    private volatile int checkState = -1;

    /**
     * Loads lazily on first use and defaults to 0 when the key is absent; prefs must already be
     * set.
     */
    private int getCheckState() {
        if(checkState == -1) {
            checkState = prefs.getInt("BI_CHECK_USER_KEY", 0);
        }
        return checkState;
    }

    /**
     * Unlike the other initializers, nothing guards this: each call replaces the instance and runs
     * the check again.
     */
    public static void init(@NonNull Application application, @NonNull String afId, @NonNull String baseURL) {
        instance = new UserExistenceChecker();
        instance.baseUrl = baseURL;
        instance.afId = afId;
        instance.prefs = application.getSharedPreferences("bi_sp", Context.MODE_PRIVATE);
        instance.okHttpClient = new OkHttpClient();
        instance.packageName = application.getPackageName();
        // Both ids are stored before the check runs, so the request can include them.
        AdvertisingIdProvider.fetchIds(application, (adId, androidId) -> {
            instance.userId = adId;
            instance.androidId = androidId;
            instance.checkUserExistence();
        });
    }

    private UserExistenceChecker() {
        DebugLog.log(DebugLog.defaultLevel, "UserExistenceChecker", "UserExistenceChecker init");
    }

    //检查是否是新User
    private void checkUserExistence() {
        //已检查过
        if (getCheckState() != 0) {
            DebugLog.log(DebugLog.defaultLevel, "UserExistenceChecker", "User Checked");
            return;
        }

        //没有初始值
        if (!prefs.contains("BI_USER_FIRST_TIME_KEY")) {
            // Returns after recording the time, so the first open never sends a request.
            prefs.edit().putLong("BI_USER_FIRST_TIME_KEY", System.currentTimeMillis()).apply();
            DebugLog.log(DebugLog.defaultLevel, "UserExistenceChecker", "First Open Do Not Check");
            return;
        }

        //在等待时间后再检查
        long startTime = prefs.getLong("BI_USER_FIRST_TIME_KEY", System.currentTimeMillis());
        // Checked only from a day after the first recorded open. Before that the check is skipped
        // until a later init.
        if (System.currentTimeMillis() - startTime >= DateUtils.DAY_IN_MILLIS) {
            // Example: first open at T, so an init at T+23h skips and one at T+24h (86400000 ms
            // later) sends.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        CheckUserRequest req = new CheckUserRequest(packageName, userId, androidId, afId);
                        String json = new Gson().toJson(req, new TypeToken<CheckUserRequest>() {
                        }.getType());
                        DebugLog.log(DebugLog.defaultLevel, "UserExistenceChecker", "检查用户存在 请求" + json);

                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                        Request request = new Request.Builder()
                                .url(baseUrl)
                                .post(body)
                                .build();
                        Response response = okHttpClient.newCall(request).execute();
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                // Example: a body of USER_NOT in quotes becomes USER_NOT, so the
                                // state is set to 1 and tracking stops.
                                String reply = response.body().string().replace("\"", "");
                                DebugLog.log(DebugLog.defaultLevel, "UserExistenceChecker", "检查用户存在 成功" + reply);
                                // Any other reply leaves the state at 0, so the next init checks
                                // again.
                                if (reply.equals("USER_EXIST")) {
                                    // Storing a nonzero state makes every later check return
                                    // early.
                                    prefs.edit().putInt("BI_CHECK_USER_KEY", 2).apply();
                                    checkState = 2;
                                } else if (reply.equals("USER_NOT")) {
                                    prefs.edit().putInt("BI_CHECK_USER_KEY", 1).apply();
                                    checkState = 1;
                                }
                            } else {
                                DebugLog.log(DebugLog.defaultLevel, "UserExistenceChecker", "检查用户存在 失败body为空");
                            }
                        } else {
                            DebugLog.log(DebugLog.defaultLevel, "UserExistenceChecker", "检查用户存在 网络失败" + response.toString());
                            response.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugLog.log(DebugLog.defaultLevel, "UserExistenceChecker", "检查用户存在 失败ex");
                    }
                }
            }).start();
        }
    }

    /**
     * True for states 0 and 2, so tracking runs until the server answers USER_NOT.
     */
    public boolean isTrackingAllowed() {
        return getCheckState() != 1;
    }
}
