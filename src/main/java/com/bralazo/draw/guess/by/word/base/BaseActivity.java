/*
 * Base screen for the game. onCreate sets the layout, binds the views and registers the activity
 * with MyApp, then calls initPresenter, initView and initData in that order, so the later hooks
 * can use both bound views and the presenter. BaseView is implemented with toasts, a progress
 * dialog that cannot be cancelled, and a net-error dialog built on first use. Shared dialog
 * fragments open by tag, so each tag shows at most once, and their dismissal reaches
 * DialogDismissCallback. One rewarded ad object lives between initAd and destroyAd and posts its
 * events as MessageEvent on the default EventBus; mAdGold carries the amount chosen in showAd over
 * to onRewarded.
 */
package com.bralazo.draw.guess.by.word.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.model.bean.MessageEvent;
import com.bralazo.draw.guess.by.word.ui.dialog.DoneDialogFragment;
import com.bralazo.draw.guess.by.word.ui.dialog.ExitDialogFragment;
import com.bralazo.draw.guess.by.word.ui.dialog.GuideRewardDialogFragment;
import com.bralazo.draw.guess.by.word.ui.dialog.LoginRewardDialogFragment;
import com.bralazo.draw.guess.by.word.ui.dialog.RateDialogFragment;
import com.bralazo.draw.guess.by.word.ui.dialog.RewardDialogFragment;
import com.bralazo.draw.guess.by.word.ui.dialog.SettingsDialogFragment;
import com.bralazo.draw.guess.by.word.ui.dialog.StoreDialogFragment;
import com.bralazo.draw.guess.by.word.util.ToastUtils;
import com.rewardvideo.ads.RewardedVideoAd;
import com.rewardvideo.ads.RewardedVideoAdListener;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Sets the layout, binds it, then runs initPresenter, initView and initData. Also holds the
 * dialogs, tips, share helpers and the rewarded ad every screen uses.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    /**
     * Dialogs take this through setOnDismissListener; it calls DialogDismissCallback.
     */
    protected DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            DialogDismissCallback();
        }
    };

    /**
     * Built on the first showLoadingDialog call and reused after that. Because it cannot be
     * cancelled, the back key never closes it; only dismissLoadingDialog does.
     */
    private ProgressDialog mLoadingDialog;
    /**
     * Built on the first showNetErrorDialog call and kept, so repeated errors reuse one dialog
     * instead of stacking new ones.
     */
    private AlertDialog mNetErrorDialog;
    /**
     * Null until initAd runs and again after destroyAd; isAdLoaded treats null as not loaded.
     */
    private RewardedVideoAd mRewardedVideoAd;
    // gold of the ad being shown, reported once it was watched
    private int mAdGold;

    /**
     * Layout resource handed to setContentView before ButterKnife binds the views.
     */
    protected abstract int getLayoutId();

    /**
     * Runs before initView and initData, so both can rely on whatever it sets up.
     */
    protected abstract void initPresenter();

    protected void initView() {
    }

    protected void initData() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Views are not unbound on destroy: late animator callbacks may still touch them.
        ButterKnife.bind(this);
        // Registered before the hooks run and removed in onDestroy, which keeps MyApp's list in
        // step with the live activities.
        MyApp.getInstance().addActivity(this);
        initPresenter();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume here paired with onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The ad and the loading dialog are torn down before super.onDestroy. destroyAd also nulls
        // the ad field, so a late onAdClosed skips loadAd.
        destroyAd();
        dismissLoadingDialog();
        MyApp.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Purchase results come back to the activity; the store dialog hands them to its billing
     * helper.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment tagged "store" gets the result; other fragments are not handed results
        // here.
        Fragment store = getSupportFragmentManager().findFragmentByTag("store");
        if (store != null) {
            store.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Called when a dialog given dismissListener closes.
     */
    protected void DialogDismissCallback() {
    }

    /**
     * Called by the net-error dialog's try-again button.
     */
    protected void netErrorTryAgain() {
    }

    /**
     * The screens' contracts ask for a Context; the activity is one.
     */
    public Context getContext() {
        return this;
    }

    @Override
    public void showTips(String msg) {
        ToastUtils.showMsg(msg);
    }

    @Override
    public void showFirebaseError(String msg) {
        ToastUtils.showMsg(msg);
    }

    @Override
    public void showLoadingDialog(String msg) {
        // A reused dialog keeps its non-cancelable flag; each call changes only the message.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.setMessage(msg);
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        // Does nothing when the dialog was never built or is already hidden, so onDestroy can call
        // it unconditionally.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showNetErrorDialog() {
        if (mNetErrorDialog == null) {
            mNetErrorDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.net_error_tip)
                    .setPositiveButton(R.string.net_error_try_again, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            netErrorTryAgain();
                        }
                    })
                    .create();
        }
        // Shown only when it is not already visible, so a burst of errors leaves a single dialog
        // on screen.
        if (!mNetErrorDialog.isShowing()) {
            mNetErrorDialog.show();
        }
    }

    /**
     * One dialog per tag: a dialog whose tag is already showing is not added again. showNow adds
     * it at once, so a second call right after finds it.
     */
    private boolean isShowDialog(String tag) {
        DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment that is still added but whose dialog is gone or hidden counts as not showing,
        // so a new dialog may be added under the same tag.
        return dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing();
    }

    private void showDialog(BaseDialogFragment dialogFragment, String tag) {
        if (!isShowDialog(tag)) {
            // When the tag is already showing, the freshly created fragment is dropped unused and
            // gets no listener.
            dialogFragment.showNow(getSupportFragmentManager(), tag);
            dialogFragment.setOnDismissListener(dismissListener);
        }
    }

    /**
     * True only while the exit dialog's window is visible.
     */
    protected boolean isShowExitDialog() {
        return isShowDialog("exit");
    }

    protected boolean isShowSettingDialog() {
        return isShowDialog("setting");
    }

    protected boolean isShowStoreDialog() {
        return isShowDialog("store");
    }

    protected boolean isShowLoginRewardDialog() {
        return isShowDialog("login_reward");
    }

    public void showExitDialog() {
        showDialog(ExitDialogFragment.newInstance(), "exit");
    }

    public void showSettingDialog() {
        showDialog(SettingsDialogFragment.newInstance(), "setting");
    }

    public void showStoreDialog() {
        // The ad flag is read once, when the dialog is created; the dialog does not get it again
        // from this call.
        showDialog(StoreDialogFragment.newInstance(isAdLoaded()), "store");
    }

    public void showRateDialog() {
        showDialog(RateDialogFragment.newInstance(), "rate");
    }

    /**
     * day and claimed are passed unchanged to the login reward dialog.
     */
    public void showLoginRewardDialog(int day, int[] claimed) {
        showDialog(LoginRewardDialogFragment.newInstance(day, claimed), "login_reward");
    }

    public void showRewardDialog(long gold, long tipIndex) {
        showDialog(RewardDialogFragment.newInstance(gold, tipIndex, isAdLoaded()), "reward");
    }

    public void showGuideRewardDialog() {
        // Passes a fixed 150 to newInstance together with the current ad flag.
        showDialog(GuideRewardDialogFragment.newInstance(150, isAdLoaded()), "guide_reward");
    }

    public void showDoneDialog() {
        showDialog(DoneDialogFragment.newInstance(), "done");
    }

    /**
     * Shares the saved image through the system chooser.
     */
    public void shareBitmap(String path) {
        // The chooser title comes from the settings share string.
        startActivity(Intent.createChooser(imageIntent(path), getString(R.string.dialog_settings_share_title)));
    }

    public void shareBitmapFacebook(String path) {
        Intent intent = imageIntent(path);
        // Sends the image to one fixed package with no chooser; if no installed activity there
        // accepts it, startActivity throws ActivityNotFoundException.
        intent.setPackage("com.facebook.katana");
        startActivity(intent);
    }

    public void shareBitmapIns(String path) {
        Intent intent = imageIntent(path);
        intent.setPackage("com.instagram.android");
        startActivity(intent);
    }

    private Intent imageIntent(String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        return intent;
    }

    /**
     * Loads a rewarded ad: loaded posts AD_LOAD_READY, failed AD_LOAD_WAIT. Once one was watched
     * AD_REWARD carries its gold, and the next ad loads.
     */
    protected void initAd() {
        // The ad object and its listener are built only once; later calls only start a load when
        // no ad is ready.
        if (mRewardedVideoAd == null) {
            mRewardedVideoAd = new RewardedVideoAd(this);
            mRewardedVideoAd.setListener(new RewardedVideoAdListener() {
                @Override
                public void onAdLoaded() {
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.AD_LOAD_READY));
                }

                @Override
                public void onAdFailedToLoad() {
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.AD_LOAD_WAIT));
                }

                @Override
                public void onRewarded() {
                    MessageEvent event = new MessageEvent(MessageEvent.AD_REWARD);
                    Bundle bundle = new Bundle();
                    // mAdGold was set in showAd just before show, so the event carries that ad's
                    // amount, stored as a long.
                    bundle.putLong("gold", mAdGold);
                    event.setBundle(bundle);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onAdClosed() {
                    // Closing the ad first announces that no ad is ready, then starts loading the
                    // next one unless destroyAd has already run.
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.AD_LOAD_WAIT));
                    if (mRewardedVideoAd != null) {
                        mRewardedVideoAd.loadAd();
                    }
                }
            });
        }
        // Skipped when an ad is already waiting, so repeated initAd calls do not restart a load.
        if (!mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.loadAd();
        }
    }

    /**
     * Shows the loaded ad for the bundle's int "gold" (none without a bundle).
     */
    protected void showAd(Bundle bundle) {
        // Does nothing when no ad is loaded or initAd never ran; mAdGold then keeps its old value.
        if (isAdLoaded()) {
            // Read with a default of 0. For example, a bundle with gold=50 sets mAdGold to 50, and
            // the later AD_REWARD event carries 50L.
            mAdGold = bundle == null ? 0 : bundle.getInt("gold", 0);
            mRewardedVideoAd.show();
        }
    }

    protected void destroyAd() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy();
            // Nulling the field makes isAdLoaded false and lets a later initAd build a fresh ad.
            mRewardedVideoAd = null;
        }
    }

    private boolean isAdLoaded() {
        return mRewardedVideoAd != null && mRewardedVideoAd.isLoaded();
    }
}
