/*
 * Wraps a version-1 SQLiteOpenHelper over one table keyed by file_key. Each lookup or delete opens
 * the database and closes the helper when done, so no connection stays open between calls.
 */
package com.brivania.core.download.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivania.core.download.bean.FileInfo;

/**
 * The records of downloaded files in SQLite, one row per download key with the file's path.
 */
public class DbHolder {
    private static final String DB_NAME = "fy_download.db";
    private static final String TABLE = "download_file";

    private final SQLiteOpenHelper helper;

    public DbHolder(Context context) {
        // Schema version 1. The table is created only when the database file is first opened;
        // onUpgrade does nothing.
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (file_key TEXT PRIMARY KEY, file_path TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** null when no record has this key. */
    public FileInfo getFileInfo(String key) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"file_path"},
                "file_key = ?", new String[]{key}, null, null, null);
        try {
            // file_key is the primary key, so at most one row matches; only the first row is read.
            return cursor.moveToFirst() ? new FileInfo(cursor.getString(0)) : null;
        } finally {
            // The cursor is closed before the helper, and both closes run even if reading throws.
            cursor.close();
            helper.close();
        }
    }

    public void deleteFileInfo(String key) {
        try {
            // Deleting a key that has no row removes nothing and raises no error.
            helper.getWritableDatabase().delete(TABLE, "file_key = ?", new String[]{key});
        } finally {
            helper.close();
        }
    }
}
