/*
 * Reads the activity list that Utils fills from lifecycle callbacks. Callers get a copy, so
 * finishing activities during iteration cannot disturb the live list.
 */
package com.miveren.rfutils.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    /**
     * The activities created and not yet destroyed, oldest first.
     */
    public static List<Activity> getActivityList() {
        return new ArrayList<>(Utils.ACTIVITIES);
    }

    public static void finishActivity(Class<? extends Activity> clz) {
        for (Activity activity : getActivityList()) {
            // Exact class match: subclasses of clz are not finished.
            if (activity.getClass() == clz) {
                activity.finish();
            }
        }
    }
}
