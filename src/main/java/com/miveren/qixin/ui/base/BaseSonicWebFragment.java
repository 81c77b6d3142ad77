package com.miveren.qixin.ui.base;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.miveren.qixin.module.interactive.manager.RXInteractiveMenuManager;
import com.miveren.qixin.utils.global.GlobalConfig;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A fragment showing one web page, {@link #urlWithToken()}, loaded straight into its web view
 * (there is no page cache layer). A failed page shows the local error page.
 */
public abstract class BaseSonicWebFragment extends DisposableFragment {
    protected WebView webView;
    protected RXInteractiveMenuManager menuManager;
    /**
     * Whether the page may come from the cache when there is no network.
     */
    protected boolean noNetworkCache = true;

    public abstract String urlWithToken();

    /**
     * VasSonic's page cache is not part of this build: there is nothing to set up.
     */
    protected void initSonic(int mode) {
    }

    protected void initWebview(View container) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    view.loadUrl(error.getErrorCode() == ERROR_TIMEOUT ? GlobalConfig.LOCAL_TIMEOUT_ERROR_PAGE_URL : GlobalConfig.LOCAL_ERROR_PAGE_URL);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        menuManager = new RXInteractiveMenuManager(getActivity());
        // The token may need a network call: the url is made on an io thread.
        disposableList.add(Single.fromCallable(this::urlWithToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(url -> webView.loadUrl(url)));
    }
}
