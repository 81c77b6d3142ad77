/*
 * Runs the login screen: it reads a user name, a password and an SMS verification code, then
 * either re-checks the password against the locally stored one (fingerprint re-entry mode) or
 * starts a network login. The network path first checks connectivity and runs a device-management
 * check on an io thread, then calls the account manager's onLogin. Each callback from onLogin is
 * turned into an AccountEventBus event, and onEventMainThread handles it on the main thread by
 * navigating, setting a result or showing a dialog. Fields filled during init (username, password,
 * paramsString, loginStatus, isFromFingerPrint) are read later by the click handlers and the event
 * handler. The activity registers with EventBus in onResume and unregisters in onDestroy, so it
 * also receives events posted while it is paused.
 */
package com.miveren.partycnooc.activity;

import android.Manifest;
import android.accounts.NetworkErrorException;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.miveren.partycnooc.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.module.eventbus.AccountEventBus;
import com.miveren.qixin.plugin.mdm.CleanApp;
import com.miveren.qixin.plugin.mdm.LockApp;
import com.miveren.qixin.plugin.mdm.MdmOpt;
import com.miveren.qixin.plugin.security.mdm.MdmManager;
import com.miveren.qixin.service.manager.PasswordManager;
import com.miveren.qixin.service.manager.RuixinAccountManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.RuixinAccount;
import com.miveren.qixin.subapps.backlog.umapp.UmappServiceHandler;
import com.miveren.qixin.subapps.contacts.activity.CacheActivity;
import com.miveren.qixin.subapps.itcommunity.http.ITCommunityEngine;
import com.miveren.qixin.ui.activity.PBResetPwdActivity;
import com.miveren.qixin.ui.activity.SapModifyPasswordActivity;
import com.miveren.qixin.ui.adapter.AutoTextViewAdapter;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.test.AdminTestActivity;
import com.miveren.qixin.ui.widget.emoji.EmojiconConstants;
import com.miveren.qixin.ui.widget.popupdialog.RFDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFLongToast;
import com.miveren.qixin.ui.widget.popupdialog.RFProgressDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFSingleButtonDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.qixin.utils.constant.IntentConstants;
import com.miveren.qixin.utils.global.ARouterConfig;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.qixin.utils.util.NetworkUtils;
import com.miveren.rfutils.utils.ActivityUtils;
import com.miveren.rfutils.utils.AppUtils;
import com.miveren.rfutils.utils.CacheUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.StringUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path, so other modules can open the screen by path instead of
 * by class.
 */
@Route(path = "/cnooc/CNOOCLoginActivity")
public class CNOOCLoginActivity extends BaseFingerprintActivity {

    private static final String TAG = "resetpwd";

    /**
     * 登录的用户名和密码
     */
    private String username, password,verification;
    private EditText passwordET, verificationET;
    private AutoCompleteTextView usernameET;
    private ImageButton usernameClearBtn, passwordClearBtn;
    private Button loginBtn,codeBtn;
    private TextView versionTV, custom_service_phone, custom_service_online,login_forgetPwd;
    private ImageView logoImg;
    private Context context;
    private LinearLayout closeLoginLinearLayout;
    private RuixinAccountManager accountManager;
    private ImageView custom_service_online_iv;

    /**
     * 参数信息
     */
    private String paramsString;

    /**
     * 忘记密码相关
     */
    private String phoneNumber;
    /**
     * 验证码倒计时
     */
    private CountDownTimer verCodeCountDown;

    /**
     * When true, a successful login only finishes the screen, without saving loginStatus, setting
     * a result or routing to the main screen; see case 0 of onEventMainThread.
     */
    private Boolean isShared = false;
    /**
     * Starts out false, copied from isShared when the object is built, and init replaces it when
     * the isFromFingerPrint extra is present. When true, the user name is locked and the login
     * button only compares the typed password with the stored one.
     */
    private Boolean isFromFingerPrint = isShared;
    /**
     * Replaced in init by the loginStatus extra, which may be null. Only the value "logout"
     * changes where a successful login navigates.
     */
    private String loginStatus = "";

    /**
     * Set to true each time the verification-code button is pressed.
     */
    private boolean flag;

    /**
     * Created on the first login attempt and then reused. dismissDialog hides it.
     */
    private RFProgressDialog progressDialogWhite;
    /**
     * 用户名自动补全适配器
     */
    private AutoTextViewAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the base activity's setup already sees it.
        statusBarColorDark = true;
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots and screen recording of this window, which shows
        // credentials.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.pb_login_activity);
        // Adds the screen to CacheActivity's list. The close and back-key logout paths later call
        // CacheActivity.finishActivity.
        CacheActivity.addActivity(this);
        context = this;
        // init has to run before the timer is created, because the timer callbacks use codeBtn,
        // which initView binds.
        init();

