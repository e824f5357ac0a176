/*
 * Maps AdConfigBean entities to the AD_CONFIG_BEAN SQLite table for greenDAO. createTable and
 * dropTable manage the schema. The two bindValues methods copy an entity's fields into an insert
 * or update statement, and the two readEntity methods build or refill an entity from a cursor row.
 * Columns are addressed only by position, so the order in Properties, the CREATE TABLE text, the
 * bind indexes (each one higher) and the cursor offsets must all stay in step. The site list is
 * held as JSON text through a single AdSiteListConverter.
 */
package com.ixrator.mod.ad.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixrator.mod.ad.bean.AdConfigBean;
import com.ixrator.mod.ad.bean.AdSiteBean;
import com.ixrator.mod.ad.converter.AdSiteListConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AdConfigBeanDao extends AbstractDao<AdConfigBean, Long> {

    public static final String TABLENAME = "AD_CONFIG_BEAN";
    /**
     * One converter instance per DAO, reused for every row written or read.
     */
    private final AdSiteListConverter adSiteBeansConverter = new AdSiteListConverter();

    /** Properties of entity AdConfigBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the zero-based column position that readEntity adds to its offset,
         * and the last is the SQL column name.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property ChannelCode = new Property(1, String.class, "channelCode", false, "CHANNEL_CODE");;
        public final static Property DayShowInteval = new Property(2, int.class, "dayShowInteval", false, "DAY_SHOW_INTEVAL");;
        public final static Property DayShowLimit = new Property(3, int.class, "dayShowLimit", false, "DAY_SHOW_LIMIT");;
        public final static Property ShowtimeRange = new Property(4, String.class, "showtimeRange", false, "SHOWTIME_RANGE");;
        /**
         * Typed String because the list is stored as its JSON text, not as a list.
         */
        public final static Property AdSiteBeans = new Property(5, String.class, "adSiteBeans", false, "AD_SITE_BEANS");
    }

    public AdConfigBeanDao(DaoConfig config) {
        super(config);
    }

    public AdConfigBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the same prefix goes on both the table and the index
        // statement, so re-running this on an existing schema does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AD_CONFIG_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"CHANNEL_CODE\" TEXT," + // 1: channelCode
                "\"DAY_SHOW_INTEVAL\" INTEGER NOT NULL ," + // 2: dayShowInteval
                "\"DAY_SHOW_LIMIT\" INTEGER NOT NULL ," + // 3: dayShowLimit
                "\"SHOWTIME_RANGE\" TEXT," + // 4: showtimeRange
                "\"AD_SITE_BEANS\" TEXT);"); // 5: adSiteBeans
        // Indexes CHANNEL_CODE in ascending order for queries that filter or sort on it.
        db.execSQL("CREATE INDEX " + constraint + "IDX_AD_CONFIG_BEAN_CHANNEL_CODE ON \"AD_CONFIG_BEAN\"" +
                " (\"CHANNEL_CODE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_CONFIG_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdConfigBean entity) {
        // Null fields are skipped rather than bound, so clearing is needed. Without it, a reused
        // statement would keep the previous entity's value in that slot.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null id is left unbound and stays NULL, so AUTOINCREMENT assigns the row id.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String channelCode = entity.getChannelCode();
        if (channelCode != null) {
            stmt.bindString(2, channelCode);
        }
        // The int fields are always bound, which matches their NOT NULL columns.
        stmt.bindLong(3, entity.getDayShowInteval());
        stmt.bindLong(4, entity.getDayShowLimit());
 
        String showtimeRange = entity.getShowtimeRange();
        if (showtimeRange != null) {
            stmt.bindString(5, showtimeRange);
        }
 
        List<AdSiteBean> adSiteBeans = entity.getAdSiteBeans();
        // A null list leaves the column NULL. Any other list is stored as JSON, so an empty list
        // becomes "[]".
        if (adSiteBeans != null) {
            stmt.bindString(6, adSiteBeansConverter.toJson(adSiteBeans));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdConfigBean entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; keep
        // both in step.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String channelCode = entity.getChannelCode();
        if (channelCode != null) {
            stmt.bindString(2, channelCode);
        }
        stmt.bindLong(3, entity.getDayShowInteval());
        stmt.bindLong(4, entity.getDayShowLimit());
 
        String showtimeRange = entity.getShowtimeRange();
        if (showtimeRange != null) {
            stmt.bindString(5, showtimeRange);
        }
 
        List<AdSiteBean> adSiteBeans = entity.getAdSiteBeans();
        if (adSiteBeans != null) {
            stmt.bindString(6, adSiteBeansConverter.toJson(adSiteBeans));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; the column at position i
        // in Properties is read at offset + i.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AdConfigBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments are positional and must follow the Properties order.
        AdConfigBean entity = new AdConfigBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // channelCode
            cursor.getInt(offset + 2), // dayShowInteval
            cursor.getInt(offset + 3), // dayShowLimit
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // showtimeRange
            cursor.isNull(offset + 5) ? null : adSiteBeansConverter.toSiteList(cursor.getString(offset + 5)) // adSiteBeans
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdConfigBean entity, int offset) {
        // Refills an existing entity in place, using the same mapping as the constructor form.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChannelCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDayShowInteval(cursor.getInt(offset + 2));
        entity.setDayShowLimit(cursor.getInt(offset + 3));
        entity.setShowtimeRange(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAdSiteBeans(cursor.isNull(offset + 5) ? null : adSiteBeansConverter.toSiteList(cursor.getString(offset + 5)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AdConfigBean entity, long rowId) {
        // Copies the new SQLite row id into the entity so later updates and deletes can find it by
        // key.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AdConfigBean entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(AdConfigBean entity) {
        // An entity counts as keyed only once _id is set, for example after updateKeyAfterInsert.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update operations on this entity type.
        return true;
    }
    
}
