/*
 * Runs one draw-and-guess round: FrameView replays a stroke drawing, SelectView takes the player's
 * letter picks, and PlayPresenter makes the game decisions and calls back through the
 * PlayContract.View methods. The path starts in onCreate, which waits for the first layout before
 * handing the launch bundle to the presenter. The presenter answers with updateData or
 * updateFrame, and those run a title animation whose end feeds the actions to frameView and
 * unlocks input. Continue, purchases and rewards arrive as EventBus messages handled in
 * onMessageEvent. Every dialog pauses drawing through showDialogPause, and drawing resumes through
 * dismissDialogReStart.
 */
package com.bralazo.draw.guess.by.word.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.base.BaseMvpActivity;
import com.bralazo.draw.guess.by.word.base.MyApp;
import com.bralazo.draw.guess.by.word.contract.PlayContract;
import com.bralazo.draw.guess.by.word.model.GlideApp;
import com.bralazo.draw.guess.by.word.model.bean.Ad;
import com.bralazo.draw.guess.by.word.model.bean.MessageEvent;
import com.bralazo.draw.guess.by.word.presenter.PlayPresenter;
import com.bralazo.draw.guess.by.word.ui.dialog.SkipDialogFragment;
import com.bralazo.draw.guess.by.word.ui.view.frame.FrameView;
import com.bralazo.draw.guess.by.word.ui.view.frame.bean.Action;
import com.bralazo.draw.guess.by.word.ui.view.frame.bean.DrawBean;
import com.bralazo.draw.guess.by.word.ui.view.frame.callback.FrameViewCallback;
import com.bralazo.draw.guess.by.word.ui.view.guide.NewbieGuide;
import com.bralazo.draw.guess.by.word.ui.view.guide.core.Controller;
import com.bralazo.draw.guess.by.word.ui.view.guide.listener.OnGuideChangedListener;
import com.bralazo.draw.guess.by.word.ui.view.guide.model.GuidePage;
import com.bralazo.draw.guess.by.word.ui.view.guide.model.HighLight;
import com.bralazo.draw.guess.by.word.ui.view.guide.model.HighlightOptions;
import com.bralazo.draw.guess.by.word.ui.view.select.SelectView;
import com.bralazo.draw.guess.by.word.ui.view.select.listener.SelectViewListener;
import com.bralazo.draw.guess.by.word.util.DisplayUtil;
import com.bralazo.draw.guess.by.word.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayActivity extends BaseMvpActivity<PlayContract.Presenter> implements SelectViewListener, PlayContract.View
        , FrameViewCallback {

    @BindView(R.id.rl_pass_page)
    RelativeLayout rlPassPage;
    @BindView(R.id.bt_continue)
    Button btContinue;
    @BindView(R.id.tv_star)
    TextView tvStar;
    @BindView(R.id.bt_gold)
    Button btGold;
    @BindView(R.id.bt_setting)
    Button btSetting;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.bt_share)
    Button btShare;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.bt_home)
    Button btHome;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_level_anim)
    TextView tvLevelAnim;
    @BindView(R.id.rl_frame)
    RelativeLayout rlFrame;
    @BindView(R.id.prop_animation_view)
    LottieAnimationView propAnimationView;
    @BindView(R.id.rl_select)
    RelativeLayout rlSelect;
    @BindView(R.id.rl_menu)
    RelativeLayout rlMenu;
    @BindView(R.id.tv_frame_tip)
    TextView tvFrameTip;

    @BindView(R.id.menu_share)
    TextView tvMenuShare;
    @BindView(R.id.menu_shuffle)
    TextView tvMenuShuffle;
    @BindView(R.id.menu_skip)
    TextView tvMenuSkip;
    @BindView(R.id.rl_ad)
    RelativeLayout rlAd;
    @BindView(R.id.tv_name_ad)
    TextView tvAdName;
    @BindView(R.id.tv_desc_ad)
    TextView tvAdDesc;
    @BindView(R.id.ic_icon_ad)
    ImageView ivAdIcon;

    @BindView(R.id.frameview)
    FrameView frameView;
    @BindView(R.id.selectview)
    SelectView selectView;
    /**
     * Preferences file "config", holding the flags "check_login_reward", "guide" and "rate" that
     * checkLoginReward, startTitleAnim, showGuide and selectSuccess read or write.
     */
    private SharedPreferences mSp;
    /**
     * Used only by updateFrame to delay the restart of the title animation by 200 ms.
     */
    private Handler mHandler = new Handler();
    /**
     * Last ad received in updateAdView; it stays null until one arrives, and installAd checks for
     * that.
     */
    private Ad ad;
    /**
     * Frame list for the bomb overlay, built on the first call of startBombAnim and reused
     * afterwards.
     */
    private int[] bombImages;

    @Override
    protected PlayContract.Presenter initInject() {
        // Each activity instance gets its own presenter, reached everywhere else through
        // mPresenter.
        return new PlayPresenter();
    }

    @Override
    protected void initView() {
        // The same asset font path is applied by name to the guide pages in showGuide.
        Typeface impact = Typeface.createFromAsset(getAssets(), "fonts/ARLRDBD.TTF");
        btShare.setTypeface(impact);
        btContinue.setTypeface(impact);
        tvTip.setTypeface(impact);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mSp = getSharedPreferences("config", Context.MODE_PRIVATE);
        selectView = findViewById(R.id.selectview);
        // init and startTitleAnim read view sizes and positions, which are zero before layout. The
        // scale in startTitleAnim would then divide by a zero height. The listener removes itself
        // on its first call, so the listeners are wired and the presenter is initialised only
        // once.
        selectView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                selectView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                initListener();
                init();
            }
        });
        initAd();
        // The custom ad card stays hidden until updateAdView fills it and makes it visible.
        mPresenter.loadAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drawing resumes only when none of the five dialogs is open. Otherwise returning to the
        // app would restart the drawing behind an open dialog.
        if (!isShowLoginRewardDialog() && !isShowSettingDialog() && !isShowStoreDialog() && !isShowExitDialog() && !isShowSkipDialog()) {
            dismissDialogReStart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any time the activity leaves the foreground, the drawing is paused. onResume or
        // DialogDismissCallback restarts it.
        showDialogPause();
    }

    @Override
    protected void initData() {

    }

    /**
     * Expects a Bundle extra "data" holding a serialized DrawBean under "draw_data" plus longs. If
     * the intent or the bundle is missing, the activity finishes. Missing longs default to 0; for
     * example, a bundle with only "reward_gold"=50 gives the presenter the map {gold=50,
     * tip_index=0}.
     */
    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("data");
            if (bundle != null) {
                DrawBean drawBean = (DrawBean) bundle.getSerializable("draw_data");
                long curQuestion = bundle.getLong("cur_question", 0);
                long gold = bundle.getLong("gold", 0);
                Map<String, Long> data = new HashMap<>();
                long reward_tip_index = bundle.getLong("reward_tip_index", 0);
                long reward_gold = bundle.getLong("reward_gold", 0);
                data.put("gold", reward_gold);
                data.put("tip_index", reward_tip_index);
                mPresenter.initData(drawBean, curQuestion, gold, data);
                return;
            }
        }
        finish();
    }


    @Override
    public void checkLoginReward() {
        // The flag defaults to true, so the presenter is asked on every round until
        // noCheckLoginReward stores false.
        if (!mSp.getBoolean("check_login_reward", true)) {
            return;
        }
        mPresenter.checkLoginReward();
    }

    @Override
    public void startPropAnim(long num) {
        // Only the amounts 10, 35 and 150 choose a Lottie file. Any other num replays whatever
        // animation the view was last given. The view becomes visible and is hidden again by the
        // end listener.
        propAnimationView.setVisibility(View.VISIBLE);
        if (num == 10) {
            propAnimationView.setAnimation("prop/-10.json");
        } else if (num == 35) {
            propAnimationView.setAnimation("prop/-35.json");
        } else if (num == 150) {
            propAnimationView.setAnimation("prop/-150.json");
        }
        propAnimationView.playAnimation();
        // One end listener at a time: each call replaces the one added before.
        propAnimationView.removeAllAnimatorListeners();
        propAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                propAnimationView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void autoSkip() {
        // Skipping is carried out by SelectView itself; the guide's skip page uses this same path.
        selectView.skip();
    }

    @Override
    public void updateAdView(Ad ad) {
        // Logs the load event, remembers the ad for the install and close buttons, and shows the
        // card. The icon is resolved as a child path under the Firebase Storage root and loaded by
        // Glide straight from that reference.
        MobclickAgent.onEvent(this, "custom_ad_load", "id:" + ad.getId());
        this.ad = ad;
        rlAd.setVisibility(View.VISIBLE);
        tvAdName.setText(ad.getName());
        tvAdDesc.setText(ad.getDesc());

        StorageReference storageReference = FirebaseStorage.getInstance()
                .getReference().child(ad.getIcon_url());
        GlideApp.with(this)
                .load(storageReference)
                .into(ivAdIcon);
    }

    @OnClick(R.id.bt_install_ad)
    public void installAd() {
        // Opens the store page for the ad's package; with no ad loaded yet, the click does
        // nothing.
        if (ad != null) {
            MobclickAgent.onEvent(this, "custom_ad_install", "id:" + ad.getId());
            Utils.startAppDetailGooglePlay(this, ad.getPackageName());
        }
    }

    @OnClick(R.id.bt_close_ad)
    public void closeAd() {
        // Only hides the card. The stored ad is kept, so a later pass page can still log it if the
        // card is shown again.
        MobclickAgent.onEvent(this, "custom_ad_close", "id:" + ad.getId());
        rlAd.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        //不是否Activity在最前，就不处理
        if (!(MyApp.getInstance().getTopActivity() instanceof PlayActivity)) {
            return;
        }

        // UPDATE_LEVEL is accepted and dropped here without any action.
        if (messageEvent.what == MessageEvent.UPDATE_LEVEL) {
            return;

        } else if (messageEvent.what == MessageEvent.LOAD_NEXT_QUESTION) {
            // The button stays disabled until updateData enables it for the new question, so a
            // second tap can't start a second load.
            btContinue.setEnabled(false);
            mPresenter.loadDrawData();

        } else if (messageEvent.what == MessageEvent.BUY_GOLD) {
            // BUY_GOLD, LOGIN_REWARD and AD_REWARD each carry their amount under "gold". A message
            // without a bundle is ignored, and a bundle without the key passes 0.
            Bundle bundle = messageEvent.getBundle();
            if (bundle != null) {
                mPresenter.buyGold(bundle.getLong("gold", 0));
            }
        } else if (messageEvent.what == MessageEvent.LOGIN_REWARD) {
            Bundle bundle = messageEvent.getBundle();
            if (bundle != null) {
                mPresenter.LoginReward(bundle.getLong("gold", 0));
            }
        } else if (messageEvent.what == MessageEvent.AD_REWARD) {
            Bundle bundle = messageEvent.getBundle();
            if (bundle != null) {
                mPresenter.adReward(bundle.getLong("gold", 0));
            }
        } else if (messageEvent.what == MessageEvent.SKIP) {
            mPresenter.skip();
        } else if (messageEvent.what == MessageEvent.SHOW_AD) {
            // The bundle is forwarded as it is, even when it is null.
            showAd(messageEvent.getBundle());
        }
    }

    @Override
    protected void netErrorTryAgain() {
        MobclickAgent.onEvent(this, "play_try_again");
        // Index 0 means no frame of the current drawing has loaded yet, so the whole draw data is
        // fetched again. Otherwise only the frame at that index is retried; for example, a failure
        // at index 3 calls loadFrameData(3).
        if (mPresenter.getCurIndex() == 0) {
            mPresenter.loadDrawData();
        } else {
            mPresenter.loadFrameData(mPresenter.getCurIndex());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play;
    }

    private void initListener() {
        // Called only from the first-layout listener, so callbacks can't arrive before the views
        // have sizes.
        frameView.addFrameViewCallback(this);
        selectView.setOnSelectViewListener(this);
    }

    @OnClick(R.id.bt_gold)
    public void gold() {
        MobclickAgent.onEvent(this, "play_shop");
        showStoreDialog();
    }

    @OnClick(R.id.bt_home)
    public void home() {
        MobclickAgent.onEvent(this, "play_home");
        // This activity is not finished. HomeActivity is started with request code 1 and the
        // current question and gold, and onActivityResult reloads the round from its result.
        destroyAd();
        frameView.stopDraw();
        Intent intent = new Intent(this, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("cur_question", mPresenter.getCurQuestionIndex());
        bundle.putLong("gold", mPresenter.getGoldNum());
        intent.putExtra("data", bundle);
        startActivityForResult(intent, 1);

    }

    @OnClick(R.id.bt_setting)
    public void Settings() {
        MobclickAgent.onEvent(this, "play_settings");
        // The settings dialog opens first, then drawing is paused, matching the order used by
        // every other dialog path.
        showSettingDialog();
        showDialogPause();
    }

    private void startShare(Bitmap bitmap, int fromType, String answer) {
        // Scales any bitmap to an 858 x 858 square without keeping its aspect ratio. A 429 x 286
        // drawing gets factors 2.0 and 3.0. JPEG keeps no alpha, so the white fill becomes the
        // background behind transparent strokes. Quality 85 keeps the byte array small, because
        // intent extras pass through a size-limited transaction. fromType is 0 from the pass page,
        // and 1 from the menu and the guide.
        final int size = 858;
        Intent intent = new Intent(this, ShareActivity.class);
        Bitmap newBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setFilterBitmap(true);
        canvas.setDrawFilter(drawFilter);
        Matrix matrix = new Matrix();
        float scale = size * 1.0f;
        matrix.postScale(scale / bitmap.getWidth(), scale / bitmap.getHeight());
        canvas.drawBitmap(bitmap, matrix, paint);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
        byte[] bytes = stream.toByteArray();
        Log.d("share", "bytes.length:" + bytes.length);
        intent.putExtra("bitmap_bytes", bytes);
        intent.putExtra("code", fromType);
        intent.putExtra("answer", answer);
        startActivity(intent);
    }

    @Override
    protected void DialogDismissCallback() {
        // Unlike onResume, this callback restarts drawing without checking whether another dialog
        // is still open.
        dismissDialogReStart();
    }

    @OnClick(R.id.bt_share)
    public void share() {
        MobclickAgent.onEvent(this, "pass_share");

        // Code 0 tells ShareActivity that the share came from the pass page.
        startShare(getFrameBitmap(), 0, mPresenter.getCurAnswer());
    }

    @Override
    public Bitmap getFrameBitmap() {
        // The same drawing bitmap feeds every share path and the presenter through the contract.
        return frameView.getDrawBitmap();
    }

    @Override
    public void setContinueEnable(boolean enable) {
        btContinue.setEnabled(enable);
    }

    @Override
    public void showLoginRewardDialog(int loginDay, int[] reward) {
        // The base dialog is shown first and drawing paused afterwards, as in showStoreDialog and
        // skip.
        super.showLoginRewardDialog(loginDay, reward);
        showDialogPause();
    }

    /**
     * Every dialog path pauses drawing through here, so any change to pausing belongs here.
     */
    private void showDialogPause() {
        frameView.pauseDraw();
    }

    private void dismissDialogReStart() {
        frameView.startDraw();
    }

    @Override
    public void noCheckLoginReward() {
        // commit writes synchronously, so the flag is stored before the next checkLoginReward
        // reads it.
        mSp.edit().putBoolean("check_login_reward", false).commit();
    }


    @OnClick(R.id.bt_continue)
    public void Continue() {
        MobclickAgent.onEvent(this, "pass_continue");
        // The next question is not loaded directly. The posted event returns to onMessageEvent,
        // which loads it only while a PlayActivity is the top activity.
        btContinue.setEnabled(false);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.LOAD_NEXT_QUESTION));
    }

    @Override
    public void selectSuccess() {
        MobclickAgent.onEvent(this, "select_success");
        // The level-up check runs only while the pass page is still hidden, so it runs once per
        // solved question.
        if (rlPassPage.getVisibility() == View.GONE) {
            mPresenter.checkLevelUp();
        }
        frameView.stopDraw();
        // The rate dialog is offered only while "rate" is unset (-1). It also needs a question
        // index divisible by 3 but not by 5: 3, 6, 9 and 12 qualify, while 15, 30 and 0 do not.
        if (mSp.getFloat("rate", -1) == -1) {
            if (mPresenter.getCurQuestionIndex() % 3 == 0 && mPresenter.getCurQuestionIndex() % 5 != 0) {
                showRateDialog();
                MobclickAgent.onEvent(this, "play_rate");
            }
        }
    }

    @Override
    public void useHintProp() {
        MobclickAgent.onEvent(this, "use_hint");
        // Analytics are logged here; the cost and the choice of cell are left to the presenter,
        // which calls back autoSelectBottom and startPropAnim.
        mPresenter.useHintProp();
    }

    @Override
    public void useBombProp() {
        MobclickAgent.onEvent(this, "use_bomb");
        mPresenter.useBombProp();
    }

    @Override
    public void tipSuccess() {
        // The tip is shown only when it is hidden, so repeated successes don't restart the
        // animation. hideTip must run first before a new tip can appear.
        if (tvTip.getVisibility() == View.GONE) {
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText(R.string.select_tip_correct);
            tvTip.setBackgroundResource(R.drawable.play_tip_bg);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_play_tip);
            tvTip.startAnimation(animation);
        }
    }

    @Override
    public void tipError() {
        // Unlike tipSuccess, the error tip plays no animation and only swaps the text and
        // background.
        if (tvTip.getVisibility() == View.GONE) {
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText(R.string.select_tip_error);
            tvTip.setBackgroundResource(R.drawable.play_tip_bg_error);
        }
    }

    @Override
    public void hideTip() {
        if (tvTip.getVisibility() == View.VISIBLE) {
            tvTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void autoSelectBottom(int index) {
        // The hint path: the presenter picks the index, through getHintIndex, and SelectView fills
        // that bottom cell.
        selectView.autoSelectBottom(index);
    }

    @Override
    public void autoRemoveBottom(int index) {
        // The cell is removed first and its rectangle read afterwards; the explosion overlay is
        // then placed over that spot.
        selectView.autoRemoveBottom(index);
        RectF rectF = selectView.getBottomRectF(index);
        startBombAnim(rectF);
    }

    @Override
    public void autoRemoveTop(int index) {
        // Same as autoRemoveBottom, but for a cell in the top row.
        selectView.autoRemoveTop(index);
        RectF rectF = selectView.getTopRectF(index);
        startBombAnim(rectF);
    }

    private void startBombAnim(RectF rectF) {
        if (bombImages == null) {
            bombImages = new int[]{
                    R.drawable.img_bomb_0,
                    R.drawable.img_bomb_1,
                    R.drawable.img_bomb_2,
                    R.drawable.img_bomb_3,
                    R.drawable.img_bomb_4,
                    R.drawable.img_bomb_5,
                    R.drawable.img_bomb_6,
            };
        }

        TextView textView = new TextView(this);
        // The overlay's size comes from the cell's rectangle; for example, left 40, right 160, top
        // 10, bottom 130 gives a 120 x 120 view.
        int width = (int) (rectF.right - rectF.left);
        int height = (int) (rectF.bottom - rectF.top);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        // The overlay sits exactly on the rect, which is used as coordinates inside rlSelect.
        params.leftMargin = (int) rectF.left;
        params.topMargin = (int) rectF.top;
        textView.setLayoutParams(params);
        rlSelect.addView(textView);

        // The animator runs the indices 0 to 6 over 500 ms, about 70 ms per frame. Updates that
        // repeat an index just set the same drawable again.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, bombImages.length - 1);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                Drawable drawable = getResources().getDrawable(bombImages[value]);
                textView.setBackground(drawable);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The overlay is removed at the end, so each bomb adds one temporary view and
                // leaves none behind.
                rlSelect.removeView(textView);
            }
        });
        valueAnimator.start();
    }

    @Override
    public void showStoreDialog() {
        // Opening the store from anywhere, including the gold button, pauses drawing.
        super.showStoreDialog();
        showDialogPause();
    }

    @Override
    public void showRewardDialog(long reward, long tip_index) {
        super.showRewardDialog(reward, tip_index);
        // The reward dialog and RewardAnimActivity start together, as in the guide's onRemoved.
        startActivity(new Intent(this, RewardAnimActivity.class));
    }

    @Override
    public void showPassPage() {
        // The page switches from GONE to VISIBLE here, and updateData sets it back to GONE. That
        // is why pass() runs only once per question. Share and skip are hidden, while shuffle
        // stays visible but disabled.
        if (rlPassPage.getVisibility() == View.GONE) {
            mPresenter.pass();
            rlPassPage.setVisibility(View.VISIBLE);
            setMenuEnable(false);
            setMenuGone(true);
            // The ad is counted as seen only when its card is actually on screen at the moment the
            // pass page opens.
            if (rlAd.getVisibility() == View.VISIBLE && ad != null) {
                MobclickAgent.onEvent(this, "custom_ad_visible", "id:" + ad.getId());
            }
        }
    }

    @Override
    public void setPercentageStart() {
        tvProgress.setText(getString(R.string.pass_page_loading));
        progressBar.setProgress(0);
        // Clearing the animation drops the fill-after translation from updatePassPage, so the star
        // returns to the start of the bar.
        tvStar.clearAnimation();
    }

    @Override
    public void setPercentageFailure() {
        tvProgress.setText(getString(R.string.pass_page_load_error));
    }

    @Override
    public void updatePassPage(float percentage) {
        // percentage is taken as a fraction scaled onto 10000 steps. For example, 0.8734 animates
        // the progress from 0 to 8734 over one second.
        progressBar.setProgress(0);
        progressBar.setMax(10000);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, (int) (10000 * percentage));
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int currentValue = (int) valueAnimator.getAnimatedValue();
                progressBar.setProgress(currentValue);
                // The current step divided by 100 gives the percent with two decimals; step 8734
                // passes 87.34 to Utils.format.
                String text = Utils.format(currentValue * 1.0f / 100);
                SpannableString spannableString = new SpannableString("You beat " + text + "% users!");
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#D01028"));
                // The span starts after "You beat " at index 9 and ends 7 characters before the
                // end. That colours the number and the "%" sign: in "You beat 87.34% users!",
                // length 22, it covers indices 9 to 14.
                spannableString.setSpan(colorSpan, 9, spannableString.length() - 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvProgress.setText(spannableString);
            }
        });
        valueAnimator.start();

        // The star moves by the same fraction of the bar's measured width, so 0.8734 on a 600 px
        // bar shifts it about 524 px. The width is 0 if the bar has not been measured.
        TranslateAnimation animation = new TranslateAnimation(0.0f, progressBar.getMeasuredWidth() * percentage, 0.0f, 0.0f);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        animation.setInterpolator(new DecelerateInterpolator());
        tvStar.startAnimation(animation);
    }

    @Override
    public void clickAll(int index) {
        // clickAll, getHintIndex and the other delegates below let the presenter drive SelectView
        // without holding a reference to it.
        selectView.clickAll(index);
    }

    @Override
    public int getHintIndex() {
        // Returned by SelectView and used for the hint prop and the guide's first page.
        return selectView.getHintIndex();
    }

    @Override
    public int getBombIndex() {
        return selectView.getBombIndex();
    }

    @Override
    public int getTopHintErrorIndex() {
        // The top-row indices where the presenter's hint or bomb acts on a wrong pick.
        return selectView.getTopHintErrorIndex();
    }

    @Override
    public int getTopBombErrorIndex() {
        return selectView.getTopBombErrorIndex();
    }


    @Override
    public void openClearancePage() {
        // Unlike home, the progress travels as plain extras rather than a "data" bundle. This
        // activity finishes once ClearanceActivity starts.
        Intent intent = new Intent(this, ClearanceActivity.class);
        intent.putExtra("cur_question", mPresenter.getCurQuestionIndex());
        intent.putExtra("gold", mPresenter.getGoldNum());
        startActivity(intent);
        destroyAd();
        finish();
    }

    @Override
    public void shareBitmap(String path) {
        super.shareBitmap(path);
    }

    @Override
    public void showNoDataTip() {
        // A general tip through the base class, unlike the frame tip, which uses its own TextView
        // over the drawing.
        showTips(getString(R.string.tip_no_data));
    }

    @Override
    public void showLoadFrameTip(String message) {
        // The frame tip stays visible until dismissLoadFrameTip hides it.
        tvFrameTip.setVisibility(View.VISIBLE);
        tvFrameTip.setText(message);
    }

    @Override
    public void dismissLoadFrameTip() {
        tvFrameTip.setVisibility(View.GONE);
    }

    @Override
    public void updateData(Stack<Action> actions, long gold, String answer, String selectText) {
        // Resets the screen for a new question: the pass page is hidden, Continue and the menu
        // come back, and the gold is refreshed. SelectView is rebuilt from the answer and the
        // letter set. The drawing itself starts only when the title animation ends.
        rlPassPage.setVisibility(View.GONE);
        btContinue.setEnabled(true);
        setMenuGone(false);
        btGold.setText(gold + "");
        selectView.setAnswerStr(answer)
                .setSelectText(selectText)
                .reset()
                .build();
        startTitleAnim(actions);
    }

    @Override
    public void updateFrame(Stack<Action> actions) {
        // The running drawing is stopped at once. Restarting the title animation 200 ms later
        // shows the new actions with the same answer and selection.
        frameView.stopDraw();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startTitleAnim(actions);
            }
        }, 200);
    }

    private void startTitleAnim(Stack<Action> actions) {
        // Clears the old drawing and locks the letters, the menu and the top buttons for the 1.5 s
        // the title takes. All of them unlock in onAnimationEnd.
        frameView.clean();
        selectView.setCanClickButton(false);
        setMenuEnable(false);
        setBtEnable(false);
        // The big title shrinks to the height of the small level label. For example, heights 40
        // and 120 give a scale of 0.333. Both offsets are divided by that scale, so a 60 px X
        // offset becomes 180 in the translate animation.
        float scale = tvLevel.getHeight() * 1.0f / tvLevelAnim.getHeight();
        float translateY = tvLevel.getY() - tvLevelAnim.getY() - rlFrame.getY() + DisplayUtil.dip2px(this, 10);
        float translateX = tvLevel.getX() - tvLevelAnim.getX();
        TranslateAnimation translateAnimation = new TranslateAnimation(
                0.0f, translateX / scale,
                0.0f, translateY / scale);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, scale, 1.0f, scale);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(scaleAnimation);
        // The title holds still for 1000 ms and then moves for 500 ms. Fill-after keeps it at the
        // small label's spot.
        animationSet.setStartOffset(1000);
        animationSet.setDuration(500);
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                selectView.setCanClickButton(true);
                setMenuEnable(true);
                setBtEnable(true);
                // Drawing starts only here. If a dialog opened during the animation, it is paused
                // right away, because no resume check ran while it was open.
                frameView.setData(actions);
                if (isShowLoginRewardDialog() || isShowSettingDialog() || isShowStoreDialog() || isShowExitDialog() || isShowSkipDialog()) {
                    frameView.pauseDraw();
                }
                // The level is reported and the presenter's timer starts only once the drawing
                // begins. The guide is shown until showGuide's onRemoved stores "guide" as true.
                UMGameAgent.startLevel("level" + mPresenter.getCurQuestionIndex());
                mPresenter.startTime();
                if (!mSp.getBoolean("guide", false)) {
                    showGuide();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tvLevelAnim.startAnimation(animationSet);
    }


    @Override
    public void updateGold(long gold) {
        btGold.setText(gold + "");
    }

    @Override
    public void updateGoldAnim(long startGold, long endGold, boolean bonusReward) {
        // Counts the gold label from startGold to endGold over 500 ms, or after a 1 s delay when
        // bonusReward is set. The end callback writes the exact endGold, so the label can't be
        // left on a rounded in-between value.
        ValueAnimator valueAnimator = ValueAnimator.ofInt((int) startGold, (int) endGold);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        if (bonusReward) {
            valueAnimator.setStartDelay(1000);
        }
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                btGold.setText(animation.getAnimatedValue() + "");
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                btGold.setText(endGold + "");
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    @Override
    public void updateStage(long num) {
        // num is zero-based: 0 shows as stage 1. Both labels carry the same text, so the animated
        // title matches the small label it shrinks onto.
        tvLevel.setText(getString(R.string.play_stage) + " " + (num + 1));
        tvLevelAnim.setText(getString(R.string.play_stage) + " " + (num + 1));
    }

    @Override
    public void drawEnd() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {  //这里是监听返回键。
            // Back opens the exit dialog and pauses drawing. Returning true consumes the key, so
            // back never finishes this activity directly.
            showExitDialog();
            showDialogPause();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 (HomeActivity started from home()) with RESULT_FIRST_USER reloads. That
        // result must carry "cur_question" and "gold", each defaulting to 0.
        if (requestCode == 1 && resultCode == RESULT_FIRST_USER) {
            if (frameView != null) {
                // The old drawing is cleared before the presenter reloads, so it can't stay on
                // screen while the new question loads.
                frameView.clean();
            }
            long curQuestion = data.getLongExtra("cur_question", 0);
            long gold = data.getLongExtra("gold", 0);
            mPresenter.reload(curQuestion, gold);
            //预加载广告
            initAd();
        }
    }

    @OnClick(R.id.menu_shuffle)
    public void shuffle() {
        MobclickAgent.onEvent(this, "play_shuffle");
        // Shuffle hands the choice to the presenter, which answers through updateData like any new
        // question.
        mPresenter.loadNext();
    }

    @OnClick(R.id.menu_share)
    public void menuShare() {
        MobclickAgent.onEvent(this, "play_share");
        // Code 1 marks a share started from the menu; the guide's share page uses it too.
        startShare(getFrameBitmap(), 1, mPresenter.getCurAnswer());
    }

    @OnClick(R.id.menu_skip)
    public void skip() {
        MobclickAgent.onEvent(this, "play_skip");
        // Opens the skip confirmation; a confirmed skip comes back as a SKIP event handled in
        // onMessageEvent.
        showSkipDialog();
        showDialogPause();
    }

    protected boolean isShowSkipDialog() {
        SkipDialogFragment dialogFragment = (SkipDialogFragment) getSupportFragmentManager().findFragmentByTag("skip");
        // The fragment is looked up by the tag "skip" that showSkipDialog uses. If it has not been
        // added, this returns false.
        return dialogFragment != null && dialogFragment.getDialog().isShowing();
    }

    protected void showSkipDialog() {
        // The check stops a second skip dialog from stacking on one already showing. The listener
        // is attached after show.
        if (!isShowSkipDialog()) {
            SkipDialogFragment skipDialogFragment = SkipDialogFragment.newInstance();
            skipDialogFragment.show(getSupportFragmentManager(), "skip");
            skipDialogFragment.setOnDismissListener(dismissListener);
        }
    }

    private void setMenuEnable(boolean enable) {
        // Only the menu items are toggled here; setBtEnable covers the top buttons.
        tvMenuShare.setEnabled(enable);
        tvMenuShuffle.setEnabled(enable);
        tvMenuSkip.setEnabled(enable);
    }

    private void setBtEnable(boolean enable) {
        btHome.setEnabled(enable);
        btGold.setEnabled(enable);
        btSetting.setEnabled(enable);
    }

    private void setMenuGone(boolean gone) {
        // Only share and skip are hidden; shuffle keeps its visibility.
        tvMenuShare.setVisibility(gone ? View.GONE : View.VISIBLE);
        tvMenuSkip.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    private void showGuide() {
        MobclickAgent.onEvent(this, "play_show_guide");

        // Each rectangle is copied with new RectF, so SelectView's own rectangles stay unchanged.
        // Only top and bottom are shifted by rlSelect.getTop(); left and right are used as they
        // are.
        RectF hintRectF = new RectF(selectView.getBottomRectF(selectView.getHintIndex()));
        hintRectF.top += rlSelect.getTop();
        hintRectF.bottom += rlSelect.getTop();
        // Tapping each highlight performs the action it points at, so the player learns by doing
        // it. Here that is filling the hinted cell.
        HighlightOptions optionsHint = new HighlightOptions.Builder()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectView.autoSelectBottom(selectView.getHintIndex());
                    }
                })
                .build();

        RectF clickRectF = new RectF(selectView.getTopRectF(0));
        clickRectF.top += rlSelect.getTop();
        clickRectF.bottom += rlSelect.getTop();
        HighlightOptions clickOptions = new HighlightOptions.Builder()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectView.clickAll(0);
                    }
                })
                .build();

        // The prop buttons are enlarged by 1.1 before being used as circles, which leaves a margin
        // around each icon.
        RectF hintPropRectF = Utils.scaleRectF(selectView.getPropRectF(0), 1.1f);
        hintPropRectF.top += rlSelect.getTop();
        hintPropRectF.bottom += rlSelect.getTop();
        HighlightOptions optionsPropHint = new HighlightOptions.Builder()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectView.autoSelectBottom(selectView.getHintIndex());
                    }
                })
                .build();

        RectF bombPropRectF = Utils.scaleRectF(selectView.getPropRectF(1), 1.1f);
        bombPropRectF.top += rlSelect.getTop();
        bombPropRectF.bottom += rlSelect.getTop();
        HighlightOptions optionsPropBomb = new HighlightOptions.Builder()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        autoRemoveBottom(selectView.getBombIndex());
                    }
                })
                .build();

        HighlightOptions optionsShare = new HighlightOptions.Builder()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startShare(getFrameBitmap(), 1, mPresenter.getCurAnswer());
                    }
                })
                .build();

        HighlightOptions optionsSkip = new HighlightOptions.Builder()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        autoSkip();
                    }
                })
                .build();

        // Six pages run in order: the hint cell, the first top cell, the hint prop, the bomb prop,
        // share and skip. No page can be cancelled by tapping outside. The bottom padding keeps
        // each tip above the select area, and on the menu pages above the menu as well.
        NewbieGuide.with(this)
                .setLabel("guide1")
                .addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(hintRectF, HighLight.Shape.ROUND_RECTANGLE,
                                (int) getResources().getDimension(R.dimen.guide_round), optionsHint)
                        .setLayoutRes(R.layout.guide_tip_text, R.id.tv_got_it)
                        .setEverywhereCancelable(false)
                        .setPaddingBottom(rlSelect.getHeight())
                        .setTextMap(R.id.tv_text, R.string.guide_tip_one)
                        .setTypefaceMap(R.id.tv_text, "fonts/ARLRDBD.TTF")
                        .setTypefaceMap(R.id.tv_got_it, "fonts/ARLRDBD.TTF")
                ).addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(clickRectF, HighLight.Shape.ROUND_RECTANGLE,
                                (int) getResources().getDimension(R.dimen.guide_round), clickOptions)
                        .setLayoutRes(R.layout.guide_tip_text, R.id.tv_got_it)
                        .setEverywhereCancelable(false)
                        .setPaddingBottom(rlSelect.getHeight())
                        .setTextMap(R.id.tv_text, R.string.guide_tip_two)
                        .setTypefaceMap(R.id.tv_text, "fonts/ARLRDBD.TTF")
                        .setTypefaceMap(R.id.tv_got_it, "fonts/ARLRDBD.TTF")
                ).addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(hintPropRectF, HighLight.Shape.CIRCLE,
                                optionsPropHint)
                        .setLayoutRes(R.layout.guide_tip_text, R.id.tv_got_it)
                        .setEverywhereCancelable(false)
                        .setPaddingBottom(rlSelect.getHeight())
                        .setTextMap(R.id.tv_text, R.string.guide_tip_hint)
                        .setTypefaceMap(R.id.tv_text, "fonts/ARLRDBD.TTF")
                        .setTypefaceMap(R.id.tv_got_it, "fonts/ARLRDBD.TTF")
                ).addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(bombPropRectF, HighLight.Shape.CIRCLE,
                                optionsPropBomb)
                        .setLayoutRes(R.layout.guide_tip_text, R.id.tv_got_it)
                        .setEverywhereCancelable(false)
                        .setPaddingBottom(rlSelect.getHeight())
                        .setTextMap(R.id.tv_text, R.string.guide_tip_bomb)
                        .setTypefaceMap(R.id.tv_text, "fonts/ARLRDBD.TTF")
                        .setTypefaceMap(R.id.tv_got_it, "fonts/ARLRDBD.TTF")
                ).addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(tvMenuShare, HighLight.Shape.CIRCLE,
                                optionsShare)
                        .setLayoutRes(R.layout.guide_tip_menu, R.id.tv_got_it)
                        .setEverywhereCancelable(false)
                        .setPaddingRight(rlMenu.getWidth() - tvMenuSkip.getRight())
                        .setPaddingBottom(rlMenu.getHeight() + rlSelect.getHeight())
                        .setTextMap(R.id.tv_text, R.string.guide_tip_share)
                        .setMarginRightMap(R.id.triangle, rlMenu.getWidth() - tvMenuShare.getRight()
                                + tvMenuShare.getWidth() / 2)
                        .setTypefaceMap(R.id.tv_text, "fonts/ARLRDBD.TTF")
                        .setTypefaceMap(R.id.tv_got_it, "fonts/ARLRDBD.TTF")
                ).addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(tvMenuSkip, HighLight.Shape.CIRCLE,
                                optionsSkip)
                        .setLayoutRes(R.layout.guide_tip_menu, R.id.tv_got_it)
                        .setEverywhereCancelable(false)
                        .setPaddingRight(rlMenu.getWidth() - tvMenuSkip.getRight())
                        .setPaddingBottom(rlMenu.getHeight() + rlSelect.getHeight())
                        .setTextMap(R.id.tv_text, R.string.guide_tip_skip)
                        .setMarginRightMap(R.id.triangle,
                                tvMenuSkip.getWidth() / 2)
                        .setTypefaceMap(R.id.tv_text, "fonts/ARLRDBD.TTF")
                        .setTypefaceMap(R.id.tv_got_it, "fonts/ARLRDBD.TTF")
                ).setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // When the guide closes, "guide" is stored so it never shows again. The
                        // player is then given 150 gold, with the reward dialog and the reward
                        // animation activity.
                        MobclickAgent.onEvent(PlayActivity.this, "play_guide_end");
                        mSp.edit().putBoolean("guide", true).commit();
                        showGuideRewardDialog();
                        mPresenter.GuideReward(150);
                        startActivity(new Intent(PlayActivity.this, RewardAnimActivity.class));
                    }
                }).alwaysShow(true)
                .show();
    }
}
