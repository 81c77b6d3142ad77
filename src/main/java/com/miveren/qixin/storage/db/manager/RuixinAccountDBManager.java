/*
 * Reads and writes rows of the account table in the shared helper's database. Every read goes
 * through query, which orders rows by login_time and then _id, so "last" means the row saved most
 * recently. insertOrUpdateAccount works inside a transaction: it clears the logged-in mark on all
 * rows when the new account is logged in, then overwrites the newest row of that login name or
 * inserts a new one. The other update methods write a single row by its table id, outside any
 * transaction.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.miveren.qixin.storage.db.entity.RuixinAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored accounts. The auto-login account is the one marked logged in; passwords are stored as
 * given (the account manager encrypts them).
 */
public class RuixinAccountDBManager {
    /**
     * Shared helper from RuixinDBHelper.getInstance; each getInstance call here builds a new
     * manager around it, so a manager keeps no state of its own.
     */
    private final RuixinDBHelper helper;

    private RuixinAccountDBManager(RuixinDBHelper helper) {
        this.helper = helper;
    }

    public static RuixinAccountDBManager getInstance(Context context) {
        return new RuixinAccountDBManager(RuixinDBHelper.getInstance(context));
    }

    public RuixinAccount queryAutoLoginAccount() {
        List<RuixinAccount> list = query("is_logined = 1", null);
        // updateAccountSafely writes is_logined without clearing the other rows, so more than one
        // row can be marked; rows come ordered by login_time then _id and the last is returned, or
        // null when none is marked.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * All accounts, the one that logged in last at the end.
     */
    public List<RuixinAccount> queryAllAccount() {
        return query(null, null);
    }

    /**
     * Writes the account over the newest row of its login name, or adds it; a logged-in account
     * becomes the only auto-login account.
     *
     * @return the row id, or -1 when nothing was written
     */
    public long insertOrUpdateAccount(RuixinAccount account) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Clearing every row first keeps at most one account marked as logged in; because this
            // runs inside the transaction, a write that throws leaves the earlier mark in place.
            if (Boolean.TRUE.equals(account.getIsLogined())) {
                ContentValues off = new ContentValues();
                off.put("is_logined", 0);
                db.update("account", off, null, null);
            }
            ContentValues values = values(account);
            // login_time is stamped only here, so query's ordering puts the account saved last at
            // the end of the list.
            values.put("login_time", System.currentTimeMillis());
            long id;
            // MAX over no rows still yields one NULL row, which becomes -1 and leads to an insert.
            // Example: rows 3 and 7 share the name, so row 7 is overwritten and row 3 stays until
            // deleteRedundancyAccount.
            try (Cursor c = db.rawQuery("SELECT MAX(_id) FROM account WHERE login_name = ?", new String[]{account.getLoginName()})) {
                id = c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : -1;
            }
            if (id == -1) {
                // insert itself returns -1 when the row cannot be written.
                id = db.insert("account", null, values);
            } else if (db.update("account", values, "_id = ?", new String[]{String.valueOf(id)}) != 1) {
                id = -1;
            }
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Rewrites the row of the account's table id.
     */
    public void updateAccountSafely(RuixinAccount account) {
        // Without a table id nothing is written; login_time is left as it was, so the row keeps
        // its place in query order.
        if (account.getTableId() != null) {
            helper.getWritableDatabase().update("account", values(account), "_id = ?", new String[]{String.valueOf(account.getTableId())});
        }
    }

    /**
     * Only the password column changes; login_time and is_logined keep their values.
     */
    public void updateAccountPsw(Long tableId, String password) {
        ContentValues values = new ContentValues();
        values.put("password", password);
        helper.getWritableDatabase().update("account", values, "_id = ?", new String[]{String.valueOf(tableId)});
    }

    public void updateAccountMajorCompany(Long tableId, String companyId, String companyName) {
        ContentValues values = new ContentValues();
        values.put("company_id", companyId);
        values.put("company_name", companyName);
        helper.getWritableDatabase().update("account", values, "_id = ?", new String[]{String.valueOf(tableId)});
    }

    /**
     * Keeps only the newest row of the login name.
     */
    public void deleteRedundancyAccount(String loginName) {
        // The subquery picks the highest _id for the name and every lower one is removed. Example:
        // ids 3, 7 and 9 for one name leave only 9; a name with a single row loses nothing.
        helper.getWritableDatabase().delete("account",
                "login_name = ? AND _id < (SELECT MAX(_id) FROM account WHERE login_name = ?)", new String[]{loginName, loginName});
    }

    private List<RuixinAccount> query(String selection, String[] args) {
        List<RuixinAccount> list = new ArrayList<>();
        // SQLite sorts NULLs first in ascending order, so rows never given a login_time come ahead
        // of the rest; _id breaks ties.
        try (Cursor c = helper.getReadableDatabase().query("account", null, selection, args, null, null, "login_time, _id")) {
            while (c.moveToNext()) {
                // is_logined counts as true only when it is 1; a NULL account_type stays null
                // instead of being read with getInt.
                list.add(new RuixinAccount(c.getLong(c.getColumnIndexOrThrow("_id")), string(c, "application"),
                        string(c, "uniq_name"), string(c, "login_name"), string(c, "id_card"), string(c, "password"),
                        string(c, "service_name"), string(c, "account_domain"), c.getInt(c.getColumnIndexOrThrow("is_logined")) == 1,
                        c.isNull(c.getColumnIndexOrThrow("account_type")) ? null : c.getInt(c.getColumnIndexOrThrow("account_type")),
                        string(c, "company_id"), string(c, "company_name")));
            }
        }
        return list;
    }

    private static String string(Cursor c, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the result has no such
        // column.
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    /**
     * login_time is left out, so every writer other than insertOrUpdateAccount keeps the row's
     * existing time.
     */
    private static ContentValues values(RuixinAccount account) {
        ContentValues values = new ContentValues();
        values.put("application", account.getApplication());
        values.put("uniq_name", account.getUniqName());
        values.put("login_name", account.getLoginName());
        values.put("id_card", account.getIdCard());
        values.put("password", account.getPassword());
        values.put("service_name", account.getServiceName());
        values.put("account_domain", account.getAccountDomain());
        // A null or false flag is stored as 0, so only Boolean.TRUE marks the auto-login account.
        values.put("is_logined", Boolean.TRUE.equals(account.getIsLogined()) ? 1 : 0);
        values.put("account_type", account.getAccountType());
        values.put("company_id", account.getCompanyId());
        values.put("company_name", account.getCompanyName());
        return values;
    }
}
