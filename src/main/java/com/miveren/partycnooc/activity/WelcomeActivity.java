/*
 * Forwards at once to the main-screen route that ARouterConfig gives, then finishes itself so that
 * Back does not come back to this screen.
 */
package com.miveren.partycnooc.activity;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miveren.qixin.utils.global.ARouterConfig;

/**
 * The launcher: opens the build's main screen.
 */
public class WelcomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().build(ARouterConfig.getMainActivityRouter()).navigation(this);
        finish();
    }
}
