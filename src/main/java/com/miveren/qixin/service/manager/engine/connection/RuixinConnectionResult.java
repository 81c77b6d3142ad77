package com.miveren.qixin.service.manager.engine.connection;

/**
 * Why an IM connection closed on error.
 */
public enum RuixinConnectionResult {
    /**
     * The same user connected from another device.
     */
    kickoff,
    /**
     * The server refused the IM token.
     */
    authError,
    networkError
}
