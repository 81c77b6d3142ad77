/*
 * Looks users' cards up in a concurrent in-memory map keyed by user id and falls back to a
 * blocking "user/info" call that stores its result. getUserInfoRx refreshes an entry in the
 * background and discards the card; clear empties the map.
 */
package com.miveren.qixin.service.manager;

import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.rfutils.utils.LogUtils;

import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Users' cards (user info) from the server, kept in memory once fetched.
 */
public class VCardManager {
    /**
     * Entries never expire; only clear or a later fetch replaces them. Keys must not be null,
     * since ConcurrentHashMap rejects null keys.
     */
    private final Map<String, UserInfo> cache = new ConcurrentHashMap<>();

    public UserInfo getUserInfo(String userId) throws IOException, ServiceErrorException {
        UserInfo info = cache.get(userId);
        // A miss blocks on the network; two concurrent misses for one id both fetch, and the last
        // put wins.
        return info != null ? info : fetch(userId);
    }

    /**
     * Refreshes the user's card on an io thread.
     */
    public void getUserInfoRx(String userId) {
        Schedulers.io().scheduleDirect(() -> {
            try {
                fetch(userId);
            } catch (IOException | ServiceErrorException e) {
                // Errors are only logged, and any earlier cached card stays in place.
                LogUtils.e("getUserInfoRx", e);
            }
        });
    }

    public void clear() {
        cache.clear();
    }

    private UserInfo fetch(String userId) throws IOException, ServiceErrorException {
        try {
            JSONObject data = RestfulApi.getInstance().post("userInfo", "user/info", new JSONObject()
                    .put("userId", userId)
                    .put("token", RuixinInstance.getInstance().getRuixinAccountManager().token()));
            // Only realName is read; if it is missing, getString throws and the card is not
            // cached.
            UserInfo info = new UserInfo(data.getString("realName"));
            cache.put(userId, info);
            return info;
        } catch (JSONException e) {
            // JSON errors are wrapped as IOException, so callers handle only two checked types;
            // ServiceErrorException passes through unchanged.
            throw new IOException(e);
        }
    }
}
