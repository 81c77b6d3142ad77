package com.miveren.qixin.subapps.api;

import android.os.Handler;

import com.miveren.qixin.service.manager.RuixinInstance;

/**
 * Tells the bound sub-app screen, through its handler, that the stored sub-apps changed.
 */
public class SubApplicationManager {
    /**
     * The stored sub-apps were refreshed and there are some.
     */
    public static final int SUCC = 2;
    /**
     * The stored sub-apps were refreshed and there are none.
     */
    public static final int NO_SUB_APPS = 3;
    private static final SubApplicationManager instance = new SubApplicationManager();
    private Handler handler;

    public static SubApplicationManager getInstance() {
        return instance;
    }

    public synchronized void bindFragment(Object fragment, Handler handler) {
        this.handler = handler;
    }

    public synchronized void unbindFragment() {
        handler = null;
    }

    public synchronized void sendMessage(int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    /**
     * Whether the sub-app lists can be fetched from the server: only with a session token.
     */
    public boolean parseRuleMap() {
        String token = RuixinInstance.getInstance().getRuixinAccountManager().token();
        return token != null && !token.isEmpty();
    }
}
