/*
 * Adds gold on the home screen. The new total comes from the view's current gold count, is saved
 * through DataManager, and is then animated from the old value to the new one. adReward also
 * reports the bonus to UMGameAgent with source 5, the same value PlayPresenter.adReward uses.
 */
package com.bralazo.draw.guess.by.word.presenter;

import com.bralazo.draw.guess.by.word.base.BaseMvpPresenter;
import com.bralazo.draw.guess.by.word.contract.HomeContract;
import com.bralazo.draw.guess.by.word.model.data.DataManager;
import com.umeng.analytics.game.UMGameAgent;

public class HomePresenter extends BaseMvpPresenter<HomeContract.View> implements HomeContract.Presenter{

    @Override
    public void buyGold(long gold) {
        long fromGold = mView.getGoldNum();
        // The view is read twice. For example, a current 100 and gold 420 give fromGold 100 and
        // toGold 520.
        long toGold = mView.getGoldNum() + gold;

        DataManager.getInstance().updateGold(mView.getContext(), toGold);
        mView.updateGoldAnim(fromGold, toGold);
    }

    @Override
    public void adReward(long gold) {
        long fromGold = mView.getGoldNum();
        long toGold = mView.getGoldNum() + gold;

        DataManager.getInstance().updateGold(mView.getContext(), toGold);
        mView.updateGoldAnim(fromGold, toGold);

        UMGameAgent.bonus(gold,5);
    }
}
