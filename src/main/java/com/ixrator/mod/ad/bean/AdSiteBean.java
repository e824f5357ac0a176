package com.ixrator.mod.ad.bean;

/** One ad of a channel: its picture and the link it opens. */
public class AdSiteBean {
    /**
     * No setter or constructor in this class sets these fields.
     */
    private String channelCode;
    private String picUrl;
    private String linkUrl;

    public String getChannelCode() {
        return channelCode;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
