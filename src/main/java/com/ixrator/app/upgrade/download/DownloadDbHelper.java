/*
 * Opens the SQLite database app_download.db at schema version 1 and creates its single table,
 * download_info, the first time the database is made. The table's columns match DownloadInfo's
 * fields by name.
 */
package com.ixrator.app.upgrade.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of APK downloads ("app_download.db"): one download_info row per file name.
 */
public class DownloadDbHelper extends SQLiteOpenHelper {

    public DownloadDbHelper(Context context) {
        // A null cursor factory means the default cursors are used.
        super(context, "app_download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE download_info (url TEXT, fileSize INTEGER, completeSize INTEGER, downState INTEGER,"
                + " downPath TEXT, fileName TEXT, versionName TEXT, versionCode INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
