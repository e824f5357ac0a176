/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not that SDK: one ad request. The stand-in
 * answers from the code id, the sizes, the count and the reward; the other settings change nothing
 * in its answer and are not kept.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    public static final int TYPE_INTERACTION_AD = 2;

    String codeId;
    int imgAcceptedWidth;
    int imgAcceptedHeight;
    float expressViewAcceptedWidth;
    int adCount = 1;
    String rewardName;
    int rewardAmount;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imgAcceptedWidth = width;
            slot.imgAcceptedHeight = height;
            return this;
        }

        /** In dp; a height of 0 leaves the height to the ad. */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            // This stub drops the height, unlike Pangle, which keeps it with the width.
            slot.expressViewAcceptedWidth = width;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setNativeAdType(int nativeAdType) {
            return this;
        }

        public Builder setRewardName(String rewardName) {
            slot.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
