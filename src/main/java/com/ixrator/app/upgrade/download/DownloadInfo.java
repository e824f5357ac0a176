/*
 * A plain holder whose eight fields match the eight columns of download_info by name and type, so
 * one instance carries one row. Its getters and setters only read and write those fields.
 */
package com.ixrator.app.upgrade.download;

/** The progress of one APK download (table download_info). */
public class DownloadInfo {
    private String url;
    /**
     * Both sizes are longs, matching the table's INTEGER columns.
     */
    private long fileSize;
    private long completeSize;
    /**
     * downState is an integer code stored in the column of the same name; this class gives its
     * values no meaning.
     */
    private int downState;
    private String downPath;
    private String fileName;
    private String versionName;
    /**
     * versionCode is an int and versionName is text, matching the INTEGER and TEXT columns in the
     * table.
     */
    private int versionCode;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getCompleteSize() {
        return completeSize;
    }

    public void setCompleteSize(long completeSize) {
        this.completeSize = completeSize;
    }

    public int getDownState() {
        return downState;
    }

    public void setDownState(int downState) {
        this.downState = downState;
    }

    public String getDownPath() {
        return downPath;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
