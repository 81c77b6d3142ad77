/*
 * Callbacks RongConnectionManager fires as its IM session opens, closes or fails.
 */
package com.miveren.qixin.service.manager.engine.connection;

public interface IRuixinConnectionStateListener {
    void connectionCreated();

    void connected();

    void connectionClosed();

    void connectionClosedOnError(RuixinConnectionResult result, Exception message);
}