        //倒计时60秒
        verCodeCountDown = new CountDownTimer(60000, 1000) {
            // Ticks every 1000 ms for 60000 ms and keeps the button disabled. Integer division
            // drops the fraction, so 45300 ms left shows "45 S后重发".
            @Override
            public void onTick(long millisUntilFinished) {
                codeBtn.setText((millisUntilFinished / 1000) + " S后重发");
                codeBtn.setTextColor(getResources().getColor(R.color.white));
                codeBtn.setEnabled(false);
            }

            // Restores the red "resend" label and re-enables the button. onStop does the same
            // reset by hand, because cancel() never calls onFinish.
            @Override
            public void onFinish() {
                //倒计时结束
                codeBtn.setTextColor(getResources().getColor(R.color.red));
                codeBtn.setText(getResources().getString(R.string.reset_ver_code_string));
                codeBtn.setEnabled(true);
            }
        };
    }

    /**
     * init Activity
     */
    private void init() {
        // The extra overrides the default only when it is present. A missing extra leaves the mode
        // at false.
        if (getIntent().hasExtra(IntentConstants.isFromFingerPrint)) {
            isFromFingerPrint = getIntent().getBooleanExtra(IntentConstants.isFromFingerPrint, false);
        }
        // initView binds every view and initData loads username and password. Both must finish
        // before the listeners and setText calls below use them.
        initView();
        initData();
        // getStringExtra returns null when the extra is absent, so loginStatus can become null
        // here.
        loginStatus = getIntent().getStringExtra("loginStatus");
        logoImg.setOnLongClickListener(mLongClickListener);
        loginBtn.setOnClickListener(mClickListener);
        login_forgetPwd.setOnClickListener(mClickListener);

        custom_service_phone.setOnClickListener(mClickListener);
        custom_service_online.setOnClickListener(mClickListener);
        usernameClearBtn.setOnClickListener(mClickListener);
        passwordClearBtn.setOnClickListener(mClickListener);
        closeLoginLinearLayout.setOnClickListener(mClickListener);
        codeBtn.setOnClickListener(mClickListener);
        UmappServiceHandler.getInstance().setCurrentActivity(this);
        // username is still null when neither a current account nor a latest-login account exists,
        // and setText(null) then leaves the field empty.
        usernameET.setText(username);
        // The fingerprint block below overrides this for the username clear button. Outside
        // fingerprint mode that block shows the button even when the field is empty.
        if (usernameET.getText().toString().length() > 0) {
            usernameClearBtn.setVisibility(View.VISIBLE);
        } else {
            usernameClearBtn.setVisibility(View.GONE);
        }
        if (passwordET.getText().toString().length() > 0) {
            passwordClearBtn.setVisibility(View.VISIBLE);
        } else {
            passwordClearBtn.setVisibility(View.GONE);
        }
        // In fingerprint mode the user can only retype the password: the name field is disabled,
        // its clear button is hidden and the close area is removed.
        if (isFromFingerPrint) {
            usernameET.setEnabled(false);
            usernameClearBtn.setVisibility(View.GONE);
            closeLoginLinearLayout.setVisibility(View.GONE);
        } else {
            usernameET.setEnabled(true);
            usernameClearBtn.setVisibility(View.VISIBLE);
            closeLoginLinearLayout.setVisibility(View.VISIBLE);
        }
        // The "flag" extra carries a password to prefill. Both "giveup" and an empty or missing
        // value leave the field as it is.
        String pwd = getIntent().getStringExtra("flag");
        if (!"giveup".equals(pwd) && EmptyUtils.isNotEmpty(pwd)) {
            passwordET.setText(pwd);
        }
        // The version label is filled only when IDENTIFICATION is false. Stage gets the
        // development label, SIT and UAT get the test label, and any other environment keeps the
        // layout's text.
        if (!AppConfig.IDENTIFICATION) {
            try {
                if (AppConfig.EVIROMENT == AppConfig.EVIROMENT_STAGE) {
                    versionTV.setText("开发版本:" + AppUtils.getAppVersionName());
                } else if (AppConfig.EVIROMENT == AppConfig.EVIROMENT_SIT || AppConfig.EVIROMENT == AppConfig.EVIROMENT_UAT) {
                    versionTV.setText("测试版本:" + AppUtils.getAppVersionName());
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }

        // One watcher on all three fields re-derives the login button state from the user name and
        // password only. The verification code is not part of that check; the click handler
        // enforces it instead.
        usernameET.addTextChangedListener(mTextWatcher);
        passwordET.addTextChangedListener(mTextWatcher);
        verificationET.addTextChangedListener(mTextWatcher);
        // Seeds the button state now. The setText calls further down already pass through
        // mTextWatcher, because it is attached above.
        if (TextUtils.isEmpty(usernameET.getText().toString().trim())
                || TextUtils.isEmpty(passwordET.getText().toString().trim())) {
            loginBtn.setEnabled(false);
        } else {
            loginBtn.setEnabled(true);
        }


        // clearPassword -1 (absent) leaves the password field alone, 2 refills the stored
        // password, and any other value empties the field. Example: clearPassword 1 with kickoff
        // false gives an empty field. A true kickoff preference refills the stored password
        // whatever the extra says.
        int clear = getIntent().getIntExtra("clearPassword", -1);
        boolean isKickoff = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("kickoff", false);
        // A non-empty username extra replaces the name loaded in initData.
        String userName = getIntent().getStringExtra("username");
        if (!EmptyUtils.isEmpty(userName)) {
            usernameET.setText(userName);
        }
        if (isKickoff) {
            passwordET.setText(password);
        } else {
            if (clear != -1) {
                if (clear == 2) {
                    passwordET.setText(password);
                } else {
                    passwordET.setText("");
                }
            }
        }
        // On API 20 and above the layout draws under the status bar, and STABLE keeps the insets
        // fixed while system bars change.
        if (Build.VERSION.SDK_INT > 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * initView
     */
    private void initView() {
        // Binds every view that init and the click listener use. This has to happen before any
        // listener or setText call touches them.
        custom_service_phone = findViewById(R.id.pb_login_phonenumber);//客服电话
        custom_service_online = findViewById(R.id.pb_custom_service_tv);
        login_forgetPwd = findViewById(R.id.login_forgetpwd);
        custom_service_online_iv = findViewById(R.id.pb_custom_service_iv);
        usernameET = findViewById(R.id.pb_login_username_edit_text);
        usernameClearBtn = findViewById(R.id.pb_username_clear_btn);
        passwordClearBtn = findViewById(R.id.pb_password_clear_btn);
        passwordET = findViewById(R.id.pb_login_password_edit_text);
        versionTV = findViewById(R.id.pb_login_version);
        loginBtn = findViewById(R.id.pb_login_btn);
        logoImg = findViewById(R.id.pb_login_logo);
        closeLoginLinearLayout = findViewById(R.id.pb_login_close_layout);
        codeBtn = findViewById(R.id.verification_code_btn);
        verificationET = findViewById(R.id.et_code);
        custom_service_online.setEnabled(true);
        // The adapter supplies name suggestions, and threshold 1 shows them from the first typed
        // character.
        adapter = new AutoTextViewAdapter(this);
        usernameET.setAdapter(adapter);
        usernameET.setThreshold(1);
        // Resets a static flag in EmojiconConstants each time the screen is built.
        EmojiconConstants.IS_FIRST = true;

        // The name clear button appears only while the field has focus and holds non-blank text,
        // and never in fingerprint mode.
        usernameET.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && !TextUtils.isEmpty(usernameET.getText().toString().trim())) {
                if (isFromFingerPrint) {
                    usernameClearBtn.setVisibility(View.GONE);
                } else {
                    usernameClearBtn.setVisibility(View.VISIBLE);
                }
            } else {
                usernameClearBtn.setVisibility(View.GONE);

            }
        });
        // The same focus rule for the password clear button, without the fingerprint exception.
        passwordET.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && !TextUtils.isEmpty(passwordET.getText().toString().trim())) {
                passwordClearBtn.setVisibility(View.VISIBLE);
            } else {
                passwordClearBtn.setVisibility(View.GONE);
            }
        });

        // Updates the password clear button on every edit, whatever the focus. Blank or
        // whitespace-only text hides it.
        passwordET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    passwordClearBtn.setVisibility(View.GONE);
                } else {
                    passwordClearBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        // Besides the clear-button rule, every edit empties the adapter's mList and refreshes it.
        // Any suggestions already listed are dropped after each keystroke.
        usernameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    usernameClearBtn.setVisibility(View.GONE);
                } else {
                    if (isFromFingerPrint) {
                        usernameClearBtn.setVisibility(View.GONE);
                    } else {
                        usernameClearBtn.setVisibility(View.VISIBLE);
                    }
                }
                adapter.mList.clear();
                adapter.notifyDataSetChanged();
            }
        });

        verificationET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Prefers the current self account and falls back to the latest logged-in account. If neither
     * exists, username and password stay null.
     */
    private void initData() {
        accountManager = RuixinInstance.getInstance().getRuixinAccountManager();//data instance

        /**
         * 读取当前账号或最近登录账号
         */
        if (EmptyUtils.isNotEmpty(accountManager.selfAccount())
                && EmptyUtils.isNotEmpty(accountManager.selfAccount().getLoginName())) {
            username = accountManager.selfAccount().getLoginName();
            password = accountManager.selfAccount().getPassword();
        } else {
            RuixinAccount account = accountManager.getLatestLoginAccount();
            if (account != null) {
                username = account.getLoginName();
                password = account.getPassword();
            }
        }
        final Intent intent = getIntent();
        // paramsString is forwarded unchanged to the main screen on success, both by localValidate
        // and by case 0 of the event handler.
        if (intent.hasExtra("params")) {
            paramsString = intent.getStringExtra("params");
        }

    }

    @Override
    protected void onResume() {
        // Clears the app's back-to-top flag when nobody is logged in or the screen was opened for
        // fingerprint re-entry.
        if (!accountManager.isLogined() || isFromFingerPrint) {
            RuixinApp.getInstance().setIsAppBack2Top(false);
        }

        // onResume runs many times, so the check stops a second registration. It pairs with the
        // unregister in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        try {
            // The "login" cache holds one-time credentials. When login_name is present they fill
            // the fields, and the cache is then cleared so they apply only once.
            if (EmptyUtils.isNotEmpty(CacheUtils.getInstance("login").getString("login_name"))) {
                usernameET.setText(CacheUtils.getInstance("login").getString("login_name", username));
                passwordET.setText(CacheUtils.getInstance("login").getString("login_pwd", ""));
                CacheUtils.getInstance("login").clear();
            }
            // This runs after the cache block, so the password field is empty after every resume,
            // even when the cache has just filled it.
            passwordET.setText(null);
        } catch (Exception e) {
            LogUtils.e(e);
        }

        // super.onResume runs last, after EventBus registration and after the fields are reset.
        super.onResume();
    }

    @Override
    protected void onDestroy() {

        // Unregisters only when registered, which matches the guarded register in onResume.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private void hideKeyboard() {
        // peekDecorView returns null before the window's decor exists, and then there is nothing
        // to hide. The decor's token hides the keyboard whichever field holds focus.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * localValidate
     */
    private void localValidate() {
        // 输入的密码与本地保存的密码一致
        if (passwordET.getText().toString().equals(password)) {
            // 栈中还有其他activity时直接返回
            if (ActivityUtils.getActivityList().size() > 1) {
                // Returns RESULT_OK to whichever screen below started this one.
                setResult(RESULT_OK);
                finish();
            } else {
                // When this is the only activity, finishing alone would leave no screen, so it
                // routes to the main screen with paramsString and finishes only when the route
                // arrives.
                ARouter.getInstance().build(ARouterConfig.getMainActivityRouter())
                        .withString("params", paramsString)
                        .navigation(context, new NavCallback() {
                            @Override
                            public void onArrival(Postcard postcard) {
                                dismissDialog();
                                finish();
                            }
                        });
            }
        } else {
            // On a mismatch, confirming the dialog empties the password field and hides its clear
            // button so the user can retype.
            final RFSingleButtonDialog dialog = new RFSingleButtonDialog(this);
            dialog.setContent(context.getString(R.string.verify_password_filed)).setNegativeButton(getResources().getString(R.string.queding), v -> {
                passwordET.setText(null);
                passwordClearBtn.setVisibility(View.GONE);
                dialog.close();
            }).show();
        }
    }

    /**
     * onClick
     */
    View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
        // A long press on the logo opens AdminTestActivity only when the trimmed user name equals
        // "admintest", ignoring case.
        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.pb_login_logo:
                    if (usernameET.getText().toString().trim().equalsIgnoreCase("admintest")) {
                        Intent i = new Intent();
                        i.setClass(CNOOCLoginActivity.this, AdminTestActivity.class);
                        startActivity(i);
                    }
                    break;
            }
            // Returning false leaves the long press unconsumed.
            return false;
        }
    };
    /**
     * A single listener serves every clickable view bound in init and dispatches on the view id.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pb_login_btn:
                    hideKeyboard();
                    // A verification code is required only for a network login. Fingerprint mode
                    // skips it, because that path never contacts the server.
                    if (!isFromFingerPrint && StringUtils.isEmpty(verificationET.getText().toString())) {
                        RFToast.show(context, getResources().getString(R.string.pls_input_code_hint_string));
                        return;
                    }
                    if (isFromFingerPrint) {
                        localValidate();
                    } else {
                        login();
                    }
                    break;
                case R.id.pb_login_close_layout:
                    // The "passwordLogin" extra with that exact value marks a full logout. The
                    // add-friend message is cleared, the community engine is told the user left,
                    // loginStatus is stored as "logout", the account manager and app state are
                    // cleared, and the cached activities are finished once the main screen
                    // arrives.
                    String pwdLogin = getIntent().getStringExtra("passwordLogin");
                    if (!StringUtils.isEmpty(pwdLogin) && pwdLogin.equals("passwordLogin")) {
                        RuixinApp.getInstance().setAddFriendMsg("");
                        String userId = RuixinInstance.getInstance().getRuixinAccount().userId();
                        if (EmptyUtils.isNotEmpty(userId)) {
                            ITCommunityEngine.getInstance().onUserLogout(userId);
                        }
                        passwordET.setText("");
                        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(CNOOCLoginActivity.this).edit();
                        edit.putString("loginStatus", "logout");
                        edit.apply();
                        RuixinInstance.getInstance().getRuixinAccountManager().onLogout(true);
                        RuixinApp.getInstance().clear();
                        ARouter.getInstance().build(ARouterConfig.getMainActivityRouter())
                                .navigation(context, new NavCallback() {
                                    @Override
                                    public void onArrival(Postcard postcard) {
                                        CacheActivity.finishActivity();
                                    }
                                });
                    } else {
                        // Without that extra, a logged-in user is routed to the main screen.
                        // Otherwise the screen returns result 1000032 and every instance of this
                        // activity is finished.
                        if (RuixinInstance.getInstance().getRuixinAccountManager().isLogined()) {
                            ARouter.getInstance().build(ARouterConfig.getMainActivityRouter())
                                    .navigation(context, new NavCallback() {
                                        @Override
                                        public void onArrival(Postcard postcard) {
                                            CacheActivity.finishActivity();
                                        }
                                    });

                        } else {
                            Intent intent = new Intent();
                            intent.setClass(CNOOCLoginActivity.this, CNOOCMainActivity.class);
                            // onBackPressed sets the same result code, so the caller sees closing
                            // and pressing back as the same outcome.
                            setResult(1000032, intent);
                            ActivityUtils.finishActivity(CNOOCLoginActivity.class);
                        }
                    }
                    break;
                case R.id.pb_custom_service_tv:
                    // 在线客服
                    String app_name = getString(R.string.app_name_channel);
                    // Opens the in-app customer-service chat, labelled with the channel app name
                    // plus the login-page suffix.
                    ConsultSource source = new ConsultSource("http://m.partyapp.example", app_name, app_name + "-登陆页面");
                    Unicorn.openServiceActivity(CNOOCLoginActivity.this, app_name, source);
                    break;
                case R.id.pb_login_phonenumber:
                    // Shows the number taken from the phone TextView itself. The right button
                    // places the call directly with ACTION_CALL instead of opening the dialer.
                    new RFDialog(CNOOCLoginActivity.this)
                            .setContent(custom_service_phone.getText().toString())
                            .setLeftButton(getString(R.string.cancel), null)
                            .setRightButton(getString(R.string.hujiao), (dialog) -> {
                                //动态权限申请
                                Intent intent = new Intent();
                                // From Android M onward the call starts only when
                                // checkSelfPermission returns true; 105 is passed along as the
                                // request code. Below M, CALL_PHONE is granted at install, so the
                                // call starts at once.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (CNOOCLoginActivity.this.permissionManage.checkSelfPermission(Manifest.permission.CALL_PHONE, 105)) {
                                        intent.setAction(Intent.ACTION_CALL);
                                        intent.setData(Uri.parse("tel:" + custom_service_phone.getText().toString()));
                                        startActivity(intent);
                                    }
                                } else {
                                    intent.setAction(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:" + custom_service_phone.getText().toString()));
                                    startActivity(intent);
                                }
                            }).show();
                    break;
                case R.id.pb_username_clear_btn:
                    usernameET.setText(null);
                    usernameClearBtn.setVisibility(View.GONE);
                    break;
                case R.id.pb_password_clear_btn:
                    passwordET.setText(null);
                    passwordClearBtn.setVisibility(View.GONE);
                    break;
                case R.id.login_forgetpwd://忘记密码
                    // Forgotten-password handling is left to PBResetPwdActivity, and this screen
                    // stays in the stack below it.
                    Intent intent = new Intent(context, PBResetPwdActivity.class);
                    startActivity(intent);
                    break;
                case R.id.verification_code_btn:
                    // flag is set before the code request. Nothing else in this handler reads it.
                    flag = true;
                    getValidationCode();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * login
     */
    private void login() {

        // Does nothing once the activity is finishing or before initData has set accountManager.
        if (isFinishing() || (null == accountManager)) {
            return;
        }
        // Disabled to stop repeated submits. It is enabled again on a network error, on a cancel,
        // and in the failure and password-change branches of the event handler.
        loginBtn.setEnabled(false);

        hideKeyboard();
        // setCancelable(false) stops the back key from dismissing the dialog. onCancelListener
        // runs only if the dialog is cancelled some other way.
        if (progressDialogWhite == null) {
            progressDialogWhite = new RFProgressDialog(context);
            progressDialogWhite.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialogWhite.setMessage(getString(R.string.landing));
            progressDialogWhite.setIndeterminate(false);
            progressDialogWhite.setCancelable(false);
            progressDialogWhite.setCanceledOnTouchOutside(false);
            progressDialogWhite.setOnCancelListener(onCancelListener);
        }
        // The dialog is shown only while the app is in the foreground and not already showing.
        if (progressDialogWhite != null && AppUtils.isAppForeground() && !progressDialogWhite.isShowing()) {
            progressDialogWhite.show();
        }
        // Emits true when a connection exists. Otherwise the error message is the localized
        // "network not available" text, which onError shows as a long toast.
        Observable.<Boolean>create(e -> {
            if (NetworkUtils.networkConnection()) {
                e.onNext(true);
                e.onComplete();
            } else {
                e.onError(new NetworkErrorException(getText(R.string.network_not_available).toString()));
            }
        }).map(aBoolean -> {
            if (aBoolean) {
                // checkAndLockOrClean returns true when the device was locked or wiped, and the
                // result is inverted. Example: a true return gives onNext(false), so no login call
                // is made.
                MdmManager manager = new MdmManager(context, new LockApp(context), new CleanApp(context));
                return !manager.checkAndLockOrClean();
            } else {
                return aBoolean;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                loginBtn.setEnabled(true);
                RFLongToast.show(CNOOCLoginActivity.this.context, e.getMessage());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                if (aBoolean) {

                    // The fields are read when the checks finish, not when the button was tapped,
                    // so edits made in between are used.
                    username = usernameET.getText().toString();
                    password = passwordET.getText().toString();
                    verification = verificationET.getText().toString();

                    //清除mdm通知
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // Clears any pending notification with tag "mdm" and id 0 before the new
                    // login.
                    notificationManager.cancel("mdm", 0);
                    RuiXinEnum.RuiXinLoginAccountType type = RuiXinEnum.RuiXinLoginAccountType.ACCOUNT;
                    // Each onLogin outcome becomes an AccountEventBus post. Success posts type 0;
                    // failure and auth failure both post type 1 with value 3. The errMessage
                    // passed to the callback is not attached to the event.
                    accountManager.onLogin(username, password, verification, type, new RuixinAccountManager.LoginCallback() {

                        @Override
                        public void onSuccess(boolean fallBack) {
                            // login success
                            AccountEventBus bus = new AccountEventBus();
                            bus.setEventType(0);
                            EventBus.getDefault().post(bus);
                        }

                        @Override
                        public void onFail(String errMessage) {
                            AccountEventBus bus = new AccountEventBus();
                            bus.setEventType(1);
                            bus.setEventValue(3);
                            EventBus.getDefault().post(bus);
                        }

                        @Override
                        public void onAuthFail(String errMessage) {
                            AccountEventBus bus = new AccountEventBus();
                            bus.setEventType(1);
                            bus.setEventValue(3);
                            EventBus.getDefault().post(bus);
                        }

                    });
                }
            }
        });
    }

    /**
     * Handles types 0 (success), 1 (failure), 4 (lock) and 5 (authentication exception) on the
     * main thread. Types 2, 3 and any other type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountEventBus bus) {
        if (null == bus) {
            return;
        }
        switch (bus.getEventType()) {
            case 0:
                // A saved "login" status goes into default preferences. If the screen was opened
                // with loginStatus "logout", it routes to the main screen and finishes on arrival.
                // Otherwise it returns result 1002 carrying paramsString.
                if (!isShared) {
                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
                    edit.putString("loginStatus", "login");
                    edit.apply();
                    Intent intent = new Intent();
                    intent.putExtra("params", paramsString);
                    if ("logout".equals(loginStatus)) {
                        ARouter.getInstance().build(ARouterConfig.getMainActivityRouter())
                                .withString("params", paramsString)
                                .navigation(context, new NavCallback() {

                                    @Override
                                    public void onArrival(Postcard postcard) {
                                        dismissDialog();
                                        finish();
                                    }
                                });
                    } else {
                        setResult(1002, intent);
                        dismissDialog();
                        finish();
                    }
                } else {
                    dismissDialog();
                    finish();
                }
                break;
            case 1:
                String loginMsg = bus.getErrMessage();
                // Falls back to the generic login-failed string when the event has no message.
                if (EmptyUtils.isEmpty(loginMsg)) {
                    loginMsg = getResources().getString(R.string.denglushibai);
                }
                dismissDialog();
                // The button is re-enabled using raw lengths, while mTextWatcher trims. Example: a
                // password of two spaces has length 2, so the button is enabled here, but the
                // watcher would disable it.
                if (passwordET.length() < 1 || usernameET.length() < 1) {
                    loginBtn.setEnabled(false);
                } else {
                    loginBtn.setEnabled(true);
                }
                // The dialog appears only for the MID, FAIL and NORMAL strategies. Any other
                // strategy just hides the progress dialog.
                if (bus.getStrategy() == RuixinAccountManager.AuthStrategy.MID || bus.getStrategy() == RuixinAccountManager.AuthStrategy.FAIL
                        || bus.getStrategy() == RuixinAccountManager.AuthStrategy.NORMAL) {
                    // mUnAuthDialog is built once and not shown again while it is visible, so
                    // repeated events do not stack dialogs.
                    if (mUnAuthDialog == null || !mUnAuthDialog.isShowing()) {
                        if (mUnAuthDialog == null) {
                            mUnAuthDialog = new RFSingleButtonDialog(CNOOCLoginActivity.this);
                        }
                        // Confirming stores loginStatus "logout" in default preferences.
                        mUnAuthDialog.setContent(loginMsg).setNegativeButton(getResources().getString(R.string.queding), v -> {
                            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
                            edit.putString("loginStatus", "logout");
                            edit.apply();
                            mUnAuthDialog.close();
                        }).show();
                    }

                }
                break;
            case 4:
                // Warns that the app is locked, then asks the system to kill background processes
                // of this package. killBackgroundProcesses does not stop a process that is in the
                // foreground.
                RFLongToast.show(this, getText(R.string.lock_tip));
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                am.killBackgroundProcesses(getPackageName());
                break;
            case 5:
                // The message and code come from the event's error map under the
                // AUTHENTICATE_EXCEPTION keys. The code is unboxed straight to int.
                String mExceptionMessage = (String) bus.getEventError().get("AUTHENTICATE_EXCEPTION");
                int tempErrorCode = (int) bus.getEventError().get("AUTHENTICATE_EXCEPTION_CODE");
                // Code 103019 leads to the password-change flow. Confirming dismisses the progress
                // dialog, opens SapModifyPasswordActivity with the typed name and password, and
                // finishes this screen.
                if (EmptyUtils.isNotEmpty(tempErrorCode) && tempErrorCode == 103019) {//SAP提示密码太简单，需要修改密码
                    if (mUnAuthDialog == null || !mUnAuthDialog.isShowing()) {
                        if (mUnAuthDialog == null) {
                            mUnAuthDialog = new RFSingleButtonDialog(CNOOCLoginActivity.this);
                        }
                        String errMessage = bus.getErrMessage();
                        if (EmptyUtils.isEmpty(errMessage)) {
                            errMessage = "您的密码过于简单，为了保障您的账号安全，请重新设置密码";
                        }
                        mUnAuthDialog.setContent(errMessage).setNegativeButton(getResources().getString(R.string.queding), v -> {
                            dismissDialog();
                            loginBtn.setEnabled(true);
                            Intent intent = new Intent(this, SapModifyPasswordActivity.class);
                            String loginName = usernameET.getText().toString();
                            String loginPwd = passwordET.getText().toString();
                            intent.putExtra("username", loginName);
                            intent.putExtra("password", loginPwd);
                            startActivity(intent);
                            finish();
                        }).show();
                    }
                } else {
                    if (!TextUtils.isEmpty(mExceptionMessage)) {
                        dismissDialog();
                        loginBtn.setEnabled(true);

                        // Turns each two-character backslash-n sequence in the message into a real
                        // newline. Example: the text a\nb typed as four characters becomes two
                        // lines.
                        String content = mExceptionMessage.replace("\\n", "\n");

                        if (mUnAuthDialog == null || !mUnAuthDialog.isShowing()) {
                            if (mUnAuthDialog == null) {
                                mUnAuthDialog = new RFSingleButtonDialog(CNOOCLoginActivity.this);
                            }
                            // Confirming stores loginStatus "logout" and runs MdmOpt.logout before
                            // closing the dialog.
                            mUnAuthDialog.setContent(content).setNegativeButton(getResources().getString(R.string.queding), v -> {
                                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
                                edit.putString("loginStatus", "logout");
                                edit.apply();
                                MdmOpt mdmOpt = new MdmOpt(this);
                                mdmOpt.logout();
                                mUnAuthDialog.close();
                            }).show();
                        }
                    } else {
                        // With no message text, the failure is handed back to the account manager
                        // with the NORMAL strategy, code -1 and an empty message.
                        accountManager.loginFailed(RuixinAccountManager.AuthStrategy.NORMAL, -1, "");
                    }
                }
                break;
            case 2:
            case 3:
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in passwordLogin mode runs the same logout steps as the close area. The difference
        // is that it starts CNOOCMainActivity directly instead of through ARouter.
        String pwdLogin = getIntent().getStringExtra("passwordLogin");
        if (keyCode == KeyEvent.KEYCODE_BACK && !StringUtils.isEmpty(pwdLogin) && pwdLogin.equals("passwordLogin")) {
            RuixinApp.getInstance().setAddFriendMsg("");
            String userId = RuixinInstance.getInstance().getRuixinAccount().userId();
            if (EmptyUtils.isNotEmpty(userId)) {
                ITCommunityEngine.getInstance().onUserLogout(userId);
            }
            passwordET.setText("");
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(CNOOCLoginActivity.this).edit();
            edit.putString("loginStatus", "logout");
            edit.apply();
            RuixinInstance.getInstance().getRuixinAccountManager().onLogout(true);
            RuixinApp.getInstance().clear();
            Intent intent = new Intent();
            intent.setClass(CNOOCLoginActivity.this, CNOOCMainActivity.class);
            startActivity(intent);
            CacheActivity.finishActivity();
        }
        // Always falls through to super.onKeyDown, so the default back handling, and with it
        // onBackPressed, still follows.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs if the progress dialog is cancelled. It re-enables the login button and asks the
     * account manager to cancel its connection.
     */
    DialogInterface.OnCancelListener onCancelListener=new DialogInterface.OnCancelListener(){
        public void onCancel(DialogInterface dialog){
            loginBtn.setEnabled(true);
            if(accountManager!=null){
                accountManager.cancelConnect();
            }

        }
    };

    /**
     * Does nothing when the dialog was never created or is already hidden, so every path can call
     * it without checking first.
     */
    private void dismissDialog() {
        if (progressDialogWhite != null && progressDialogWhite.isShowing()) {
            progressDialogWhite.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.setClass(CNOOCLoginActivity.this, CNOOCMainActivity.class);

        // Result 1000032 carries an intent naming CNOOCMainActivity, the same code the close area
        // returns when nobody is logged in.
        setResult(1000032, intent);

        finish();

        super.onBackPressed();
    }


    /**
     * 获取验证码
     */
    private void getValidationCode() {
        // The typed user name is sent as the phone number, in both number arguments, with request
        // type "resetpwd".
        phoneNumber = usernameET.getText().toString();
        // Offline, a dialog is shown and the countdown is cancelled, so the button keeps its
        // resend state.
        if (!NetworkUtils.isConnected()) {
            noInternetHint();
            verCodeCountDown.cancel();
        } else {
            // The callbacks can arrive on any thread, so both of them post their UI work through
            // runOnUiThread.
            PasswordManager.getInstance().getCNOOCValidationCode("resetpwd", phoneNumber, phoneNumber, new IResultCallback<String>() {
                @Override
                public void onResult(String response) {
                    runOnUiThread(() -> {
                        RFToast.show(CNOOCLoginActivity.this, getResources().getString(R.string.yzmyfzndsj));
                        // The 60-second countdown starts only after the server confirms it sent
                        // the code. onTick then keeps the button disabled.
                        verCodeCountDown.start();
                    });
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    runOnUiThread(() -> {
                        RFToast.show(CNOOCLoginActivity.this, errorMsg);
                        // On an error the server's message is shown, the button is re-enabled and
                        // any running countdown is stopped.
                        codeBtn.setEnabled(true);
                        verCodeCountDown.cancel();
                    });
                }
            });
        }

    }

    private void noInternetHint() {
        // Wrapped in runOnUiThread so it can be called from any thread.
        runOnUiThread(() -> new RFSingleButtonDialog(CNOOCLoginActivity.this).setContent(getResources().getString(R.string.network_not_available)).setNegativeButton(getResources().getString(R.string.queding), null).show());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // An unfinished countdown is stopped when the screen leaves view. The button is reset by
        // hand because cancel() skips onFinish, so a new code can be requested right away on
        // return.
        verCodeCountDown.cancel();
        codeBtn.setTextColor(getResources().getColor(R.color.red));
        codeBtn.setText(getResources().getString(R.string.reset_ver_code_string));
        codeBtn.setEnabled(true);

    }

    /**
     * Shared by the failure, password-change and exception branches of onEventMainThread, so at
     * most one of their dialogs shows at a time.
     */
    RFSingleButtonDialog mUnAuthDialog = null;
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Login is allowed only when both the trimmed name and the trimmed password are
            // non-empty. Example: name "abc" with password "   " disables the button.
            if (!TextUtils.isEmpty(usernameET.getText().toString().trim()) && !TextUtils.isEmpty(passwordET.getText().toString().trim())) {
                loginBtn.setEnabled(true);
            } else {
                loginBtn.setEnabled(false);
            }
        }
    };
}
