/*
 * Takes a screenshot through Utils.screenShot. On success the view shares the file at dirPath +
 * fileName; otherwise it shows an error tip.
 */
package com.bralazo.draw.guess.by.word.presenter;

import android.app.Activity;

import com.bralazo.draw.guess.by.word.base.BaseMvpPresenter;
import com.bralazo.draw.guess.by.word.contract.ClearanceContract;
import com.bralazo.draw.guess.by.word.util.Utils;

public class ClearancePresenter extends BaseMvpPresenter<ClearanceContract.View>  implements ClearanceContract.Presenter {

    @Override
    public void screenShort(Activity activity, String dirPath, String fileName) {

        boolean success = Utils.screenShot(activity, dirPath, fileName);

        if(success){
            // No separator is added here, so dirPath must already end with one for this path to
            // name the file.
            mView.shareBitmap(dirPath + fileName);
        }else{
            mView.showTips("screen short error");
        }
    }

}
