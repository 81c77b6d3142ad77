/*
 * Requests SMS verification codes from the server away from the calling thread and reports either
 * the server's message or an error code through the caller's callback.
 */
package com.miveren.qixin.service.manager;

import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class PasswordManager {
    /**
     * Eagerly created singleton; the class has no state of its own.
     */
    private static final PasswordManager instance = new PasswordManager();

    public static PasswordManager getInstance() {
        return instance;
    }

    /**
     * Asks the server, on an io thread, to send a verification code for the given purpose to the
     * phone of the account.
     */
    public void getCNOOCValidationCode(String type, String phone, String loginName, IResultCallback<String> callback) {
        Schedulers.io().scheduleDirect(() -> {
            try {
                JSONObject data = RestfulApi.getInstance().post("validationCode", "sms/code",
                        new JSONObject().put("type", type).put("phone", phone).put("loginName", loginName));
                // The callback runs on the io thread, not the main thread; a missing "message"
                // arrives as "".
                callback.onResult(data.optString("message"));
            } catch (ServiceErrorException e) {
                // A refused call passes on the server's own error code and message.
                callback.onError(e.getCode(), e.getMessage());
            } catch (Exception e) {
                // Any other failure, such as network, cancellation or JSON, is reported with code
                // -1.
                callback.onError(-1, e.getMessage());
            }
        });
    }
}
