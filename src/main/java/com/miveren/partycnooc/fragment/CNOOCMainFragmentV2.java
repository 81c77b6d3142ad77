/*
 * Shows the main page in a base web fragment whose web view is bound here, and adds a title bar
 * with search, recommend QR-code and login buttons. onViewCreated binds the views, then calls
 * initSonic(0) and initWebview on the web container before the base class runs. urlWithToken
 * supplies the tokenized main-page URL. Account and refresh events arrive over EventBus, which
 * this fragment registers in onStart and unregisters in onPause. When the fragment becomes visible
 * again, a page stuck on the local error or timeout page is reloaded from a freshly built URL.
 */
package com.miveren.partycnooc.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.miveren.partycnooc.R;
import com.miveren.partycnooc.activity.CNOOCLoginActivity;
import com.miveren.qixin.module.eventbus.AccountEventBus;
import com.miveren.qixin.module.eventbus.RefreshPBMainEventBus;
import com.miveren.qixin.module.interactive.bean.RuixinInteractiveBean;
import com.miveren.qixin.module.interactive.utils.RXInteractiveConvert;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.ui.base.BaseSonicWebFragment;
import com.miveren.qixin.ui.widget.PopUpDialogQRCode;
import com.miveren.qixin.utils.BrowserActivityIntentUtils;
import com.miveren.qixin.utils.constant.PBConstant;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.qixin.utils.global.GlobalConfig;
import com.miveren.qixin.utils.util.CommonUtils;
import com.miveren.rfutils.utils.CacheUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CNOOCMainFragmentV2 extends BaseSonicWebFragment {
    public static final String TAG = CNOOCMainFragmentV2.class.getSimpleName();
    private RelativeLayout rlTitle, searchRelativeLayout = null, loginRelativeLayout = null, recommendQrCodeRelativeLayout = null;//整个标题
    private boolean isRefreshHomePage = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Pan mode keeps the window size fixed when the keyboard opens and shifts the content
        // instead.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return inflater.inflate(R.layout.pb_fragment_petrol_first, container, false);

    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        // Order matters: initView binds webView first, then initSonic(0) and
        // initWebview(container) run, and only then the base onViewCreated.
        View webViewContainer = rootView.findViewById(R.id.petrol_main_webview_layout);
        initView(rootView);
        initSonic(0);
        initWebview(webViewContainer);
        super.onViewCreated(rootView, savedInstanceState);
    }


    /**
     * Builds the main-page URL from PBConstant and appends the token through CommonUtils.
     * reloadWebView calls this on an IO thread.
     */
    @Override
    public String urlWithToken() {
        return CommonUtils.getUrlWithToken(PBConstant.getPBMainPageUrl(getContext()), true);
    }

    /**
     * Uses the cached push payload once and removes it even if parsing throws or menuManager is
     * null, so a bad payload is not retried on every resume. Empty data does nothing.
     */
    private void handlePush() {
        String data = CacheUtils.getInstance().getString("pushData");
        if (EmptyUtils.isNotEmpty(data)) {
            try {
                RuixinInteractiveBean bean = RXInteractiveConvert.parseJsonObjecToBean(new JSONObject(data));
                if (menuManager != null) {
                    menuManager.execute(bean);
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
            CacheUtils.getInstance().remove("pushData");
        }

    }

    /**
     * Only request code 1002 with a "params" extra opens the browser, whatever the result code.
     * Missing url_open or name become empty strings, and invalid JSON is only printed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && data != null && data.hasExtra("params")) {
            String push_json = data.getStringExtra("params");
            try {
                JSONObject message_json = new JSONObject(push_json);
                Bundle bundle = new Bundle();

                bundle.putString("path", message_json.optString("url_open"));
                bundle.putString("subappTitle", message_json.optString("name"));
                // has() is needed because optString would return "" for a missing key. For example
                // {"name":"n"} gives supportAutorotate "0".
                bundle.putString("supportAutorotate", message_json.has("supportAutorotate") ? message_json.optString("supportAutorotate") : "0");

                BrowserActivityIntentUtils.intent(getActivity(), bundle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One listener serves all three title-bar buttons, picked by view id; unknown ids do nothing.
     */
    private View.OnClickListener mOnClickListener = view -> {
        switch (view.getId()) {
            case R.id.petrol_first_search_layout:
                getActivity().getSharedPreferences("petrol_url_resource", Context.MODE_PRIVATE);
                Bundle bundle = new Bundle();
                // The search page opens in the browser with the fixed title "搜索" and no
                // supportAutorotate entry.
                bundle.putString("path", PBConstant.getPBMainPageSearchUrl(getContext()));
                bundle.putString("subappTitle", "搜索");
                BrowserActivityIntentUtils.intent(getActivity(), bundle);
                break;
            case R.id.petrol_first_qrcode_layout:
                PopUpDialogQRCode popUpDialog = new PopUpDialogQRCode(getActivity(),
                        getString(R.string.recommendstring_url), BitmapFactory.decodeResource(
                        getResources(), R.mipmap.ic_launcher));
                popUpDialog.show();
                break;
            case R.id.petrol_first_login_layout:
                Intent intent = new Intent();
                intent.setClass(getActivity(), CNOOCLoginActivity.class);
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    };

    /**
     * webView is assigned here, so it must run before initWebview, and before reloadWebView and
     * onRefreshMainPage can act; both of those skip work while webView is null.
     */
    private void initView(View rootView) {
        webView = rootView.findViewById(R.id.petrol_webview);
        rlTitle = rootView.findViewById(R.id.poetrol_title_bar);
        searchRelativeLayout = rootView.findViewById(R.id.petrol_first_search_layout);
        recommendQrCodeRelativeLayout = rootView.findViewById(R.id.petrol_first_qrcode_layout);
        loginRelativeLayout = rootView.findViewById(R.id.petrol_first_login_layout);


        rlTitle.setVisibility(View.VISIBLE);
        webView.setVisibility(View.VISIBLE);

        searchRelativeLayout.setOnClickListener(mOnClickListener);
        recommendQrCodeRelativeLayout.setOnClickListener(mOnClickListener);
        loginRelativeLayout.setOnClickListener(mOnClickListener);
        noNetworkCache = false;
    }

    @Override
    public void onStart() {
        // The isRegistered guard is needed because EventBus throws when the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        // When no user is logged in, the login button is shown only under APP_PARTYBUILD;
        // otherwise its visibility is left as is. The logged-in branch also runs any pending push.
        if (RuixinInstance.getInstance().getRuixinAccount().isLogined()) {
            loginRelativeLayout.setVisibility(View.GONE);
            handlePush();
        } else {
            if (AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYBUILD) {
                loginRelativeLayout.setVisibility(View.VISIBLE);
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Unregisters only when registered, since unregistering an unknown subscriber is not
        // expected by EventBus. Events posted while the fragment is paused are not delivered here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment turns visible, not when it is hidden.
        if (!hidden) {
            reloadWebView();
        }
    }

    // Reloads the main page when the web view currently shows a local error page
    private void reloadWebView(){
        if (webView != null) {
            String url = webView.getUrl();
            // A null URL, meaning nothing has loaded yet, is skipped. For example, a URL starting
            // with LOCAL_TIMEOUT_ERROR_PAGE_URL clears the in-memory cache (false keeps disk
            // files) and triggers a reload.
            if (url != null && (url.startsWith(GlobalConfig.LOCAL_ERROR_PAGE_URL) || url.startsWith(GlobalConfig.LOCAL_TIMEOUT_ERROR_PAGE_URL))) {
                webView.clearCache(false);
                // The URL is built on an IO thread and loaded on the main thread, since WebView
                // calls must run on the UI thread. The subscription is kept in disposableList.
                disposableList.add(Single.fromCallable(() -> urlWithToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(path -> webView.loadUrl(path)));
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountEventBus event) {
        // Only event type 0 is handled. A logged-in user hides the login button; a logged-out one
        // shows it only under APP_PARTYBUILD.
        if (event != null && event.getEventType() == 0) {
            if (RuixinInstance.getInstance().getRuixinAccount().isLogined()) {
                loginRelativeLayout.setVisibility(View.GONE);
            } else {
                if (AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYBUILD) {
                    loginRelativeLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMainPage(RefreshPBMainEventBus event) {
        // Reloads the page currently shown rather than rebuilding the tokenized URL. Nothing
        // happens before initView has bound webView.
        if (webView != null) {
            webView.reload();
            isRefreshHomePage = true;

        }
    }

}
