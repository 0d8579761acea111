package com.bralazo.draw.guess.by.word.contract;

import android.content.Context;

import com.bralazo.draw.guess.by.word.base.BasePresenter;
import com.bralazo.draw.guess.by.word.base.BaseView;
import com.bralazo.draw.guess.by.word.model.bean.Work;

import java.util.ArrayList;

/**
 * MVP pair for the works screen of one question.
 */
public interface WorksContract {

    interface View extends BaseView {

        Context getContext();

        /**
         * cur_question tells the view which question the works list belongs to.
         */
        void updateView(ArrayList<Work> works, long cur_question);
    }

    interface Presenter extends BasePresenter<View> {

        void initData(long cur_question);
    }


}
