/*
 * Declares a view–presenter pair for gold: the presenter takes buyGold and adReward amounts, and
 * the view reports its gold count and animates a change from an old count to a new one.
 */
package com.bralazo.draw.guess.by.word.contract;

import android.content.Context;

import com.bralazo.draw.guess.by.word.base.BasePresenter;
import com.bralazo.draw.guess.by.word.base.BaseView;

public interface HomeContract {

    interface View extends BaseView {

        void updateGoldAnim(long oldGoldNum, long goldNum);

        long getGoldNum();

        Context getContext();
    }

    interface Presenter extends BasePresenter<View> {

        void buyGold(long num);

        void adReward(long num);
    }
}
