/*
 * Loads the works for a question through DataManager, showing a loading dialog while it waits. It
 * turns the returned map into a list of Work items, passed to the view with the total. A network
 * failure dismisses the dialog and shows the net error dialog.
 */
package com.bralazo.draw.guess.by.word.presenter;

import com.bralazo.draw.guess.by.word.base.BaseMvpPresenter;
import com.bralazo.draw.guess.by.word.contract.WorksContract;
import com.bralazo.draw.guess.by.word.model.bean.Work;
import com.bralazo.draw.guess.by.word.model.data.DataCallback;
import com.bralazo.draw.guess.by.word.model.data.DataManager;

import java.util.ArrayList;
import java.util.Map;

public class WorksPresenter extends BaseMvpPresenter<WorksContract.View> implements WorksContract.Presenter {
    @Override
    public void initData(long curQuestion) {

        DataManager.getInstance().getWorks(mView.getContext(), curQuestion, new DataCallback.worksCallback() {
            @Override
            public void onStart() {
                mView.showLoadingDialog("加载中...");
            }

            @Override
            public void onSuccess(Map<Integer, String> works, long total) {
                mView.dismissLoadingDialog();
                ArrayList<Work> workList = new ArrayList<>();
                // Looks keys up as 0 to size-1. A map with keys {0,1,2} gives three Works, but a
                // key outside that range is skipped and a missing key in the range gives a Work
                // holding null.
                for(int i=0;i<works.size();i++){
                    workList.add(new Work(i, works.get(i)));
                }
                mView.updateView(workList, total);
            }

            @Override
            public void onFirebaseError(String message) {
                mView.showFirebaseError(message);
            }

            @Override
            public void onFailure() {
                mView.dismissLoadingDialog();
                mView.showNetErrorDialog();
            }
        });
    }
}
