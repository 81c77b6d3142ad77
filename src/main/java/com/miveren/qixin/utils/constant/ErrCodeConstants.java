package com.miveren.qixin.utils.constant;

import com.miveren.rfutils.utils.LogUtils;

/**
 * Error codes of the unified sign-in.
 */
public class ErrCodeConstants {
    /**
     * Logs a refused unified sign-in and returns the message to show for it.
     */
    public static String maskMap(String errorCode, String errorMsg, String loginType) {
        LogUtils.e("unifiedAuth", loginType, errorCode, errorMsg);
        return errorMsg;
    }
}
