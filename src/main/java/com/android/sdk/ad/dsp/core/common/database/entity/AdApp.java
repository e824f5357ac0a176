/*
 * Maps one download-and-install record between an SQLite cursor, an ad entity and a ContentValues
 * set of pending column writes. fromEntity builds a new record from an ad through its setters, so
 * every copied field lands in changes; fromCursor fills fields directly, so a loaded record starts
 * with nothing pending. Each setter except setId updates both the field and changes under the
 * matching column name, and getChanges hands that same map to the caller for an insert, update or
 * query. The ad is kept as an object but stored as a JSON string built by ZZAdEntity.
 */
package com.android.sdk.ad.dsp.core.common.database.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.framework.util.Logger;

import org.json.JSONObject;

/**
 * 广告应用表(AD_APP)的一条记录: 下载任务、安装包及安装提醒信息.
 * 设置过的字段记入changes, 用作更新的内容或查询的条件.
 */
public class AdApp {

    /**
     * Column names shared by fromCursor and the setters; each one is both the read key and the
     * write key, so it must match the table schema.
     */
    public static final String COLUMN_ID = "_ID";
    public static final String COLUMN_DOWNLOAD_ID = "DOWNLOAD_ID";
    public static final String COLUMN_DOWNLOAD_URL = "DOWNLOAD_URL";
    public static final String COLUMN_DOWNLOAD_TYPE = "DOWNLOAD_TYPE";
    public static final String COLUMN_PACKAGE_NAME = "PACKAGE_NAME";
    public static final String COLUMN_APK_PATH = "APK_PATH";
    public static final String COLUMN_MD5 = "MD5";
    public static final String COLUMN_AD_ID = "AD_ID";
    public static final String COLUMN_AD = "AD";
    public static final String COLUMN_COMPLETE_TIME = "COMPLETE_TIME";
    public static final String COLUMN_INSTALL_TIME = "INSTALL_TIME";
    public static final String COLUMN_REMIND_COUNT = "REMIND_COUNT";
    public static final String COLUMN_LAST_REMIND_TIME = "LAST_REMIND_TIME";

    /**
     * Pending column writes; a later set of the same column replaces the earlier value, e.g.
     * setRemindCount(1) then setRemindCount(2) leaves REMIND_COUNT=2. Nothing here ever clears it.
     */
    private final ContentValues changes = new ContentValues();

    private int id;
    private long downloadId;
    private String downloadUrl;
    /** 1系统下载, 2自带下载 */
    private int downloadType;
    private String packageName;
    private String apkPath;
    private String md5;
    private String adId;
    private ZZAdEntity ad;
    private long completeTime;
    private long installTime;
    private int remindCount;
    private long lastRemindTime;

    /**
     * A null ad gives null rather than an empty record.
     */
    public static AdApp fromEntity(ZZAdEntity entity) {
        if (entity == null) {
            return null;
        }
        AdApp app = new AdApp();
        app.setAdId(entity.getAdId());
        app.setDownloadUrl(entity.getDownloadUrl());
        // An empty package name is left out of changes, so it neither overwrites a stored name nor
        // becomes a query condition.
        if (!TextUtils.isEmpty(entity.getPackageName())) {
            app.setPackageName(entity.getPackageName());
        }
        // Serializes the whole ad into the AD column through setAd.
        app.setAd(entity);
        return app;
    }

    /**
     * Expects the cursor on a row whose projection has every column below; getColumnIndexOrThrow
     * throws IllegalArgumentException if one is missing.
     */
    public static AdApp fromCursor(Cursor c) {
        AdApp app = new AdApp();
        // Fields are assigned directly rather than through setters so that changes stays empty for
        // a freshly read row.
        app.id = c.getInt(c.getColumnIndexOrThrow(COLUMN_ID));
        app.downloadId = c.getLong(c.getColumnIndexOrThrow(COLUMN_DOWNLOAD_ID));
        app.downloadUrl = c.getString(c.getColumnIndexOrThrow(COLUMN_DOWNLOAD_URL));
        app.downloadType = c.getInt(c.getColumnIndexOrThrow(COLUMN_DOWNLOAD_TYPE));
        app.packageName = c.getString(c.getColumnIndexOrThrow(COLUMN_PACKAGE_NAME));
        app.apkPath = c.getString(c.getColumnIndexOrThrow(COLUMN_APK_PATH));
        app.md5 = c.getString(c.getColumnIndexOrThrow(COLUMN_MD5));
        app.adId = c.getString(c.getColumnIndexOrThrow(COLUMN_AD_ID));
        app.completeTime = c.getLong(c.getColumnIndexOrThrow(COLUMN_COMPLETE_TIME));
        app.installTime = c.getLong(c.getColumnIndexOrThrow(COLUMN_INSTALL_TIME));
        app.remindCount = c.getInt(c.getColumnIndexOrThrow(COLUMN_REMIND_COUNT));
        app.lastRemindTime = c.getLong(c.getColumnIndexOrThrow(COLUMN_LAST_REMIND_TIME));
        String ad = c.getString(c.getColumnIndexOrThrow(COLUMN_AD));
        try {
            // An empty or null AD column gives a null ad; malformed JSON is logged below, leaving
            // ad null while every other field keeps its read value.
            app.ad = TextUtils.isEmpty(ad) ? null : ZZAdEntity.parseJsonObjectForDB(new JSONObject(ad));
        } catch (Throwable e) {
            Logger.logException(e);
        }
        return app;
    }

    /** 设置过的字段 */
    public ContentValues getChanges() {
        return changes;
    }

    public int getId() {
        return id;
    }

    /**
     * Unlike the other setters this does not touch changes, so the row id is never written or used
     * as a condition through getChanges.
     */
    public void setId(int id) {
        this.id = id;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
        changes.put(COLUMN_DOWNLOAD_ID, downloadId);
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        changes.put(COLUMN_DOWNLOAD_URL, downloadUrl);
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
        changes.put(COLUMN_DOWNLOAD_TYPE, downloadType);
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
        changes.put(COLUMN_PACKAGE_NAME, packageName);
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
        changes.put(COLUMN_APK_PATH, apkPath);
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
        changes.put(COLUMN_MD5, md5);
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
        changes.put(COLUMN_AD_ID, adId);
    }

    public ZZAdEntity getAd() {
        return ad;
    }

    public void setAd(ZZAdEntity ad) {
        this.ad = ad;
        // A null ad is recorded as a null AD value, which sets the column to NULL on update,
        // rather than being skipped.
        changes.put(COLUMN_AD, ad != null ? ZZAdEntity.generateJsonObjectToDB(ad).toString() : null);
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
        changes.put(COLUMN_COMPLETE_TIME, completeTime);
    }

    public long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
        changes.put(COLUMN_INSTALL_TIME, installTime);
    }

    public int getRemindCount() {
        return remindCount;
    }

    public void setRemindCount(int remindCount) {
        this.remindCount = remindCount;
        changes.put(COLUMN_REMIND_COUNT, remindCount);
    }

    public long getLastRemindTime() {
        return lastRemindTime;
    }

    public void setLastRemindTime(long lastRemindTime) {
        this.lastRemindTime = lastRemindTime;
        changes.put(COLUMN_LAST_REMIND_TIME, lastRemindTime);
    }

    @Override
    public String toString() {
        return "AdApp{id=" + id + ", downloadId=" + downloadId + ", packageName=" + packageName + ", apkPath=" + apkPath + "}";
    }
}
