/*
 * Persists contacts in one SQLite table keyed by username, with nick and header columns. The
 * helper is created in the constructor at schema version 1, and saveContactList opens, writes and
 * closes the database on every call.
 */
package com.drarator.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drarator.domain.User;

import java.util.List;

/**
 * 联系人表
 */
public class UserDao {
    public static final String DATABASE_NAME = "drarator.db";
    public static final String TABLE_NAME = "users";
    public static final String COLUMN_NAME_ID = "username";
    public static final String COLUMN_NAME_NICK = "nick";
    public static final String COLUMN_NAME_HEADER = "header";

    private final SQLiteOpenHelper dbHelper;

    public UserDao(Context context) {
        dbHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // username is the primary key, so no two rows can share it.
                db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
                        + COLUMN_NAME_NICK + " TEXT, " + COLUMN_NAME_HEADER + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * 保存联系人列表, 替换原有的
     */
    public void saveContactList(List<User> contactList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Deleting every row first makes the table match the list exactly; an empty list
            // leaves the table empty.
            db.delete(TABLE_NAME, null, null);
            for (User user : contactList) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME_ID, user.getUsername());
                values.put(COLUMN_NAME_NICK, user.getNick());
                values.put(COLUMN_NAME_HEADER, user.getHeader());
                // replace rather than insert lets a duplicate username in the list overwrite the
                // earlier row, so the last entry with that name wins.
                db.replace(TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            // If anything throws before setTransactionSuccessful, endTransaction rolls back and
            // the old rows remain.
            db.endTransaction();
            dbHelper.close();
        }
    }
}
