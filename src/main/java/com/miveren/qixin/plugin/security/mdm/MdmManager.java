package com.miveren.qixin.plugin.security.mdm;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.miveren.qixin.plugin.mdm.CleanApp;
import com.miveren.qixin.plugin.mdm.LockApp;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.rfutils.utils.LogUtils;

import org.json.JSONObject;

/**
 * The device policy from the server: a locked device (or user) locks the app, a device to clean
 * has its data wiped. Calls the network: not on the main thread.
 */
public class MdmManager {
    private final Context context;
    private final LockApp lockApp;
    private final CleanApp cleanApp;

    public MdmManager(Context context, LockApp lockApp, CleanApp cleanApp) {
        this.context = context;
        this.lockApp = lockApp;
        this.cleanApp = cleanApp;
    }

    /**
     * The policy of this device.
     *
     * @return true when the app was locked or cleaned
     */
    public boolean checkAndLockOrClean() {
        return checkAndLockOrClean("");
    }

    /**
     * The policy of this device and the user.
     *
     * @return true when the app was locked or cleaned; false too when the policy can't be had
     */
    public boolean checkAndLockOrClean(String userId) {
        JSONObject policy;
        try {
            policy = RestfulApi.getInstance().post("mdm", "mdm/policy",
                    new JSONObject().put("deviceId", deviceId(context)).put("userId", userId));
        } catch (Exception e) {
            LogUtils.e("MdmManager", e.getMessage());
            return false;
        }
        if (policy.optBoolean("clean")) {
            cleanApp.clean();
            return true;
        }
        if (policy.optBoolean("lock")) {
            lockApp.lock();
            return true;
        }
        return false;
    }

    /**
     * Reports this device to the server under the session token.
     */
    public void syncDiviceInfo(String token) {
        try {
            RestfulApi.getInstance().post("mdm", "mdm/device", new JSONObject().put("token", token)
                    .put("deviceId", deviceId(context)).put("model", Build.MODEL).put("os", Build.VERSION.RELEASE));
        } catch (Exception e) {
            LogUtils.e("MdmManager", e.getMessage());
        }
    }

    /**
     * The id that tells this device apart on the server: ANDROID_ID, or "" where there is none.
     */
    public static String deviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
