/*
 * Runs the home screen. It reads the current level, the gold count and a clearance flag from the
 * "data" bundle of its launching intent. It shows the gold count, starts the play-button and six
 * background animations, and sends each button to a dialog, another screen or a share chooser,
 * logging an analytics event first. Play either opens ClearanceActivity or finishes with level and
 * gold returned as a result. While alive, the activity listens on the default EventBus and
 * forwards gold purchases and ad rewards to the presenter. getGoldNum and updateGoldAnim are the
 * view side of HomeContract for gold updates.
 */
package com.bralazo.draw.guess.by.word.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.base.BaseMvpActivity;
import com.bralazo.draw.guess.by.word.base.MyApp;
import com.bralazo.draw.guess.by.word.contract.HomeContract;
import com.bralazo.draw.guess.by.word.model.bean.MessageEvent;
import com.bralazo.draw.guess.by.word.presenter.HomePresenter;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseMvpActivity<HomeContract.Presenter> implements HomeContract.View {

    @BindView(R.id.bt_gold)
    Button btGold;
    @BindView(R.id.bt_play)
    Button btPlay;
    @BindView(R.id.home_bg_1)
    TextView tvHomeBg1;
    @BindView(R.id.home_bg_2)
    TextView tvHomeBg2;
    @BindView(R.id.home_bg_3)
    TextView tvHomeBg3;
    @BindView(R.id.home_bg_4)
    TextView tvHomeBg4;
    @BindView(R.id.home_bg_5)
    TextView tvHomeBg5;
    @BindView(R.id.home_bg_6)
    TextView tvHomeBg6;

    //data
    private long cur_question;
    private long gold;
    /**
     * Set only from the launching bundle, and false when that key is absent.
     */
    private boolean clearance;//为true时点击开始进入关卡界面

    @Override
    protected HomeContract.Presenter initInject() {
        return new HomePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive for the activity's whole
        // life, even while another screen is on top; onMessageEvent filters those cases itself.
        EventBus.getDefault().register(this);
        // init calls updateView, which writes to btGold, so the view fields must already be bound
        // when it runs.
        init();
        startAnim();
        initAd();
    }

    private void init() {
        Intent intent = getIntent();
        // Without the "data" bundle the screen finishes. If a key inside the bundle is missing,
        // the level falls back to 0, gold to 0 and clearance to false.
        if (intent != null && intent.getBundleExtra("data") != null) {
            Bundle bundle = intent.getBundleExtra("data");
            long cur_question = bundle.getLong("cur_question", 0);
            long gold = bundle.getLong("gold", 0);
            boolean clearance = bundle.getBoolean("clearance", false);

            updateView(cur_question, gold);
            this.clearance = clearance;
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 更新关卡数据
     *
     * @param cur_question 关卡
     * @param gold         金币
     */
    public void updateView(long cur_question, long gold) {
        // Stores both values for play and works, but only gold is displayed; for example, gold 250
        // sets the button text to "250".
        this.cur_question = cur_question;
        this.gold = gold;
        btGold.setText(gold + "");
    }

    @Override
    public long getGoldNum() {
        return gold;
    }

    /**
     * 更新金币数显示
     *
     * @param goldAnim 最终的金币数
     * @param goldOld  已有的金币数
     */
    @Override
    public void updateGoldAnim(final long goldOld, final long goldAnim) {
        // Set to the target at once, so getGoldNum returns the new total while the button is still
        // counting up.
        gold = goldAnim;
        //金币动画
        ValueAnimator animator = ValueAnimator.ofInt((int) goldOld, (int) goldAnim);
        animator.setInterpolator(new DecelerateInterpolator());//减速插值器
        animator.setStartDelay(1000);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) (animation.getAnimatedValue());
                btGold.setText(value + "");
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Writes the exact long target at the end, so the final text does not depend on
                // the last animated int frame.
                btGold.setText(goldAnim + "");
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    @OnClick(R.id.bt_setting)
    public void setting() {
        MobclickAgent.onEvent(this, "home_settings");
        showSettingDialog();
    }

    @OnClick(R.id.bt_gold)
    public void store() {
        MobclickAgent.onEvent(this, "home_shop");
        showStoreDialog();
    }

    @OnClick(R.id.bt_play)
    public void play() {
        MobclickAgent.onEvent(this, "home_play");
        // The ad is destroyed before either branch runs, and both branches finish this activity.
        destroyAd();
        //clearance时进入关卡界面,否则直接finish回到play界面
        if (clearance) {
            //进入关卡界面
            Intent intent = new Intent(this, ClearanceActivity.class);
            // ClearanceActivity receives level and gold as flat extras, and this screen finishes
            // rather than staying beneath it.
            intent.putExtra("cur_question", cur_question);
            intent.putExtra("gold", gold);
            startActivity(intent);
            finish();
        } else {
            // Returns level and gold as flat extras with RESULT_FIRST_USER, not in the "data"
            // bundle this screen reads on entry, so the caller reads them straight from the result
            // intent.
            Intent intent = new Intent();
            intent.putExtra("cur_question", cur_question);
            intent.putExtra("gold", gold);
            setResult(RESULT_FIRST_USER, intent);
            finish();
        }
    }

    @OnClick(R.id.bt_works)
    public void works() {
        MobclickAgent.onEvent(this, "home_works");
        Intent intent = new Intent(this, WorksActivity.class);
        // WorksActivity gets only the level, wrapped in a "data" bundle in the same way this
        // screen receives its own data.
        Bundle bundle = new Bundle();
        bundle.putLong("cur_question", cur_question);
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

    @OnClick(R.id.bt_share)
    public void share() {
        MobclickAgent.onEvent(this, "home_share");
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);//设置分享行为
        shareIntent.setType("text/plain");//设置分享内容的类型
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.dialog_settings_share_context));
        //创建分享的Dialog
        shareIntent = Intent.createChooser(shareIntent, getResources().getString(R.string.dialog_settings_share_title));
        startActivity(shareIntent);
    }

    @OnClick(R.id.bt_like)
    public void like() {
        MobclickAgent.onEvent(this, "home_rate");
        showRateDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Events are acted on only while MyApp reports this activity as the top one. For purchase
        // and reward events, a missing bundle drops the event and a missing gold key counts as 0.
        if (MyApp.getInstance().getTopActivity() instanceof HomeActivity) {
            if (event.what == MessageEvent.BUY_GOLD) {//购买金币
                Bundle bundle = event.getBundle();
                if (bundle != null) {
                    mPresenter.buyGold(bundle.getLong("gold", 0));
                }
            } else if (event.what == MessageEvent.AD_REWARD) {
                Bundle bundle = event.getBundle();
                if (bundle != null) {
                    mPresenter.adReward(bundle.getLong("gold", 0));
                }
            } else if (event.what == MessageEvent.SHOW_AD) {
                Bundle bundle = event.getBundle();
                showAd(bundle);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and shows an exit dialog instead of closing the screen; every other key
        // keeps its default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startAnim() {
        // Each of the seven views gets its own animation resource, and setAnimation attaches it
        // before start begins it.
        Animation playAnim = AnimationUtils.loadAnimation(this, R.anim.anim_home_play);
        btPlay.setAnimation(playAnim);
        playAnim.start();

        Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.anim_home_bg1);
        tvHomeBg1.setAnimation(anim1);
        anim1.start();

        Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.anim_home_bg2);
        tvHomeBg2.setAnimation(anim2);
        anim2.start();

        Animation anim3 = AnimationUtils.loadAnimation(this, R.anim.anim_home_bg3);
        tvHomeBg3.setAnimation(anim3);
        anim3.start();

        Animation anim4 = AnimationUtils.loadAnimation(this, R.anim.anim_home_bg4);
        tvHomeBg4.setAnimation(anim4);
        anim4.start();

        Animation anim5 = AnimationUtils.loadAnimation(this, R.anim.anim_home_bg5);
        tvHomeBg5.setAnimation(anim5);
        anim5.start();

        Animation anim6 = AnimationUtils.loadAnimation(this, R.anim.anim_home_bg6);
        tvHomeBg6.setAnimation(anim6);
        anim6.start();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
