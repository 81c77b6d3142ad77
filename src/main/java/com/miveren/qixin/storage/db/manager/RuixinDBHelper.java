/*
 * Creates and opens the framework's SQLite database, named from AppConfig.DB_NAME, with three
 * tables: stored accounts, cached sub-apps and sub-app categories. getInstance hands out one
 * shared helper per application context, and the database managers use it for their reads and
 * writes.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.miveren.qixin.utils.global.AppConfig;

/**
 * The framework's database (AppConfig.DB_NAME): stored accounts and the cached sub-apps.
 */
public class RuixinDBHelper extends SQLiteOpenHelper {
    private static RuixinDBHelper instance;
    private Context context;

    private RuixinDBHelper(Context context) {
        // Schema version is 1 and onUpgrade does nothing, so raising the version would leave the
        // existing tables unchanged.
        super(context, AppConfig.DB_NAME + ".db", null, 1);
    }

    /**
     * One helper per application: a new application (a new start) opens its own.
     */
    public static synchronized RuixinDBHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Contexts are compared by identity; when the application context differs, the helper is
        // replaced and the earlier one is dropped without being closed.
        if (instance == null || instance.context != app) {
            instance = new RuixinDBHelper(app);
            instance.context = app;
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE account (_id INTEGER PRIMARY KEY AUTOINCREMENT, application TEXT, uniq_name TEXT,"
                + " login_name TEXT, id_card TEXT, password TEXT, service_name TEXT, account_domain TEXT,"
                + " is_logined INTEGER, account_type INTEGER, company_id TEXT, company_name TEXT, login_time INTEGER)");
        // A sub-app row is keyed by sub-app, company and group together, so the same sub-app can
        // be stored once for each company and group.
        db.execSQL("CREATE TABLE subapp (subapp_id TEXT, company_id TEXT, group_id TEXT, category_id TEXT, name TEXT,"
                + " icon TEXT, url TEXT, sort_index INTEGER, mine INTEGER, PRIMARY KEY (subapp_id, company_id, group_id))");
        db.execSQL("CREATE TABLE subapp_category (category_id TEXT PRIMARY KEY, name TEXT, group_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
