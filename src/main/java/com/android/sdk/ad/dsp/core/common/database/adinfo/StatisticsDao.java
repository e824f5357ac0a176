/*
 * Keeps per-ad event counters in SQLite and hands them out in upload batches. addStatistics merges
 * each event into the still-unlocked row for the same ad, or inserts a new row, keeping a JSON
 * array of type and count entries. lockStatistics stamps a batch of unlocked rows with a lot
 * number taken from the clock and returns them keyed by that lot. After an upload,
 * deleteLockedStatistics removes the rows of that lot. getPendingUploads returns every row that
 * was locked but not yet deleted, grouped by lot, so those batches can be sent again. The lot
 * number column is the shared state that decides which step a row is in.
 */
package com.android.sdk.ad.dsp.core.common.database.adinfo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.DspAdManager;
import com.android.sdk.ad.dsp.core.common.database.DataBaseHelper;
import com.android.sdk.ad.dsp.core.common.database.model.ClickRecord;
import com.android.sdk.ad.dsp.framework.util.JsonUtils;
import com.android.sdk.ad.dsp.framework.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @desc 统计信息表操作.
 */
public class StatisticsDao {

    public static final String TABLE_NAME = "STATISTICS_INFO";

    public static final String COLUMN_ID = "_ID";
    public static final String COLUMN_AD_INFO = "AD_INFO";
    public static final String COLUMN_EVENT_INFO = "EVENT_INFO";
    public static final String COLUMN_SAVE_TIME = "SAVE_TIME";
    /**
     * Acts as the upload lock: NULL means the row is still open for merging and locking, while a
     * value ties the row to one upload batch.
     */
    public static final String COLUMN_UPLOAD_LOT_NUMBER = "UPLOAD_LOT_NUMBER";

    public static final String CREATE_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_AD_INFO + " TEXT, " +
                    COLUMN_EVENT_INFO + " TEXT, " +
                    COLUMN_UPLOAD_LOT_NUMBER + " TEXT, " +
                    COLUMN_SAVE_TIME + " NUMERIC" +
                    ")";

    private DataBaseHelper dbHelper;
    private volatile static StatisticsDao INSTANCE;

    private StatisticsDao() {
        // DspAdManager must already hold a context when the first instance is built.
        dbHelper = DataBaseHelper.getInstance(DspAdManager.getInstance().getContext());
    }

