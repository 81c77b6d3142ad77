package com.miveren.qixin.utils.global;

public class GlobalConfig {
    /**
     * Local pages a web view shows when its page fails to load, or times out.
     */
    public static final String LOCAL_ERROR_PAGE_URL = "file:///android_asset/error_page.html";
    public static final String LOCAL_TIMEOUT_ERROR_PAGE_URL = "file:///android_asset/timeout_error_page.html";
}
