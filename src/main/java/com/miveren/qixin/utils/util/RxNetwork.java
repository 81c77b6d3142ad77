/*
 * Wraps the system connectivity broadcast in an Observable: each subscription registers its own
 * receiver on the application and emits a connected or disconnected value for every broadcast it
 * receives.
 */
package com.miveren.qixin.utils.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.miveren.rfutils.utils.Utils;

import io.reactivex.Observable;

/**
 * The network state as it changes.
 */
public class RxNetwork {
    private static final RxNetwork instance = new RxNetwork();

    public enum NetworkConnection {
        CONNECTED,
        DISCONNECTED
    }

    public static RxNetwork getInstance() {
        return instance;
    }

    /**
     * The current state, then each change, while subscribed.
     */
    public Observable<NetworkConnection> NetStatObservable() {
        return Observable.create(emitter -> {
            Context app = Utils.getApp();
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The broadcast only signals that something changed; the state is read again
                    // through NetworkUtils, so two broadcasts in a row can emit the same value
                    // twice.
                    emitter.onNext(NetworkUtils.networkConnection() ? NetworkConnection.CONNECTED : NetworkConnection.DISCONNECTED);
                }
            };
            app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            // Unregistering on dispose keeps the application from holding a receiver for a
            // subscriber that has gone.
            emitter.setCancellable(() -> app.unregisterReceiver(receiver));
        });
    }
}
