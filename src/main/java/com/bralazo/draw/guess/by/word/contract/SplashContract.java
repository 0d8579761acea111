/*
 * Declares the startup view–presenter pair. The presenter offers initUser, AnonymouslyLogin,
 * copyDb and loadUserData. The view reads and stores a local database version code, saves first
 * and last times, and receives a DrawBean with question and gold, a clearance with question and
 * gold, or a reward map.
 */
package com.bralazo.draw.guess.by.word.contract;

import android.content.Context;

import com.bralazo.draw.guess.by.word.base.BasePresenter;
import com.bralazo.draw.guess.by.word.base.BaseView;
import com.bralazo.draw.guess.by.word.ui.view.frame.bean.DrawBean;

import java.util.Map;

public interface SplashContract {

    interface View extends BaseView {

        int getLocalDbVersionCode();

        void setLocalDbVersionCode(int versionCode);

        void update(DrawBean drawBean, long question, long gold);

        void onClearance(long question, long gold);

        void onReward(Map<String, Long> reward);

        void saveLastTime(long time);

        void saveFirstTime(long time);

        Context getContext();

    }


    interface Presenter extends BasePresenter<View> {

        void initUser();

        void AnonymouslyLogin();

        void copyDb();

        void loadUserData();
    }
}
