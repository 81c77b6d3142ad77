/*
 * Declares the account's identity accessors (user id, login name, login account, account type),
 * its session and hr tokens, and the authentication flags; RuixinInstance.getRuixinAccount returns
 * the framework's RuixinAccountManager typed as this interface.
 */
package com.miveren.qixin.service.im.engine.interfaces.account;

import com.miveren.qixin.storage.db.entity.RuixinAccount;
import com.miveren.qixin.storage.db.entity.UserInfo;

/**
 * The signed-in account as the rest of the framework sees it.
 */
public interface IRuixinAccountManager {
    RuixinAccount selfAccount();

    void setUserId(String userId);

    String userId();

    String hrToken();

    void setLoginName(String loginName);

    void setLoginAccount(String loginAccount);

    void setAccountType(String loginAccountType);

    String loginName();

    String loginAccount();

    String accountType();

    String token(boolean useUiEnqueue);

    String token();

    void setAuthenticateResult(boolean isSuccess);

    boolean isAuthenticated();

    boolean isLogined();

    UserInfo selfUserInfo();
}
