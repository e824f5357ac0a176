/*
 * A greenDAO round trip on the file database "ad_test.db". One row carries a site list that
 * AdSiteListConverter builds from JSON; another has null timing and site fields. Rows are reloaded
 * from the database and queried by channel code. Finally the tables are dropped and recreated,
 * leaving the table empty.
 */
package com.ixrator.mod.ad;

import com.ixrator.mod.ad.bean.AdConfigBean;
import com.ixrator.mod.ad.converter.AdSiteListConverter;
import com.ixrator.mod.ad.dao.gen.AdConfigBeanDao;
import com.ixrator.mod.ad.dao.gen.DaoMaster;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The ad configuration table: rows with their ad sites as JSON, and a channel without sites. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigBeanDaoTest {

    @Test
    public void storesChannelConfigsWithTheirSites() {
        Database db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "ad_test.db").getWritableDb();
        AdConfigBeanDao dao = new DaoMaster(db).newSession().getAdConfigBeanDao();
        // The null id lets greenDAO assign the key on insert, and insert returns it. The 5 is the
        // value later read back through getDayShowLimit.
        AdConfigBean config = new AdConfigBean(null, "float_ad", 30, 5, "08:00-22:00", new AdSiteListConverter().toSiteList(
                "[{\"channelCode\":\"float_ad\",\"picUrl\":\"http://img.shuduoduo.example/ad.png\",\"linkUrl\":\"http://l.example\"}]"));
        long id = dao.insert(config);
        dao.insert(new AdConfigBean(null, "empty", 0, 0, null, null));
        // Clears greenDAO's identity scope, so load and the query read the rows from the database
        // instead of returning the objects just inserted.
        dao.detachAll();

        AdConfigBean read = dao.load(id);
        assertEquals("float_ad", read.getChannelCode());
        assertEquals(5, read.getDayShowLimit());
        assertEquals("http://l.example", read.getAdSiteBeans().get(0).getLinkUrl());
        // A row stored with a null site list reads back as null, not as an empty list.
        assertNull(dao.queryBuilder().where(AdConfigBeanDao.Properties.ChannelCode.eq("empty")).unique().getAdSiteBeans());

        // Both flags are false, so the drop does not use IF EXISTS and the create does not use IF
        // NOT EXISTS.
        DaoMaster.dropAllTables(db, false);
        DaoMaster.createAllTables(db, false);
        assertEquals(0, dao.count());
        db.close();
    }
}
