/*
 * Carries the server's nonzero error code and its strategy name, which RestfulApi defaults to
 * "NORMAL" and AuthApi maps to an AuthStrategy, falling back to FAIL.
 */
package com.miveren.qixin.service.network.httpprotocol;

/**
 * The server answered a call with an error code.
 */
public class ServiceErrorException extends Exception {
    private final int code;
    private final String strategy;

    public ServiceErrorException(int code, String message, String strategy) {
        super(message);
        this.code = code;
        this.strategy = strategy;
    }

    public int getCode() {
        return code;
    }

    public String getStrategy() {
        return strategy;
    }
}
