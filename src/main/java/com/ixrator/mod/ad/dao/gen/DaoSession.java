/*
 * Builds the ad module's DAO for one session from the config that DaoMaster registered, and
 * exposes it through getAdConfigBeanDao.
 */
package com.ixrator.mod.ad.dao.gen;

import com.ixrator.mod.ad.bean.AdConfigBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * A session of the ad module's database, holding its DAOs.
 */
public class DaoSession extends AbstractDaoSession {
    private final AdConfigBeanDao adConfigBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The config is cloned so each session gets its own identity scope instead of sharing the
        // master's. initIdentityScope then creates one of the requested type.
        DaoConfig adConfigBeanDaoConfig = daoConfigMap.get(AdConfigBeanDao.class).clone();
        adConfigBeanDaoConfig.initIdentityScope(type);
        adConfigBeanDao = new AdConfigBeanDao(adConfigBeanDaoConfig, this);
        registerDao(AdConfigBean.class, adConfigBeanDao);
    }

    public AdConfigBeanDao getAdConfigBeanDao() {
        return adConfigBeanDao;
    }
}
