/*
 * Stores DSP configs one per row, with the group id in its own column for lookups and the whole
 * config as JSON text. replaceAll swaps the table's contents in one transaction. queryByGroupId
 * rebuilds configs from that JSON in insertion order. Reads log errors and return 0 or an empty
 * list instead of throwing.
 */
package com.android.sdk.ad.dsp.core.common.database.adinfo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.sdk.ad.dsp.core.DspAdManager;
import com.android.sdk.ad.dsp.core.common.bean.config.DspConfigInfo;
import com.android.sdk.ad.dsp.core.common.database.DataBaseHelper;
import com.android.sdk.ad.dsp.framework.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <数据库>DSP配置信息表
 */
public class DbHelper {

    public static final String TABLE_NAME = "DSP_CONFIG";
    public static final String COLUMN_ID = "_ID";
    public static final String COLUMN_GROUP_ID = "GROUP_ID";
    public static final String COLUMN_CONFIG = "CONFIG";

    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_GROUP_ID + " NUMERIC, " + COLUMN_CONFIG + " TEXT)";

    private static final DbHelper INSTANCE = new DbHelper();

    public static DbHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on every call from DspAdManager's context, so the shared DataBaseHelper matches
     * that context's application.
     */
    private DataBaseHelper helper() {
        return DataBaseHelper.getInstance(DspAdManager.getInstance().getContext());
    }

    /** 配置表中的配置条数 */
    public int getCount() {
        // COUNT(*) yields exactly one row; the fallback 0 also covers any failure, which is logged
        // rather than thrown.
        try (Cursor cursor = helper().getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Throwable e) {
            Logger.error("DSP", "<DSP数据库>查询Dsp配置条数异常.", e);
            return 0;
        }
    }

    /** 以服务器下发的配置替换全部配置 */
    public synchronized void replaceAll(List<DspConfigInfo> configs) {
        SQLiteDatabase db = helper().getWritableDatabase();
        // The delete and the inserts commit together. If an insert or toJson throws,
        // endTransaction rolls back because setTransactionSuccessful was never reached, and the
        // old configs remain. The exception is not caught here and reaches the caller.
        db.beginTransaction();
        try {
            db.delete(TABLE_NAME, null, null);
            for (DspConfigInfo config : configs) {
                db.execSQL("INSERT INTO " + TABLE_NAME + " (" + COLUMN_GROUP_ID + ", " + COLUMN_CONFIG + ") VALUES (?, ?)",
                        new Object[]{config.getGroupId(), config.toJson().toString()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<DspConfigInfo> queryByGroupId(long groupId) {
        List<DspConfigInfo> list = new ArrayList<>();
        // Ordered by _ID, which follows the order replaceAll inserted rows, so configs come back
        // in the server's array order.
        try (Cursor cursor = helper().query(TABLE_NAME, new String[]{COLUMN_CONFIG}, COLUMN_GROUP_ID + " = ?",
                new String[]{String.valueOf(groupId)}, null, null, COLUMN_ID)) {
            while (cursor.moveToNext()) {
                list.add(DspConfigInfo.fromJson(new JSONObject(cursor.getString(0))));
            }
        } catch (Throwable e) {
            Logger.error("DSP", "<DSP数据库>查询组Id[" + groupId + "]的Dsp配置异常.", e);
        }
        return list;
    }
}
