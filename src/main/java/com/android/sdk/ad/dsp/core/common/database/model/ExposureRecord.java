/*
 * Plain value holder whose setters store values as given, with no checks; the id is the only field
 * that can be read back.
 */
package com.android.sdk.ad.dsp.core.common.database.model;

/**
 * 日志表(LOG_INFO)的一条记录
 */
public class ExposureRecord {

    private int id;
    private String logTag;
    private String logInfo;
    private long saveTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    public void setLogInfo(String logInfo) {
        this.logInfo = logInfo;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }
}
