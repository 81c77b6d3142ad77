package com.miveren.rfutils.utils.interfaces;

/**
 * Result of an asynchronous call: either a value or an error code with its message.
 */
public interface IResultCallback<T> {
    void onResult(T result);

    void onError(int errorCode, String errorMsg);
}
