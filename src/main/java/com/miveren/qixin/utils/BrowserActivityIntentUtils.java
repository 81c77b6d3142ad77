package com.miveren.qixin.utils;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miveren.qixin.utils.global.ARouterConfig;

public class BrowserActivityIntentUtils {
    /**
     * Opens the build's browser screen with the bundle ("path", "subappTitle", ...).
     */
    public static void intent(Activity activity, Bundle bundle) {
        ARouter.getInstance().build(ARouterConfig.getBrowserActivityRouter()).with(bundle).navigation(activity);
    }
}
