/*
 * Wraps one SharedPreferences file per cache name, prefixed with cache_; each getInstance call
 * builds a new wrapper, but wrappers with the same name share one file.
 */
package com.miveren.rfutils.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Named key/value caches kept in the app's private storage, so they survive restarts.
 */
public final class CacheUtils {
    private final SharedPreferences preferences;

    private CacheUtils(String name) {
        // The name default gives the file cache_default; Utils.init must have run first, since the
        // application comes from Utils.
        preferences = Utils.getApp().getSharedPreferences("cache_" + name, Context.MODE_PRIVATE);
    }

    public static CacheUtils getInstance() {
        return getInstance("default");
    }

    public static CacheUtils getInstance(String name) {
        return new CacheUtils(name);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void put(String key, String value) {
        // apply writes to disk in the background, while a read right after it already sees the new
        // value in memory.
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
