/*
 * Maps User objects to rows of the USER table for greenDAO. createTable defines four integer
 * columns, the bindValues pair writes an entity's fields into statement slots 1 to 4, and the
 * readEntity pair builds or refills an entity from a cursor row starting at a column offset. The
 * column order id, cur_question, gold, uid is shared by the Properties ordinals, the bound slots
 * and the cursor offsets, so adding or moving a column means changing all of them together. After
 * an insert, greenDAO hands the new row id to updateKeyAfterInsert.
 */
package com.bralazo.draw.guess.by.word.model.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bralazo.draw.guess.by.word.model.db.bean.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column index; id is the only primary key, maps to the _id column and
         * is a boxed Long so it can be null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cur_question = new Property(1, long.class, "cur_question", false, "CUR_QUESTION");
        public final static Property Gold = new Property(2, long.class, "gold", false, "GOLD");
        public final static Property Uid = new Property(3, long.class, "uid", false, "UID");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CUR_QUESTION\" INTEGER NOT NULL ," + // 1: cur_question
                "\"GOLD\" INTEGER NOT NULL ," + // 2: gold
                "\"UID\" INTEGER NOT NULL );"); // 3: uid
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Statements are reused, so without clearing, a null id would leave slot 1 holding the
        // previous entity's id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 unbound, so SQLite picks the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCur_question());
        stmt.bindLong(3, entity.getGold());
        stmt.bindLong(4, entity.getUid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCur_question());
        stmt.bindLong(3, entity.getGold());
        stmt.bindLong(4, entity.getUid());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 is _id; NULL there gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // cur_question
            cursor.getLong(offset + 2), // gold
            cursor.getLong(offset + 3) // uid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of the given entity, setting id to null when the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCur_question(cursor.getLong(offset + 1));
        entity.setGold(cursor.getLong(offset + 2));
        entity.setUid(cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so later updates and deletes
        // find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // An entity whose id is still null is treated as having no stored row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
