package com.miveren.qixin.service.manager;

import com.miveren.rfutils.utils.CacheUtils;

/**
 * The build's custom configuration values, kept in the "customConfig" cache.
 */
public class CustomConfigManager {
    public String optString(String key, String defaultValue) {
        return CacheUtils.getInstance("customConfig").getString(key, defaultValue);
    }
}
