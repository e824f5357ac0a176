package com.ak.torch.base.resource;

import com.ak.base.storage.FileUtils;

/**
 * Cached ad pictures are named by the MD5 of their url.
 */
public final class FileNameMatcher {
    private FileNameMatcher() {
    }

    /**
     * True only when fileName is exactly the MD5 name FileUtils gives the url.
     */
    public static boolean matches(String fileName, String url) {
        return fileName.equals(FileUtils.md5(url));
    }
}
