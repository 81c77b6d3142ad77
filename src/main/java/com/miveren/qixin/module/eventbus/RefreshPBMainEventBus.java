package com.miveren.qixin.module.eventbus;

/**
 * Asks the home page to reload.
 */
public class RefreshPBMainEventBus {
}
