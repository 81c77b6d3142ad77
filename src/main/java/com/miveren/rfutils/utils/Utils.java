/*
 * Stores the application passed to init and hooks its lifecycle callbacks, which add activities on
 * create, remove them on destroy and count started minus stopped activities; the other utils read
 * these package fields.
 */
package com.miveren.rfutils.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * Holds the application for the other utils and keeps the list of live activities, oldest first.
 */
public final class Utils {
    private static Application sApp;
    static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();
    static int startedCount;

    private Utils() {
    }

    public static void init(Application app) {
        // A second init with the same application returns here, so the callbacks are not
        // registered twice; a different application resets the list and the count.
        if (sApp == app) {
            return;
        }
        sApp = app;
        ACTIVITIES.clear();
        startedCount = 0;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ACTIVITIES.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Paired with the decrement on stop: two starts and one stop leave 1, so the app
                // counts as in the foreground.
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ACTIVITIES.remove(activity);
            }
        });
    }

    public static Application getApp() {
        return sApp;
    }
}
