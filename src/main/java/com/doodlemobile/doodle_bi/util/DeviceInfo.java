/*
 * Gathers device and app facts into public static fields that other code reads directly. init
 * hands the context to the private reader before making any reader call, because every reader
 * method that needs a context reads that stored field. It then fills each field in turn: device
 * name, model, manufacturer, OS version, app version, phone or tablet, and install date. The
 * method is synchronized, so concurrent init calls run one at a time.
 */
package com.doodlemobile.doodle_bi.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DeviceInfo {
    public static String deviceType;
    public static String appVersion;
    public static String deviceName;
    public static String osVersion;
    public static String manufacturer;
    public static String model;
    public static String installDate;

    private static boolean initialized = false;

    public static synchronized void init(Context context) {
        if(!initialized) {
            // Must come first: getDeviceName, getAppVersion and getInstallDate read appContext,
            // and the later calls would fail on a null context.
            DeviceInfoReader.appContext = context;
            deviceName = DeviceInfoReader.getDeviceName();
            model = DeviceInfoReader.getModel();
            manufacturer = DeviceInfoReader.getManufacturer();
            osVersion = DeviceInfoReader.getOsVersion();
            appVersion = DeviceInfoReader.getAppVersion();
            deviceType = DeviceInfoReader.isTablet(context) ? "tablet" : "phone";
            installDate = DeviceInfoReader.getInstallDate();
        }
    }

    /**
     * Static helpers that read the platform; the context comes from appContext, except isTablet,
     * which takes it as a parameter.
     */
    private static class DeviceInfoReader {
        private static Context appContext;

        public static String getAppVersion() {
            try {
                Context context = appContext;
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // versionName comes from the manifest; a missing package gives an empty string
                // instead.
                return packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return "";
            }
        }

        public static String getDeviceName() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // From API 17 on, the user-visible device name is read from the global settings,
                // and the value can be null if the setting is absent. Older versions fall back to
                // the model.
                return Settings.Global.getString(appContext.getContentResolver(), Settings.Global.DEVICE_NAME);
            } else {
                return getModel();
            }
        }

        public static String getInstallDate() {
            try {
                Context context = appContext;
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // Formatted in UTC through TimeFormatter; if the package lookup fails, time 0, the
                // epoch, is formatted instead.
                return TimeFormatter.format(packageInfo.firstInstallTime);
            } catch (PackageManager.NameNotFoundException e) {
                return TimeFormatter.format(0);
            }
        }

        public static String getManufacturer() {
            return Build.MANUFACTURER;
        }

        public static String getModel() {
            String model = Build.MODEL;
            if (model != null) {
                // Removes all whitespace, not just the ends: a model such as Pixel 4 XL becomes
                // Pixel4XL. A null model becomes an empty string.
                model = model.trim().replaceAll("\\s*", "");
            } else {
                model = "";
            }
            return model;
        }

        public static String getOsVersion() {
            return Build.VERSION.RELEASE;
        }

        // Large screen layout or a diagonal of at least 7 inches counts as a tablet.
        public static boolean isTablet(Context context) {
            // Counts as large when the screen-size bits of the configuration are at least
            // SCREENLAYOUT_SIZE_LARGE.
            boolean largeLayout = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // Pixels divided by dpi give inches per side, and Pythagoras gives the diagonal. For
            // 1080x1920 pixels at 420 dpi that is 2.571 and 4.571 inches, so the diagonal is about
            // 5.24 inches and the device counts as a tablet only if the layout is large.
            double widthSquared = Math.pow(metrics.widthPixels/metrics.xdpi,2);
            double heightSquared = Math.pow(metrics.heightPixels/metrics.ydpi,2);
            double screenInches = Math.sqrt(widthSquared+heightSquared);
            return (largeLayout || screenInches >= 7.0);
        }
    }
}
