/*
 * Callbacks that DataDaoUtils uses to report a query. onStart comes first, then exactly one of
 * onFailure, onClearance or onSuccess, with onReward possibly just before onSuccess.
 */
package com.bralazo.draw.guess.by.word.model.db;

import com.bralazo.draw.guess.by.word.model.db.bean.Reward;

import java.util.Map;

/**
 * Results of the bundled database; onFailure makes DataManager ask the server instead.
 */
public interface DBCallback {

    void onStart();

    /**
     * drawData is the drawing row's data column exactly as stored.
     */
    void onSuccess(String drawData);

    /**
     * Sent before onSuccess when the question has a level reward.
     */
    void onReward(Reward reward);

    void onFailure();

    /**
     * Sent when the question number is at or past the number of questions.
     */
    void onClearance();

    /**
     * Callback for getWorks: onStart, then either onSuccess or onFailure.
     */
    interface worksCallback {

        void onStart();

        /**
         * total is the number of questions; works holds the names keyed 0..n-1.
         */
        void onSuccess(long total, Map<Integer, String> works);

        void onFailure();
    }
}
