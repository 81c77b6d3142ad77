package com.miveren.qixin.plugin.mdm;

import android.content.Context;

import com.miveren.qixin.storage.db.manager.RuixinDBHelper;
import com.miveren.rfutils.utils.CacheUtils;

/**
 * Wipes the app's data when the device policy says so: the session, the stored accounts and
 * sub-apps, and the caches.
 */
public class CleanApp {
    private final Context context;

    public CleanApp(Context context) {
        this.context = context;
    }

    public void clean() {
        new MdmOpt(context).logout();
        RuixinDBHelper helper = RuixinDBHelper.getInstance(context);
        for (String table : new String[]{"account", "subapp", "subapp_category"}) {
            helper.getWritableDatabase().delete(table, null, null);
        }
        // The logout above already cleared the "account" cache.
        for (String name : new String[]{"default", "login"}) {
            CacheUtils.getInstance(name).clear();
        }
    }
}
