package com.ak.torch.base.download;

import java.io.File;

/**
 * Receives a download's outcome: the saved file, or an error message.
 */
public interface DownloadListener {
    void onDownloadSuccess(String url, File file);

    void onDownloadFailed(String url, String errorMsg);
}
