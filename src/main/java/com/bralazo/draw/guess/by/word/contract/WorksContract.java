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
         * total is the number of questions; the view shows the current question against it.
         */
        void updateView(ArrayList<Work> works, long total);
    }

    interface Presenter extends BasePresenter<View> {

        void initData(long cur_question);
    }


}
