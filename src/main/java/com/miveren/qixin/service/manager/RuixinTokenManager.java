package com.miveren.qixin.service.manager;

import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.model.AuthResponse;
import com.miveren.qixin.service.network.model.AuthThrowable;
import com.miveren.rfutils.utils.LogUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * The session token: its check, its renewal before it expires, and the IM token fetched with it.
 */
public abstract class RuixinTokenManager {
    /**
     * A token is renewed this long before it expires.
     */
    static final long RENEW_AHEAD_MS = 60 * 1000;

    protected String mToken;
    /**
     * Expiry of mToken in epoch milliseconds.
     */
    protected long mTokenExpiredTime;
    protected final ReentrantLock tokenLock = new ReentrantLock();
    private Disposable renewal;

    public abstract AuthResponse _doRealLogin(String loginName, String idCard, String pwd, String loginType, int accountType) throws AuthThrowable;

    public abstract void setUserToken(String token);

    /**
     * True while a token is held and has not expired.
     */
    protected boolean checkToken() {
        return mToken != null && mToken.length() > 1 && mTokenExpiredTime > System.currentTimeMillis();
    }

    /**
     * The valid token, or a new one from a login with the given credentials.
     */
    public String getToken(String loginName, String idCard, String pwd, int accountType) throws AuthThrowable {
        tokenLock.lock();
        try {
            if (checkToken()) {
                return mToken;
            }
            return _doRealLogin(loginName, idCard, pwd, "automatic", accountType).getToken();
        } finally {
            tokenLock.unlock();
        }
    }

    /**
     * Schedules the renewal of the current token shortly before it expires; each renewal schedules
     * the next one.
     */
    protected void renewToken(final String uniqName) {
        if (renewal != null) {
            renewal.dispose();
        }
        long delay = Math.max(0, mTokenExpiredTime - System.currentTimeMillis() - RENEW_AHEAD_MS);
        renewal = Schedulers.io().scheduleDirect(() -> {
            tokenLock.lock();
            try {
                if (mToken == null || mToken.isEmpty()) {
                    return;
                }
                JSONObject data = RestfulApi.getInstance().post("renewToken", "auth/renew",
                        new JSONObject().put("userId", uniqName).put("token", mToken));
                mTokenExpiredTime = data.getLong("expire_time");
                setUserToken(data.getString("token"));
            } catch (Exception e) {
                LogUtils.e("renewToken", e);
                return;
            } finally {
                tokenLock.unlock();
            }
            renewToken(uniqName);
        }, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Fetches the IM token of the user on an io thread.
     */
    protected void tempToken(final String userId, final String name, final RuiXinResultCallback2<String> callback) {
        Schedulers.io().scheduleDirect(() -> {
            try {
                JSONObject data = RestfulApi.getInstance().post("imToken", "im/token",
                        new JSONObject().put("userId", userId).put("name", name).put("token", mToken));
                callback.onResult(data.optString("imToken", null));
            } catch (Exception e) {
                callback.onFailure("-1", e.getMessage());
            }
        });
    }
}
