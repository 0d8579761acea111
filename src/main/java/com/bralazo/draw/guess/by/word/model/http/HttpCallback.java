/*
 * Declares the listener interfaces through which HttpClient's asynchronous Firebase requests
 * report progress and results. The first five nested interfaces extend HttpCallback, inheriting
 * onStart and onFailure, and each adds the result methods of one kind of request.
 */
package com.bralazo.draw.guess.by.word.model.http;

import com.bralazo.draw.guess.by.word.model.bean.Ad;

import java.util.Map;

public interface HttpCallback {

    void onStart();

    void onFailure();



    interface userCallback extends HttpCallback{
        void onSuccess(long cur_question, long gold);

    }

    /**
     * In getDrawData, onReward may be called after the question document is found, before the
     * outcome for the drawing index is reported.
     */
    interface drawDataCallback extends HttpCallback{
        void onSuccess(String data);
        void onFirebaseError(String error);

        void noSuchIndex();

        void onClearance();

        void onReward(Map<String,Long> map);

    }



    interface worksCallback extends HttpCallback{
        /**
         * Map keys are positions in the query result, starting at 0, and the values are question
         * names. count is the total number of questions.
         */
        void onSuccess(Map<Integer,String> map,long count);
        void onFirebaseError(String error);
    }




    interface percentageCallback extends HttpCallback{
        void onSuccess(float percentage);
    }



    interface loginRewardCallback extends HttpCallback{
        void NoCheck();
        /**
         * rewardStamp holds the days already claimed, or is null when the user has no reward_array
         * yet.
         */
        void showLoginReward(int day,int[] rewardStamp);
    }



    /**
     * These three callbacks do not extend HttpCallback, so each declares its own failure method;
     * only downloadCallback has a start method.
     */
    interface versionCallback{
        void onSuccess(long versionCode, String path, long size);
        void onFailure();
    }



    interface downloadCallback{
        void onStart();
        void onSuccess(byte[] bs);
        void onFailure();
    }


    interface adCallback{
        void onSuccess(Ad ad);
        void onFailure(String message);
    }
}
