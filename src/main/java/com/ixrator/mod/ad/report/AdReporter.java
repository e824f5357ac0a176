package com.ixrator.mod.ad.report;

import com.ixrator.mod.ad.bean.AdSiteBean;
import com.ixrator.mod.stats.common.upload.EventUploader;

/** Tells the statistics server that an ad site was shown or clicked. */
public final class AdReporter {
    private AdReporter() {
    }

    public static void reportExposure(AdSiteBean site) {
        // The channel code goes in index and the link in params; bookId and count are 0.
        EventUploader.getInstance().upload(0L, site.getChannelCode(), "AD", "0", "AD_EXPOSE", site.getLinkUrl());
    }

    public static void reportClick(AdSiteBean site) {
        EventUploader.getInstance().upload(0L, site.getChannelCode(), "AD", "0", "AD_CLICK", site.getLinkUrl());
    }
}
