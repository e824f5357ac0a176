/*
 * Plain value holder for three strings; each setter stores its value as given, null included, and
 * each getter returns it unchanged, with no parsing of the ad or event text.
 */
package com.android.sdk.ad.dsp.core.common.database.model;

/**
 * 统计信息表(STATISTICS_INFO)的一条记录: 广告信息及其事件计数
 */
public class ClickRecord {

    private String adInfo;
    private String eventInfo;
    private String uploadLotNumber;

    public String getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(String adInfo) {
        this.adInfo = adInfo;
    }

    public String getEventInfo() {
        return eventInfo;
    }

    public void setEventInfo(String eventInfo) {
        this.eventInfo = eventInfo;
    }

    public String getUploadLotNumber() {
        return uploadLotNumber;
    }

    public void setUploadLotNumber(String uploadLotNumber) {
        this.uploadLotNumber = uploadLotNumber;
    }
}
