/*
 * A presenter for the tutorial screen that adds nothing beyond what BaseMvpPresenter provides.
 */
package com.bralazo.draw.guess.by.word.presenter;

import com.bralazo.draw.guess.by.word.base.BaseMvpPresenter;
import com.bralazo.draw.guess.by.word.contract.TutorialContract;

public class TutorialPresenter extends BaseMvpPresenter<TutorialContract.View> implements TutorialContract.Presenter {

    public TutorialPresenter() {

    }
}
