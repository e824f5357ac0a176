package com.ixrator.mod.stats.common.upload.response;

/** The backend's answer to an upload. */
public class UploadResp {
}
