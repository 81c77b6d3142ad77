/*
 * Keeps sub-apps and their categories in two SQLite tables of RuixinDBHelper. loadRemoteSubappList
 * fetches a group on an RxJava io thread and replaces that group's stored rows in one transaction
 * through store. It then posts an ALLDATA change for SubApplication, sends a status message and
 * delivers the result on the main thread. The query methods read the tables back synchronously on
 * the caller's thread, through queryApps for sub-app rows.
 */
package com.miveren.qixin.module.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.miveren.qixin.module.eventbus.DBEventBusManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.storage.db.entity.SubApplicationCategory;
import com.miveren.qixin.storage.db.manager.RuixinDBHelper;
import com.miveren.qixin.subapps.api.SubApplicationManager;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubAppModuleManager implements ISubAppModuleManager {
    /**
     * queryApps reads columns by index in this order: 0 id, 1 name, 2 icon, 3 url, 4 sort_index as
     * an int. Any query passed to queryApps must select these columns in this order.
     */
    private static final String APP_COLUMNS = "subapp_id, name, icon, url, sort_index";
    private final RuixinDBHelper helper;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SubAppModuleManager(Context context) {
        helper = RuixinDBHelper.getInstance(context);
    }

    @Override
    public Set<SubApplication> loadCacheShowSubappList(String companyId, String group, boolean onlyMine) {
        // Company and group are bound as arguments; only the fixed "mine" filter is joined into
        // the SQL text. The LinkedHashSet keeps the ORDER BY sort_index order.
        return new LinkedHashSet<>(queryApps("SELECT " + APP_COLUMNS + " FROM subapp WHERE company_id = ? AND group_id = ?"
                + (onlyMine ? " AND mine = 1" : "") + " ORDER BY sort_index", companyId, group));
    }

    @Override
    public void loadRemoteSubappList(String companyId, String group, IResultCallback<Map<String, List<SubApplication>>> callback) {
        // Runs off the caller's thread. The success path and both failure paths all answer through
        // mainHandler, so the callback runs on the main thread.
        Schedulers.io().scheduleDirect(() -> {
            try {
                JSONObject data = RestfulApi.getInstance().post("subapps", "subapp/list", new JSONObject()
                        .put("companyId", companyId).put("group", group)
                        .put("token", RuixinInstance.getInstance().getRuixinAccountManager().token()));
                // The rows are stored before the change event and message are sent, so a
                // subscriber that reads the database on ALLDATA sees the new rows.
                Map<String, List<SubApplication>> byCategory = store(companyId, group, data);
                DBEventBusManager.getInstance().post(SubApplication.class, DBEventBusManager.DBChangeType.ALLDATA);
                // An empty map, for example from a reply whose subapps array is empty, sends
                // NO_SUB_APPS; one sub-app or more sends SUCC.
                SubApplicationManager.getInstance().sendMessage(byCategory.isEmpty() ? SubApplicationManager.NO_SUB_APPS : SubApplicationManager.SUCC);
                mainHandler.post(() -> callback.onResult(byCategory));
            } catch (ServiceErrorException e) {
                // A ServiceErrorException keeps the server's code. Any other failure, such as a
                // JSON or database error, reports -1.
                mainHandler.post(() -> callback.onError(e.getCode(), e.getMessage()));
            } catch (Exception e) {
                mainHandler.post(() -> callback.onError(-1, e.getMessage()));
            }
        });
    }

    /**
     * Replaces the stored sub-apps and categories of the group with the server's.
     */
    private Map<String, List<SubApplication>> store(String companyId, String group, JSONObject data) throws Exception {
        Map<String, List<SubApplication>> byCategory = new LinkedHashMap<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        // If any JSON read or insert throws, setTransactionSuccessful is skipped and
        // endTransaction rolls back. The deletes below are then undone and the old rows stay.
        db.beginTransaction();
        try {
            db.delete("subapp", "company_id = ? AND group_id = ?", new String[]{companyId, group});
            // Categories are removed by group alone, across all companies, while sub-apps are
            // removed by company and group.
            db.delete("subapp_category", "group_id = ?", new String[]{group});
            JSONArray categories = data.getJSONArray("categories");
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("category_id", category.getString("id"));
                values.put("name", category.getString("name"));
                values.put("group_id", group);
                // When a constraint conflict occurs, the category row already stored is kept and
                // this one is dropped.
                db.insertWithOnConflict("subapp_category", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
            JSONArray apps = data.getJSONArray("subapps");
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("subapp_id", app.getString("id"));
                values.put("company_id", companyId);
                values.put("group_id", group);
                values.put("category_id", app.getString("categoryId"));
                values.put("name", app.getString("name"));
                values.put("icon", app.optString("icon"));
                values.put("url", app.optString("url"));
                values.put("sort_index", app.optInt("index"));
                values.put("mine", app.optBoolean("mine") ? 1 : 0);
                // When a constraint conflict occurs, the later row replaces the stored one. The
                // map below still gets one object for every entry in the reply.
                db.insertWithOnConflict("subapp", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                SubApplication subApplication = new SubApplication(app.getString("id"), app.getString("name"),
                        app.optString("icon"), app.optString("url"), app.optInt("index"));
                // The LinkedHashMap keeps categories in the order they first appear. For example,
                // apps in categories A, B, A give A → [first, third] and B → [second]. A category
                // with no apps gets no key, so the map can be empty even when categories arrived.
                List<SubApplication> list = byCategory.get(app.getString("categoryId"));
                if (list == null) {
                    list = new ArrayList<>();
                    byCategory.put(app.getString("categoryId"), list);
                }
                list.add(subApplication);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return byCategory;
    }

    @Override
    public List<SubApplicationCategory> getCategoriesByGroup(String group) {
        List<SubApplicationCategory> list = new ArrayList<>();
        // Ordering by rowid gives insertion order, which is the server's order because store
        // deletes and reinserts the whole group.
        try (Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT category_id, name, group_id FROM subapp_category WHERE group_id = ? ORDER BY rowid", new String[]{group})) {
            while (c.moveToNext()) {
                list.add(new SubApplicationCategory(c.getString(0), c.getString(1), c.getString(2)));
            }
        }
        return list;
    }

    @Override
    public List<SubApplication> getSubAppsByCategoryId(String categoryId) {
        // GROUP BY gives one row per subapp_id even when the same sub-app is stored under several
        // companies or groups. SQLite chooses which duplicate's columns are returned.
        return queryApps("SELECT " + APP_COLUMNS + " FROM subapp WHERE category_id = ? GROUP BY subapp_id ORDER BY sort_index", categoryId);
    }

    @Override
    public boolean isMySubapps(String subAppId) {
        try (Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT 1 FROM subapp WHERE subapp_id = ? AND mine = 1", new String[]{subAppId})) {
            // True when any stored row with that id is marked mine, in any company or group.
            return c.moveToFirst();
        }
    }

    private List<SubApplication> queryApps(String sql, String... args) {
        List<SubApplication> list = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                // On Android's SQLite cursor, a NULL sort_index reads as 0.
                list.add(new SubApplication(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getInt(4)));
            }
        }
        return list;
    }
}
