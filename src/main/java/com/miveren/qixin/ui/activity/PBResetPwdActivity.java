package com.miveren.qixin.ui.activity;

import com.miveren.qixin.utils.global.Eviroment;

/**
 * Forgot password: the environment's password reset page.
 */
public class PBResetPwdActivity extends BrowserActivity {
    @Override
    protected void load() {
        webView.loadUrl(Eviroment.getForgetPassWord(this));
    }
}
