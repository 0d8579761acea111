/*
 * Lazy singleton that fetches draw data and works lists, checks the database version, and reads
 * and writes user progress and login rewards. Draw data and works are first requested from the
 * local DB through DataDaoUtils. Only when that reports failure does it query HttpClient with the
 * same arguments, and every result is relayed to the caller's callback. Claimed login days are
 * kept in the config SharedPreferences as a comma-ended list: updateLoginReward appends to it and
 * getLoginReward reads it. User updates read and rewrite the user with id 0.
 */
package com.bralazo.draw.guess.by.word.model.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bralazo.draw.guess.by.word.model.db.DBCallback;
import com.bralazo.draw.guess.by.word.model.db.DataDaoUtils;
import com.bralazo.draw.guess.by.word.model.db.UserDaoUtils;
import com.bralazo.draw.guess.by.word.model.db.bean.Reward;
import com.bralazo.draw.guess.by.word.model.db.bean.User;
import com.bralazo.draw.guess.by.word.model.http.HttpCallback;
import com.bralazo.draw.guess.by.word.model.http.HttpClient;
import com.bralazo.draw.guess.by.word.util.Utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DataManager {


    private static DataManager instance;

    public static DataManager getInstance() {
        if (instance == null)
            instance = new DataManager();
        return instance;
    }

    private DataManager() {
    }


    /**
     * Works out the day count from the first saved time to cur_time and calls showLoginReward or
     * NoCheck; in the remaining cases it calls neither.
     */
    public void getLoginReward(Context context, long cur_time, final DataCallback.loginRewardCallback callback) {

        SharedPreferences config = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // With no saved first_time the current clock is used, so days comes out 0, or the method
        // returns when cur_time is earlier.
        long first_time = config.getLong("first_time", System.currentTimeMillis());
        // A cur_time before first_time returns without any callback.
        if (cur_time < first_time)
            return;
        // Holds claimed days, each followed by a comma, e.g. "1,2," after days 1 and 2 were
        // recorded.
        String reward = config.getString("login_reward", "");
        // Any exception, such as a non-numeric stored entry, ends the method without a callback.
        try {
            int days = Utils.intervalDay(first_time, cur_time);
            // split drops trailing empty strings, so "1,2," gives ["1","2"], while an empty string
            // gives [""].
            String[] strs = reward.split(",");
            int[] reward_ints = new int[strs.length];
            // With nothing stored, day 0 is shown here with no claimed day (the check below needs a
            // day above 0).
            if (TextUtils.isEmpty(reward) && days == 0) {
                callback.showLoginReward(days, new int[0]);
            }
            // Empty entries are skipped and stay 0 in reward_ints.
            for (int i = 0; i < strs.length; i++) {
                if (TextUtils.isEmpty(strs[i]))
                    continue;
                reward_ints[i] = Integer.valueOf(strs[i]);
            }
            Arrays.sort(strs);
            // From day 7 on, only NoCheck is called. Below that, a reward shows when the stored
            // text does not contain days and days exceeds the last stored day. With "1,2," and
            // days 3 it shows (3, [1,2]); with days 2 nothing is called.
            if (days >= 7) {
                callback.NoCheck();
            } else if (!reward.contains("" + days) && days > reward_ints[reward_ints.length - 1] && days < 7) {
                // With nothing stored, split gives one empty entry, so reward_ints is [0]: it serves
                // the comparison above, and the dialog gets no claimed day.
                callback.showLoginReward(days, TextUtils.isEmpty(reward) ? new int[0] : reward_ints);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Queries the local DB for the question and index. Success, reward and clearance from the DB
     * go straight to the caller, while a DB failure repeats the request over HTTP with the same
     * callback.
     */
    public void getDrawData(final Context context, final long cur_question, final long index, final DataCallback callback) {
        /*query from db*/
        DataDaoUtils daoUtils = new DataDaoUtils(context);
        daoUtils.query(cur_question, index, new DBCallback() {

            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String drawbeansStr) {
                callback.onSuccess(drawbeansStr);
            }

            // Converts the DB Reward into a Map<String, Long> under the keys gold and tip_index,
            // the same type the HTTP path passes through.
            @Override
            public void onReward(Reward reward) {
                Map<String, Long> rewardMap = new HashMap<>();
                rewardMap.put("gold", reward.getGold());
                rewardMap.put("tip_index", reward.getTip_index());
                callback.onReward(rewardMap);
            }

            @Override
            public void onFailure() {
                // A DB failure falls back to HTTP, so noSuchIndex and onFirebaseError can reach
                // the caller only through that path.
                getDrawDataHttp(cur_question, index, callback);
            }

            @Override
            public void onClearance() {
                callback.onClearance();
            }
        });

    }

    /**
     * Relays each HttpClient result unchanged to the caller's DataCallback.
     */
    private void getDrawDataHttp(long cur_question, long index, final DataCallback callback) {
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.getDrawData(cur_question, index, new HttpCallback.drawDataCallback() {

            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String drawStr) {
                callback.onSuccess(drawStr);
            }

            @Override
            public void noSuchIndex() {
                callback.noSuchIndex();
            }

            @Override
            public void onFirebaseError(String message) {
                callback.onFirebaseError(message);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }

            @Override
            public void onReward(Map<String, Long> reward) {
                callback.onReward(reward);
            }

            @Override
            public void onClearance() {
                callback.onClearance();
            }
        });
    }

    /**
     * onStart fires before the request. A remote code strictly above localVersionCode leads to
     * onDownload with the URL, size and new code, and an equal or lower one leads to onCompleted:
     * local 3 with remote 4 downloads, remote 3 completes.
     */
    public void checkDBVersion(final int localVersionCode, final DataCallback.VersionCallback callback) {
        callback.onStart();
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.getDrawDataVersion(new HttpCallback.versionCallback() {
            @Override
            public void onSuccess(long remoteVersionCode, String downloadURL, long space) {
                if (remoteVersionCode > localVersionCode) {
                    /*db download*/
                    callback.onDownload(downloadURL, space, remoteVersionCode);
                }else {
                    callback.onCompleted();
                }

            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    /**
     * Follows the same DB-first pattern as getDrawData, with getWorksHttp as the fallback on DB
     * failure.
     */
    public void getWorks(final Context context, final long cur_question, final DataCallback.worksCallback callback) {
        DataDaoUtils daoUtils = new DataDaoUtils(context);
        daoUtils.getWorks(cur_question, new DBCallback.worksCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(long total, Map<Integer, String> mWorks) {
                // Swaps the argument order between the DB callback, which gives total first, and
                // DataCallback, which takes works first.
                callback.onSuccess(mWorks, total);
            }

            @Override
            public void onFailure() {
                getWorksHttp(cur_question, callback);
            }
        });
    }

    private void getWorksHttp(final long question, final DataCallback.worksCallback callback) {
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.getWorksMap(question, new HttpCallback.worksCallback() {

            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(Map<Integer, String> mWorks, long total) {
                callback.onSuccess(mWorks, total);
            }

            @Override
            public void onFirebaseError(String message) {
                callback.onFirebaseError(message);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    /**
     * Changes only cur_question of the user with id 0, by reading the row and writing it back.
     */
    public void updateQuestion(Context context, long cur_question) {
        UserDaoUtils daoUtils = new UserDaoUtils(context);
        User user = daoUtils.queryUserById(0L);
        user.setCur_question(cur_question);
        daoUtils.updateData(user);
    }

    /**
     * Sets gold to num as an absolute value, not as an increment.
     */
    public void updateGold(Context context, long num) {
        UserDaoUtils daoUtils = new UserDaoUtils(context);
        User user = daoUtils.queryUserById(0L);
        user.setGold(num);
        daoUtils.updateData(user);
    }

    /**
     * Appends the day and a comma: "" with day 1 becomes "1,", then day 2 gives "1,2,". Repeated
     * days are appended again, and commit writes synchronously.
     */
    public void updateLoginReward(Context context, int day) {
        SharedPreferences config = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        String reward = config.getString("login_reward", "");
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append(reward);
        stringBuffer.append(day);
        stringBuffer.append(",");
        config.edit().putString("login_reward", stringBuffer.toString()).commit();

    }
}
