/*
 * SQLiteOpenHelper for the DSP database, kept as one instance per application context. onCreate
 * builds six tables from the DAO classes' CREATE TABLE statements when the database is first
 * created. query and delete are pass-throughs used by the DAOs, and each one opens the readable or
 * writable database on demand.
 */
package com.android.sdk.ad.dsp.core.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.sdk.ad.dsp.core.common.database.adinfo.AdInfoDao;
import com.android.sdk.ad.dsp.core.common.database.adinfo.DbHelper;
import com.android.sdk.ad.dsp.core.common.database.adinfo.DbManager;
import com.android.sdk.ad.dsp.core.common.database.adinfo.LogInfoDao;
import com.android.sdk.ad.dsp.core.common.database.adinfo.StatisticsDao;
import com.android.sdk.ad.dsp.core.common.database.adinfo.TrackInfoDao;

/**
 * DSP模块数据库: 广告信息、日志、统计、追踪、DSP配置及广告应用表
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "dsp_ad.db";
    private static final int DB_VERSION = 1;

    private static DataBaseHelper instance;
    private final Context context;

    private DataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /** 同一应用Context共用一个实例 */
    public static synchronized DataBaseHelper getInstance(Context context) {
        // Keyed on the application context, so a passed Activity is not held. If a different
        // application context arrives, the earlier instance is replaced rather than reused.
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new DataBaseHelper(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file is first created, so an existing
        // database at DB_VERSION 1 keeps the tables it already has.
        db.execSQL(AdInfoDao.CREATE_TABLE_SQL);
        db.execSQL(LogInfoDao.CREATE_TABLE_SQL);
        db.execSQL(StatisticsDao.CREATE_TABLE_SQL);
        db.execSQL(TrackInfoDao.CREATE_TABLE_SQL);
        db.execSQL(DbHelper.CREATE_TABLE_SQL);
        db.execSQL(DbManager.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        // The first call may create or open the database and so trigger onCreate. The caller owns
        // the returned Cursor and must close it.
        return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }
}
