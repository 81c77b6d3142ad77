package com.miveren.qixin.ui.activity;

import android.net.Uri;

import com.miveren.qixin.utils.global.Eviroment;

import java.nio.charset.StandardCharsets;

/**
 * Password change: the environment's page, posted the "username" and "password" it is given.
 */
public class SapModifyPasswordActivity extends BrowserActivity {
    @Override
    protected void load() {
        String form = "username=" + Uri.encode(getIntent().getStringExtra("username"))
                + "&password=" + Uri.encode(getIntent().getStringExtra("password"));
        webView.postUrl(Eviroment.getModifyPassWord(this), form.getBytes(StandardCharsets.UTF_8));
    }
}
