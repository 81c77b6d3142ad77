package com.miveren.qixin.subapps.version;

import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.rfutils.utils.AppUtils;
import com.miveren.rfutils.utils.LogUtils;

import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * Asks the server whether a newer version of the app is out.
 */
public class VersionManager {
    public interface CheckCallback {
        void onResult(VersionBean bean);
    }

    /**
     * Checks on an io thread; the callback gets the answer only when the server gave one.
     *
     * @param silent errors are only logged
     */
    public static void checkVersion(CheckCallback callback, boolean silent) {
        Schedulers.io().scheduleDirect(() -> {
            try {
                JSONObject data = RestfulApi.getInstance().post("version", "version/check",
                        new JSONObject().put("versionName", AppUtils.getAppVersionName()).put("platform", "android"));
                callback.onResult(new VersionBean(data.optBoolean("update"), data.optString("versionName")));
            } catch (Exception e) {
                LogUtils.e("checkVersion", e.getMessage());
            }
        });
    }

    public static class VersionBean {
        private final boolean update;
        private final String versionName;

        public VersionBean(boolean update, String versionName) {
            this.update = update;
            this.versionName = versionName;
        }

        public boolean isUpdate() {
            return update;
        }

        public String getVersionName() {
            return versionName;
        }
    }
}
