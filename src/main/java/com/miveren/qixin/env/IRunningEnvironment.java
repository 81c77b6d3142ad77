/*
 * Declares accessors for an app's code, secret and auth URL.
 */
package com.miveren.qixin.env;

public interface IRunningEnvironment {
    /**
     * Interface fields are implicitly public static final.
     */
    String defaultUrl = "https://sso.example/ngiam-rst/v1/sdk/client/oauth2/getToken";

    String appCode();

    String appSecret();

    String authUrl();
}
