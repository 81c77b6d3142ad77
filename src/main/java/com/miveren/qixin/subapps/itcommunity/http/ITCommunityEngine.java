/*
 * Drops a user's cached IT community data on logout by removing that user's entry from the
 * "itcommunity" cache.
 */
package com.miveren.qixin.subapps.itcommunity.http;

import com.miveren.rfutils.utils.CacheUtils;

/**
 * The IT community's session of a user.
 */
public class ITCommunityEngine {
    private static final ITCommunityEngine instance = new ITCommunityEngine();

    public static ITCommunityEngine getInstance() {
        return instance;
    }

    public void onUserLogout(String userId) {
        CacheUtils.getInstance("itcommunity").remove(userId);
    }
}
