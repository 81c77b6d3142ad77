/*
 * Pairs a sign-in failure with an AuthStrategy and a code; AuthApi uses the server's code for
 * refusals, and -1 with NORMAL for network or parse failures.
 */
package com.miveren.qixin.service.network.model;

import com.miveren.qixin.service.manager.RuixinAccountManager.AuthStrategy;

/**
 * A refused or failed sign-in.
 */
public class AuthThrowable extends Exception {
    private final AuthStrategy strategy;
    private final int code;

    public AuthThrowable(AuthStrategy strategy, int code, String message) {
        super(message);
        this.strategy = strategy;
        this.code = code;
    }

    public AuthStrategy getStrategy() {
        return strategy;
    }

    public int getCode() {
        return code;
    }
}
