/*
 * Exercises the login screen. It covers credential-and-code login with its result codes, failures
 * shown as toasts or alert dialogs, and the helper buttons for forgot password, service phone,
 * online service and clearing fields. It also covers the fingerprint re-check, key handling in
 * password-login mode, account events posted on EventBus, and how the username and version label
 * are filled. The helpers fill the three input fields, read the latest alert dialog's message and
 * press its buttons. The fake backend, account store, waiting and logging in beforehand all come
 * from the base class.
 */
package com.miveren.partycnooc.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miveren.partycnooc.AppTestBase;
import com.miveren.partycnooc.R;
import com.miveren.qixin.module.eventbus.AccountEventBus;
import com.miveren.qixin.ui.activity.PBResetPwdActivity;
import com.miveren.qixin.ui.activity.SapModifyPasswordActivity;
import com.miveren.qixin.ui.test.AdminTestActivity;
import com.miveren.qixin.utils.constant.IntentConstants;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.rfutils.utils.CacheUtils;
import com.qiyukf.unicorn.api.Unicorn;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {
    /**
     * Sets the component on the caller's intent so that its extras reach the login screen
     * unchanged.
     */
    private Activity open(Intent intent) {
        return start(CNOOCLoginActivity.class, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), CNOOCLoginActivity.class));
    }

    /**
     * Writes the username, password and verification code straight into the fields; an empty
     * string leaves a field blank, which tests use to leave out the code or password.
     */
    private static void type(Activity login, String name, String password, String code) {
        ((EditText) login.findViewById(R.id.pb_login_username_edit_text)).setText(name);
        ((EditText) login.findViewById(R.id.pb_login_password_edit_text)).setText(password);
        ((EditText) login.findViewById(R.id.et_code)).setText(code);
    }

    /**
     * Reads the message of the most recent alert dialog, so an alert dialog must already have been
     * shown in the test.
     */
    private static String dialogText() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * After clicking the given DialogInterface button it idles the main looper, so anything the
     * click posted, such as starting an activity, has run before the test checks.
     */
    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void loginClosesTheScreenWithResult1002AndTheParams() throws Exception {
        // The params extra is passed through: login hands it back in the result intent together
        // with result code 1002.
        Activity login = open(new Intent().putExtra("params", "{\"url_open\":\"u\"}"));
        type(login, "zhangsan", "Party@2020", "123456");
        login.findViewById(R.id.pb_login_btn).performClick();
        // The login answer arrives asynchronously, so the test waits for the screen to finish
        // rather than asserting right after the click.
        waitFor(login::isFinishing);
        assertEquals(1002, shadowOf(login).getResultCode());
        assertEquals("{\"url_open\":\"u\"}", shadowOf(login).getResultIntent().getStringExtra("params"));
        assertTrue(accounts().isLogined());
    }

    @Test
    public void loginAfterALogoutOpensTheMainScreen() throws Exception {
        // With loginStatus set to logout, success starts the main screen instead of only returning
        // a result.
        Activity login = open(new Intent().putExtra("loginStatus", "logout"));
        type(login, "zhangsan", "Party@2020", "123456");
        login.findViewById(R.id.pb_login_btn).performClick();
        waitFor(login::isFinishing);
        assertEquals(CNOOCMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLockedDeviceDoesNotLogIn() throws Exception {
        // Only the device's ANDROID_ID differs from a normal login here, and the expected outcome
        // is the locked-device toast.
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "locked-device");
        Activity login = open(new Intent());
        type(login, "zhangsan", "Party@2020", "123456");
        login.findViewById(R.id.pb_login_btn).performClick();
        waitFor(() -> "设备已被锁定，请联系管理员".equals(ShadowToast.getTextOfLatestToast()));
        // The sleep and looper idle let any late callback of the refused login run, so the
        // not-logged-in and not-finishing checks see the settled state.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(accounts().isLogined());
        assertFalse(login.isFinishing());
    }

    @Test
    public void withoutANetworkTheDialogClosesAndTheButtonWorksAgain() throws Exception {
        Activity login = open(new Intent());
        // Clearing the active network info makes the screen see no connection; the progress dialog
        // must close and the login button be enabled again so the user can retry.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(login, "zhangsan", "Party@2020", "123456");
        login.findViewById(R.id.pb_login_btn).performClick();
        waitFor(() -> "网络不可用，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(login.findViewById(R.id.pb_login_btn).isEnabled());
    }

    @Test
    public void aLoginAnsweredWhileTheScreenIsAwayClosesItOnReturn() throws Exception {
        Activity login = open(new Intent());
        type(login, "zhangsan", "Party@2020", "123456");
        login.findViewById(R.id.pb_login_btn).performClick();
        // The screen is paused before the answer comes; waiting until events records a type 0
        // event means the answer was delivered while the screen was away.
        controllerOf(login).pause();
        waitFor(() -> events.ofType(0) != null);
        // The screen finishes with 1002 only after resume, so a result received in the background
        // is applied on return.
        controllerOf(login).resume();
        waitFor(login::isFinishing);
        assertEquals(1002, shadowOf(login).getResultCode());
    }

    @Test
    public void wrongPasswordShowsTheFailureDialog() throws Exception {
        Activity login = open(new Intent());
        type(login, "zhangsan", "wrong", "123456");
        login.findViewById(R.id.pb_login_btn).performClick();
        // A wrong password is reported in an alert dialog, not a toast, and the login button is
        // already enabled again while it shows.
        waitFor(() -> "用户名或密码错误".equals(dialogText()));
        assertTrue(login.findViewById(R.id.pb_login_btn).isEnabled());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void withoutACodeOnlyTheHintShows() {
        Activity login = open(new Intent());
        // With an empty code the click only shows the hint toast, checked at once without waiting;
        // nothing finishes and no account is logged in.
        type(login, "zhangsan", "Party@2020", "");
        login.findViewById(R.id.pb_login_btn).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(accounts().isLogined());
    }

    @Test
    public void verificationCodeStartsTheCountdownAndAnErrorEnablesTheButtonAgain() throws Exception {
        Activity login = open(new Intent());
        Button code = login.findViewById(R.id.verification_code_btn);
        type(login, "zhangsan", "", "");
        code.performClick();
        // Once the code request starts the button disables itself and its label turns into a
        // seconds countdown.
        waitFor(() -> !code.isEnabled());
        assertTrue(code.getText().toString().endsWith("S后重发"));
        // sentCode is the fake backend's record of the code sent to this user, and it must be six
        // digits.
        assertTrue(backend.sentCode("zhangsan").matches("\\d{6}"));
        // Advancing the main looper by 61 seconds runs the whole countdown, which must end with
        // the button enabled and its first label back.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(code.isEnabled());
        assertEquals("获取验证码", code.getText().toString());

        // For an unknown user the error toast shows and the button stays enabled, so a failed
        // request starts no countdown.
        type(login, "nobody", "", "");
        code.performClick();
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(code.isEnabled());
    }

    @Test
    public void forgotPasswordOpensTheResetPage() {
        Activity login = open(new Intent());
        login.findViewById(R.id.login_forgetpwd).performClick();
        Activity reset = startNext(login);
        assertEquals(PBResetPwdActivity.class, reset.getClass());
        assertEquals("https://cust-b.example/h5/password/forget.html",
                shadowOf((android.webkit.WebView) reset.findViewById(R.id.browser_webview)).getLastLoadedUrl());
    }

    @Test
    public void servicePhoneIsCalledAfterTheDialog() {
        Activity login = open(new Intent());
        // CALL_PHONE is granted first because ACTION_CALL needs it; the click only shows a dialog
        // with the number, and the call starts from its positive button.
        shadowOf(login.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        login.findViewById(R.id.pb_login_phonenumber).performClick();
        assertEquals("4008100000", dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        Intent call = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number shown in the dialog is the one dialed, as a tel: URI.
        assertEquals("tel:4008100000", call.getDataString());
    }

    @Test
    public void onlineServiceOpensTheServiceScreen() {
        Activity login = open(new Intent());
        login.findViewById(R.id.pb_custom_service_tv).performClick();
        Intent service = shadowOf(login).getNextStartedActivity();
        // The online service button opens Unicorn's ServiceActivity with a fixed title extra.
        assertEquals(Unicorn.ServiceActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("中海油党建", service.getStringExtra("title"));
    }

    @Test
    public void clearButtonsEmptyTheirFields() {
        Activity login = open(new Intent());
        type(login, "zhangsan", "secret", "");
        login.findViewById(R.id.pb_username_clear_btn).performClick();
        login.findViewById(R.id.pb_password_clear_btn).performClick();
        assertEquals("", ((EditText) login.findViewById(R.id.pb_login_username_edit_text)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.pb_login_password_edit_text)).getText().toString());
        // With both fields emptied by their clear buttons, the login button is disabled.
        assertFalse(login.findViewById(R.id.pb_login_btn).isEnabled());
    }

    @Test
    public void closeAndBackReturnWhenLoggedOutAndCloseOpensTheMainScreenWhenLoggedIn() throws Exception {
        Activity login = open(new Intent());
        login.findViewById(R.id.pb_login_close_layout).performClick();
        assertTrue(login.isFinishing());
        // When nobody is logged in, close finishes with result code 1000032, and the back key
        // gives the same code.
        assertEquals(1000032, shadowOf(login).getResultCode());

        Activity back = open(new Intent());
        back.onBackPressed();
        assertEquals(1000032, shadowOf(back).getResultCode());

        // Once an account is logged in, the same close button starts the main screen instead.
        login("zhangsan", "Party@2020");
        Activity loggedIn = open(new Intent());
        loggedIn.findViewById(R.id.pb_login_close_layout).performClick();
        assertEquals(CNOOCMainActivity.class.getName(), shadowOf(loggedIn).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fingerprintModeChecksTheLocalPassword() throws Exception {
        login("zhangsan", "Party@2020");
        // In isFromFingerPrint mode the username field is disabled and the password check is
        // synchronous, since its results are asserted straight after each click without waiting.
        Activity check = open(new Intent().putExtra(IntentConstants.isFromFingerPrint, true));
        assertFalse(check.findViewById(R.id.pb_login_username_edit_text).isEnabled());
        type(check, "zhangsan", "wrong", "1");
        check.findViewById(R.id.pb_login_btn).performClick();
        assertEquals("密码验证失败", dialogText());
        type(check, "zhangsan", "Party@2020", "1");
        check.findViewById(R.id.pb_login_btn).performClick();
        assertEquals(CNOOCMainActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inPasswordLoginOnlyTheBackKeyLogsOut() throws Exception {
        login("zhangsan", "Party@2020");
        Activity login = open(new Intent().putExtra("passwordLogin", "passwordLogin"));
        // In passwordLogin mode a key other than back, here volume-down, neither logs out nor
        // starts anything.
        login.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(accounts().isLogined());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Back logs the account out and then starts the main screen.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(accounts().isLogined());
        assertEquals(CNOOCMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressOnTheLogoOpensTheAdminPageForAdmintest() {
        Activity login = open(new Intent());
        type(login, "admintest", "", "");
        // The logo long press opens the admin test page only while the username field holds
        // admintest; for any other name nothing starts.
        login.findViewById(R.id.pb_login_logo).performLongClick();
        assertEquals(AdminTestActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        type(login, "zhangsan", "", "");
        login.findViewById(R.id.pb_login_logo).performLongClick();
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void lockAndPasswordChangeEvents() throws Exception {
        Activity login = open(new Intent());
        AccountEventBus lock = new AccountEventBus();
        // An account event of type 4 posted on the default EventBus shows the same locked-device
        // toast as a refused login.
        lock.setEventType(4);
        EventBus.getDefault().post(lock);
        assertEquals("设备已被锁定，请联系管理员", ShadowToast.getTextOfLatestToast());

        type(login, "simple", "123456", "1");
        // For code 103019 the dialog's negative button opens the modify-password screen, passing
        // on the username and password still typed in the fields.
        EventBus.getDefault().post(passwordEvent(103019, "您的密码过于简单，请修改密码"));
        assertEquals("您的密码过于简单，请修改密码", dialogText());
        press(DialogInterface.BUTTON_NEGATIVE);
        Intent modify = shadowOf(login).getNextStartedActivity();
        assertEquals(SapModifyPasswordActivity.class.getName(), modify.getComponent().getClassName());
        assertEquals("simple", modify.getStringExtra("username"));
        assertEquals("123456", modify.getStringExtra("password"));

        login("zhangsan", "Party@2020");
        Activity other = open(new Intent());
        // The message carries a literal backslash-n that the dialog shows as a real line break.
        // For 103009 the negative button logs out and blanks the stored password of the latest
        // account.
        EventBus.getDefault().post(passwordEvent(103009, "密码已过期\\n请修改"));
        assertEquals("密码已过期\n请修改", dialogText());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(accounts().isLogined());
        assertEquals("", accounts().getLatestLoginAccount().getPassword());
    }

    /**
     * Builds a type 5 account event. The message goes both into errMessage and into the error map,
     * next to the numeric code that separates the two dialog behaviours tested above.
     */
    private static AccountEventBus passwordEvent(int code, String message) {
        AccountEventBus event = new AccountEventBus();
        event.setEventType(5);
        event.setErrMessage(message);
        Map<String, Object> error = new HashMap<>();
        error.put("AUTHENTICATE_EXCEPTION", message);
        error.put("AUTHENTICATE_EXCEPTION_CODE", code);
        event.setEventError(error);
        return event;
    }

    @Test
    public void usernameComesFromTheExtraOrTheLoginCache() {
        // A username extra fills the field. Without one, the value cached under login_name is used
        // and then removed from the cache, so it fills the field only once.
        Activity login = open(new Intent().putExtra("username", "lisi"));
        assertEquals("lisi", ((EditText) login.findViewById(R.id.pb_login_username_edit_text)).getText().toString());

        CacheUtils.getInstance("login").put("login_name", "wangwu");
        Activity cached = open(new Intent());
        assertEquals("wangwu", ((EditText) cached.findViewById(R.id.pb_login_username_edit_text)).getText().toString());
        assertNull(CacheUtils.getInstance("login").getString("login_name"));
    }

    @Test
    public void versionLabelShowsForTestEnvironments() {
        // EVIROMENT is static state read while the screen is created, so it is set before opening;
        // with 6 the label shows the test-version prefix and version.
        AppConfig.EVIROMENT = 6;
        Activity login = open(new Intent());
        assertEquals("测试版本:1.0.4", ((TextView) login.findViewById(R.id.pb_login_version)).getText().toString());
    }
}
