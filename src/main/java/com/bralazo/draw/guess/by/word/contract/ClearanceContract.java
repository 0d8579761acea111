/*
 * Declares a view–presenter pair: the presenter is asked for screenShort of an activity into a
 * directory and file name, and the view shares a bitmap given its file path.
 */
package com.bralazo.draw.guess.by.word.contract;

import android.app.Activity;

import com.bralazo.draw.guess.by.word.base.BasePresenter;
import com.bralazo.draw.guess.by.word.base.BaseView;

public interface ClearanceContract {

    interface View extends BaseView {

        void shareBitmap(String filePath);
    }

    interface Presenter extends BasePresenter<View> {

        void screenShort(Activity activity, String dirPath, String fileName);
    }
}