    /**
     * Builds the instance on the first call only; later calls reuse it.
     */
    public static synchronized StatisticsDao getInstance() {
        if (INSTANCE == null) {
            synchronized (StatisticsDao.class) {
                if (INSTANCE == null) {
                    INSTANCE = new StatisticsDao();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 获取上次应上传未上传完成的数据条目.
     *
     * @return 未上传完成的数据条目
     */
    public Map<String, List<ClickRecord>> getPendingUploads() {
        Map<String, List<ClickRecord>> resultMap = null;
        Cursor cursor = null;
        try {
            cursor = dbHelper.query(TABLE_NAME, new String[]{COLUMN_AD_INFO, COLUMN_EVENT_INFO,
                            COLUMN_UPLOAD_LOT_NUMBER}, COLUMN_UPLOAD_LOT_NUMBER + " IS NOT NULL",
                    null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                resultMap = new HashMap<>();
                ClickRecord clickRecord = null;
                while (cursor.moveToNext()) {
                    clickRecord = new ClickRecord();
                    clickRecord.setAdInfo(cursor.getString(cursor.getColumnIndex(COLUMN_AD_INFO)));
                    clickRecord.setEventInfo(cursor.getString(cursor.getColumnIndex(COLUMN_EVENT_INFO)));
                    clickRecord.setUploadLotNumber(cursor.getString(cursor.getColumnIndex(COLUMN_UPLOAD_LOT_NUMBER)));
                    // An empty lot string cannot name a batch, so such rows are left out.
                    if (TextUtils.isEmpty(clickRecord.getUploadLotNumber())) {
                        continue;
                    }
                    // Groups by lot: rows with lots A, A, B give {A: [r1, r2], B: [r3]}. The put
                    // on every row only stores the same list again.
                    List<ClickRecord> sameLotNumberRecords = resultMap.get(clickRecord.getUploadLotNumber());
                    if (sameLotNumberRecords == null) {
                        sameLotNumberRecords = new ArrayList<>();
                    }
                    sameLotNumberRecords.add(clickRecord);
                    resultMap.put(clickRecord.getUploadLotNumber(), sameLotNumberRecords);
                }
            }
            // Null when no row is locked or the query throws; the finally block still closes the
            // cursor before the value is returned.
            return resultMap;
        } catch (Throwable throwable) {
            Logger.error("DSP", "<DSP数据库>查询上传失败统计数据异常.", throwable);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultMap;
    }

    /**
     * 标记数据为上传中.
     *
     * @param size 上传数据条目数
     * @return 满足条件的数据条目
     */
    public synchronized Map<String, List<ClickRecord>> lockStatistics(int size) {
        // Counts outside 1..100 fall back to 100: 0 becomes 100, 250 becomes 100, and 30 stays 30.
        size = size > 0 && size <= 100 ? size : 100;
        Map<String, List<ClickRecord>> resultMap = null;
        Cursor cursor = null;
        try {
            // The current time in milliseconds becomes the batch id. It is written into the UPDATE
            // as a bare literal and later matched as a bound string, so it must stay all digits.
            String lotNumber = String.valueOf(System.currentTimeMillis());
            SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
            // Stamps at most size unlocked rows in one statement, so rows already in an earlier
            // batch are never picked again. The subquery has no ORDER BY, so SQLite decides which
            // rows are chosen.
            writableDatabase.execSQL("UPDATE " + TABLE_NAME + " SET " + COLUMN_UPLOAD_LOT_NUMBER
                    + " = " + lotNumber + " WHERE " + COLUMN_ID + " IN (SELECT " + COLUMN_ID
                    + " FROM " + TABLE_NAME + " WHERE " + COLUMN_UPLOAD_LOT_NUMBER + " IS NULL"
                    + " LIMIT 0," + size + ")");
            // Reads back only the rows just stamped, using the new lot as the filter.
            cursor = dbHelper.query(TABLE_NAME, new String[]{COLUMN_AD_INFO, COLUMN_EVENT_INFO},
                    COLUMN_UPLOAD_LOT_NUMBER + " = ?", new String[]{lotNumber}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                resultMap = new HashMap<>();
                List<ClickRecord> clickRecords = new ArrayList<>();
                ClickRecord clickRecord = null;
                while (cursor.moveToNext()) {
                    clickRecord = new ClickRecord();
                    clickRecord.setAdInfo(cursor.getString(cursor.getColumnIndex(COLUMN_AD_INFO)));
                    clickRecord.setEventInfo(cursor.getString(cursor.getColumnIndex(COLUMN_EVENT_INFO)));
                    clickRecords.add(clickRecord);
                }
                // The map has a single entry keyed by the new lot. The records do not carry the
                // lot themselves, so callers use the key when calling deleteLockedStatistics.
                resultMap.put(lotNumber, clickRecords);
            }
        } catch (Throwable throwable) {
            Logger.error("DSP", "<DSP数据库>查询统计信息异常.", throwable);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Null when no unlocked rows existed or an error occurred.
        return resultMap;
    }

    /**
     * 保存统计数据.
     *
     * @param adInfo     广告信息
     * @param eventType 广告事件类型
     * @return 成功：true，失败：false
     */
    public boolean addStatistics(String adInfo, String eventType) {
        // Both values are required, since the ad info is the merge key and the type is what gets
        // counted.
        if (TextUtils.isEmpty(adInfo) || TextUtils.isEmpty(eventType)) {
            Logger.warn("DSP_DB", "<DSP数据库>添加统计数据失败, 事件类型:[" + eventType + "]或广告信息:[" + adInfo + "]为空.");
            return false;
        }
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // The lookup and the following update or insert run in one transaction, so the row
            // that was read is the row that gets written.
            db.beginTransaction();
            ContentValues values = new ContentValues();
            // Only an unlocked row for the same ad is merged into; after that row is locked, a new
            // event for the ad starts a fresh row.
            cursor = db.query(TABLE_NAME, new String[]{COLUMN_ID, COLUMN_AD_INFO, COLUMN_EVENT_INFO},
                    COLUMN_AD_INFO + " = ? AND " + COLUMN_UPLOAD_LOT_NUMBER + " IS NULL",
                    new String[]{adInfo}, null, null, null);
            // Only the first matching row is used.
            if (cursor != null && cursor.moveToNext()) {
                int recordID = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                values.put(COLUMN_EVENT_INFO, mergeEventInfo(eventType, cursor.getString(cursor.getColumnIndex(COLUMN_EVENT_INFO))));
                db.update(TABLE_NAME, values, " " + COLUMN_ID + " = ?", new String[]{String.valueOf(recordID)});
            } else {
                values.put(COLUMN_AD_INFO, adInfo);
                // A new row starts with one event entry; SAVE_TIME is set only here and is not
                // changed by later merges.
                values.put(COLUMN_EVENT_INFO, mergeEventInfo(eventType, null));
                values.put(COLUMN_SAVE_TIME, System.currentTimeMillis());
                db.insert(TABLE_NAME, null, values);
            }
            // Without this call, endTransaction below rolls everything back, which is what happens
            // when any earlier step throws.
            db.setTransactionSuccessful();
            Logger.debug("DSP_DB", "<DSP数据库>数据统计, 添加统计数据成功, 事件类型:[" + eventType + "], 广告信息::->" + adInfo);
            return true;
        } catch (Throwable e) {
            Logger.error("DSP", "<DSP数据库>数据统计, 添加统计信息到DB异常!, 事件类型:[" + eventType + "], 广告信息::->" + adInfo, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Returns the event array with the count for eventType raised by one. Given old
     * [{"type":"click","count":2}] and "click", the result has count 3. Given "show", the array
     * gains {"type":"show","count":1}.
     */
    private String mergeEventInfo(String eventType, String oldEventInfo) {
        // An empty type leaves the old value unchanged.
        if (TextUtils.isEmpty(eventType)) {
            return oldEventInfo;
        }
        JSONArray eventArray = null;
        if (!TextUtils.isEmpty(oldEventInfo)) {
            try {
                eventArray = new JSONArray(oldEventInfo);
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        // Old text that is empty or not a JSON array is replaced by an empty array, so its
        // previous entries are dropped.
        if (null == eventArray) {
            eventArray = new JSONArray();
        }
        if (eventArray.length() > 0) {
            for (int i = 0; i < eventArray.length(); i++) {
                try {
                    JSONObject eventItem = eventArray.getJSONObject(i);
                    if (eventType.equals(JsonUtils.getString(eventItem, "type"))) {
                        // A missing count is treated as 0 and so becomes 1. The first matching
                        // entry is updated, and the array is returned without checking the rest.
                        eventItem.put("count", eventItem.optInt("count", 0) + 1);
                        return eventArray.toString();
                    }
                } catch (Exception e) {
                    // An entry that is not an object is skipped and the scan continues.
                    Logger.exception(e);
                }
            }
        }
        try {
            JSONObject item = new JSONObject();
            item.put("type", eventType);
            item.put("count", 1);
            eventArray.put(item);
        } catch (Exception e) {
            Logger.error("DSP", "<DSP数据库>创建统计事件类型数据失败, 事件类型:" + eventType + ", 事件信息:" + oldEventInfo, e);
        }
        // If building the new item fails, the array is returned without it.
        return eventArray.toString();
    }

    /**
     * 删除统计数据.
     *
     * @param lotNumber 数据条目上传批次号
     * @return 成功：true， 失败：false
     */
    public boolean deleteLockedStatistics(String lotNumber) {
        // An empty lot could not select a batch, so the call is refused.
        if (TextUtils.isEmpty(lotNumber)) {
            Logger.warn("DSP_DB", "<DSP数据库>数据统计, 删除锁定统计数据失败, 删除数据条件上传批次号为空.");
            return false;
        }
        try {
            // Removes every row of the batch, meaning the rows that lockStatistics or
            // getPendingUploads returned under this lot.
            int delCount = dbHelper.delete(TABLE_NAME, " " + COLUMN_UPLOAD_LOT_NUMBER + " = ?", new String[]{lotNumber});
            Logger.debug("DSP_DB", "<DSP数据库>数据统计, 删除锁定统计数据成功[批次号:" + lotNumber + "], 影响数据条数::->" + delCount);
            // False both when nothing matched and, after the catch, when the delete threw.
            return delCount > 0;
        } catch (Throwable throwable) {
            Logger.error("DSP", "<DSP数据库>删除统计信息异常.", throwable);
        }
        return false;
    }
}
