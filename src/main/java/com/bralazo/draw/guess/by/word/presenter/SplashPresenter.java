/*
 * Drives start-up. initUser loads or creates the local user row, then checkDataVersion refreshes
 * the question database. It first uses the bundled assets copy, then asks DataManager whether a
 * newer remote one exists; if so, it downloads and unzips it. Every successful path ends in
 * loadDrawData, which fetches the drawing for the current question and passes it to the view
 * together with the question index and gold. AnonymouslyLogin and loadUserData skip the database
 * step and call loadDrawData with values from the server. Network failures show the net error
 * dialog.
 */
package com.bralazo.draw.guess.by.word.presenter;

import com.bralazo.draw.guess.by.word.base.BaseMvpPresenter;
import com.bralazo.draw.guess.by.word.contract.SplashContract;
import com.bralazo.draw.guess.by.word.model.data.DataCallback;
import com.bralazo.draw.guess.by.word.model.data.DataManager;
import com.bralazo.draw.guess.by.word.model.db.UserDaoUtils;
import com.bralazo.draw.guess.by.word.model.db.bean.User;
import com.bralazo.draw.guess.by.word.model.http.HttpCallback;
import com.bralazo.draw.guess.by.word.model.http.HttpClient;
import com.bralazo.draw.guess.by.word.ui.view.frame.bean.DrawBean;
import com.bralazo.draw.guess.by.word.util.Utils;
import com.umeng.analytics.game.UMGameAgent;

import java.io.File;
import java.util.Map;

public class SplashPresenter extends BaseMvpPresenter<SplashContract.View> implements SplashContract.Presenter {

    /**
     * The version of the database shipped in assets. A stored local version below this makes the
     * on-disk copy be deleted before assets are copied again.
     */
    private static final int CUR_DB_VERSION_CODE = 6;

    @Override
    public void initUser() {
        UserDaoUtils userDaoUtils = new UserDaoUtils(mView.getContext());
        // The user lives in row 0. When it is absent this is a first run: the user starts at
        // question 0 with 200 gold and uid -1, the 200 bonus is reported to analytics, and the
        // first-launch time is stored.
        User user = userDaoUtils.queryUserById(0L);
        if (user == null) {
            user = new User();
            user.setCur_question(0L);
            user.setGold(200L);
            user.setUid(-1L);
            userDaoUtils.insertData(user);
            UMGameAgent.bonus(200, 1);

            mView.saveFirstTime(System.currentTimeMillis());
        }
        // The last-launch time is stored on every call, first run or not.
        mView.saveLastTime(System.currentTimeMillis());
        // Existing users go through the same database check, using their stored question and gold.
        checkDataVersion(user.getCur_question(), user.getGold());
    }

    @Override
    public void AnonymouslyLogin() {
        HttpClient.getInstance().AnonymouslyLogin(new HttpCallback.userCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(long cur_question, long gold) {

                loadDrawData(cur_question, gold);

            }

            @Override
            public void onFailure() {
                mView.showNetErrorDialog();
            }
        });
    }

    @Override
    public void loadUserData() {
        HttpClient.getInstance().getUserData(new HttpCallback.userCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(long cur_question, long gold) {
                loadDrawData(cur_question, gold);
            }

            @Override
            public void onFailure() {
                mView.showNetErrorDialog();
            }
        });
    }

    @Override
    public void copyDb() {

        // The same local refresh that checkDataVersion does, but without the remote version check
        // or a call to loadDrawData.
        if (mView.getLocalDbVersionCode() < CUR_DB_VERSION_CODE) {
            String databasesPath = "data/data/" + mView.getContext().getPackageName() + "/databases/";
            File dbf = new File(databasesPath
                    + "draw_data.db");
            if (dbf.exists()) {
                dbf.delete();
            }
        }

        // The stored version becomes CUR_DB_VERSION_CODE only when the copy reports success.
        if (Utils.copyFileFromAssets(mView.getContext())) {
            mView.setLocalDbVersionCode(CUR_DB_VERSION_CODE);
        }
    }

    private void checkDataVersion(final long cur_question, final long gold) {
        if (mView.getLocalDbVersionCode() < CUR_DB_VERSION_CODE) {
            String databasesPath = "data/data/" + mView.getContext().getPackageName() + "/databases/";
            File dbf = new File(databasesPath
                    + "draw_data.db");
            if (dbf.exists()) {
                dbf.delete();
            }
        }

        if (Utils.copyFileFromAssets(mView.getContext())) {
            mView.setLocalDbVersionCode(CUR_DB_VERSION_CODE);
        }

        // Passes the possibly just updated local version. Completion and failure both go on to
        // loadDrawData, so a failed remote check still starts the game on the local database.
        DataManager.getInstance().checkDBVersion(mView.getLocalDbVersionCode(), new DataCallback.VersionCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDownload(String url, long size, final long remoteVersionCode) {
                // remoteVersionCode is carried along so that it can be stored once the download
                // has been unpacked.
                downloadDatabase(url, size, cur_question, gold, remoteVersionCode);
            }

            @Override
            public void onCompleted() {

                loadDrawData(cur_question, gold);
            }

            @Override
            public void onFailure() {
                loadDrawData(cur_question, gold);
            }
        });
    }

    private void downloadDatabase(String url, long size, final long cur_question, final long gold, final long remoteVersionCode) {
        HttpClient.getInstance().downloadDatabase(url, size, new HttpCallback.downloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(byte[] data) {
                String filesPath = "data/data/" + mView.getContext().getPackageName() + "/files/";
                String databasesPath = "data/data/" + mView.getContext().getPackageName() + "/databases/";
                // Each step runs only if the one before succeeded: write the zip into files/,
                // delete the old database, unzip into databases/, delete the zip, store the remote
                // version, then load. A failed write or unzip stops the chain there.
                if (Utils.byte2File(data, filesPath, "draw_data.zip")) {
                    File dbf = new File(databasesPath
                            + "draw_data.db");
                    if (dbf.exists()) {
                        dbf.delete();
                    }
                    if (Utils.Unzip(filesPath + "draw_data.zip", databasesPath)) {
                        File zipFile = new File(filesPath
                                + "draw_data.zip");
                        if (zipFile.exists()) {
                            zipFile.delete();
                        }
                        mView.setLocalDbVersionCode((int) remoteVersionCode);
                        loadDrawData(cur_question, gold);
                    }
                }
            }

            @Override
            public void onFailure() {
                mView.showNetErrorDialog();
            }
        });
    }

    public void loadDrawData(final long cur_question, final long gold) {

        // Maps each data outcome to the view. JSON on success is parsed into a DrawBean;
        // onClearance passes question and gold on; onStart and noSuchIndex do nothing.
        DataManager.getInstance().getDrawData(mView.getContext(), cur_question, 0L, new DataCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void noSuchIndex() {
            }

            @Override
            public void onSuccess(String jsonString) {
                DrawBean bean = Utils.parseData(jsonString);
                mView.update(bean, cur_question, gold);
            }

            @Override
            public void onFirebaseError(String message) {
                mView.showFirebaseError(message);
            }

            @Override
            public void onFailure() {
                mView.showNetErrorDialog();
            }

            @Override
            public void onClearance() {
                mView.onClearance(cur_question, gold);
            }

            @Override
            public void onReward(Map<String, Long> reward) {
                mView.onReward(reward);
            }
        });
    }
}
