/*
 * Builds each party building page url by appending a fixed hash-route path to the REST root, which
 * is read again on every call.
 */
package com.miveren.qixin.utils.constant;

import android.content.Context;

import com.miveren.qixin.service.network.httpapi.RestfulApi;

/**
 * Pages of the party building web app, under the REST root.
 */
public class PBConstant {
    /**
     * These paths have no leading slash, so the REST root is expected to end with one.
     */
    static final String MAIN_PAGE = "partybuild/index.html#/home";
    static final String SEARCH_PAGE = "partybuild/index.html#/search";
    static final String CUSTOM_BLANK_PAGE = "partybuild/index.html#/custom";

    public static String getPBMainPageUrl(Context context) {
        return RestfulApi.restRoot() + MAIN_PAGE;
    }

    public static String getPBMainPageSearchUrl(Context context) {
        return RestfulApi.restRoot() + SEARCH_PAGE;
    }

    public static String getPBCustomBlankUrl(Context context) {
        return RestfulApi.restRoot() + CUSTOM_BLANK_PAGE;
    }
}
