/*
 * Opens a titled web screen: onCreate reads the title and rotation extras from the launching
 * intent, sets up a web view with JavaScript on, then calls load, which subclasses override to
 * open a different page.
 */
package com.miveren.qixin.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.miveren.qixin.R;
import com.miveren.qixin.utils.global.ARouterConfig;

/**
 * Shows the web page of the "path" extra under the title of "subappTitle"; "supportAutorotate"
 * "1" lets the page turn with the device.
 */
@Route(path = ARouterConfig.QX_BROWSER_ACTIVITY_ROUTER)
public class BrowserActivity extends Activity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        ((TextView) findViewById(R.id.browser_title)).setText(getIntent().getStringExtra("subappTitle"));
        findViewById(R.id.browser_back).setOnClickListener(v -> finish());
        // Any value other than "1", including a missing extra, locks the screen to portrait.
        if (!"1".equals(getIntent().getStringExtra("supportAutorotate"))) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        webView = findViewById(R.id.browser_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        load();
    }

    /**
     * Runs last in onCreate, after webView is set, so overrides can use it.
     */
    protected void load() {
        webView.loadUrl(getIntent().getStringExtra("path"));
    }
}
