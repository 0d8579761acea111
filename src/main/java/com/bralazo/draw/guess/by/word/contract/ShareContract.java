/*
 * Declares a view–presenter pair for sharing an image. The presenter composes a share bitmap from
 * a source, background, size and icon, or a shuffle bitmap from a source and background, and saves
 * a bitmap under a root, file name and type. The view holds that bitmap and handles saved or
 * shared file paths.
 */
package com.bralazo.draw.guess.by.word.contract;

import android.graphics.Bitmap;

import com.bralazo.draw.guess.by.word.base.BasePresenter;
import com.bralazo.draw.guess.by.word.base.BaseView;

public interface ShareContract {

    interface View extends BaseView {

        void saveEnd(String filePath);

        void shareBitmap(String file);

        void shareFacebook(String file);

        void shareIns(String file);

        void setBitmap(Bitmap result);

        Bitmap getShareBitmap();
    }

    interface Presenter extends BasePresenter<View> {

        void saveBitmap(String root, String file, int type);

        void convertShareBitmap(Bitmap bitmap, Bitmap bg, int size, Bitmap rectIcon);

        void convertShuffleBitmap(Bitmap bitmap, Bitmap bg);
    }
}
