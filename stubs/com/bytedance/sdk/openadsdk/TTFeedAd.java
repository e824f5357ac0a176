/* Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not that SDK: a feed ad, a text ad without pictures. */
package com.bytedance.sdk.openadsdk;

import java.util.Collections;

public class TTFeedAd extends TTNativeAd {
    TTFeedAd(AdSlot slot, int index) {
        super(slot, index, Collections.<TTImage>emptyList());
    }
}
