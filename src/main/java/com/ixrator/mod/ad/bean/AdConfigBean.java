/*
 * Plain data object for one channel's ad settings, read and written by AdConfigBeanDao. AdManager
 * reads its adSiteBeans list to pick the first site. Every field has a getter and a setter, and
 * the constructor sets all of them at once.
 */
package com.ixrator.mod.ad.bean;

import java.util.List;

/**
 * The ad configuration of one channel (table AD_CONFIG_BEAN, see AdConfigBeanDao): its ad sites and
 * how often they may show.
 */
public class AdConfigBean {
    /**
     * Boxed Long, so unlike the int fields it can hold null.
     */
    private Long _id;
    private String channelCode;
    private int dayShowInteval;
    private int dayShowLimit;
    private String showtimeRange;
    /**
     * May be null as well as empty; AdManager.getAdSite checks both before taking the first
     * element.
     */
    private List<AdSiteBean> adSiteBeans;

    /**
     * Arguments follow the field order, so take care not to swap the two ints: dayShowInteval
     * comes before dayShowLimit.
     */
    public AdConfigBean(Long _id, String channelCode, int dayShowInteval, int dayShowLimit, String showtimeRange,
                        List<AdSiteBean> adSiteBeans) {
        this._id = _id;
        this.channelCode = channelCode;
        this.dayShowInteval = dayShowInteval;
        this.dayShowLimit = dayShowLimit;
        this.showtimeRange = showtimeRange;
        this.adSiteBeans = adSiteBeans;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public int getDayShowInteval() {
        return dayShowInteval;
    }

    public void setDayShowInteval(int dayShowInteval) {
        this.dayShowInteval = dayShowInteval;
    }

    public int getDayShowLimit() {
        return dayShowLimit;
    }

    public void setDayShowLimit(int dayShowLimit) {
        this.dayShowLimit = dayShowLimit;
    }

    public String getShowtimeRange() {
        return showtimeRange;
    }

    public void setShowtimeRange(String showtimeRange) {
        this.showtimeRange = showtimeRange;
    }

    public List<AdSiteBean> getAdSiteBeans() {
        return adSiteBeans;
    }

    public void setAdSiteBeans(List<AdSiteBean> adSiteBeans) {
        this.adSiteBeans = adSiteBeans;
    }
}
