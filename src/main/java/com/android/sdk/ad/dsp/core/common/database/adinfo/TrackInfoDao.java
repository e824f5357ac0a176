/*
 * Stores tracking-log entries in the TRACK_INFO SQLite table and reads them back in batches.
 * Callers add rows with insertTrackInfo, rewrite a row's text with updateTrackInfo, fetch the
 * oldest rows with queryTrackInfos, and remove them with deleteTrackInfos. Query results come back
 * as InstallRecord objects whose installStatus field carries the row's _ID. deleteTrackInfos reads
 * that same field to build its delete condition, so records passed to it must come from
 * queryTrackInfos. A single shared instance is used, and query, insert and update lock on it.
 */
package com.android.sdk.ad.dsp.core.common.database.adinfo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.DspAdManager;
import com.android.sdk.ad.dsp.core.common.database.DataBaseHelper;
import com.android.sdk.ad.dsp.core.common.database.model.InstallRecord;
import com.android.sdk.ad.dsp.framework.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class TrackInfoDao {

    /**
     * Volatile so that the unlocked null check in getInstance sees a fully built instance written
     * by another thread.
     */
    private static volatile TrackInfoDao INSTANCE;
    private DataBaseHelper databaseHelper;

    /**
     * These names are shared by CREATE_TABLE_SQL and every query below, so renaming one changes
     * the schema and the statements together.
     */
    public static final String TABLE_NAME = "TRACK_INFO";
    public static final String COLUMN_ID = "_ID";
    public static final String COLUMN_TRACK_ID = "TRACK_ID";
    public static final String COLUMN_TRACK_INFO = "TRACK_INFO";
    public static final String COLUMN_TRACK_TYPE = "TRACK_TYPE";
    public static final String COLUMN_SAVE_TIME = "SAVE_TIME";
    //追踪日志Id,追踪日志信息,追踪日志类型,创建时间
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + ", "
            + COLUMN_TRACK_ID + " TEXT" + ", "
            + COLUMN_TRACK_INFO + " TEXT" + ", "
            + COLUMN_TRACK_TYPE + " NUMERIC" + ", "
            + COLUMN_SAVE_TIME + " NUMERIC" + ")";

    /**
     * The context comes from DspAdManager when the instance is first created, so DspAdManager must
     * already hold its context by the first getInstance call.
     */
    private TrackInfoDao() {
        this.databaseHelper = DataBaseHelper.getInstance(DspAdManager.getInstance().getContext());
    }

    /**
     * Creates the instance lazily on the first call and returns that same object on every later
     * call.
     */
    public static synchronized TrackInfoDao getInstance() {
        if (INSTANCE == null) {
            synchronized (TrackInfoDao.class) {
                if (INSTANCE == null)
                    INSTANCE = new TrackInfoDao();
            }
        }
        return INSTANCE;
    }

    //查询追踪日志信息
    public List<InstallRecord> queryTrackInfos(int pageSize) {
        synchronized (this) {
            // Clamps the batch size to 1..100. For example, 0 or -5 becomes 100, 250 becomes 100,
            // and 40 stays 40.
            if (pageSize <= 0 || pageSize > 100) {
                pageSize = 100;
            }
            // Stays null when the table is empty or the query throws, so callers get null rather
            // than an empty list.
            List<InstallRecord> trackInfos = null;
            Cursor cursor = null;
            try {
                // Offset 0 and ascending _ID mean each call returns the oldest remaining rows.
                // TRACK_TYPE is not selected.
                cursor = databaseHelper.getReadableDatabase().rawQuery("SELECT " +
                                COLUMN_ID + ", "
                                + COLUMN_TRACK_ID + ", "
                                + COLUMN_TRACK_INFO + ", "
                                + COLUMN_SAVE_TIME + " FROM " + TABLE_NAME + " ORDER BY "
                                + COLUMN_ID + " ASC LIMIT ?,?",
                        new String[]{String.valueOf(0), String.valueOf(pageSize)});
                if (cursor != null && cursor.getCount() > 0) {
                    trackInfos = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        InstallRecord installRecord = new InstallRecord();
                        // Maps _ID to installStatus, TRACK_ID to packageId, TRACK_INFO to
                        // installPath and SAVE_TIME to installTime. deleteTrackInfos depends on
                        // the first of these mappings.
                        installRecord.setInstallStatus(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                        installRecord.setPackageId(cursor.getString(cursor.getColumnIndex(COLUMN_TRACK_ID)));
                        installRecord.setInstallPath(cursor.getString(cursor.getColumnIndex(COLUMN_TRACK_INFO)));
                        installRecord.setInstallTime(cursor.getLong(cursor.getColumnIndex(COLUMN_SAVE_TIME)));
                        trackInfos.add(installRecord);
                    }
                }
            } catch (Throwable th) {
                // The exception is swallowed after logging. Any rows already added are dropped,
                // because the method returns null in this case.
                Logger.exception("DSP", "<DSP数据库>查询追踪日志信息异常.", th);
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return trackInfos;
        }
    }

    //保存追踪日志信息
    public boolean insertTrackInfo(String trackId, String trackInfo) {
        // Only the id is required. An empty or null trackInfo is still stored.
        if (TextUtils.isEmpty(trackId)) {
            Logger.warn("DSP_DB", "<DSP数据库>添加追踪日志信息失败, 追踪日志Id为空.");
            return false;
        }
        synchronized (this) {
            try {
                SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
                ContentValues initialValues = new ContentValues();
                initialValues.put(COLUMN_TRACK_ID, trackId);
                initialValues.put(COLUMN_TRACK_INFO, trackInfo);
                // Every row inserted here gets track type 1.
                initialValues.put(COLUMN_TRACK_TYPE, 1);
                // Wall-clock milliseconds at insert time.
                initialValues.put(COLUMN_SAVE_TIME, System.currentTimeMillis());
                sqLiteDatabase.insert(TABLE_NAME, null, initialValues);
                Logger.info("DSP_DB", "<DSP数据库>追踪日志信息, 添加追踪日志信息成功, 追踪日志Id::->" + trackId + "======日志内容:" + trackInfo);
                return true;
            } catch (Throwable th) {
                Logger.exception("DSP", "<DSP数据库>追踪日志信息, 添加追踪日志信息到DB异常, 追踪日志Id::->" + trackId + "======日志内容:" + trackInfo, th);
                return false;
            }
        }
    }

    //修改追踪日志信息
    public boolean updateTrackInfo(String trackId, String trackInfo) {
        // Unlike insert, an empty trackInfo is rejected here.
        if (TextUtils.isEmpty(trackId) || TextUtils.isEmpty(trackInfo)) {
            Logger.warn("DSP_DB", "<DSP数据库>修改追踪日志信息失败, 追踪日志Id[" + trackId + "]或追踪日志信息[" + trackInfo + "]为空.");
            return false;
        }
        synchronized (this) {
            try {
                SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
                ContentValues initialValues = new ContentValues();
                initialValues.put(COLUMN_TRACK_INFO, trackInfo);
                // Rewrites TRACK_INFO on every row with this TRACK_ID, which may be zero, one or
                // several rows. The true result does not depend on how many rows matched.
                sqLiteDatabase.update(TABLE_NAME, initialValues, " " + COLUMN_TRACK_ID + " = ?", new String[]{trackId});
                Logger.info("DSP_DB", "<DSP数据库>追踪日志信息, 添加追踪日志信息成功, 追踪日志Id::->" + trackId + "======日志内容:" + trackInfo);
                return true;
            } catch (Throwable th) {
                Logger.exception("DSP", "<DSP数据库>追踪日志信息, 修改追踪日志信息到DB异常, 追踪日志Id::->" + trackId + "======日志内容:" + trackInfo, th);
                return false;
            }
        }
    }

    /**
     * Deletes by _ID values taken from each record's installStatus, as filled in by
     * queryTrackInfos. Returns true only when at least one row was removed. Unlike the other
     * methods, this one does not lock on the instance.
     */
    public boolean deleteTrackInfos(List<InstallRecord> installRecordList) {
        if (installRecordList == null || installRecordList.isEmpty()) {
            Logger.warn("DSP_DB", "<DSP数据库>追踪日志信息, 删除追踪日志信息失败, 删除数据条件列表为空.");
            return false;
        }
        try {
            StringBuffer condition = new StringBuffer(" ");
            condition.append(COLUMN_ID);
            condition.append(" IN (");
            // Null records are skipped. For ids 3 and 7 the condition becomes " _ID IN (3,7,",
            // before the trailing comma is trimmed.
            for (InstallRecord installRecord : installRecordList) {
                if (null == installRecord) {
                    continue;
                }
                condition.append(installRecord.getInstallStatus());
                condition.append(",");
            }

            // The trailing comma is always the last character, so it is the one removed. If every
            // record was null, no comma exists and the list stays "IN ()".
            int num = condition.lastIndexOf(",");
            if (num > 0) {
                condition.deleteCharAt(condition.length() - 1);
            }
            condition.append(")");

            // The ids are written into the condition text itself, so no selection arguments are
            // passed.
            int rows = databaseHelper.delete(TABLE_NAME, condition.toString(), null);
            Logger.info("DSP_DB", "<DSP数据库>数据统计, 删除追踪日志信息成功, 删除的ID[" + condition + "], 影响数据条数::->" + rows);
            return rows > 0;
        } catch (Throwable th) {
            Logger.exception("DSP", "<DSP数据库>删除追踪日志信息异常.", th);
        }
        return false;
    }
}
