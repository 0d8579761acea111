/*
 * Presenter for the play screen. It holds the question index, the frame index within that
 * question, the expected answer and the player's gold, and keeps the view and the saved gold in
 * step. A question starts either through initData with data already loaded, or through
 * loadDrawData or reload via DataManager. loadNext then fetches more frames of the same question.
 * The bomb, hint and skip props subtract fixed prices, animate the change and save it. pass moves
 * to the next question, and checkLevelUp pays the reward gold that came with the question data.
 */
package com.bralazo.draw.guess.by.word.presenter;

import android.os.Handler;

import com.bralazo.draw.guess.by.word.base.BaseMvpPresenter;
import com.bralazo.draw.guess.by.word.contract.PlayContract;
import com.bralazo.draw.guess.by.word.model.bean.Ad;
import com.bralazo.draw.guess.by.word.model.data.DataCallback;
import com.bralazo.draw.guess.by.word.model.data.DataManager;
import com.bralazo.draw.guess.by.word.model.http.HttpCallback;
import com.bralazo.draw.guess.by.word.model.http.HttpClient;
import com.bralazo.draw.guess.by.word.ui.view.frame.bean.DrawBean;
import com.bralazo.draw.guess.by.word.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class PlayPresenter  extends BaseMvpPresenter<PlayContract.View> implements PlayContract.Presenter {

    /**
     * Gold prices of the props. Each action opens the store dialog instead when gold is below its
     * price.
     */
    private static final int PRICE_BOMB = 10;
    private static final int PRICE_HINT = 35;
    private static final int PRICE_SKIP = 150;

    /**
     * Rewards that arrive with the question data, read by checkLevelUp under the keys gold and
     * tip_index. It stays null until initData or loadDrawData creates it.
     */
    private Map<String, Long> rewardMap;

    /**
     * Created with no Looper argument, so it is bound to the thread that builds the presenter. The
     * delayed pass-page and reward updates run there.
     */
    private Handler mHandler = new Handler();

    /**
     * Set by startTime. pass subtracts it from the current time, so startTime must be called
     * before pass.
     */
    private long startTime = -1L;
    private String curAnswer = "";
    /**
     * Frame within the current question. It is reset to 0 for each new question and moved forward
     * by loadNext.
     */
    private long curIndex = 0L;
    private long curQuestionIndex = 0L;
    /**
     * In-memory gold count. Every change is also saved through DataManager.updateGold.
     */
    private long goldNum = 0L;

    @Override
    public void loadDrawData() {
        rewardMap = new HashMap<>();
        setCurIndex(0);

        mView.updateStage(getCurQuestionIndex());

        DataManager.getInstance().getDrawData(mView.getContext(), getCurQuestionIndex(), getCurIndex(), new DataCallback() {
            @Override
            public void onStart() {
                // Shows the question and frame numbers. For example, question 3 at frame 0 shows
                // "3-0".
                mView.showLoadingDialog("读取... "+getCurQuestionIndex()+"-"+getCurIndex());
            }

            @Override
            public void onSuccess(String data) {

                mView.dismissLoadingDialog();

                mView.updateGold(getGoldNum());

                mView.updateStage(getCurQuestionIndex());

                // The answer is stored for later and passed with 12 to Utils.getRandomText to
                // build the pattern the view shows.
                DrawBean drawBean = Utils.parseData(data);

                setCurAnswer(drawBean.target);
                String pattern = Utils.getRandomText(drawBean.target, 12);

                mView.updateData(drawBean.stack, getGoldNum(), drawBean.target, pattern );
            }

            @Override
            public void onClearance() {
                mView.dismissLoadingDialog();
                mView.openClearancePage();
            }

            @Override
            public void onFailure() {
                mView.dismissLoadingDialog();
                mView.showNetErrorDialog();
            }

            @Override
            public void noSuchIndex() {
                mView.dismissLoadingDialog();
                mView.showNoDataTip();
            }

            @Override
            public void onFirebaseError(String msg) {
                mView.dismissLoadingDialog();
                mView.showFirebaseError(msg);
            }

            @Override
            public void onReward(Map<String, Long> rewardMap) {
                PlayPresenter.this.rewardMap.putAll(rewardMap);
            }
        });
    }

    @Override
    public void loadFrameData(long index) {

        // The question index is captured before the request so that a late frame can be recognized
        // on arrival.
        final long questionIndex = getCurQuestionIndex();

        DataManager.getInstance().getDrawData(mView.getContext(), questionIndex,index, new DataCallback() {

            @Override
            public void onStart() {
                mView.showLoadFrameTip("loading...");
            }

            @Override
            public void onSuccess(String data) {

                mView.dismissLoadFrameTip();

                DrawBean drawBean = Utils.parseData(data);

                // A frame that arrives after pass has moved on is dropped. For example, if 4 was
                // captured but the current index is now 5, nothing is drawn.
                if(questionIndex == getCurQuestionIndex()){
                    mView.updateFrame(drawBean.stack);
                }
            }

            // For single frames, clearance and reward results are ignored.
            @Override
            public void onClearance() {

            }

            @Override
            public void onFailure() {

                mView.dismissLoadFrameTip();

                mView.showTips("load error");

            }

            @Override
            public void noSuchIndex() {
                mView.showNoDataTip();
                mView.dismissLoadFrameTip();
            }

            @Override
            public void onFirebaseError(String msg) {
                mView.dismissLoadFrameTip();
                mView.showFirebaseError(msg);
            }

            @Override
            public void onReward(Map<String, Long> rewardMap) {

            }
        });
    }

    @Override
    public void pass() {

        long answerSpend = System.currentTimeMillis() - startTime;

        UMGameAgent.finishLevel("level"+getCurQuestionIndex());

        getPercentage(answerSpend);

        setCurQuestionIndex(getCurQuestionIndex()+1);
        setCurIndex(0L);
        DataManager.getInstance().updateQuestion(mView.getContext(), getCurQuestionIndex());
    }

    /**
     * After one second, picks a random share from a band chosen by answer time. The bands are:
     * under 30 s gives 0.98 to 1.0; under 60 s gives 0.95 to 0.98; under 2 min gives 0.90 to 0.95;
     * under 3 min gives 0.80 to 0.90; under 5 min gives 0.70 to 0.80; anything longer gives 0.50
     * to 0.70. For example, 45000 ms lands in the second band.
     */
    private void getPercentage(final long answerSpend){
        mView.setPercentageStart();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Random random = new Random();
                float percentage = 0.0f;
                if(answerSpend < 30 * 1000){
                    percentage = 0.98f+random.nextFloat() * 0.02f;
                }else if(answerSpend < 60 * 1000){
                    percentage = 0.95f+random.nextFloat() * 0.03f;
                }else if(answerSpend < 2 * 60 * 1000){
                    percentage = 0.9f+random.nextFloat() * 0.05f;
                }else if(answerSpend < 3 * 60 * 1000){
                    percentage = 0.8f+random.nextFloat() * 0.1f;
                }else if(answerSpend < 5 * 60 * 1000){
                    percentage = 0.7f+random.nextFloat() * 0.1f;
                }else {
                    percentage = 0.5f+random.nextFloat() * 0.2f;
                }

                // Skips the update if the view is null by the time the delayed task runs.
                if(mView != null){
                    mView.updatePassPage(percentage);
                }
            }
        },1000);
    }

    @Override
    public void useBombProp() {

        long gold = getGoldNum();
        if(gold < PRICE_BOMB){
            mView.showStoreDialog();
            return;
        }

        if (mView.getTopBombErrorIndex() != -1) {

            mView.autoRemoveTop(mView.getTopBombErrorIndex());

            setGoldNum(gold - PRICE_BOMB);
            mView.updateGoldAnim(gold, getGoldNum(), false);

            mView.startPropAnim(PRICE_BOMB);

            UMGameAgent.use("bomb",1,PRICE_BOMB);

        } else if (mView.getBombIndex() != -1) {

            mView.autoRemoveBottom(mView.getBombIndex());

            setGoldNum(getGoldNum() - PRICE_BOMB);
            mView.updateGoldAnim(gold, getGoldNum(), false);

            mView.startPropAnim(PRICE_BOMB);

            UMGameAgent.use("bomb",1,PRICE_BOMB);
        }

        DataManager.getInstance().updateGold(mView.getContext(),getGoldNum());
    }


    @Override
    public void useHintProp() {

        long gold = getGoldNum();
        if(gold < PRICE_HINT){
            mView.showStoreDialog();
            return;
        }

        if (mView.getTopHintErrorIndex() != -1) {

            mView.clickAll(mView.getTopHintErrorIndex());

            if (mView.getHintIndex() != -1) {
                //点击底部来修复
                mView.autoSelectBottom(mView.getHintIndex());

                setGoldNum(gold - PRICE_HINT);

                mView.updateGoldAnim(gold, getGoldNum(), false);
                mView.startPropAnim(PRICE_HINT);

                UMGameAgent.use("hint",1,PRICE_HINT);
            }

        } else {
            if (mView.getHintIndex() != -1) {
                //点击底部来修复
                mView.autoSelectBottom(mView.getHintIndex());

                //设置新的金币数量
                setGoldNum(gold - PRICE_HINT);

                //动画显示金币数量减少
                mView.updateGoldAnim(gold, getGoldNum(), false);
                //动画显示价格减少
                mView.startPropAnim(PRICE_HINT);

                UMGameAgent.use("hint",1,PRICE_HINT);
            }
        }

        DataManager.getInstance().updateGold(mView.getContext(),getGoldNum());
    }

    @Override
    public void skip() {
        long gold = getGoldNum();

        if(gold < PRICE_SKIP){
            mView.showStoreDialog();
            return;
        }

        setGoldNum(gold - PRICE_SKIP);

        mView.updateGoldAnim(gold, getGoldNum(), false);
        mView.startPropAnim(PRICE_SKIP);

        mView.autoSkip();

        UMGameAgent.use("skip",1,PRICE_SKIP);

        DataManager.getInstance().updateGold(mView.getContext(),getGoldNum());
    }

    @Override
    public void checkLevelUp() {
        mView.showPassPage();

        if(rewardMap != null){

            long tipIndex = 0L;
            long rewardGold = 0L;

            // Map.get returns a boxed Long, so a missing key is treated as 0 before unboxing;
            // otherwise unboxing would throw. A map with no gold key gives no reward.
            if(rewardMap.get("gold") == null){
                rewardGold = 0;
            }else{
                rewardGold = rewardMap.get("gold");
            }

            if(rewardMap.get("tip_index") == null){
                tipIndex = 0;
            }else{
                tipIndex = rewardMap.get("tip_index");
            }

            if(rewardGold != 0){

                mView.setContinueEnable(false);

                final long gold = rewardGold;
                final long index = tipIndex;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(mView != null){
                            rewardGold(gold);
                            mView.showRewardDialog(gold, index);
                            mView.setContinueEnable(true);
                        }
                    }
                },400);
            }

        }
    }

    /**
     * The new total is saved before the animation runs and is reported as a bonus with source 2.
     */
    private void rewardGold(long gold){

        long oldGold = getGoldNum();
        setGoldNum(getGoldNum()+gold);
        DataManager.getInstance().updateGold(mView.getContext(),getGoldNum());
        mView.updateGoldAnim(oldGold, getGoldNum(), true);
        UMGameAgent.bonus(gold,2);
    }

    @Override
    public void startTime() {
        startTime = System.currentTimeMillis();
    }

    public String getCurAnswer() {
        return curAnswer;
    }

    public void setCurAnswer(String curAnswer) {
        this.curAnswer = curAnswer;
    }

    public long getCurIndex() {
        return curIndex;
    }

    public void setCurIndex(long curIndex) {
        this.curIndex = curIndex;
    }

    public long getCurQuestionIndex() {
        return curQuestionIndex;
    }

    /**
     * Private, so the question index changes only through initData, reload and pass.
     */
    private void setCurQuestionIndex(long curQuestionIndex) {
        this.curQuestionIndex = curQuestionIndex;
    }

    public long getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(long goldNum) {
        this.goldNum = goldNum;
    }

    /**
     * Adds purchased gold to the presenter's own count, saves it, and animates the change.
     */
    @Override
    public void buyGold(long gold) {
        long fromGold = getGoldNum();
        setGoldNum(getGoldNum() + gold);
        DataManager.getInstance().updateGold(mView.getContext(), getGoldNum());
        mView.updateGoldAnim(fromGold, getGoldNum(), true);
    }

    @Override
    public void adReward(long gold) {
        long fromGold = getGoldNum();
        setGoldNum(getGoldNum() + gold);
        DataManager.getInstance().updateGold(mView.getContext(), getGoldNum());
        mView.updateGoldAnim(fromGold, getGoldNum(), true);
        UMGameAgent.bonus(gold,5);
    }

    @Override
    public void initData(DrawBean bean, long questionIndex, long goldNum, Map<String, Long> rewardMap) {
        this.rewardMap = new HashMap<>();
        this.rewardMap.putAll(rewardMap);

        setCurQuestionIndex(questionIndex);
        setGoldNum(goldNum);
        setCurIndex(0);

        mView.updateGold(getGoldNum());

        mView.updateStage(getCurQuestionIndex());

        setCurAnswer(bean.target);
        String pattern = Utils.getRandomText(bean.target, 12);

        mView.updateData(bean.stack, getGoldNum(), bean.target, pattern );

        mView.checkLoginReward();
    }


    /**
     * The same credit, save and animate steps as adReward. Only the source value passed to
     * UMGameAgent.bonus differs: 4 here and 6 in GuideReward.
     */
    @Override
    public void LoginReward(long amount) {

        long fromGold = getGoldNum();
        setGoldNum(getGoldNum() + amount);
        DataManager.getInstance().updateGold(mView.getContext(), getGoldNum());
        mView.updateGoldAnim(fromGold, getGoldNum(), true);
        UMGameAgent.bonus(amount,4);
    }

    @Override
    public void GuideReward(long amount) {

        long fromGold = getGoldNum();
        setGoldNum(getGoldNum() + amount);
        DataManager.getInstance().updateGold(mView.getContext(), getGoldNum());
        mView.updateGoldAnim(fromGold, getGoldNum(), true);
        UMGameAgent.bonus(amount,6);

    }

    @Override
    public void loadNext() {

        setCurIndex(getCurIndex()+1);

        loadFrameData(getCurIndex());
    }



    @Override
    public void reload(long questionIndex,long goldNum) {
        setGoldNum(goldNum);
        setCurQuestionIndex(questionIndex);
        loadDrawData();
    }



    @Override
    public void checkLoginReward() {

        DataManager.getInstance().getLoginReward(mView.getContext(),System.currentTimeMillis(), new DataCallback.loginRewardCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void showLoginReward(int loginDay, int[] loginReward) {
                mView.showLoginRewardDialog(loginDay, loginReward);
            }

            @Override
            public void NoCheck() {
                mView.noCheckLoginReward();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void loadAd() {

        HttpClient.getInstance().getAd(new HttpCallback.adCallback() {
            @Override
            public void onSuccess(Ad ad) {

                mView.updateAdView(ad);

            }

            @Override
            public void onFailure(String error) {
                MobclickAgent.reportError(mView.getContext(),"自定义广告加载失败："+error);
            }
        });
    }
}
