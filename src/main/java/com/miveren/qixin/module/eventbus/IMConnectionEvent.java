/*
 * Immutable event telling whether the IM connection is up, fixed at construction.
 */
package com.miveren.qixin.module.eventbus;

public class IMConnectionEvent {
    private final boolean connected;

    public IMConnectionEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
