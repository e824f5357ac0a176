/*
 * Finds the ad site to show for a channel and wraps it in a view holder. One instance keeps a
 * single greenDAO session over ad_config.db, opened on first use by getDaoSession. getAdSite
 * queries that session for the channel's AdConfigBean, and createAdHolder builds an AdViewHolder
 * for the chosen site.
 */
package com.ixrator.mod.ad;

import android.app.Activity;
import android.content.Context;

import com.ixrator.mod.ad.bean.AdConfigBean;
import com.ixrator.mod.ad.bean.AdSiteBean;
import com.ixrator.mod.ad.dao.gen.AdConfigBeanDao;
import com.ixrator.mod.ad.dao.gen.DaoMaster;
import com.ixrator.mod.ad.dao.gen.DaoSession;
import com.ixrator.mod.ad.view.AdViewHolder;

import java.util.List;

/**
 * The app's own ad places. Each channel's configuration (AdConfigBean, in the database
 * "ad_config.db") lists its ad sites; getAdSite gives the channel's first one.
 */
public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private Context dbContext;
    private DaoSession daoSession;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** The session of the running application's ad database. */
    public synchronized DaoSession getDaoSession(Context context) {
        // The check is keyed on the application context, so calls from different activities share
        // one session. It is reopened only when the application context differs.
        if (daoSession == null || dbContext != context.getApplicationContext()) {
            dbContext = context.getApplicationContext();
            daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(dbContext, "ad_config.db").getWritableDb()).newSession();
        }
        return daoSession;
    }

    public AdSiteBean getAdSite(Activity activity, String channelCode) {
        // limit(1) means that when several configs share a channel code, only the first one
        // returned is read.
        List<AdConfigBean> configs = getDaoSession(activity).getAdConfigBeanDao().queryBuilder()
                .where(AdConfigBeanDao.Properties.ChannelCode.eq(channelCode)).limit(1).list();
        // A missing channel, a null site list and an empty site list all give null, which callers
        // must handle.
        if (configs.isEmpty() || configs.get(0).getAdSiteBeans() == null || configs.get(0).getAdSiteBeans().isEmpty()) {
            return null;
        }
        return configs.get(0).getAdSiteBeans().get(0);
    }

    public AdViewHolder createAdHolder(Activity activity, String channelCode, AdSiteBean site) {
        return new AdViewHolder(activity, site);
    }
}
