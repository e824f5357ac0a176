/*
 * Data access for the table of ad apps. insert records a download. query builds an equality filter
 * from whichever fields an AdApp has set, and queryInstallable finds downloads that finished but
 * were not installed. update, updatePackageName and delete change rows by id, or by ad id and
 * download id. Field values travel through the AdApp's getChanges() ContentValues. Reads catch and
 * log errors and return a list; writes are not wrapped in try blocks.
 */
package com.android.sdk.ad.dsp.core.common.database.adinfo;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.DspAdManager;
import com.android.sdk.ad.dsp.core.common.database.DataBaseHelper;
import com.android.sdk.ad.dsp.core.common.database.entity.AdApp;
import com.android.sdk.ad.dsp.framework.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <数据库>广告应用表: 点击下载的广告应用及其下载、安装状态
 */
public class DbManager {

    public static final String TABLE_NAME = "AD_APP";

    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + AdApp.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + AdApp.COLUMN_DOWNLOAD_ID + " NUMERIC DEFAULT 0, "
            + AdApp.COLUMN_DOWNLOAD_URL + " TEXT, "
            + AdApp.COLUMN_DOWNLOAD_TYPE + " NUMERIC DEFAULT 0, "
            + AdApp.COLUMN_PACKAGE_NAME + " TEXT, "
            + AdApp.COLUMN_APK_PATH + " TEXT, "
            + AdApp.COLUMN_MD5 + " TEXT, "
            + AdApp.COLUMN_AD_ID + " TEXT, "
            + AdApp.COLUMN_AD + " TEXT, "
            + AdApp.COLUMN_COMPLETE_TIME + " NUMERIC DEFAULT 0, "
            + AdApp.COLUMN_INSTALL_TIME + " NUMERIC DEFAULT 0, "
            + AdApp.COLUMN_REMIND_COUNT + " NUMERIC DEFAULT 0, "
            + AdApp.COLUMN_LAST_REMIND_TIME + " NUMERIC DEFAULT 0)";

    private static final DbManager INSTANCE = new DbManager();

    public static DbManager getInstance() {
        return INSTANCE;
    }

    private DataBaseHelper helper() {
        return DataBaseHelper.getInstance(DspAdManager.getInstance().getContext());
    }

    /** 记录新的下载任务 */
    public long insert(long downloadId, AdApp app) {
        // A null app returns -1, the same value SQLiteDatabase.insert returns on failure, so
        // callers test a single sentinel.
        if (app == null) {
            return -1;
        }
        app.setDownloadId(downloadId);
        return helper().getWritableDatabase().insert(TABLE_NAME, null, app.getChanges());
    }

    /** 查询与app中已设置字段都相同的记录, app为null时查询全部 */
    public List<AdApp> query(AdApp app) {
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<>();
        if (app != null) {
            // The id is matched only when positive; 0 or below counts as unset.
            if (app.getId() > 0) {
                where.append(AdApp.COLUMN_ID).append(" = ?");
                args.add(String.valueOf(app.getId()));
            }
            // Each set field adds "column = ?" joined by AND, with values bound as strings. For
            // example, id 5 plus one other set field gives two clauses and args ["5", value].
            for (Map.Entry<String, Object> e : app.getChanges().valueSet()) {
                where.append(where.length() > 0 ? " AND " : "").append(e.getKey()).append(" = ?");
                args.add(String.valueOf(e.getValue()));
            }
        }
        // With no app, or no set fields, the where clause is null and every row comes back,
        // ordered by id.
        return select(where.length() > 0 ? where.toString() : null, args.toArray(new String[0]));
    }

    /** 已下载完成且未安装的记录 */
    public List<AdApp> queryInstallable() {
        // Both time columns default to 0, so a complete time above 0 means the download finished,
        // and an install time of 0 or below means the app is not yet installed.
        return select(AdApp.COLUMN_COMPLETE_TIME + " > 0 AND " + AdApp.COLUMN_INSTALL_TIME + " <= 0", null);
    }

    private List<AdApp> select(String where, String[] args) {
        List<AdApp> list = new ArrayList<>();
        // Null columns selects every column for AdApp.fromCursor. A failure part-way through
        // returns the rows read so far.
        try (Cursor cursor = helper().query(TABLE_NAME, null, where, args, null, null, AdApp.COLUMN_ID)) {
            while (cursor.moveToNext()) {
                list.add(AdApp.fromCursor(cursor));
            }
        } catch (Throwable e) {
            Logger.error("DSP", "<DSP数据库>查询广告应用信息异常.", e);
        }
        return list;
    }

    /** 以app中已设置的字段更新id相同的记录 */
    public int update(AdApp app) {
        // Returns 0 without touching the database when there is no id to match or nothing to
        // write.
        if (app == null || app.getId() <= 0 || app.getChanges().size() == 0) {
            return 0;
        }
        return helper().getWritableDatabase().update(TABLE_NAME, app.getChanges(), AdApp.COLUMN_ID + " = ?",
                new String[]{String.valueOf(app.getId())});
    }

    public int updatePackageName(String adId, String packageName, long downloadId) {
        // Matches on both ad id and download id, so only the row for this download gets the
        // package name, even if the same ad was downloaded more than once.
        if (TextUtils.isEmpty(adId)) {
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put(AdApp.COLUMN_PACKAGE_NAME, packageName);
        return helper().getWritableDatabase().update(TABLE_NAME, values,
                AdApp.COLUMN_AD_ID + " = ? AND " + AdApp.COLUMN_DOWNLOAD_ID + " = ?",
                new String[]{adId, String.valueOf(downloadId)});
    }

    public int delete(int id) {
        return helper().delete(TABLE_NAME, AdApp.COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Deletes one row at a time, outside any transaction, and returns the total removed; an id
     * that is not found adds 0.
     */
    public int delete(List<Integer> ids) {
        int count = 0;
        for (Integer id : ids) {
            count += delete(id);
        }
        return count;
    }
}
