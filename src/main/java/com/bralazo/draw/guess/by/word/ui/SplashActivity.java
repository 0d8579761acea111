/*
 * Entry screen that waits for both a two-second timer and the presenter's startup results before
 * moving on. onCreate opens the "config" preferences and asks the presenter to copy the database
 * and set up the user. The presenter answers through update, onClearance and onReward, and stores
 * values through the preference setters. Each timer or presenter callback calls start, which opens
 * the clearance, play or tutorial screen once its flags allow, then finishes the splash.
 */
package com.bralazo.draw.guess.by.word.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.base.BaseMvpActivity;
import com.bralazo.draw.guess.by.word.contract.SplashContract;
import com.bralazo.draw.guess.by.word.presenter.SplashPresenter;
import com.bralazo.draw.guess.by.word.ui.view.frame.bean.DrawBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends BaseMvpActivity<SplashContract.Presenter> implements SplashContract.View {
    /**
     * "config" preferences; null until onCreate assigns them, which is why the accessors check for
     * null.
     */
    private SharedPreferences mSp;

    private Handler mHandler = new Handler();
    /**
     * timeEnd is set by the timer, loadEnd by update and clearance by onClearance; start reads all
     * three.
     */
    private boolean timeEnd;
    private boolean loadEnd = false;
    private boolean clearance = false;

    private DrawBean drawBean;
    private long cur_question;
    private long gold;

    /**
     * Rewards merged from onReward and read only when leaving for the tutorial or play screen.
     */
    private Map<String, Long> rewardMap;

    @Override
    protected SplashContract.Presenter initInject() {
        return new SplashPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opened after super.onCreate, so until then the accessors below return 0 or skip the
        // write.
        mSp = getSharedPreferences("config", MODE_PRIVATE);
        rewardMap = new HashMap<>();

        mPresenter.copyDb();
        mPresenter.initUser();
    }

    /**
     * With no signed-in user the presenter signs in anonymously; otherwise it loads the existing
     * user's data right away.
     */
    private void checkLoginState() {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = mAuth.getCurrentUser();

        if (currentUser == null) {
            mPresenter.AnonymouslyLogin();
        } else {
            mPresenter.loadUserData();
        }
    }

    @Override
    protected void netErrorTryAgain() {
        MobclickAgent.onEvent(this, "splash_try_again");
    }

    @Override
    protected void initData() {
        super.initData();

        // The timer races the presenter's results, and whichever finishes second passes start's
        // checks. For example, data ready at 800 ms waits for the timer, while data at 3 s leaves
        // at once.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                timeEnd = true;
                SplashActivity.this.start();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // The 2 s task must not open the next screen from a closed splash.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClearance(long question, long currentGold) {
        this.cur_question = question;
        this.gold = currentGold;

        clearance = true;
        start();
    }

    @Override
    public void update(DrawBean data, long question, long currentGold) {
        drawBean = data;
        this.cur_question = question;
        this.gold = currentGold;

        loadEnd = true;
        start();
    }

    @Override
    public void onReward(Map<String, Long> rewards) {
        // putAll replaces an existing key, so a later "gold" entry overrides an earlier one
        // instead of adding to it.
        rewardMap.putAll(rewards);
    }

    @Override
    public int getLocalDbVersionCode() {
        if (mSp != null) {
            // Returns 0 when no version has been stored yet.
            return mSp.getInt("versionCode", 0);
        } else {
            return 0;
        }
    }

    @Override
    public void setLocalDbVersionCode(int versionCode) {
        if (mSp != null) {
            // commit writes synchronously; its success result is ignored.
            mSp.edit().putInt("versionCode", versionCode).commit();
        }
    }

    @Override
    public void saveFirstTime(long firstTime) {
        if (mSp != null) {
            mSp.edit().putLong("first_time", firstTime).commit();
        }
    }

    @Override
    public void saveLastTime(long lastTime) {
        if (mSp != null) {
            mSp.edit().putLong("last_time", lastTime).commit();
        }
    }

    private void start() {
        // Clearance takes priority over loaded data. With data loaded, a stored "guide" of true
        // leads to play and anything else to the tutorial. If the required flags are not yet set,
        // nothing happens until a later callback calls start again.
        if (timeEnd && clearance) {
            startClearance();
        } else if (timeEnd && loadEnd && mSp.getBoolean("guide", false)) {
            startPlay();
        } else if (timeEnd && loadEnd) {
            startTutorial();
        }
    }

    private void startClearance() {
        MobclickAgent.onEvent(this, "splash_clearance");

        Intent intent = new Intent(this, ClearanceActivity.class);
        intent.putExtra("cur_question", cur_question);
        intent.putExtra("gold", gold);
        startActivity(intent);
        finish();
    }

    private void startTutorial() {
        Intent intent = new Intent(this, TutorialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("draw_data", drawBean);
        bundle.putLong("cur_question", cur_question);
        bundle.putLong("gold", gold);

        //reward
        long reward_gold_amount = rewardMap.get("gold") == null ? 0 : rewardMap.get("gold");
        long reward_tip_index_amount = rewardMap.get("tip_index") == null ? 0 : rewardMap.get("tip_index");

        // Missing reward keys count as 0. Rewards that arrive after this point are not passed to
        // the next screen.
        bundle.putLong("reward_gold", reward_gold_amount);
        bundle.putLong("reward_tip_index", reward_tip_index_amount);

        intent.putExtra("data", bundle);
        startActivity(intent);
        finish();
    }

    private void startPlay() {
        MobclickAgent.onEvent(this, "splash_play");

        Intent intent = new Intent(this, PlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("draw_data", drawBean);
        bundle.putLong("cur_question", cur_question);
        bundle.putLong("gold", gold);

        //reward
        long reward_gold_amount = rewardMap.get("gold") == null ? 0 : rewardMap.get("gold");
        long reward_tip_index_amount = rewardMap.get("tip_index") == null ? 0 : rewardMap.get("tip_index");

        // Same reward handling as the tutorial path: missing keys become 0.
        bundle.putLong("reward_gold", reward_gold_amount);
        bundle.putLong("reward_tip_index", reward_tip_index_amount);

        intent.putExtra("data", bundle);
        startActivity(intent);

        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the exit dialog instead of closing the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
