/*
 * Builds the greenDAO session for the User and Version tables: for each DAO it clones the config
 * from the map, gives the clone an identity scope of the requested type, creates the DAO bound to
 * this session and registers it under its entity class. Callers reach the user table through
 * getUserDao().
 */
package com.bralazo.draw.guess.by.word.model.db.gen;

import com.bralazo.draw.guess.by.word.model.db.bean.User;
import com.bralazo.draw.guess.by.word.model.db.bean.Version;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity, each with its own copy of the master's config.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig versionDaoConfig;

    private final UserDao userDao;
    private final VersionDao versionDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up next private to this session, leaving the map's
        // config unchanged; a map without a UserDao entry throws a NullPointerException here.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        versionDaoConfig = daoConfigMap.get(VersionDao.class).clone();
        versionDaoConfig.initIdentityScope(type);

        userDao = new UserDao(userDaoConfig, this);
        versionDao = new VersionDao(versionDaoConfig, this);

        // Registering maps each entity class to its DAO, so the session's generic entity methods
        // reach the right table.
        registerDao(User.class, userDao);
        registerDao(Version.class, versionDao);
    }

    public UserDao getUserDao() {
        return userDao;
    }
}
