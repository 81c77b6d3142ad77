/*
 * Reports whether the system's active network is connected, using the application that Utils
 * holds, so Utils.init must have run first; having no active network counts as disconnected.
 */
package com.miveren.qixin.utils.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.miveren.rfutils.utils.Utils;

public class NetworkUtils {
    public static boolean networkConnection() {
        ConnectivityManager manager = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected() {
        return networkConnection();
    }
}
