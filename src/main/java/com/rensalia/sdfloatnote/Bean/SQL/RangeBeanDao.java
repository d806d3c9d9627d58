/*
 * Maps RangeBean objects to the RANGE_BEAN SQLite table for greenDAO: it creates and drops the
 * table, binds an entity's fields to statement parameters when writing, and rebuilds or refreshes
 * entities from cursor rows when reading. Column positions are fixed by the ordinals in
 * Properties, and both the binding indexes (ordinal plus one) and the cursor offsets (offset plus
 * ordinal) must keep that same order. The Long _id column is the key and is written back into the
 * entity after insert.
 */
package com.rensalia.sdfloatnote.Bean.SQL;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RANGE_BEAN".
*/
public class RangeBeanDao extends AbstractDao<RangeBean, Long> {

    public static final String TABLENAME = "RANGE_BEAN";

    /**
     * Properties of entity RangeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column _id; these Properties drive query conditions such as lookups
         * by RangeName and ordering by SortNum.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RangeName = new Property(1, String.class, "rangeName", false, "RANGE_NAME");
        public final static Property SortNum = new Property(2, int.class, "sortNum", false, "SORT_NUM");
        public final static Property Time = new Property(3, String.class, "time", false, "TIME");
    }


    public RangeBeanDao(DaoConfig config) {
        super(config);
    }
    
    public RangeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because RANGE_NAME is UNIQUE, inserting a second row with an existing name conflicts,
        // and with insertOrReplace SQLite removes the old row and keeps the new one; ifNotExists
        // makes creating an existing table a no-op.
        db.execSQL("CREATE TABLE " + constraint + "\"RANGE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RANGE_NAME\" TEXT UNIQUE ," + // 1: rangeName
                "\"SORT_NUM\" INTEGER NOT NULL ," + // 2: sortNum
                "\"TIME\" TEXT);"); // 3: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RANGE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RangeBean entity) {
        // Clearing matters on a reused statement: a null id, name or time is left unbound, which
        // SQLite treats as NULL, rather than keeping the previous entity's value; a null id lets
        // AUTOINCREMENT assign the key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String rangeName = entity.getRangeName();
        if (rangeName != null) {
            stmt.bindString(2, rangeName);
        }
        // sortNum is a primitive int, so it is always bound, matching the NOT NULL column.
        stmt.bindLong(3, entity.getSortNum());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RangeBean entity) {
        // Same binding order as the overload above, for the platform SQLiteStatement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String rangeName = entity.getRangeName();
        if (rangeName != null) {
            stmt.bindString(2, rangeName);
        }
        stmt.bindLong(3, entity.getSortNum());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0; a NULL _id reads back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RangeBean readEntity(Cursor cursor, int offset) {
        // SORT_NUM is NOT NULL, so getInt is read directly; the other columns map NULL to null.
        RangeBean entity = new RangeBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // rangeName
            cursor.getInt(offset + 2), // sortNum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RangeBean entity, int offset) {
        // Refreshes an existing instance in place using the same column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRangeName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSortNum(cursor.getInt(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RangeBean entity, long rowId) {
        // Copies SQLite's new row id into the entity so later updates and deletes can find the
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RangeBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RangeBean entity) {
        // An entity with a null id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows stored RangeBean rows to be updated.
        return true;
    }
    
}
