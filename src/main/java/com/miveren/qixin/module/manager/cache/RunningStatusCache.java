/*
 * A process-wide string map behind a single instance. The ConcurrentHashMap lets any thread read
 * and write it without outside locking.
 */
package com.miveren.qixin.module.manager.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values of the running session, kept in memory for the life of the process.
 */
public class RunningStatusCache {
    private static final RunningStatusCache instance = new RunningStatusCache();
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static RunningStatusCache getInstance() {
        return instance;
    }

    public void setValue(String key, String value) {
        // ConcurrentHashMap rejects null values, so null removes the key, and a later getValue
        // returns the caller's default. A null key still throws NullPointerException.
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public String getValue(String key, String defaultValue) {
        String value = values.get(key);
        return value != null ? value : defaultValue;
    }

    public void clear() {
        values.clear();
    }
}
