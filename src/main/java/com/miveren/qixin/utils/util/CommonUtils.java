package com.miveren.qixin.utils.util;

import com.miveren.qixin.service.manager.RuixinInstance;

import java.util.Locale;

public class CommonUtils {
    /**
     * The url with the session token as its "token" parameter; unchanged without a token.
     *
     * @param useUiEnqueue fetch a token when none is held (a network call)
     */
    public static String getUrlWithToken(String url, boolean useUiEnqueue) {
        String token = RuixinInstance.getInstance().getRuixinAccount().token(useUiEnqueue);
        if (token == null || token.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "token=" + token;
    }

    public static boolean isZh() {
        return Locale.getDefault().getLanguage().startsWith("zh");
    }
}
