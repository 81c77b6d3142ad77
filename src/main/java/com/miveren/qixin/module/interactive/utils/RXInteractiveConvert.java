/*
 * Maps a JSON action object onto a RuixinInteractiveBean.
 */
package com.miveren.qixin.module.interactive.utils;

import com.miveren.qixin.module.interactive.bean.RuixinInteractiveBean;

import org.json.JSONException;
import org.json.JSONObject;

public class RXInteractiveConvert {
    /**
     * Reads {"url_open": ..., "name": ..., "supportAutorotate": ...}; the page address is required.
     */
    public static RuixinInteractiveBean parseJsonObjecToBean(JSONObject json) throws JSONException {
        // getString throws JSONException when url_open is missing. A missing name becomes an empty
        // string, and a missing autorotate flag becomes "0".
        return new RuixinInteractiveBean(json.getString("url_open"), json.optString("name"),
                json.optString("supportAutorotate", "0"));
    }
}
