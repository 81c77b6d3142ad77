/*
 * Stand-in for AgentWeb (not served by the package registries): only what this app calls, a web
 * view placed in the given parent and its URL loader.
 */
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AgentWeb {
    private final WebView webView;

    public AgentWeb(ViewGroup parent) {
        webView = new WebView(parent.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        parent.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public UrlLoader getUrlLoader() {
        return webView::loadUrl;
    }

    public interface UrlLoader {
        void loadUrl(String url);
    }
}
