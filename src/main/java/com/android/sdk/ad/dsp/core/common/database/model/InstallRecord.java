/*
 * Plain value holder for one install: setters store values unchanged, and only the status has a
 * getter, so the other fields are write-only here.
 */
package com.android.sdk.ad.dsp.core.common.database.model;

/**
 * 追踪表(TRACK_INFO)的一条记录
 */
public class InstallRecord {

    private int installStatus;
    private String packageId;
    private String installPath;
    private long installTime;

    public int getInstallStatus() {
        return installStatus;
    }

    public void setInstallStatus(int installStatus) {
        this.installStatus = installStatus;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }
}
