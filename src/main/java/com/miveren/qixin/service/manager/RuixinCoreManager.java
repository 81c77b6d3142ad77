/*
 * Records session state as string values in RunningStatusCache under "userId", "online" and
 * "imState". The imState value moves between "closed", "created" and "connected", or becomes the
 * name of a RuixinConnectionResult after an error. The connection methods have the same names as
 * IRuixinConnectionStateListener's callbacks.
 */
package com.miveren.qixin.service.manager;

import android.content.Context;

import com.miveren.qixin.module.manager.cache.RunningStatusCache;
import com.miveren.qixin.service.manager.engine.connection.RuixinConnectionResult;
import com.miveren.rfutils.utils.LogUtils;

/**
 * Keeps the session's running state (signed-in user, IM connection state) that the account
 * manager reports to it.
 */
public class RuixinCoreManager {
    public void init(Context context) {
        // Only imState is reset here; a userId left in the cache stays.
        RunningStatusCache.getInstance().setValue("imState", "closed");
    }

    public void onDestroy() {
        // Empties the whole cache, including any keys this class never writes.
        RunningStatusCache.getInstance().clear();
    }

    /**
     * @param responseJson the sign-in answer, or null for an offline login
     */
    public void onLogin(String userId, String responseJson) {
        RunningStatusCache.getInstance().setValue("userId", userId);
        // Stored as text: "true" for a server sign-in, "false" for an offline login with null
        // JSON.
        RunningStatusCache.getInstance().setValue("online", String.valueOf(responseJson != null));
    }

    public void onLogout(String userId) {
        LogUtils.i("RuixinCoreManager", "logout " + userId);
        // The user id is blanked to "" rather than removed, so readers see an empty id after
        // logout.
        RunningStatusCache.getInstance().setValue("userId", "");
        RunningStatusCache.getInstance().setValue("imState", "closed");
    }

    public void connectionCreated() {
        RunningStatusCache.getInstance().setValue("imState", "created");
    }

    public void connected() {
        RunningStatusCache.getInstance().setValue("imState", "connected");
    }

    public void connectionClosed() {
        RunningStatusCache.getInstance().setValue("imState", "closed");
    }

    public void connectionClosedOnError(RuixinConnectionResult result, Exception message) {
        LogUtils.e("RuixinCoreManager", result, message);
        // For example, networkError is stored as "networkError"; result must not be null, or
        // name() throws.
        RunningStatusCache.getInstance().setValue("imState", result.name());
    }
}
