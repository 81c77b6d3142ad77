/*
 * Reads app facts through the application Utils holds: the manifest version name, or an empty text
 * if the package is not found, and the foreground state from the started-activity count.
 */
package com.miveren.rfutils.utils;

import android.content.pm.PackageManager;

public final class AppUtils {
    private AppUtils() {
    }

    public static String getAppVersionName() {
        try {
            return Utils.getApp().getPackageManager()
                    .getPackageInfo(Utils.getApp().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * True while at least one activity of the app is started.
     */
    public static boolean isAppForeground() {
        return Utils.startedCount > 0;
    }
}
