package com.ak.torch.core.ad;

import com.ak.torch.base.model.BaseAd;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The click rule of ads that count one click only: a second click on the same ad is refused.
 */
public final class ClickRuleChecker {
    /**
     * Weak keys let clicked ads be collected; the map is synchronized for clicks from several
     * threads.
     */
    private static final Map<BaseAd, Boolean> CLICKED = Collections.synchronizedMap(new WeakHashMap<BaseAd, Boolean>());

    /** True when the click must not be performed (the ad was clicked before). */
    public static boolean check(BaseAd ad) {
        // First call for an ad gives false, every later call true.
        return CLICKED.put(ad, Boolean.TRUE) != null;
    }
}
