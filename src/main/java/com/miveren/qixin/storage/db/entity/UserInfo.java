/*
 * Holds a user's real name, set once at construction and only read back.
 */
package com.miveren.qixin.storage.db.entity;

public class UserInfo {
    private final String realName;

    public UserInfo(String realName) {
        this.realName = realName;
    }

    public String getRealName() {
        return realName;
    }
}
