/*
 * Collects activities in a static list so that they can all be finished at once.
 */
package com.miveren.qixin.subapps.contacts.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens to finish together.
 */
public class CacheActivity {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Finishes each added activity, once for every time it was added, then empties the list.
     */
    public static void finishActivity() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
