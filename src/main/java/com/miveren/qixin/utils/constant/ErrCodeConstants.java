package com.miveren.qixin.utils.constant;

import com.miveren.rfutils.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Error codes of the unified sign-in and the messages shown for them.
 */
public class ErrCodeConstants {
    private static final Map<String, String> MESSAGES = new HashMap<>();

    static {
        MESSAGES.put("USER_NOT_EXIST", "用户不存在");
        MESSAGES.put("PASSWORD_ERROR", "用户名或密码错误");
        MESSAGES.put("USER_LOCKED", "账号已锁定");
    }

    /**
     * @return the message for the code, or the server's own message for an unknown code
     */
    public static String maskMap(String errorCode, String errorMsg, String loginType) {
        String message = MESSAGES.containsKey(errorCode) ? MESSAGES.get(errorCode) : errorMsg;
        LogUtils.e("unifiedAuth", loginType, errorCode, message);
        return message;
    }
}
