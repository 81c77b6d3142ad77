/*
 * Parses the data of an "auth/login" answer: uniqueName, token and expire_time are required and
 * throw JSONException when absent, while a missing hrToken becomes "".
 */
package com.miveren.qixin.service.network.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer to a sign-in.
 */
public class AuthResponse {
    private final String uniqueName;
    private final String token;
    private final String hrToken;
    private final long expireTime;
    private final String responseJson;

    public AuthResponse(JSONObject data) throws JSONException {
        uniqueName = data.getString("uniqueName");
        token = data.getString("token");
        hrToken = data.optString("hrToken");
        expireTime = data.getLong("expire_time");
        // Keeps the whole data object as text, including fields not parsed above.
        responseJson = data.toString();
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public String getToken() {
        return token;
    }

    public String getHrToken() {
        return hrToken;
    }

    /**
     * Expiry of the token in epoch milliseconds.
     */
    public long getExpire_time() {
        return expireTime;
    }

    public String getResponseJson() {
        return responseJson;
    }
}
