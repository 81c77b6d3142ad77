/*
 * Keeps a process-wide record of the activity in front, through one shared instance.
 */
package com.miveren.qixin.subapps.backlog.umapp;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Knows the screen in front for the backlog service.
 */
public class UmappServiceHandler {
    private static final UmappServiceHandler instance = new UmappServiceHandler();
    /**
     * A weak reference lets the activity be collected once it is gone; the empty starting
     * reference means there is no activity until setCurrentActivity is called.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static UmappServiceHandler getInstance() {
        return instance;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }
}
