/*
 * Maps Version entities to rows of the VERSION table for greenDAO. The bindValues overloads write
 * an entity's three fields into statement parameters 1 to 3. The readEntity overloads build or
 * refill an entity from cursor columns that start at a given offset. updateKeyAfterInsert copies
 * the new row id back into versionCode. The ordinals in Properties, the bind indexes and the
 * cursor offsets must all stay in the same column order.
 */
package com.bralazo.draw.guess.by.word.model.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bralazo.draw.guess.by.word.model.db.bean.Version;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VERSION".
*/
public class VersionDao extends AbstractDao<Version, Long> {

    public static final String TABLENAME = "VERSION";

    /**
     * Properties of entity Version.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * versionCode is the primary key, as the fourth argument is true, and it is stored in the
         * "_id" column. Ordinal 0 matches bind index 1 and cursor offset 0.
         */
        public final static Property VersionCode = new Property(0, long.class, "versionCode", true, "_id");
        public final static Property VersionName = new Property(1, String.class, "versionName", false, "VERSION_NAME");
        public final static Property Timestamp = new Property(2, long.class, "timestamp", false, "TIMESTAMP");
    }


    public VersionDao(DaoConfig config) {
        super(config);
    }
    
    public VersionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Version entity) {
        // Clearing first matters because the statement can be reused. When versionName is null,
        // parameter 2 is skipped, and SQLite treats an unbound parameter as NULL rather than
        // keeping a previous entity's name.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getVersionCode());
 
        String versionName = entity.getVersionName();
        if (versionName != null) {
            stmt.bindString(2, versionName);
        }
        stmt.bindLong(3, entity.getTimestamp());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Version entity) {
        // Does the same as the DatabaseStatement overload, for the Android SQLiteStatement type,
        // so any column change must be made in both overloads.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getVersionCode());
 
        String versionName = entity.getVersionName();
        if (versionName != null) {
            stmt.bindString(2, versionName);
        }
        stmt.bindLong(3, entity.getTimestamp());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the long in the first column of this entity's block, which is versionCode.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Version readEntity(Cursor cursor, int offset) {
        // Columns are read at offset, offset+1 and offset+2, matching the Properties ordinals. The
        // name column is checked for NULL so that a NULL name is stored on the entity as null.
        Version entity = new Version( //
            cursor.getLong(offset + 0), // versionCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // versionName
            cursor.getLong(offset + 2) // timestamp
        );
        return entity;
    }
         
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Version entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the constructor
        // overload above.
        entity.setVersionCode(cursor.getLong(offset + 0));
        entity.setVersionName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimestamp(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Version entity, long rowId) {
        // The row id that the insert assigns becomes versionCode, so the entity carries its
        // database key once the insert returns.
        entity.setVersionCode(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Version entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getVersionCode();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Version entity) {
        // Any call to hasKey throws UnsupportedOperationException, whatever the entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update existing Version rows, not just insert them.
        return true;
    }
    
}
