/*
 * Stores log entries in a local SQLite table and reads them back in insertion order so they can be
 * handled in batches and then removed. A single lazily created instance wraps the shared database
 * helper. addLog appends a row stamped with the current time. queryLogs returns the oldest rows up
 * to a capped count as ExposureRecord objects carrying their ids. deleteLogs removes exactly the
 * rows whose ids it is given, typically the records queryLogs returned.
 */
package com.android.sdk.ad.dsp.core.common.database.adinfo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.DspAdManager;
import com.android.sdk.ad.dsp.core.common.database.DataBaseHelper;
import com.android.sdk.ad.dsp.core.common.database.model.ExposureRecord;
import com.android.sdk.ad.dsp.framework.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 日志信息表操作.
 */
public class LogInfoDao {

    public static final String TABLE_NAME = "LOG_INFO";
    public static final String COLUMN_ID = "_ID";
    public static final String COLUMN_LOG_TAG = "LOG_TAG";
    /**
     * Has the same value as TABLE_NAME and serves twice: as the name of the text column holding
     * the log content, and as the table name passed to insert and delete.
     */
    public static final String LOG_INFO_TABLE_NAME = "LOG_INFO";
    public static final String COLUMN_SAVE_TIME = "SAVE_TIME";
    /**
     * Ids autoincrement, so ordering by _ID gives insertion order; SAVE_TIME holds epoch
     * milliseconds written by addLog.
     */
    public static final String CREATE_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_LOG_TAG + " TEXT, " +
                    LOG_INFO_TABLE_NAME + " TEXT, " +
                    COLUMN_SAVE_TIME + " NUMERIC" +
                    ")";

    private DataBaseHelper dbHelper;
    private volatile static LogInfoDao INSTANCE;

    private LogInfoDao() {
        // DspAdManager must already hold a context when the first instance is built.
        dbHelper = DataBaseHelper.getInstance(DspAdManager.getInstance().getContext());
    }

    /**
     * Builds the instance on the first call only; later calls return the same object and therefore
     * the same helper.
     */
    public static synchronized LogInfoDao getInstance() {
        if (INSTANCE == null) {
            synchronized (LogInfoDao.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LogInfoDao();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 查询日志信息.
     *
     * @param size 查询数据条数
     * @return 日志信息集合
     */
    public synchronized List<ExposureRecord> queryLogs(int size) {
        // Counts outside 1..100 fall back to 100: 0 or -5 become 100, 150 becomes 100, and 20
        // stays 20.
        size = size > 0 && size <= 100 ? size : 100;
        // Stays null when the table is empty or the query throws, so callers get null rather than
        // an empty list in both cases.
        List<ExposureRecord> logRecords = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Offset 0 with ascending autoincrement ids selects the oldest rows first.
            cursor = db.rawQuery("SELECT " + COLUMN_ID + ", " + COLUMN_LOG_TAG + ", "
                    + LOG_INFO_TABLE_NAME + ", " + COLUMN_SAVE_TIME + " FROM "
                    + TABLE_NAME + " ORDER BY " + COLUMN_ID + " ASC LIMIT ?,?",
                    new String[]{String.valueOf(0), String.valueOf(size)});
            if (cursor != null && cursor.getCount() > 0) {
                logRecords = new ArrayList<>();
                while (cursor.moveToNext()) {
                    ExposureRecord logRecord = new ExposureRecord();
                    logRecord.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                    logRecord.setLogTag(cursor.getString(cursor.getColumnIndex(COLUMN_LOG_TAG)));
                    logRecord.setLogInfo(cursor.getString(cursor.getColumnIndex(LOG_INFO_TABLE_NAME)));
                    logRecord.setSaveTime(cursor.getLong(cursor.getColumnIndex(COLUMN_SAVE_TIME)));
                    logRecords.add(logRecord);
                }
            }
        } catch (Throwable throwable) {
            Logger.error("DSP", "<DSP数据库>查询日志信息异常.", throwable);
        } finally {
            if (cursor != null) {
                // Runs on both the success and the error path, so the cursor is released either
                // way.
                cursor.close();
            }
        }
        return logRecords;
    }

    /**
     * 添加日志信息.
     *
     * @param logTag  日志Tag
     * @param logInfo 日志内容
     * @return 成功：true， 失败：false
     */
    public boolean addLog(String logTag, String logInfo) {
        // Only the content is required; a null or empty tag is stored as given.
        if (TextUtils.isEmpty(logInfo)) {
            Logger.warn("DSP_DB", "<DSP数据库>添加日志信息失败, 日志信息为空.");
            return false;
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_LOG_TAG, logTag);
            values.put(LOG_INFO_TABLE_NAME, logInfo);
            values.put(COLUMN_SAVE_TIME, System.currentTimeMillis());
            db.insert(LOG_INFO_TABLE_NAME, null, values);
            Logger.debug("DSP_DB", "<DSP数据库>日志信息, 添加日志信息成功, 日志Tag::->" + logTag + "======日志内容:" + logInfo);
            // True once insert has run without throwing.
            return true;
        } catch (Throwable throwable) {
            Logger.error("DSP", "<DSP数据库>日志信息, 添加日志信息到DB异常, 日志Tag::->" + logTag + "======日志内容:" + logInfo, throwable);
        }
        return false;
    }

    /**
     * 删除日志记录.
     *
     * @param logRecords 待删除的数据条目
     * @return 成功：true， 失败：false
     */
    public boolean deleteLogs(List<ExposureRecord> logRecords) {
        if (null == logRecords || logRecords.isEmpty()) {
            Logger.warn("DSP_DB", "<DSP数据库>日志信息, 删除日志信息失败, 删除数据条件ID列表为空.");
            return false;
        }
        try {
            // Builds a raw WHERE clause such as " _ID IN (3,7)"; the ids are integers, so they are
            // appended directly instead of being bound as arguments.
            StringBuffer recordIds = new StringBuffer(" ");
            recordIds.append(COLUMN_ID);
            recordIds.append(" IN (");
            for (ExposureRecord logRecord : logRecords) {
                // Null entries are skipped, so [r3, null, r7] still yields " _ID IN (3,7)".
                if (logRecord == null)
                    continue;
                recordIds.append(logRecord.getId()).append(",");
            }
            // Drops the trailing comma only when at least one id was appended.
            if (recordIds.lastIndexOf(",") > 0) {
                recordIds.deleteCharAt(recordIds.length() - 1);
            }
            recordIds.append(")");
            int delCount = dbHelper.delete(LOG_INFO_TABLE_NAME, recordIds.toString(), null);
            Logger.debug("DSP_DB", "<DSP数据库>数据统计, 删除日志信息成功, 删除的日志ID[" + recordIds.toString() + "], 影响数据条数::->" + delCount);
            // True only when the helper reports at least one deleted row; ids that no longer exist
            // add nothing to the count.
            return delCount > 0;
        } catch (Throwable throwable) {
            Logger.error("DSP", "<DSP数据库>删除日志信息异常.", throwable);
        }
        return false;
    }
}
