package com.miveren.qixin.utils.constant;

public class IntentConstants {
    /**
     * Boolean extra: the login screen re-checks the local password of the signed-in account.
     */
    public static final String isFromFingerPrint = "isFromFingerPrint";
}
