/*
 * Joins its arguments into one line for android.util.Log at the given priority; throwables become
 * full stack traces and other values go through String.valueOf, so a null prints as null.
 */
package com.miveren.rfutils.utils;

import android.util.Log;

/**
 * Logs its arguments: with more than one, the first is the tag.
 */
public final class LogUtils {
    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void e(Object... contents) {
        log(Log.ERROR, contents);
    }

    public static void i(Object... contents) {
        log(Log.INFO, contents);
    }

    public static void d(Object... contents) {
        log(Log.DEBUG, contents);
    }

    private static void log(int priority, Object... contents) {
        // With one argument the tag is LogUtils; e("net", "x", 3) logs "x 3" under the tag net.
        String tag = contents.length > 1 ? String.valueOf(contents[0]) : TAG;
        StringBuilder message = new StringBuilder();
        for (int i = contents.length > 1 ? 1 : 0; i < contents.length; i++) {
            Object content = contents[i];
            message.append(content instanceof Throwable ? Log.getStackTraceString((Throwable) content) : String.valueOf(content));
            message.append(' ');
        }
        // trim drops the trailing space the loop leaves.
        Log.println(priority, tag, message.toString().trim());
    }
}
