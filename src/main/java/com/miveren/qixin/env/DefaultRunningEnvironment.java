/*
 * Supplies an IRunningEnvironment whose code, secret and auth URL accessors all return empty
 * strings, whatever context the constructor receives.
 */
package com.miveren.qixin.env;

import android.content.Context;

public class DefaultRunningEnvironment implements IRunningEnvironment {

    public DefaultRunningEnvironment(Context appContext) {
    }

    @Override
    public String appCode() {
        return "";
    }

    @Override
    public String appSecret() {
        return "";
    }



    @Override
    public String authUrl() {
        return "";
    }
}
