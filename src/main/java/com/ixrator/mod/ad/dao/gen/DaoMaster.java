/*
 * Binds the AdConfigBeanDao table to a greenDAO database at schema version 1. The constructor
 * registers the DAO class, so each session made by newSession can build its own DAO from the
 * registered config. DevOpenHelper calls createAllTables when the database is first created.
 */
package com.ixrator.mod.ad.dao.gen;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the ad module's greenDAO schema: creates its tables and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        AdConfigBeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        AdConfigBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AdConfigBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Defaults to a session identity scope: within one session, the same row is returned as
        // the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables in a new database and recreates them on a schema change. */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Upgrades keep no data. ifExists true keeps the drop from failing on a missing table,
            // and then every stored ad config is gone.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
