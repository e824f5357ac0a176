/*
 * SQLite store of download tasks in table downloads of dsp_downloads.db, with static methods to
 * insert, query, map rows, update and delete. One helper is cached for the application context,
 * and every call opens a writable database through it. New rows start with status 190 and an
 * insert time. fromCursor turns the stored headers and daily traffic JSON back into objects. It
 * also derives validUntil from the insert time and the retention set by setRetentionMillis.
 */
package com.android.sdk.ad.dsp.framework.downloads.database;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.framework.downloads.SelfDownloadManager;
import com.android.sdk.ad.dsp.framework.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 下载任务表
 */
public class DownloadDatabase {

    private static final String TABLE = "downloads";

    /**
     * Column defaults give new rows status 190, total_bytes -1 for an unknown size, mobile
     * downloads allowed and retry_limit -1.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "uri TEXT, "
            + "title TEXT, "
            + "mime_type TEXT, "
            + "down_cache_path TEXT, "
            + "headers TEXT, "
            + "visibility INTEGER DEFAULT 0, "
            + "allow_metered INTEGER DEFAULT 1, "
            + "retry_limit INTEGER DEFAULT -1, "
            + "status INTEGER DEFAULT 190, "
            + "control INTEGER DEFAULT 0, "
            + "current_bytes INTEGER DEFAULT 0, "
            + "total_bytes INTEGER DEFAULT -1, "
            + "etag TEXT, "
            + "last_modified_time INTEGER DEFAULT 0, "
            + "down_failed_count INTEGER DEFAULT 0, "
            + "single_day_consum_size TEXT, "
            + "total_consum_size INTEGER DEFAULT 0, "
            + "insert_time INTEGER DEFAULT 0)";

    /** 任务有效时长, 0为不限 */
    private static long retentionMillis;
    private static Helper helper;

    private static class Helper extends SQLiteOpenHelper {
        final Context context;

