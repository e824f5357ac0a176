/*
 * Stores download progress records in the download_info SQLite table, keyed by file name, through
 * one shared instance. Each call opens the database through a new DownloadDbHelper, does one
 * lookup, upsert or delete, and closes it before returning. All three data methods lock on the
 * instance, so these open-use-close cycles never overlap. saveInfo writes every DownloadInfo
 * field, queryInfo rebuilds a DownloadInfo from the first matching row, and deleteInfo removes
 * every row with that file name.
 */
package com.ixrator.app.upgrade.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrator.lib.base.log.AppLogger;

public class DownloadDao {

    private static final String TAG = "App#DaoDownloadManager";

    private Context context;

    private static DownloadDao instance;

    private DownloadDao(Context context) {
        this.context = context;
    }

    /**
     * The context from the first call is kept, and any context passed in later calls is ignored.
     */
    public static DownloadDao getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDao(context);
        }
        return instance;
    }

    /**
     * Any exception while opening is swallowed and null is returned. The callers then fail inside
     * their own try blocks and end in their catch blocks, with nothing written or read.
     */
    public SQLiteDatabase getDatabase() {
        SQLiteDatabase database = null;
        try {
            database = new DownloadDbHelper(context).getReadableDatabase();
        } catch (Exception e) {
        }
        return database;
    }

    public void saveInfo(DownloadInfo info) {
        synchronized (this) {
            SQLiteDatabase database = getDatabase();
            Cursor cursor = null;
            try {
                ContentValues values = new ContentValues();
                values.put("url", info.getUrl());
                values.put("fileSize", info.getFileSize());
                values.put("completeSize", info.getCompleteSize());
                values.put("downState", info.getDownState());
                values.put("downPath", info.getDownPath());
                values.put("fileName", info.getFileName());
                values.put("versionName", info.getVersionName());
                values.put("versionCode", info.getVersionCode());
                // The file name alone decides between update and insert. For example, saving
                // "app.apk" twice updates the first row instead of adding a second one, even if
                // the url differs.
                cursor = database.rawQuery("select * from download_info where fileName=?", new String[]{info.getFileName()});
                if (cursor != null && cursor.getCount() > 0) {
                    // 如果数据中有就更新
                    database.update("download_info", values, "fileName=?", new String[]{info.getFileName()});
                } else {
                    // 如果数据库中没有就添加
                    database.insert("download_info", null, values);
                }
            } catch (Exception e) {
                // Failures are only printed, so the caller gets no sign that the save did not
                // happen.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (database != null) {
                    // The database is closed after every call, and the next call reopens it
                    // through a new helper.
                    database.close();
                }
            }
        }
    }

    public synchronized DownloadInfo queryInfo(String fileName) {
        SQLiteDatabase database = getDatabase();
        Cursor cursor = null;
        DownloadInfo downloadInfo = null;
        try {
            cursor = database.rawQuery("select * from download_info where fileName=?", new String[]{fileName});
            // Only the first matching row is read. If no row matches or a read throws, the method
            // returns null.
            if (cursor != null && cursor.moveToFirst()) {
                downloadInfo = new DownloadInfo();
                downloadInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                downloadInfo.setFileSize(cursor.getLong(cursor.getColumnIndex("fileSize")));
                downloadInfo.setCompleteSize(cursor.getLong(cursor.getColumnIndex("completeSize")));
                downloadInfo.setDownState(cursor.getInt(cursor.getColumnIndex("downState")));
                downloadInfo.setDownPath(cursor.getString(cursor.getColumnIndex("downPath")));
                downloadInfo.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
                downloadInfo.setVersionName(cursor.getString(cursor.getColumnIndex("versionName")));
                downloadInfo.setVersionCode(cursor.getInt(cursor.getColumnIndex("versionCode")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return downloadInfo;
    }

    public synchronized void deleteInfo(String fileName) {
        SQLiteDatabase database = getDatabase();
        try {
            // deletedRows is the number of deleted rows; zero means no row had this file name.
            int deletedRows = database.delete("download_info", "fileName=?", new String[]{fileName});
            if (deletedRows > 0) {
                AppLogger.d(TAG, "apk数据库删除成功");
            } else {
                // A file name with no row is not an error here and only produces this log line.
                AppLogger.d(TAG, "apk数据库删除失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

}
