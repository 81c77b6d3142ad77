/*
 * Shows the home web page inside a base web fragment and adds a native title bar with a recommend
 * QR-code button and a login button. onViewCreated sets the refresh flag and wires the title bar,
 * then hands off to the base class; getWebViewId gives it the id of the web container. On each
 * resume the login button is shown or hidden from the account state, and once the user is logged
 * in a push payload cached under "pushData" is sent to menuManager. EventBus events update the
 * login button after account changes, and reload the page from the URL that urlWithToken builds
 * off the main thread.
 */
package com.miveren.partycnooc.fragment;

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
import com.miveren.qixin.ui.base.BaseAgentWebFragment;
import com.miveren.qixin.ui.widget.PopUpDialogQRCode;
import com.miveren.qixin.utils.BrowserActivityIntentUtils;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.rfutils.utils.CacheUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CNOOCMainFragment extends BaseAgentWebFragment {
    public static final String TAG = CNOOCMainFragment.class.getSimpleName();
    private RelativeLayout rlTitle, loginRelativeLayout = null, recommendQrCodeRelativeLayout = null;//整个标题
    private boolean isRefreshHomePage = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Pan mode keeps the window size fixed when the soft keyboard opens and shifts the content
        // so the focused field stays visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return inflater.inflate(R.layout.pb_fragment_petrol_first, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        // The flag is set and the title bar is wired before the base class's onViewCreated runs.
        setRefreshAndNoCacheFlag(false);
        initView(rootView);
        super.onViewCreated(rootView, savedInstanceState);
    }

    @Override
    protected int getWebViewId() {
        return R.id.petrol_main_webview_layout;
    }

    /**
     * Uses the cached push payload once: the JSON is turned into an interactive bean and run
     * through menuManager. The cache entry is removed even when parsing throws or menuManager is
     * null, so a bad payload is dropped instead of being retried on every resume. Empty or missing
     * data does nothing.
     */
    private void handlePush() {
        String data = CacheUtils.getInstance().getString("pushData");
        if (EmptyUtils.isNotEmpty(data)) {
            try {
                RuixinInteractiveBean bean = RXInteractiveConvert.parseJsonObjecToBean(new JSONObject(data));
                if(menuManager != null){
                    menuManager.execute(bean);
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
            CacheUtils.getInstance().remove("pushData");
        }

    }

    /**
     * Only request code 1002 with a "params" extra is handled, whatever the result code. Keys
     * missing from the JSON become empty strings through optString. Invalid JSON is only printed,
     * and no browser opens.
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
                // has() is needed because optString would give "" for a missing key. For example
                // {"url_open":"u","name":"n"} yields supportAutorotate "0".
                bundle.putString("supportAutorotate", message_json.has("supportAutorotate") ? message_json.optString("supportAutorotate") : "0");

                BrowserActivityIntentUtils.intent(getActivity(), bundle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One listener serves both title-bar buttons and picks the action by view id. Other ids fall
     * through to default and do nothing.
     */
    private View.OnClickListener mOnClickListener = view -> {
        switch (view.getId()) {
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
     * Must run before onResume and the event handlers, because they dereference
     * loginRelativeLayout.
     */
    private void initView(View rootView) {
        rlTitle = rootView.findViewById(R.id.poetrol_title_bar);
        recommendQrCodeRelativeLayout = rootView.findViewById(R.id.petrol_first_qrcode_layout);
        loginRelativeLayout = rootView.findViewById(R.id.petrol_first_login_layout);

        rlTitle.setVisibility(View.VISIBLE);
        recommendQrCodeRelativeLayout.setOnClickListener(mOnClickListener);
        loginRelativeLayout.setOnClickListener(mOnClickListener);
        noNetworkCache = false;
    }

    @Override
    public void onResume() {
        // When no user is logged in, the login button is shown only if APP_EVIROMENT equals
        // APP_PARTYCNOOC; otherwise its visibility is left unchanged. The check runs before
        // super.onResume.
        if (RuixinInstance.getInstance().getRuixinAccount().isLogined()) {
            loginRelativeLayout.setVisibility(View.GONE);
            handlePush();
        } else {
            if (AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCNOOC) {
                loginRelativeLayout.setVisibility(View.VISIBLE);
            }
        }
        super.onResume();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountEventBus event) {
        // Only event type 0 is handled. When the user is logged out, the button is made visible
        // only under APP_PARTYBUILD.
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
        // Does nothing until mAgentWeb exists. The tokenized URL is built on an IO thread and
        // loaded on the main thread, and the subscription is added to disposableList.
        if(mAgentWeb != null){
            disposableList.add(Single.fromCallable(() -> urlWithToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(path -> {
                        mAgentWeb.getUrlLoader().loadUrl(path);
                        isRefreshHomePage = true;
                    }));
        }
    }

}
