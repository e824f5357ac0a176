/*
 * Plain value holder: setters store values as given with no checks or defaults, and only the
 * upload lot number has a getter.
 */
package com.android.sdk.ad.dsp.core.common.database.model;

/**
 * 广告信息表(AD_INFO)的一条记录
 */
public class AdInfoModel {

    private String adInfo;
    private String uploadLotNumber;

    public void setAdInfo(String adInfo) {
        this.adInfo = adInfo;
    }

    public String getUploadLotNumber() {
        return uploadLotNumber;
    }

    public void setUploadLotNumber(String uploadLotNumber) {
        this.uploadLotNumber = uploadLotNumber;
    }
}