        Helper(Context context) {
            super(context, "dsp_downloads.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Synchronized so all threads share one helper. The helper is rebuilt if a different
     * application context arrives, and the first open creates the table through onCreate.
     */
    private static synchronized SQLiteDatabase db(Context context) {
        Context appContext = context.getApplicationContext();
        if (helper == null || helper.context != appContext) {
            helper = new Helper(appContext);
        }
        return helper.getWritableDatabase();
    }

    public static void setRetentionMillis(long millis) {
        retentionMillis = millis;
    }

    public static long insert(Context context, SelfDownloadManager.DownloadRequest request) {
        ContentValues values = new ContentValues();
        values.put("uri", request.uri.toString());
        values.put("title", request.title != null ? request.title.toString() : null);
        values.put("mime_type", request.mimeType);
        values.put("down_cache_path", request.downCachePath);
        values.put("headers", request.headers != null ? request.headers.toString() : null);
        // The UI flag maps to the system visibility constants: visible downloads notify on
        // completion, and all others are hidden.
        values.put("visibility", request.showInDownloadsUi ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED : DownloadManager.Request.VISIBILITY_HIDDEN);
        values.put("allow_metered", request.allowedOverMetered ? 1 : 0);
        values.put("retry_limit", request.retryLimit);
        values.put("status", 190);
        // The insert time is set once here and drives the retention deadline in fromCursor.
        values.put("insert_time", System.currentTimeMillis());
        values.put("last_modified_time", System.currentTimeMillis());
        // SQLiteDatabase.insert returns the new row Id, or -1 on failure.
        return db(context).insert(TABLE, null, values);
    }

    public static Cursor queryAll(Context context) {
        return query(context, null, null, null, "_id");
    }

    public static Cursor query(Context context, String[] columns, String where, String[] args, String orderBy) {
        return db(context).query(TABLE, columns, where, args, null, null, orderBy);
    }

    /**
     * Reads each column by name, so the cursor must include every column. A missing column or
     * malformed JSON is logged and gives null instead of an exception.
     */
    public static DownloadInfo fromCursor(Cursor c) {
        try {
            DownloadInfo info = new DownloadInfo();
            info.downloadId = c.getLong(c.getColumnIndexOrThrow("_id"));
            info.url = c.getString(c.getColumnIndexOrThrow("uri"));
            info.title = c.getString(c.getColumnIndexOrThrow("title"));
            info.mimeType = c.getString(c.getColumnIndexOrThrow("mime_type"));
            info.filePath = c.getString(c.getColumnIndexOrThrow("down_cache_path"));
            String headers = c.getString(c.getColumnIndexOrThrow("headers"));
            info.requestHeaders = TextUtils.isEmpty(headers) ? null : new JSONObject(headers);
            info.notifyMode = c.getInt(c.getColumnIndexOrThrow("visibility"));
            info.visible = info.notifyMode != DownloadManager.Request.VISIBILITY_HIDDEN;
            info.mobileAllowed = c.getInt(c.getColumnIndexOrThrow("allow_metered")) == 1;
            info.status = c.getInt(c.getColumnIndexOrThrow("status"));
            info.controlFlag = c.getInt(c.getColumnIndexOrThrow("control"));
            info.totalBytes = c.getLong(c.getColumnIndexOrThrow("total_bytes"));
            // Total size and max file size both mirror total bytes, where -1 means unknown.
            info.totalSize = info.totalBytes;
            info.maxFileSize = info.totalBytes;
            info.etag = c.getString(c.getColumnIndexOrThrow("etag"));
            info.lastAttemptTime = c.getLong(c.getColumnIndexOrThrow("last_modified_time"));
            info.failedCount = c.getInt(c.getColumnIndexOrThrow("down_failed_count"));
            String daily = c.getString(c.getColumnIndexOrThrow("single_day_consum_size"));
            info.dailyTraffic = TextUtils.isEmpty(daily) ? null : new JSONObject(daily);
            info.totalTraffic = c.getLong(c.getColumnIndexOrThrow("total_consum_size"));
            long insertTime = c.getLong(c.getColumnIndexOrThrow("insert_time"));
            // Example: retention 86400000 and insert time 1000 give validUntil 86401000, while
            // retention 0 gives 0, meaning no limit.
            info.validUntil = retentionMillis > 0 ? insertTime + retentionMillis : 0;
            return info;
        } catch (Throwable e) {
            Logger.error(e);
            return null;
        }
    }

    /**
     * Ids with no row are skipped, so the result can be shorter than the input. A row that
     * fromCursor cannot read adds a null entry.
     */
    public static List<DownloadInfo> queryByIds(Context context, long... ids) {
        List<DownloadInfo> list = new ArrayList<>();
        for (long id : ids) {
            try (Cursor c = query(context, null, "_id = ?", new String[]{String.valueOf(id)}, null)) {
                if (c.moveToFirst()) {
                    list.add(fromCursor(c));
                }
            }
        }
        return list;
    }

    public static DownloadInfo queryByUri(Context context, String uri) {
        // When several tasks share the URI, the newest one (highest Id) is returned.
        try (Cursor c = query(context, null, "uri = ?", new String[]{uri}, "_id DESC")) {
            return c.moveToFirst() ? fromCursor(c) : null;
        }
    }

    public static int update(Context context, ContentValues values, String where, String[] args) {
        return db(context).update(TABLE, values, where, args);
    }

    public static int updateWhere(Context context, ContentValues values, String where, String[] args) {
        return update(context, values, where, args);
    }

    /**
     * Updates each Id in its own statement and returns the total number of rows changed.
     */
    public static int updateByIds(Context context, ContentValues values, List<Long> ids) {
        int count = 0;
        for (Long id : ids) {
            count += update(context, values, "_id = ?", new String[]{String.valueOf(id)});
        }
        return count;
    }

    public static int deleteWhere(Context context, String where, String[] args) {
        return db(context).delete(TABLE, where, args);
    }

    public static int deleteById(Context context, long id) {
        return deleteWhere(context, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Deletes each Id in turn and returns how many rows were removed.
     */
    public static int deleteByIds(Context context, long... ids) {
        int count = 0;
        for (long id : ids) {
            count += deleteById(context, id);
        }
        return count;
    }

    public static int deleteByUri(Context context, String uri) {
        // Removes every task with this URI, not only the newest.
        return deleteWhere(context, "uri = ?", new String[]{uri});
    }
}
