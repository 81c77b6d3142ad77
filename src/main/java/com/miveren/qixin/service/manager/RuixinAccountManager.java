/*
 * Manages the signed-in account. It runs the login flow and keeps the current account, user id and
 * tokens in memory. It also stores the auto-login account in the local database with an encrypted
 * password and resets all of this on logout. The public login methods fill mAccount and hand off
 * to doRealLogin, which reuses a still-valid token, runs _doRealLogin on an IO thread, or, when
 * offline with auto-login on, treats the session as logged in and waits for the network.
 * _doRealLogin may first fetch a unified-authentication token, then calls the login API, stores
 * the returned ids and tokens, and on the first success of a session saves the account, notifies
 * the core manager and starts IM. Results are posted as AccountEventBus events, and logout resets
 * the session so the next login repeats the full setup.
 */
package com.miveren.qixin.service.manager;

import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;

import com.jingan.sdk.rest.RestClient;
import com.jingan.sdk.utils.GsonUtils;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.module.eventbus.AccountEventBus;
import com.miveren.qixin.module.eventbus.CheckVersionEventBus;
import com.miveren.qixin.module.eventbus.IMConnectionEvent;
import com.miveren.qixin.module.eventbus.RenewTokenEventBus;
import com.miveren.qixin.module.manager.cache.RunningStatusCache;
import com.miveren.qixin.plugin.mdm.CleanApp;
import com.miveren.qixin.plugin.mdm.LockApp;
import com.miveren.qixin.plugin.security.mdm.MdmManager;
import com.miveren.qixin.service.im.engine.interfaces.account.IRuixinAccountManager;
import com.miveren.qixin.service.manager.engine.connection.IRuixinConnectionStateListener;
import com.miveren.qixin.service.manager.engine.connection.RongConnectionManager;
import com.miveren.qixin.service.manager.engine.connection.RuixinConnectionResult;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.network.model.AuthResponse;
import com.miveren.qixin.service.network.model.AuthThrowable;
import com.miveren.qixin.storage.db.entity.RuixinAccount;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.storage.db.manager.RuixinAccountDBManager;
import com.miveren.qixin.subapps.version.VersionManager;
import com.miveren.qixin.utils.RuixinSecurityUtils;
import com.miveren.qixin.utils.constant.ErrCodeConstants;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.qixin.utils.rx.RetryWithDelay;
import com.miveren.qixin.utils.util.NetworkUtils;
import com.miveren.qixin.utils.util.RxNetwork;
import com.miveren.rfutils.utils.CacheUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RuixinAccountManager extends RuixinTokenManager implements IRuixinAccountManager {

    /**
     * Filled by init or lazily by getContext. Several methods read this field directly instead of
     * calling getContext, so init must run before a login.
     */
    private Context mContext;
    /**
     * In-memory current account, holding the password in plain form (selfAccount decrypts it on
     * load). It is created by onLogin or selfAccount, refreshed by updateAccount, and set to null
     * by setManualLogout when the password is cleared.
     */
    private RuixinAccount mAccount;
    private String loginAccount;
    private String loginAccountType;
    private String loginName;
    private UserInfo userInfo;
    /**
     * Set from the login response or the stored uniqName. setUserId also drops the cached userInfo
     * so selfUserInfo fetches again.
     */
    private String userId = "";
    private String juName = "";
    private AuthResponse mAuthResponse;
    private RuixinCoreManager coreManager;
    private String hrToken;
    private RestfulApi api;
    private RongConnectionManager connectionManager;
    /**
     * Set only by initAutoLogin and cleared by setManualLogout. It decides what doRealLogin does
     * offline and how loginFailed treats non-authentication failures.
     */
    private boolean autoLogin = false;

    /**
     * Changed only through setAuthenticateResult; the login flow in this class never writes it.
     */
    private boolean mAuthenticated;

    /**
     * Session flag read by isLogined. It is set true on token reuse, a successful save or an
     * offline auto-login, and false on authentication failure, forced password change or logout.
     */
    private boolean mLogined = false;
    /**
     * Static, so every instance shares it. It serializes whole _doRealLogin runs so two logins
     * cannot interleave writes to mAuthResponse, the user id and the tokens.
     */
    private static final Object loginLock = new Object();
    /**
     * Static session marker: 0 until the first successful _doRealLogin, then 1. Later calls of
     * _doRealLogin skip saving the account, the core onLogin and IM setup until onLogout sets it
     * back to 0.
     */
    private static int init = 0;

    /**
     * 登陆方式
     */
    public enum LoginType {
        /**
         * 手动登陆
         */
        MANUAL,
        /**
         * 自动登陆
         */
        AUTOMATIC
    }

    /**
     * Passed in AuthThrowable and events. FAIL and MID count as authentication failures
     * (onAuthFail, mLogined false, authError to the core). doRealLogin uses NORMAL for the offline
     * case without auto-login.
     */
    public enum AuthStrategy {
        INIT,
        MID,
        FAIL,
        MODIFY,
        NORMAL
    }


    /**
     * Only stores the collaborators. The context arrives later through init, or getContext falls
     * back to the application context.
     */
    RuixinAccountManager(RuixinCoreManager coreManager, RongConnectionManager connectionManager, RestfulApi api) {
        LogUtils.e("mLogined = false","5");
        this.coreManager = coreManager;
        this.connectionManager = connectionManager;
        this.api = api;
    }

    public AuthResponse getAuthResponse() {
        return mAuthResponse;
    }

    protected Context getContext() {
        if (mContext == null)
            mContext = RuixinApp.getContext();
        return mContext;
    }

    /**
     * <p>当前自动登陆的账号。</p>
     */
    @Override
    public RuixinAccount selfAccount() {
        // Returns the cached account when there is one. Otherwise it builds one from the
        // database's auto-login row with the password decrypted. If there is no row or the query
        // throws, it returns a new empty account without caching it, so the next call tries the
        // database again.
        RuixinAccount account = mAccount;

        if (EmptyUtils.isEmpty(account)) {
            account = new RuixinAccount();

            try {
                RuixinAccountDBManager manager = RuixinAccountDBManager.getInstance(getContext());
                RuixinAccount accountDb = manager.queryAutoLoginAccount();
                if (accountDb != null) {
                    account.setTableId(accountDb.getTableId());
                    account.setApplication(accountDb.getApplication());
                    account.setUniqName(accountDb.getUniqName());
                    account.setAccountDomain(accountDb.getAccountDomain());
                    account.setLoginName(accountDb.getLoginName());
                    account.setIsLogined(accountDb.getIsLogined());
                    // The stored password is encrypted with the login name as key, so it is
                    // decrypted here with the same login name.
                    account.setPassword(decryptPassword(accountDb));
                    account.setServiceName(accountDb.getServiceName());
                    account.setAccountType(accountDb.getAccountType());
                    account.setCompanyId(accountDb.getCompanyId());
                    account.setCompanyName(accountDb.getCompanyName());
                    account.setIdCard(accountDb.getIdCard());
                    // Cached only when a row was found; an empty result is never stored in
                    // mAccount.
                    mAccount = account;
                }

            } catch (Exception ex) {
                LogUtils.e(ex);
            }
        }
        return account;

    }

    /**
     * Calls the callback synchronously. It enables auto-login only when mAccount already holds a
     * login name or a password (see accountNotNull), so mAccount must be loaded first, for example
     * through selfAccount.
     */
    public void initAutoLogin(IResultCallback<Boolean> resultCallback) {
        if (accountNotNull()) {
            autoLogin = true;
            resultCallback.onResult(true);
        } else {
            autoLogin = false;
            resultCallback.onResult(false);

        }
    }

    /**
     * 保存上下文并初始化核心模块。
     *
     * @param context Application
     */
    public void init(Context context) {
        mContext = context;
        coreManager.init(context);
    }

    public void onDestroy() {
        coreManager.onDestroy();
    }

    /**
     * 登陆接口，在用户进行登陆时进行调用。
     *
     * @param loginName 登陆的用户标识
     * @param pwd       登陆的用户密码
     * @param callback  登陆的回调接口，可以使用匿名内部类。
     */
    public void onLogin(final String loginName, final String pwd, RuiXinEnum.RuiXinLoginAccountType accountType, final LoginCallback callback) {
        // Login without an id card or extra data; both go on as empty strings.
        onLogin(loginName, "", pwd, "", accountType, callback);
    }

    /**
     * 登陆接口，在用户进行登陆时进行调用。
     *
     * @param loginName 登陆的用户标识
     * @param pwd       登陆的用户密码
     * @param callback  登陆的回调接口，可以使用匿名内部类。
     */
    public void onLogin(final String loginName, final String pwd, final String extra, RuiXinEnum.RuiXinLoginAccountType accountType, final LoginCallback callback) {
        // Same as above but forwards the extra value; the id card stays empty.
        onLogin(loginName, "", pwd, extra, accountType, callback);
    }

    /**
     * Overwrites the in-memory account with the typed credentials and marks it not logged in
     * before the attempt. The plain password stays in memory so encryptPassword can store it after
     * a successful login.
     */
    public void onLogin(final String loginName, final String idCard, final String pwd, final String extra, RuiXinEnum.RuiXinLoginAccountType accountType, final LoginCallback callback) {
        LogUtils.d("password", "RuixinAccountManager onLogin");
        if (mAccount == null) {
            mAccount = new RuixinAccount();
        }
        mAccount.setLoginName(loginName);
        mAccount.setPassword(pwd);
        mAccount.setIdCard(idCard);
        mAccount.setIsLogined(false);
        mAccount.setAccountType(accountType.getIndex());

        doRealLogin(loginName, idCard, pwd, extra, "manual", accountType.getIndex(), callback);
    }

    /**
     * 使用当前账号自动登陆，结果通过回调接口返回。
     */
    public void onAutoLogin(final LoginCallback callback) {

        // Reuses the credentials already in mAccount, so mAccount must be non-null. A missing
        // account type defaults to ACCOUNT before the "automatic" login starts.
        String loginName = mAccount.getLoginName();
        String password = mAccount.getPassword();
        String idCard = mAccount.getIdCard();
        mAccount.setIsLogined(false);
        if (mAccount.getAccountType() == null)
            mAccount.setAccountType(RuiXinEnum.RuiXinLoginAccountType.ACCOUNT.getIndex());
        // This overload has no extra parameter, so extra is sent as an empty string.
        doRealLogin(loginName, idCard, password, "automatic", mAccount.getAccountType(), callback);
        LogUtils.d("---------------onAutoLogin callback------------------");

    }

    /**
     * 使用当前账号自动登陆，结果只记录日志。
     */
    public void onAutoLogin() {
        // Same flow as the overload above, used when the network comes back during an offline
        // auto-login. Its callback only logs the outcome.
        String loginName = mAccount.getLoginName();
        String password = mAccount.getPassword();
        String idCard = mAccount.getIdCard();
        mAccount.setIsLogined(false);
        if (mAccount.getAccountType() == null)
            mAccount.setAccountType(RuiXinEnum.RuiXinLoginAccountType.ACCOUNT.getIndex());
        LogUtils.d("---------------onAutoLogin------------------");
        doRealLogin(loginName, idCard, password, "automatic", mAccount.getAccountType(), new LoginCallback() {
            @Override
            public void onSuccess(boolean isImConnected) {
                LogUtils.i("重新登陆成功");
            }

            @Override
            public void onFail(String errMsg) {
                LogUtils.e("重新登录失败" + errMsg);
            }

            @Override
            public void onAuthFail(String errMsg) {
                LogUtils.e("重新登录失败" + errMsg);
            }
        });
    }

    /**
     * Synchronous login without extra data; it throws AuthThrowable instead of using a callback.
     */
    public AuthResponse _doRealLogin(String loginName, String idCard, String pwd, final String loginType, int accountType) throws AuthThrowable {
        return _doRealLogin(loginName, idCard, pwd, "", loginType, accountType);
    }

    /**
     * 进行登陆的接口。
     *
     * @return 返回认证成功的用户信息，保存在{@link AuthResponse}
     */

    public AuthResponse _doRealLogin(String loginName, String idCard, String pwd, final String extra,
                                     final String loginType, int accountType) throws AuthThrowable {
        // Holding the static lock makes concurrent callers, including the doRealLogin IO task, run
        // one after another.
        synchronized (loginLock) {
            //统一认证
            String token = null;
            // Pre-authentication happens only for STAFF_ID accounts when
            // AppConfig.AUTH_API_VERSION equals 2.0. Every other case calls the login API with a
            // null token.
            if (accountType == RuiXinEnum.RuiXinLoginAccountType.STAFF_ID.getIndex()) {
                if (AppConfig.AUTH_API_VERSION == 2.0) {
                    Map<String, String> maps = new HashMap<>();
                    maps.put("username", loginName);
                    maps.put("pwd", pwd);
                    maps.put("secret", RuixinInstance.getInstance().getRunningEnvironment().appSecret());
                    maps.put("appCode", RuixinInstance.getInstance().getRunningEnvironment().appCode());
                    Map resultMap = null;
                    try {
                        // Sends username, password, app secret and app code to the authentication
                        // URL. Any exception from the request becomes a FAIL with code -1 and the
                        // exception's message.
                        resultMap = RestClient.with(mContext.getApplicationContext())
                                .url(RuixinInstance.getInstance().getRunningEnvironment().authUrl())
                                .param(maps)
                                .request();
                    } catch (Exception e) {
                        throw new AuthThrowable(AuthStrategy.FAIL, -1, e.getMessage());
                    }

                    // A null or empty result map throws nothing here: token stays null and the
                    // login API is still called below.
                    if (resultMap != null && resultMap.size() > 0) {
                        // Success requires code "SUCCESS" plus a data entry. The data value is
                        // serialized back to JSON so org.json can read the accessToken field.
                        if (resultMap.containsKey("code") && resultMap.get("code").equals("SUCCESS") && resultMap.containsKey("data")) {

                            String json = GsonUtils.toJson(resultMap.get("data"));
                            try {
                                JSONObject object = new JSONObject(json);
                                if (object.has("accessToken")) {
                                    // optString turns a JSON null into the text "null" and uses
                                    // "null" as the default. So a null token, and a token that is
                                    // literally "null", both end in FAIL.
                                    token = object.optString("accessToken", "null");
                                    if (token.equals("null")) {
                                        throw new AuthThrowable(AuthStrategy.FAIL, -1, "统一身份认证成功，但未返回有效token");
                                    }
                                } else {
                                    throw new AuthThrowable(AuthStrategy.FAIL, -1, "统一身份认证返回的数据格式错误");
                                }
                            } catch (JSONException e) {
                                throw new AuthThrowable(AuthStrategy.FAIL, -1, e.getMessage());
                            }

                        } else {
                            // Error path: when data holds both errorCode and errorMsg, they go to
                            // ErrCodeConstants.maskMap along with the login type. A generic FAIL
                            // is thrown either way.
                            if (resultMap.containsKey("data")) {
                                Map data = (Map) resultMap.get("data");
                                if (data != null && data.containsKey("errorCode") && data.containsKey("errorMsg")) {
                                    String errorCode = (String) data.get("errorCode");
                                    String errorMsg = (String) data.get("errorMsg");
                                    ErrCodeConstants.maskMap(errorCode, errorMsg, loginType);
                                }
                            }
                            throw new AuthThrowable(AuthStrategy.FAIL, -1, "统一认证失败");
                        }
                    }
                }
            }
            // Main login call, with the pre-auth token or null. The response sets the user id, the
            // token from getHrToken, the inherited expiry time and the user token, in that order.
            mAuthResponse = RestfulApi.getInstance().getAuthApi().login(loginName, idCard, pwd, extra,
                    loginType, accountType, token, RuixinInstance.getInstance().getRunningEnvironment().appCode());
            setUserId(mAuthResponse.getUniqueName());
            setHrToken(mAuthResponse.getHrToken());
            mTokenExpiredTime = mAuthResponse.getExpire_time();
            setUserToken(mAuthResponse.getToken());
            // Runs only on the first success since the last logout. It saves the account, tells
            // the core manager about the login with the raw response JSON, then starts IM.
            if (init == 0) {
                init = 1;
                loginSuccessed(loginName, userId, idCard, mAuthResponse.getToken(), accountType);
                RuixinInstance.getInstance().getCoreManager().onLogin(userId(), mAuthResponse.getResponseJson());
                initIM();
            }
            return mAuthResponse;
        }

    }

    /**
     * Callback-based login without extra data; it delegates to the full overload with an empty
     * extra.
     */
    private void doRealLogin(String loginName, String idCard, String pwd, final String loginType, int accountType, final LoginCallback callback) {
        doRealLogin(loginName, idCard, pwd, "", loginType, accountType, callback);
    }

    private void doRealLogin(final String loginName, final String idCard, final String pwd, final String extra, final String loginType,
                             final int accountType, final LoginCallback callback) {
        // Three paths: online, which logs in on an IO thread; offline with auto-login, which
        // reports success right away and retries when the network returns; offline without
        // auto-login, which fails at once.
        if (NetworkUtils.networkConnection()) {
            LogUtils.d("---------------doRealLogin------------------");
            // Runs on RxJava's IO scheduler, so callbacks and checkVersion run on that thread, not
            // on the caller's thread.
            Schedulers.io().scheduleDirect(() -> {
                // The inherited tokenLock covers both the token check and the network login. It is
                // released in either branch: right away when the token is still valid, otherwise
                // in finally after the attempt.
                tokenLock.lock();
                // A still-valid token skips the network login entirely. The session is marked
                // logged in and success is reported with true.
                if (checkToken()) {
                    tokenLock.unlock();
                    if (!mLogined) {
                        mLogined = true;
                    }
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                    checkVersion();
                } else {
                    try {
                        _doRealLogin(loginName, idCard, pwd, extra, loginType, accountType);
                        if (callback != null) {
                            callback.onSuccess(true);
                        }
                        checkVersion();
                    } catch (AuthThrowable throwable) {
                        // These three server codes become a change-password event through
                        // changePassword(int, String). loginFailed is not called and the callback
                        // is not invoked.
                        if (throwable.getCode() == 103019 || throwable.getCode() == 103009 || throwable.getCode() == 103038) {
                            changePassword(throwable.getCode(), throwable.getMessage());
                        } else {
                            // All other failures go through loginFailed first. The callback then
                            // gets onAuthFail for FAIL or MID, and onFail for any other strategy.
                            loginFailed(throwable.getStrategy(), throwable.getCode(), throwable.getMessage());
                            if (callback != null) {
                                if (throwable.getStrategy() == AuthStrategy.FAIL || throwable.getStrategy() == AuthStrategy.MID) {
                                    callback.onAuthFail(throwable.getMessage());
                                } else {
                                    callback.onFail(throwable.getMessage());
                                }
                            }
                        }
                    } finally {
                        tokenLock.unlock();
                    }
                }
            });
        } else if (autoLogin) {
            // Offline auto-login. It watches network state with a 3-second debounce so quick
            // changes settle first, then runs onAutoLogin once on the first CONNECTED value and
            // disposes the subscription.
            if (mAccount != null) {
                RxNetwork.getInstance().NetStatObservable()
                        .debounce(3, TimeUnit.SECONDS)
                        .subscribe(new Observer<RxNetwork.NetworkConnection>() {
                            Disposable d;

                            @Override
                            public void onSubscribe(Disposable d) {
                                this.d = d;
                            }

                            @Override
                            public void onNext(RxNetwork.NetworkConnection networkConnection) {
                                if (networkConnection == RxNetwork.NetworkConnection.CONNECTED) {
                                    onAutoLogin();
                                    if (d != null && !d.isDisposed()) {
                                        d.dispose();
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });

                // Until the network returns, the stored uniqName serves as the user id, and the
                // core manager is told about the login without a response JSON.
                setUserId(mAccount.getUniqName());
                RuixinInstance.getInstance().getCoreManager().onLogin(userId(), null);
            }

            // The empty token makes loginSuccessed skip the database save, but it still caches
            // ids, starts device-policy sync and posts the login event. The callback must not be
            // null here, and it gets false.
            loginSuccessed(loginName, userId(), idCard, "", accountType);
            callback.onSuccess(false);
        } else {
            // Offline without auto-login: NORMAL failure with code -1 and an empty message. Since
            // autoLogin is false, loginFailed sets mLogined to false.
            loginFailed(AuthStrategy.NORMAL, -1, "");
            callback.onFail("");
        }
    }

    /**
     * 提供对外的登出接口。
     *
     * @param clearPassword 是否清除保存的密码
     */
    public void onLogout(boolean clearPassword) {
        // Pending requests and running-status values are cleared first, then the core and IM
        // connections are logged out, then the saved account is updated. init is reset so the next
        // login saves the account and connects IM again.
        api.cancelAll();
        RunningStatusCache.getInstance().clear();
        if (EmptyUtils.isNotEmpty(coreManager))
            coreManager.onLogout(userId());
        if (EmptyUtils.isNotEmpty(connectionManager))
            connectionManager.logout();
        setManualLogout(clearPassword);
        init = 0;
        // The token and its expiry are cleared under tokenLock, the same lock doRealLogin holds
        // around checkToken and the network login.
        tokenLock.lock();
        mTokenExpiredTime = 0;
        mToken = "";
        tokenLock.unlock();
        LogUtils.i("Logout success");
    }

    /**
     * 如果登陆成功会将token，state等相关信息进行保存。以便之后的初始化以及响应中的登陆失败的使用。
     */
    private void loginSuccessed(String loginName, String uniqName, String idCard, String token, int accountType) {
        // Saves the account only for a non-empty token; the offline auto-login path passes "" and
        // skips the save. The row uses the fixed application "qixin" and service "im", is marked
        // logged in, and stores the password encrypted from mAccount.
        if (StringUtils.isNotEmpty(token)) {
            setUserToken(token);
            RuixinAccount account = new RuixinAccount(null, "qixin", uniqName, loginName,
                    idCard, encryptPassword(), "im", "",
                    true, accountType, "", "");
            long tableId = RuixinAccountDBManager.getInstance(getContext()).insertOrUpdateAccount(account);
            mLogined = true;
            // When insertOrUpdateAccount returns -1, mAccount is not refreshed and no redundant
            // rows are removed, yet mLogined was already set true above.
            if (tableId != -1) {
                account.setTableId(tableId);
                updateAccount(account);
                RuixinAccountDBManager.getInstance(getContext()).deleteRedundancyAccount(account.getLoginName());
                LogUtils.d("password", "---login update successed---");
            }
            LogUtils.d("password", "---loginSuccessed---");

        }
        // These cached ids live in the "account" cache, which setManualLogout clears.
        CacheUtils.getInstance("account").put("loginid", loginName);
        CacheUtils.getInstance("account").put("userid", uniqName);
        //请求设备管理策略接口
        new Thread(() -> {
            MdmManager mdmManager = new MdmManager(getContext(), new LockApp(getContext()), new CleanApp(getContext()));
            mdmManager.checkAndLockOrClean(uniqName);
            mdmManager.syncDiviceInfo(token);
        }).start();
        renewToken(uniqName);
        // Reads the unique name from mAccount (not the uniqName parameter) to load user info;
        // mAccount must be non-null at this point.
        RuixinInstance.getInstance().getVCardManager().getUserInfoRx(mAccount.getUniqName());
        AccountEventBus eventBus = new AccountEventBus();
        eventBus.setEventType(0);
        EventBus.getDefault().post(eventBus);
        // Clears the kickoff flag that initIM's kickoff handler sets, so a later screen does not
        // treat this new session as kicked off.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("kickoff", false).apply();
    }

    /**
     * Copies identity fields from the saved row into the live account. Password and company fields
     * are not copied, so the plain password in memory stays as it is.
     */
    private void updateAccount(RuixinAccount account) {
        mAccount.setUniqName(account.getUniqName());
        mAccount.setAccountDomain(account.getAccountDomain());
        mAccount.setLoginName(account.getLoginName());
        mAccount.setTableId(account.getTableId());
        mAccount.setIsLogined(account.getIsLogined());
        mAccount.setAccountType(account.getAccountType());
        mAccount.setIdCard(account.getIdCard());
    }

    /**
     * With FAIL or MID the session ends, and under auto-login the core manager also gets an
     * authError close. With other strategies, auto-login keeps the session alive on the stored
     * uniqName, while manual login just ends. Example: auto-login with NORMAL sets mLogined true
     * and calls the core onLogin with a null JSON. Every case posts event type 1, value 2,
     * carrying the strategy, code and message.
     */
    public void loginFailed(AuthStrategy strategy, int errCode, String message) {
        if (strategy == AuthStrategy.FAIL || strategy == AuthStrategy.MID) {
            mLogined = false;
            LogUtils.e("mLogined = false","1");
            if (autoLogin) {
                coreManager.connectionClosedOnError(RuixinConnectionResult.authError, new Exception(message));
            }
        } else if (autoLogin) {
            mLogined = true;
            setUserId(mAccount.getUniqName());
            RuixinInstance.getInstance().getCoreManager().onLogin(userId(), null);
        } else {
            mLogined = false;
            LogUtils.e("mLogined = false","2");
        }
        LogUtils.e("loginFailed");
        AccountEventBus eventBus = new AccountEventBus();
        eventBus.setEventType(1);
        eventBus.setEventValue(2);
        eventBus.setStrategy(strategy);
        eventBus.setErrCode(errCode);
        eventBus.setErrMessage(message);
        EventBus.getDefault().post(eventBus);
    }
    /**
     * Ends the session and posts event type 5, whose error map holds the server message and code
     * under the AUTHENTICATE_EXCEPTION keys.
     */
    private void changePassword(int errCode, String message){
        mLogined = false;
        LogUtils.e("mLogined = false","3");
        AccountEventBus eventBus = new AccountEventBus();
        eventBus.setEventType(5);
        eventBus.setErrMessage(message);
        Map<String, Object> map = new HashMap<>();
        map.put("AUTHENTICATE_EXCEPTION",message);
        map.put("AUTHENTICATE_EXCEPTION_CODE",errCode);
        eventBus.setEventError(map);
        EventBus.getDefault().post(eventBus);
    }
    /**
     * 初始化IM模块，绑定连接状态监听，获取IM token后建立连接
     */
    private void initIM() {
        // A sticky "not connected" event goes out first, so subscribers see a disconnected state
        // until the connected callback posts the sticky true event.
        EventBus.getDefault().postSticky(new IMConnectionEvent(false));

        // The listener is bound before init and startConnect, so it is in place before the
        // connection starts.
        connectionManager.bindConnectionStateListener(new IRuixinConnectionStateListener() {
            @Override
            public void connectionCreated() {
                LogUtils.i("initIM", "connectionCreated");
                coreManager.connectionCreated();
            }

            @Override
            public void connected() {
                LogUtils.i("initIM", "connected");
                EventBus.getDefault().postSticky(new IMConnectionEvent(true));
                coreManager.connected();
            }

            @Override
            public void connectionClosed() {
                LogUtils.i("initIM", "connectionClosed");
                coreManager.connectionClosed();
            }

            @Override
            public void connectionClosedOnError(RuixinConnectionResult result, Exception message) {
                // Being kicked off cancels every notification, sets the kickoff and kickoffToast
                // preferences, and logs out while keeping the saved password. Every other error
                // posts event type 1 with value 1. Both cases are then forwarded to the core
                // manager.
                if (result == RuixinConnectionResult.kickoff) {
                    LogUtils.e("kickoff");
                    NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancelAll();
                    PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                            .putBoolean("kickoff", true)
                            .putBoolean("kickoffToast", true)
                            .apply();
                    onLogout(false);
                } else {
                    AccountEventBus eventBus = new AccountEventBus();
                    eventBus.setEventType(1);
                    eventBus.setEventValue(1);
                    EventBus.getDefault().post(eventBus);
                }
                coreManager.connectionClosedOnError(result, message);
            }
        });

        connectionManager.init(getContext());

        // Failures while getting the IM token go through retryWhen with RetryWithDelay. Once a
        // token arrives, the connection starts for the current user id; a final error is only
        // logged.
        imToken().retryWhen(new RetryWithDelay(10000, 4000))
                .subscribeOn(Schedulers.io())
                .subscribe(s -> {
                            connectionManager.startConnect(userId(), s);
                        },
                        error -> LogUtils.e("rongSendMessage", error.getMessage()));
    }

    /**
     * Forwards to the IM connection manager.
     */
    public void cancelConnect() {
        connectionManager.cancelConnect();
    }

    /**
     * synchronized only covers building the Observable; its body runs later on each subscription,
     * including each retry. The real name is fetched first and stays null on failure, then
     * tempToken is asked for the IM token.
     */
    private synchronized Observable<String> imToken() {
        return Observable.create(emitter -> {
            String name = null;
            try {
                UserInfo info = RuixinInstance.getInstance().getVCardManager().getUserInfo(userId());
                if (info != null) {
                    name = info.getRealName();
                }
            } catch (IOException | ServiceErrorException e) {
                e.printStackTrace();
            }
            tempToken(userId(), name, new RuiXinResultCallback2<String>() {
                @Override
                public void onResult(String result) {
                    try {
                        // A null token completes without emitting anything, so no connection is
                        // started and retryWhen does not retry.
                        if (result != null) {
                            emitter.onNext(result);
                        }
                        emitter.onComplete();
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                }

                @Override
                public void onFailure(String code, String message) {
                    try {
                        // A failure from tempToken becomes onError, which drives retryWhen in
                        // initIM.
                        emitter.onError(new Exception(message));
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                }
            });
        });
    }

    /**
     * 提供对外的设置登录用户的userId接口。用户根据登陆的token获取到对应的userId后在进行设置。
     *
     * @param userId
     */
    @Override
    public void setUserId(String userId) {
        // Drops the cached user info so selfUserInfo fetches it again for the new id.
        this.userId = userId;
        userInfo = null;
    }

    /**
     * userId需要在进行登陆后获取到相对应的userId。
     *
     * @return 用户的唯一标示
     */
    @Override
    public String userId() {
        return userId;
    }

    public void setHrToken(String hrToken) {
        this.hrToken = hrToken;
    }

    @Override
    public String hrToken() {
        return hrToken;
    }

    @Override
    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    @Override
    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    @Override
    public void setAccountType(String loginAccountType) {
        this.loginAccountType = loginAccountType;
    }

    @Override
    public String loginName() {
        return loginName;
    }

    @Override
    public String loginAccount() {
        return loginAccount;
    }

    @Override
    public String accountType() {
        return loginAccountType;
    }

    /**
     * userToken 在获取到相应的token后使用该方法进行设置
     *
     * @param token
     */
    public void setUserToken(String token) {
        // A null token also resets the expiry to 0. Every call posts a sticky RenewTokenEventBus
        // and stores the token in RunningStatusCache, which token() falls back to.
        mToken = token;
        if (token == null) {
            //清空后重新获取
            mTokenExpiredTime = 0;
        }
        EventBus.getDefault().postSticky(new RenewTokenEventBus(mToken));
        RunningStatusCache.getInstance().setValue("token", mToken);
    }

    /**
     * token,如果token对象未创建会创建token，并进行返回。
     */
    @Override
    public String token(boolean useUiEnqueue) {
        // Only tokens longer than one character count: "ab" is returned, while "a" or "" go on. If
        // useUiEnqueue is true, a new token is fetched synchronously through getToken with the
        // saved credentials; a failed fetch gives "".
        if (mToken != null && mToken.length() > 1) {//即使长度为1也是无效数据
            return mToken;
        } else if (useUiEnqueue) {
            RuixinAccount account = selfAccount();
            if (account != null) {

                String loginName = account.getLoginName();
                String password = account.getPassword();
                if (EmptyUtils.isNotEmpty(loginName) && EmptyUtils.isNotEmpty(password)) {
                    try {
                        return getToken(selfAccount().getLoginName(), selfAccount().getIdCard(), selfAccount().getPassword(), selfAccount().getAccountType());
                    } catch (AuthThrowable ex) {
                        return "";
                    }
                }
            }
        }
        return "";
    }

    @Override
    public String token() {
        // Falls back to the cached "token" value only when mToken is null. An empty mToken, as
        // left by onLogout, is returned as it is.
        if (mToken == null) {
            mToken = RunningStatusCache.getInstance().getValue("token", "");
        }
        return mToken;
    }

    /**
     * Also drops the cached user info, like setUserId.
     */
    public void setJuName(String juName) {
        this.juName = juName;
        userInfo = null;
    }

    public String juName() {
        return juName;
    }

    @Override
    public void setAuthenticateResult(boolean isSuccess) {
        mAuthenticated = isSuccess;

    }

    @Override
    public boolean isAuthenticated() {
        return mAuthenticated;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    /**
     * 判断是否在登陆状态。
     */
    @Override
    public boolean isLogined() {
        return mLogined;
    }

    /**
     * 获取当前登陆的个人的全部信息。包括username，uniqName等
     */
    @Override
    public UserInfo selfUserInfo() {
        // Lazily fetches user info for the current id. On an I/O or service error it returns null
        // and tries again on the next call.
        if (userInfo == null && userId != null) {
            try {
                userInfo = RuixinInstance.getInstance().getVCardManager().getUserInfo(userId());
            } catch (IOException | ServiceErrorException e) {
                LogUtils.e(e);
            }
        }
        return userInfo;
    }

    /**
     * Reads the database on each call, independent of mAccount and autoLogin.
     */
    public boolean isLocalAutoLogin() {
        RuixinAccountDBManager manager = RuixinAccountDBManager.getInstance(getContext());
        RuixinAccount account = manager.queryAutoLoginAccount();
        return account != null;
    }

    /**
     * 手动退出登录
     * 清理掉本地保存的自动登录账号信息
     * 设置自动登录标志位
     */
    private void setManualLogout(boolean forceManualLogin) {
        // Does nothing unless accountNotNull. Otherwise it clears the account cache, auto-login,
        // the session flag and the expiry (set to -1), and marks the account not logged in before
        // saving it. A forced manual login also wipes the saved password and drops mAccount;
        // otherwise the row is rewritten with the password encrypted again.
        if (accountNotNull()) {
            CacheUtils.getInstance("account").clear();
            autoLogin = false;
            mLogined = false;
            mTokenExpiredTime = -1l;
            LogUtils.e("mLogined = false","4");
            mAccount.setIsLogined(false);
            if (forceManualLogin) {
                LogUtils.d("password", "RuixinAccountManager setManualLogout");
                mAccount.setPassword("");
                RuixinAccountDBManager.getInstance(getContext()).updateAccountSafely(mAccount);
                mAccount = null;
            } else {
                RuixinAccount account = new RuixinAccount(mAccount.getTableId(), mAccount.getApplication(),
                        mAccount.getUniqName(), mAccount.getLoginName(), mAccount.getIdCard(),
                        encryptPassword(), mAccount.getServiceName(), mAccount.getAccountDomain(),
                        mAccount.getIsLogined(), mAccount.getAccountType(), mAccount.getCompanyId(),
                        mAccount.getCompanyName());
                RuixinAccountDBManager.getInstance(getContext()).updateAccountSafely(account);
            }
        }
    }

    /**
     * Encrypts the in-memory password, or the decrypted database password when the memory copy is
     * empty, with the login name as key. It returns null when there is no usable account.
     */
    private String encryptPassword() {
        if (accountNotNull()) {
            String password = mAccount.getPassword();
            if (EmptyUtils.isEmpty(password)) {
                password = getLocalPassword();
            }
            return RuixinSecurityUtils.getInstance().encryptString(password, mAccount.getLoginName());
        }
        return null;
    }

    private String decryptPassword() {
        if (accountNotNull()) {
            LogUtils.d("RuixinAccountManager  decryptPassword()");
            return RuixinSecurityUtils.getInstance().decryptString(mAccount.getPassword(), mAccount.getLoginName());
        }
        return null;
    }

    /**
     * Decrypts an account's stored password using that account's own login name as key.
     */
    private String decryptPassword(RuixinAccount account) {
        return RuixinSecurityUtils.getInstance().decryptString(account.getPassword(), account.getLoginName());
    }

    public boolean accountNotNull() {
        // True when mAccount exists and has a login name or a password. Example: loginName "" with
        // password "" gives false, and so does a null mAccount.
        return mAccount != null && (StringUtils.isNotEmpty(mAccount.getLoginName()) || StringUtils.isNotEmpty(mAccount.getPassword()));
    }

    /**
     * 修改自动登录账号密码
     *
     * @param newPassword 新密码
     */
    public void changePassword(String newPassword) {
        // Updates the in-memory password, then saves its encrypted form to the row matched by
        // tableId. It does nothing when there is no current account.
        if (mAccount != null) {
            mAccount.setPassword(newPassword);
            RuixinAccountDBManager.getInstance(mContext).updateAccountPsw(mAccount.getTableId(), encryptPassword());
        }
    }

    private String getLocalPassword() {
        // Returns the decrypted password of the database's auto-login row, or "" when there is no
        // usable in-memory account or no such row.
        RuixinAccount account = RuixinAccountDBManager.getInstance(mContext).queryAutoLoginAccount();
        if (accountNotNull() && account != null) {
            return decryptPassword(account);
        }
        return "";
    }

    /**
     * 获取最近登录账号
     *
     * @return RuixinAccount
     */
    public RuixinAccount getLatestLoginAccount() {
        // Takes the last entry in the order queryAllAccount returns. The returned object carries
        // the decrypted password; null when there are no accounts.
        List<RuixinAccount> list = RuixinAccountDBManager.getInstance(getContext()).queryAllAccount();
        if (list != null && !list.isEmpty()) {

            RuixinAccount account = list.get(list.size() - 1);
            account.setPassword(decryptPassword(account));
            return account;
        }
        return null;
    }

    /**
     * 设置当前账号的主单位，并保存到数据库
     */
    protected void setAccountMajorCompany(String companyId, String companyName) {
        // Updates the in-memory company fields and the database row by tableId; it does nothing
        // without a current account.
        if (mAccount != null) {
            mAccount.setCompanyId(companyId);
            mAccount.setCompanyName(companyName);
            RuixinAccountDBManager.getInstance(mContext).updateAccountMajorCompany(mAccount.getTableId(), companyId, companyName);
        }
    }

    /**
     * 取消指定tag的请求
     *
     * @param tag 请求的tag
     */
    public void cancelRequest(String tag) {
        // Cancels pending requests registered under this tag through RestfulApi.
        api.cancel(tag);
    }

    /**
     * 检查更新
     */
    protected void checkVersion() {
        // Posts a sticky CheckVersionEventBus only when an update is reported, so later
        // subscribers still receive it.
        VersionManager.checkVersion(bean -> {
            LogUtils.e("checkVersion", "checkVersion:" + bean.isUpdate());
            if (bean.isUpdate()) {
                EventBus.getDefault().postSticky(new CheckVersionEventBus(bean));
            }
        },true);

    }

    /**
     * On the online path these run on an IO thread; on the offline paths they run on the caller's
     * thread. onSuccess gets true after a network login or token reuse and false after an offline
     * auto-login. onAuthFail covers FAIL and MID, and onFail covers other failures.
     */
    public interface LoginCallback {
        void onSuccess(boolean imConnected);

        void onFail(String errMsg);

        void onAuthFail(String errMsg);
    }
}
