/*
 * Callbacks through which DataManager reports its results. The outer interface covers loading draw
 * data: start, a success string, a missing index, a Firebase error, failure, a reward map and
 * clearance. Nested interfaces cover version checks, works lists and login rewards, and the last
 * of these extends HttpCallback.
 */
package com.bralazo.draw.guess.by.word.model.data;

import com.bralazo.draw.guess.by.word.model.http.HttpCallback;

import java.util.Map;

public interface DataCallback {

    void onStart();

    void onSuccess(String drawStr);

    void noSuchIndex();

    void onFirebaseError(String message);

    void onFailure();

    void onReward(Map<String, Long> reward);

    void onClearance();

    interface VersionCallback {

        void onStart();

        void onCompleted();

        void onDownload(String url, long space, long remoteVersionCode);

        void onFailure();
    }

    interface worksCallback {

        void onFailure();

        void onFirebaseError(String message);

        /**
         * Takes works before total, the reverse of the DB-side onSuccess(total, works), which
         * DataManager swaps when relaying.
         */
        void onSuccess(Map<Integer, String> works, long total);

        void onStart();
    }


    interface loginRewardCallback extends HttpCallback {

        void showLoginReward(int loginDay, int[] loginReward);

        void NoCheck();
    }
}
