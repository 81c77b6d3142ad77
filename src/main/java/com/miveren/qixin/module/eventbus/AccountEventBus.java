/*
 * Mutable payload for an account event. The sender sets the type and the fields that type uses;
 * every other field keeps its default.
 */
package com.miveren.qixin.module.eventbus;

import com.miveren.qixin.service.manager.RuixinAccountManager;

import java.util.Map;

/**
 * Account events. Types: 0 logged in, 1 login failed or connection lost, 4 device locked,
 * 5 password change needed.
 */
public class AccountEventBus {
    /**
     * A plain int, so nothing keeps it to the codes listed on the class.
     */
    private int eventType;
    private int eventValue;
    private RuixinAccountManager.AuthStrategy strategy;
    /**
     * Unset int fields read 0 and unset references read null, so a reader should check eventType
     * before trusting these fields.
     */
    private int errCode;
    private String errMessage;
    private Map<String, Object> eventError;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getEventValue() {
        return eventValue;
    }

    public void setEventValue(int eventValue) {
        this.eventValue = eventValue;
    }

    public RuixinAccountManager.AuthStrategy getStrategy() {
        return strategy;
    }

    public void setStrategy(RuixinAccountManager.AuthStrategy strategy) {
        this.strategy = strategy;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public Map<String, Object> getEventError() {
        return eventError;
    }

    public void setEventError(Map<String, Object> eventError) {
        this.eventError = eventError;
    }
}
