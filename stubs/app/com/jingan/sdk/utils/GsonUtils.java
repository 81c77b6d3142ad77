/*
 * Stand-in for the unified sign-in SDK's JSON helper (the SDK can't be had): JSON through Gson.
 */
package com.jingan.sdk.utils;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
