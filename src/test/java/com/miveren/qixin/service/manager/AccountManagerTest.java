/*
 * Tests the account manager's login life cycle under Robolectric: manual and automatic login,
 * failures and the strategy they carry, the stored account and its encrypted password, logout,
 * token renewal, IM kickoff, the version check and the device policy. Each test acts through the
 * base class's login and accounts helpers and checks what the manager leaves behind: the returned
 * login string, the events recorded by type, the account table, RunningStatusCache and the default
 * shared preferences. Tests that move the REST root edit a process-wide system property and put it
 * back in a finally block. restartProcess resets a static flag by reflection so the manager starts
 * over while the database keeps its rows.
 */
package com.miveren.qixin.service.manager;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.miveren.partycnooc.AppTestBase;
import com.miveren.qixin.module.eventbus.AccountEventBus;
import com.miveren.qixin.module.eventbus.CheckVersionEventBus;
import com.miveren.qixin.module.eventbus.RenewTokenEventBus;
import com.miveren.qixin.module.manager.cache.RunningStatusCache;
import com.miveren.qixin.plugin.security.mdm.MdmManager;
import com.miveren.qixin.service.manager.engine.connection.IRuixinConnectionStateListener;
import com.miveren.qixin.service.manager.engine.connection.RongConnectionManager;
import com.miveren.qixin.service.manager.engine.connection.RuixinConnectionResult;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.model.AuthThrowable;
import com.miveren.qixin.storage.db.entity.RuixinAccount;
import com.miveren.qixin.storage.db.manager.RuixinAccountDBManager;
import com.miveren.qixin.utils.RuixinSecurityUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountManagerTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Reads every row of the account table through the database manager singleton for this
     * application, so a count of its rows shows how many login names were kept.
     */
    private List<RuixinAccount> stored() {
        return RuixinAccountDBManager.getInstance(app).queryAllAccount();
    }

    /** A new process: the old one's IM connection and static login flag end, the stored account stays. */
    private static void restartProcess() throws Exception {
        accounts().cancelConnect();
        // The static int field init is reached by reflection. If it is renamed or its type
        // changes, getDeclaredField or setInt throws and every test that restarts the process
        // fails.
        Field init = RuixinAccountManager.class.getDeclaredField("init");
        init.setAccessible(true);
        // The null target is allowed because the field is static; writing 0 puts the manager back
        // in its not-yet-initialised state before init runs again on the same application.
        init.setInt(null, 0);
        RuixinInstance.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void manualLoginStoresTheAccountWithItsPasswordEncryptedUnderTheLoginName() throws Exception {
        // A successful login yields "ok". The other tests show "authFail:" followed by the
        // server's message for a rejected login, and a "fail:" prefix for a call that fails.
        assertEquals("ok", login("zhangsan", "Party@2020"));
        assertTrue(accounts().isLogined());
        assertEquals("u1001", accounts().userId());
        assertEquals("张三", accounts().selfUserInfo().getRealName());
        assertNotNull(events.ofType(0));
        RuixinAccount account = stored().get(0);
        assertEquals("zhangsan", account.getLoginName());
        // The row holds the password encrypted, with the login name as the key. Decrypting with
        // another name gives an empty string and does not throw.
        assertNotEquals("Party@2020", account.getPassword());
        assertEquals("Party@2020", RuixinSecurityUtils.getInstance().decryptString(account.getPassword(), "zhangsan"));
        assertEquals("", RuixinSecurityUtils.getInstance().decryptString(account.getPassword(), "lisi"));
    }

    @Test
    public void wrongPasswordFailsWithTheServersStrategyAndCode() throws Exception {
        assertEquals("authFail:用户名或密码错误", login("zhangsan", "wrong"));
        assertFalse(accounts().isLogined());
        // A rejected password records an event of type 1 carrying the FAIL strategy, the server's
        // code 103001 and the event value 2. No account row is written.
        AccountEventBus failed = events.ofType(1);
        assertEquals(RuixinAccountManager.AuthStrategy.FAIL, failed.getStrategy());
        assertEquals(103001, failed.getErrCode());
        assertEquals(2, failed.getEventValue());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void unreachableServerFailsWithTheNormalStrategy() throws Exception {
        // The old root is kept so the finally block can restore it even if the assertion fails.
        // Port 1 on loopback makes the login call fail without any answer.
        String root = System.getProperty(RestfulApi.REST_ROOT_PROPERTY);
        System.setProperty(RestfulApi.REST_ROOT_PROPERTY, "http://127.0.0.1:1/");
        try {
            assertTrue(login("zhangsan", "Party@2020").startsWith("fail:"));
        } finally {
            System.setProperty(RestfulApi.REST_ROOT_PROPERTY, root);
        }
        // A failed call gives NORMAL, unlike the FAIL of a rejected password.
        assertEquals(RuixinAccountManager.AuthStrategy.NORMAL, events.ofType(1).getStrategy());
    }

    @Test
    public void loginWhoseCallIsCancelledFailsWithTheNormalStrategy() throws Exception {
        login("zhangsan", "Party@2020");
        AtomicBoolean done = new AtomicBoolean();
        // Keeps cancelling the call tagged "login" until done is set, so each cancel hits some
        // random point inside the 50 logins below.
        Thread canceller = new Thread(() -> {
            while (!done.get()) {
                RestfulApi.getInstance().cancel("login");
            }
        });
        canceller.start();
        try {
            // The cancel lands at every stage of the calls in turn: each ends in an answer or a failure.
            for (int i = 0; i < 50; i++) {
                try {
                    // Each call either returns or throws an AuthThrowable, which must carry
                    // NORMAL. Any other exception fails the test.
                    accounts()._doRealLogin("zhangsan", "", "Party@2020", "manual", 0);
                } catch (AuthThrowable cancelled) {
                    assertEquals(RuixinAccountManager.AuthStrategy.NORMAL, cancelled.getStrategy());
                }
            }
        } finally {
            // Setting done before join stops the loop even when an assertion has thrown; without
            // it, join would wait forever.
            done.set(true);
            canceller.join();
        }
    }

    @Test
    public void passwordChangeCodesOnlyAskForANewPassword() throws Exception {
        // Each row holds a login name, a password and the code the server is expected to send:
        // 103019 for "simple" and 103009 for "expired".
        for (String[] user : new String[][]{{"simple", "123456", "103019"}, {"expired", "Expired@2019", "103009"}}) {
            // Clearing the list lets ofType see only this user's events.
            events.list.clear();
            // onLogin runs asynchronously with a null callback, so the test waits for the type 5
            // event instead.
            accounts().onLogin(user[0], user[1], "1", com.miveren.qixin.utils.global.RuiXinEnum.RuiXinLoginAccountType.ACCOUNT, null);
            waitFor(() -> events.ofType(5) != null);
            // The code is read from the event's error map under AUTHENTICATE_EXCEPTION_CODE and
            // compared as an Integer.
            assertEquals(Integer.valueOf(user[2]), events.ofType(5).getEventError().get("AUTHENTICATE_EXCEPTION_CODE"));
            // No type 1 failure event and no login: these codes only lead to a request for a new
            // password.
            assertNull(events.ofType(1));
            assertFalse(accounts().isLogined());
        }
    }

    @Test
    public void autoLoginAtStartUsesTheStoredAccount() throws Exception {
        login("zhangsan", "Party@2020");
        restartProcess();
        // After the restart, initAsLibrary sets the auto-login flag at once, while the login from
        // the stored account finishes later.
        new com.miveren.qixin.RuixinApp().initAsLibrary(RuntimeEnvironment.getApplication());
        assertTrue(accounts().isAutoLogin());
        waitFor(() -> accounts().isLogined());
        assertEquals("u1001", accounts().userId());
    }

    @Test
    public void offlineLoginKeepsTheStoredUserAndLogsInWhenTheNetworkReturns() throws Exception {
        login("zhangsan", "Party@2020");
        restartProcess();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device offline for the calls that follow.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        accounts().selfAccount();
        // The callback is left empty because only the state after onAutoLogin is checked.
        accounts().initAutoLogin(new com.miveren.rfutils.utils.interfaces.IResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
        // Starts as true, so the assertion below passes only if onSuccess ran and reported false.
        // If onSuccess never runs, the value stays true and the test fails.
        boolean[] imConnected = {true};
        accounts().onAutoLogin(new RuixinAccountManager.LoginCallback() {
            @Override
            public void onSuccess(boolean connected) {
                imConnected[0] = connected;
            }

            @Override
            public void onFail(String errMsg) {
            }

            @Override
            public void onAuthFail(String errMsg) {
            }
        });
        assertFalse(imConnected[0]);
        // Offline, the user id still comes from the stored account, but the manager does not count
        // as logged in.
        assertEquals("u1001", accounts().userId());
        assertFalse(accounts().isLogined());

        // Restores a connected Wi-Fi network and sends the connectivity broadcast, which must lead
        // the manager to log in.
        shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> accounts().isLogined());
    }

    @Test
    public void logoutKeepsOrClearsTheStoredPassword() throws Exception {
        login("zhangsan", "Party@2020");
        accounts().onLogout(false);
        assertFalse(accounts().isLogined());
        assertEquals("", accounts().token());
        // getLatestLoginAccount returns the password decrypted, which is why it compares equal to
        // the plain text.
        assertEquals("Party@2020", accounts().getLatestLoginAccount().getPassword());
        // onLogout(false) keeps the password but clears the token and the auto-login account.
        assertNull(RuixinAccountDBManager.getInstance(app).queryAutoLoginAccount());

        login("zhangsan", "Party@2020");
        accounts().onLogout(true);
        assertEquals("", accounts().getLatestLoginAccount().getPassword());
        assertFalse(accounts().accountNotNull());
    }

    @Test
    public void tokenIsRenewedBeforeItExpires() throws Exception {
        login("zhangsan", "Party@2020");
        String first = accounts().token();
        // Putting mTokenExpiredTime at the current time places the token at its expiry before
        // renewToken runs. The test then waits for a token different from the first.
        accounts().mTokenExpiredTime = System.currentTimeMillis();
        accounts().renewToken(accounts().userId());
        waitFor(() -> !first.equals(accounts().token()));
        assertTrue(accounts().checkToken());
        // The new token is also posted as a sticky RenewTokenEventBus.
        assertEquals(accounts().token(), EventBus.getDefault().getStickyEvent(RenewTokenEventBus.class).getToken());
    }

    @Test
    public void changedPasswordIsStoredForTheLatestAccount() throws Exception {
        login("zhangsan", "Party@2020");
        accounts().changePassword("New@2021");
        assertEquals("New@2021", accounts().getLatestLoginAccount().getPassword());
    }

    @Test
    public void eachLoginNameKeepsOneAccountAndTheLatestComesLast() throws Exception {
        login("zhangsan", "Party@2020");
        accounts().onLogout(false);
        login("lisi", "Lisi@2020");
        accounts().onLogout(false);
        login("zhangsan", "Party@2020");
        // Three logins under two names leave two rows, and the latest login account is the one
        // logged in last.
        assertEquals(2, stored().size());
        assertEquals("zhangsan", accounts().getLatestLoginAccount().getLoginName());
    }

    @Test
    public void onlyTheFirstLoginAfterALogoutStoresTheAccount() throws Exception {
        login("zhangsan", "Party@2020");
        // A second login with no logout in between switches the user id to u1002 but adds no row.
        accounts()._doRealLogin("lisi", "", "Lisi@2020", "manual", 0);
        assertEquals(1, stored().size());
        assertEquals("u1002", accounts().userId());
    }

    @Test
    public void kickoffLogsOutKeepingThePassword() throws Exception {
        login("zhangsan", "Party@2020");
        // The IM state in RunningStatusCache must reach "connected" before the second device
        // connects.
        waitFor(() -> "connected".equals(RunningStatusCache.getInstance().getValue("imState", "")));
        // The same user signs in and connects from another device.
        JSONObject other = RestfulApi.getInstance().post("t", "auth/login", new JSONObject().put("loginName", "zhangsan").put("pwd", "Party@2020"));
        connectIm(other.getString("token"), "other-device");
        waitFor(() -> !accounts().isLogined());
        // The kickoff logs the user out, sets the "kickoff" preference and keeps the stored
        // password.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("kickoff", false));
        assertEquals("Party@2020", accounts().getLatestLoginAccount().getPassword());
    }

    @Test
    public void newConnectFromThisDeviceClosesTheSessionWithoutAKickoff() throws Exception {
        login("zhangsan", "Party@2020");
        waitFor(() -> "connected".equals(RunningStatusCache.getInstance().getValue("imState", "")));
        // The same token under this device's MdmManager id only closes the session: the user stays
        // logged in and no kickoff flag is set.
        connectIm(accounts().token(), MdmManager.deviceId(app));
        waitFor(() -> "closed".equals(RunningStatusCache.getInstance().getValue("imState", "")));
        assertTrue(accounts().isLogined());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("kickoff", false));
    }

    private static void connectIm(String token, String deviceId) throws Exception {
        // Exchanges the login token for an IM token through im/token, then posts im/connect. The
        // user id is fixed at u1001, so this only fits the zhangsan account.
        JSONObject im = RestfulApi.getInstance().post("t", "im/token", new JSONObject().put("token", token));
        RestfulApi.getInstance().post("t", "im/connect", new JSONObject().put("userId", "u1001")
                .put("imToken", im.getString("imToken")).put("deviceId", deviceId));
    }

    @Test
    public void connectCancelledByALogoutIsNoNetworkError() throws Exception {
        // A CopyOnWriteArrayList, because the listener may be called from the connection's thread
        // while the test reads the list.
        List<RuixinConnectionResult> errors = new CopyOnWriteArrayList<>();
        // A separate connection manager, so only this instance's listener sees the cancelled
        // connect.
        RongConnectionManager connection = new RongConnectionManager();
        connection.bindConnectionStateListener(new IRuixinConnectionStateListener() {
            @Override
            public void connectionCreated() {
            }

            @Override
            public void connected() {
            }

            @Override
            public void connectionClosed() {
            }

            @Override
            public void connectionClosedOnError(RuixinConnectionResult result, Exception message) {
                errors.add(result);
            }
        });
        String root = System.getProperty(RestfulApi.REST_ROOT_PROPERTY);
        // A server that takes the connect and never answers it.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty(RestfulApi.REST_ROOT_PROPERTY, "http://127.0.0.1:" + silent.getLocalPort() + "/");
            connection.init(app);
            connection.startConnect("u1001", "imToken");
            try (Socket call = silent.accept()) {
                // Reading one byte proves the request has started before the logout cancels it.
                // The 500 ms sleep gives the cancelled call time to report.
                call.getInputStream().read();
                accounts().onLogout(false);
                Thread.sleep(500);
            }
        } finally {
            System.setProperty(RestfulApi.REST_ROOT_PROPERTY, root);
        }
        assertTrue(errors.isEmpty());
        // Nor does it crash the app (the crash handler would start it again).
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void newerVersionOnTheServerPostsTheVersionEvent() throws Exception {
        login("zhangsan", "Party@2020");
        // The version check ends in a sticky CheckVersionEventBus whose version name is 1.0.5.
        waitFor(() -> EventBus.getDefault().getStickyEvent(CheckVersionEventBus.class) != null);
        assertEquals("1.0.5", EventBus.getDefault().getStickyEvent(CheckVersionEventBus.class).getBean().getVersionName());
    }

    @Test
    public void lockedUserIsLoggedOutByTheDevicePolicy() throws Exception {
        login("locked", "Locked@2020");
        // The "locked" account gets an event of type 4 and ends up logged out.
        waitFor(() -> events.ofType(4) != null);
        assertFalse(accounts().isLogined());
    }
}
