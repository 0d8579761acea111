/*
 * Entry point to the user database schema: it registers the DAO classes, creates their tables and
 * opens sessions. UserDaoUtils builds it on DevOpenHelper's writable database, and a session from
 * newSession hands out the UserDao.
 */
package com.bralazo.draw.guess.by.word.model.db.gen;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs of the user database.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        UserDao.createTable(db, ifNotExists);
        // VersionDao has no createTable of its own; its columns follow VersionDao.Properties.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"VERSION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: versionCode
                "\"VERSION_NAME\" TEXT," + // 1: versionName
                "\"TIMESTAMP\" INTEGER NOT NULL );"); // 2: timestamp
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which newSession passes on to each session it creates.
        registerDaoClass(UserDao.class);
        registerDaoClass(VersionDao.class);
    }

    public DaoSession newSession() {
        // The session identity scope caches entities by key, so loading the same id twice in one
        // session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables when the database file is first made.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Runs only when the database file is first created, so plain CREATE TABLE meets no
            // existing tables.
            createAllTables(db, false);
        }
    }

}
