/*
 * Part of a small working replacement of Google's APK-expansion downloader library, which no
 * registry serves: only what expansiondownload and downloadservice use, written from those callers.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The downloader's record of the expansion files and of the app version it last checked.
 */
public class DownloadsDB {
    public static final String DATABASE_NAME = "DownloadsDB";
    private static DownloadsDB sInstance;
    private final Context mContext;
    private final SQLiteOpenHelper mHelper;

    private DownloadsDB(Context context) {
        mContext = context;
        mHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE downloads (file_name TEXT PRIMARY KEY, total_bytes INTEGER)");
                db.execSQL("CREATE TABLE metadata (version_code INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The database of this context's application; it opens again after close(). */
    public static synchronized DownloadsDB getDB(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            if (sInstance != null) {
                sInstance.close();
            }
            sInstance = new DownloadsDB(app);
        }
        return sInstance;
    }

    /** The recorded files in the order they were recorded, or null when there are none. */
    public DownloadInfo[] getDownloads() {
        Cursor cursor = mHelper.getReadableDatabase().rawQuery(
                "SELECT file_name, total_bytes FROM downloads ORDER BY rowid", null);
        try {
            if (cursor.getCount() == 0) {
                return null;
            }
            DownloadInfo[] infos = new DownloadInfo[cursor.getCount()];
            for (int i = 0; cursor.moveToNext(); i++) {
                infos[i] = new DownloadInfo();
                infos[i].mFileName = cursor.getString(0);
                infos[i].mTotalBytes = cursor.getLong(1);
            }
            return infos;
        } finally {
            cursor.close();
        }
    }

    /** -1 when no version has been checked. */
    public int getLastCheckedVersionCode() {
        Cursor cursor = mHelper.getReadableDatabase().rawQuery("SELECT version_code FROM metadata LIMIT 1", null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } finally {
            cursor.close();
        }
    }

    public void close() {
        mHelper.close();
    }
}
