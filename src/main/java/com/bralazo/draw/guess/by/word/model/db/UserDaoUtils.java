/*
 * Wraps the greenDAO UserDao for the player's row. The constructor opens user.db once per
 * application context and shares the DAO through static fields; every instance then reads and
 * writes through that DAO.
 */
package com.bralazo.draw.guess.by.word.model.db;

import android.content.Context;

import com.bralazo.draw.guess.by.word.model.db.bean.User;
import com.bralazo.draw.guess.by.word.model.db.gen.DaoMaster;
import com.bralazo.draw.guess.by.word.model.db.gen.UserDao;

/**
 * The player's row in the greenDAO database "user.db".
 */
public class UserDaoUtils {

    /**
     * One open database per application, shared by every instance.
     */
    private static Context sContext;
    private static UserDao sUserDao;

    private UserDao userDao;

    public UserDaoUtils(Context context) {
        synchronized (UserDaoUtils.class) {
            // Compared by identity. While the application context stays the same, the database
            // opens only on the first constructor call.
            if (sContext != context.getApplicationContext()) {
                sContext = context.getApplicationContext();
                // DevOpenHelper creates the tables when the file is new.
                DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(sContext, "user.db");
                sUserDao = new DaoMaster(helper.getWritableDb()).newSession().getUserDao();
            }
            userDao = sUserDao;
        }
    }

    /**
     * Null when there is no row with this id.
     */
    public User queryUserById(long id) {
        return userDao.load(id);
    }

    /**
     * A user without an id gets id 0, the row everybody reads.
     */
    public void insertData(User user) {
        if (user.getId() == null) {
            user.setId(0L);
        }
        // A second insert with the same id hits the primary key constraint; updateData changes an
        // existing row.
        userDao.insert(user);
    }

    public void updateData(User user) {
        // Writes every column of the row whose key is user's id.
        userDao.update(user);
    }
}
