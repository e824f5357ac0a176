package com.ak.torch.videoplayer;

/**
 * Keys and prefixes shared by the video player code.
 */
public final class VideoConstants {
    /** Where an ad's JSON keeps its video address. */
    public static final String KEY_VIDEO_PATH = "video";
    public static final String LOCAL_FILE_PREFIX = "file://";

    private VideoConstants() {
    }
}
