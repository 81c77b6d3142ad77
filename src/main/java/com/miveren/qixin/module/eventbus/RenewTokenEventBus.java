/*
 * Immutable event carrying a renewed token, fixed at construction.
 */
package com.miveren.qixin.module.eventbus;

public class RenewTokenEventBus {
    private final String token;

    public RenewTokenEventBus(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
