/*
 * Event object that carries an integer code in what, meant to be one of the constants from
 * UPDATE_LEVEL to AD_LOAD_WAIT, plus an optional Bundle payload.
 */
package com.bralazo.draw.guess.by.word.model.bean;

import android.os.Bundle;

public class MessageEvent {
    public static final int UPDATE_LEVEL = 0;
    public static final int LOAD_NEXT_QUESTION = 1;
    public static final int BUY_GOLD = 2;
    public static final int LOGIN_REWARD = 3;
    public static final int AD_REWARD = 4;
    public static final int SKIP = 5;
    public static final int SHOW_AD = 6;
    public static final int AD_LOAD_READY = 7;
    public static final int AD_LOAD_WAIT = 8;
    /**
     * Public and mutable; the constructor sets it, and nothing here checks it against the
     * constants.
     */
    public int what;

    /**
     * Stays null until setBundle is called, so readers must allow for a missing payload.
     */
    private Bundle bundle;

    public MessageEvent(int what) {
        this.what = what;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
