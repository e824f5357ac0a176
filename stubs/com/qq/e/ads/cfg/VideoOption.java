/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e), not that SDK: how a video ad would play. The
 * stand-in plays no video, so it keeps none of it.
 */
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
