/*
 * Builds a one-screen text listing the build's environment values, REST root, service name and
 * debug flag, one per line, for testers.
 */
package com.miveren.qixin.ui.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.qixin.utils.global.UrlConfig;

/**
 * The build's settings, for testers.
 */
public class AdminTestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // Values are read once here, so a setting changed later shows only after the screen is
        // recreated.
        text.setText("APP_EVIROMENT: " + AppConfig.APP_EVIROMENT
                + "\nEVIROMENT: " + AppConfig.EVIROMENT
                + "\nREST: " + RestfulApi.restRoot()
                + "\nservice: " + UrlConfig.getServiceName()
                + "\ndebug: " + AppConfig.debugMode());
        setContentView(text);
    }
}
