/*
 * Declares the play screen's view–presenter pair. The presenter is set up with a DrawBean, the
 * current question, gold and a reward map. It then loads frame, draw and ad data, runs the hint
 * and bomb props, skips, passes and gold rewards, and reports the current question, index, answer
 * and gold. The view shows the frame stack of Actions and the gold with its animation. It also
 * removes or selects letter slots by index, shows a pass page with percentage progress, tips,
 * dialogs and an ad, and exposes hint and bomb indices and the frame bitmap through getters.
 */
package com.bralazo.draw.guess.by.word.contract;

import android.content.Context;
import android.graphics.Bitmap;

import com.bralazo.draw.guess.by.word.base.BasePresenter;
import com.bralazo.draw.guess.by.word.base.BaseView;
import com.bralazo.draw.guess.by.word.model.bean.Ad;
import com.bralazo.draw.guess.by.word.ui.view.frame.bean.Action;
import com.bralazo.draw.guess.by.word.ui.view.frame.bean.DrawBean;

import java.util.Map;
import java.util.Stack;

public interface PlayContract {

    interface View extends BaseView {

        /**
         * Replaces the frame stack, gold, answer and offered letters in one call, so they never go
         * out of step.
         */
        void updateData(Stack<Action> list, long gold, String answer, String selectText);

        void updateFrame(Stack<Action> list);

        void setContinueEnable(boolean enable);

        void updateGold(long goldNum);

        void updateGoldAnim(long oldGoldNum, long goldNum, boolean bonusReward);

        void autoRemoveTop(int index);

        void autoRemoveBottom(int index);

        void autoSelectBottom(int index);

        void showPassPage();

        void autoSkip();

        void setPercentageStart();

        void setPercentageFailure();

        void updatePassPage(float percentage);

        void showLoadFrameTip(String message);

        void dismissLoadFrameTip();

        void updateAdView(Ad ad);

        void checkLoginReward();

        void noCheckLoginReward();

        void showStoreDialog();

        void showLoginRewardDialog(int loginDay, int[] reward);

        void startPropAnim(long price);

        int getTopHintErrorIndex();

        int getTopBombErrorIndex();

        int getBombIndex();

        int getHintIndex();

        Bitmap getFrameBitmap();

        void openClearancePage();

        void clickAll(int position);

        Context getContext();

        /**
         * Takes the two values a reward carries; DataManager builds its reward maps under the keys
         * gold and tip_index with Long values.
         */
        void showRewardDialog(long gold, long tip_index);

        void showNoDataTip();

        void updateStage(long cur_question);
    }

    interface Presenter extends BasePresenter<View> {

        void initData(DrawBean bean, long cur_question, long gold, Map<String, Long> reward);

        void loadFrameData(long index);

        void loadDrawData();

        void checkLoginReward();

        String getCurAnswer();

        void pass();

        long getCurQuestionIndex();

        void startTime();

        void skip();

        void loadNext();

        void loadAd();

        void reload(long index, long gold);

        void checkLevelUp();

        void useHintProp();

        void useBombProp();

        void buyGold(long num);

        void adReward(long num);

        void GuideReward(long num);

        void LoginReward(long num);

        long getGoldNum();

        long getCurIndex();
    }
}
