/*
 * greenDAO entity for the player: current question number, gold and uid, stored in user.db through
 * UserDaoUtils.
 */
package com.bralazo.draw.guess.by.word.model.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The local player; the app keeps a single row with id 0.
 */
@Entity
public class User {

    /**
     * Boxed so it can be null before insert; insertData turns a null id into 0.
     */
    @Id
    private Long id;
    private long cur_question;
    private long gold;
    private long uid;

    /**
     * Full constructor, with arguments in column order, that greenDAO can use to build an entity
     * from a row.
     */
    public User(Long id, long cur_question, long gold, long uid) {
        this.id = id;
        this.cur_question = cur_question;
        this.gold = gold;
        this.uid = uid;
    }

    /**
     * No-argument constructor for an entity that is then filled through the setters.
     */
    public User() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCur_question() {
        return cur_question;
    }

    public void setCur_question(long cur_question) {
        this.cur_question = cur_question;
    }

    public long getGold() {
        return gold;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
