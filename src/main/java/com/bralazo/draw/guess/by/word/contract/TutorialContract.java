/*
 * Declares a view–presenter pair that adds no members of its own beyond BaseView and
 * BasePresenter.
 */
package com.bralazo.draw.guess.by.word.contract;

import com.bralazo.draw.guess.by.word.base.BasePresenter;
import com.bralazo.draw.guess.by.word.base.BaseView;

public interface TutorialContract {

    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter<View> {

    }
}
