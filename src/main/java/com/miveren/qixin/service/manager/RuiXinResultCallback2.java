/*
 * Result callback whose failure carries a string code, e.g. "-1".
 */
package com.miveren.qixin.service.manager;

public interface RuiXinResultCallback2<T> {
    void onResult(T result);

    void onFailure(String code, String message);
}
