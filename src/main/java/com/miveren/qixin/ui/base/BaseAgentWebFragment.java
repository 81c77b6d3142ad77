/*
 * Shows one web page through AgentWeb in a container chosen by the subclass. When the view is
 * created, it builds the menu manager and the AgentWeb, then computes urlWithToken on an io thread
 * and loads the result on the main thread. The subscription goes into disposableList, so it ends
 * with the fragment.
 */
package com.miveren.qixin.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.just.agentweb.AgentWeb;
import com.miveren.qixin.module.interactive.manager.RXInteractiveMenuManager;
import com.miveren.qixin.utils.constant.PBConstant;
import com.miveren.qixin.utils.util.CommonUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A fragment showing one web page through AgentWeb in the layout of {@link #getWebViewId()}.
 */
public abstract class BaseAgentWebFragment extends DisposableFragment {
    protected AgentWeb mAgentWeb;
    protected RXInteractiveMenuManager menuManager;
    protected boolean noNetworkCache = true;

    protected abstract int getWebViewId();

    protected void setRefreshAndNoCacheFlag(boolean flag) {
        noNetworkCache = flag;
    }

    /**
     * The home page with the session token.
     */
    public String urlWithToken() {
        return CommonUtils.getUrlWithToken(PBConstant.getPBMainPageUrl(getActivity()), true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        menuManager = new RXInteractiveMenuManager(getActivity());
        mAgentWeb = new AgentWeb((ViewGroup) view.findViewById(getWebViewId()));
        // If the fragment is destroyed before the url is ready, the disposal in DisposableFragment
        // stops the load from running.
        disposableList.add(Single.fromCallable(this::urlWithToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(url -> mAgentWeb.getUrlLoader().loadUrl(url)));
    }
}
