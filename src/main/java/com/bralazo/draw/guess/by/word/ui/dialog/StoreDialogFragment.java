/*
 * Shows a store dialog where the player either asks for a rewarded ad or buys one of four gold
 * packs, and logs each action to Umeng analytics. The ad button starts enabled or disabled from
 * the launch argument in initView. After that it follows AD_LOAD_READY and AD_LOAD_WAIT events on
 * EventBus, which the fragment receives between onViewCreated and onDestroyView. Each pack button
 * passes a SKU id to the inherited pay manager, with this fragment as the callback. onSuccess then
 * maps the SKU to a gold amount, posts a BUY_GOLD event carrying it, and opens the reward
 * animation screen.
 */
package com.bralazo.draw.guess.by.word.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.base.BasePayDialogFragment;
import com.bralazo.draw.guess.by.word.model.bean.MessageEvent;
import com.bralazo.draw.guess.by.word.model.pay.PayCallback;
import com.bralazo.draw.guess.by.word.ui.RewardAnimActivity;
import com.bralazo.draw.guess.by.word.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own PayCallback, so every purchase started by a pack button reports back to the
 * methods at the end of this class.
 */
public class StoreDialogFragment extends BasePayDialogFragment implements PayCallback {

    /**
     * Enabled only while an ad can be shown. The launch argument sets it first, then ad-load
     * events change it.
     */
    @BindView(R.id.bt_ad)
    Button btAd;

    /**
     * The flag is stored in the arguments under "ad_is_show", so it is kept when Android recreates
     * the fragment. initView reads it back under the same key.
     */
    public static StoreDialogFragment newInstance(boolean adIsShow) {
        StoreDialogFragment frag = new StoreDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("ad_is_show", adIsShow);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subscribed only while the view exists, because onMessageEvent writes to btAd.
        // onDestroyView removes the subscription again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the button can be changed directly. Event kinds other than
     * the two ad-load states are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.what == MessageEvent.AD_LOAD_READY) {
            btAd.setEnabled(true);
        } else if (event.what == MessageEvent.AD_LOAD_WAIT) {
            btAd.setEnabled(false);
        }
    }

    @Override
    protected int getWidth() {
        return R.dimen.dialog_width;
    }

    @Override
    protected int getHeight() {
        return R.dimen.dialog_height_store;
    }

    @Override
    protected int getTitle() {
        return R.string.dialog_store_title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_store;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only an explicit dismissal closes the store. A touch outside the dialog does nothing.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initView() {
        super.initView();
        // Initial state only; a later AD_LOAD_READY or AD_LOAD_WAIT event overrides it.
        boolean adIsShow = getArguments().getBoolean("ad_is_show");
        btAd.setEnabled(adIsShow);
    }

    @OnClick(R.id.bt_ad)
    public void ad() {
        MobclickAgent.onEvent(getActivity(), "store_ad");
        // Asks whichever subscriber handles SHOW_AD to play an ad. It attaches 100 as an int under
        // "gold" in the event bundle.
        MessageEvent messageEvent = new MessageEvent(MessageEvent.SHOW_AD);
        Bundle bundle = new Bundle();
        bundle.putInt("gold", 100);
        messageEvent.setBundle(bundle);
        EventBus.getDefault().post(messageEvent);
    }

    @OnClick(R.id.bt_gold_one)
    public void payGoldOne() {
        MobclickAgent.onEvent(getActivity(), "store_0");
        // Starts a purchase of SKU "gold_0" with this fragment as callback. The outcome arrives in
        // onSuccess, payUnAvailable, onFailure or onCancel.
        mPayManager.paySku("gold_0", 1001, "XXXXXX", this);
    }

    @OnClick(R.id.bt_gold_two)
    public void payGoldTwo() {
        MobclickAgent.onEvent(getActivity(), "store_1");
        mPayManager.paySku("gold_1", 1001, "XXXXXX", this);
    }

    @OnClick(R.id.bt_gold_three)
    public void payGoldThree() {
        MobclickAgent.onEvent(getActivity(), "store_2");
        mPayManager.paySku("gold_2", 1001, "XXXXXX", this);
    }

    @OnClick(R.id.bt_gold_four)
    public void payGoldFour() {
        MobclickAgent.onEvent(getActivity(), "store_3");
        mPayManager.paySku("gold_3", 1001, "XXXXXX", this);
    }

    @Override
    public void onSuccess(String productId) {
        MobclickAgent.onEvent(getActivity(), "store_success", productId);
        // Each SKU maps to a gold amount and a price reported to UMGameAgent. For example,
        // "gold_1" gives 420 gold and reports 1.99. An unrecognised SKU leaves gold at 0, so the
        // block below is skipped: no toast, no event and no animation.
        long gold = 0;
        switch (productId) {
            case "gold_0":
                gold = 200;
                UMGameAgent.pay(0.99, gold, 1);
                break;
            case "gold_1":
                gold = 420;
                UMGameAgent.pay(1.99, gold, 1);
                break;
            case "gold_2":
                gold = 630;
                UMGameAgent.pay(2.99, gold, 1);
                break;
            case "gold_3":
                gold = 1050;
                UMGameAgent.pay(4.99, gold, 1);
                break;
        }
        if (gold != 0) {
            ToastUtils.showMsg(getString(R.string.tip_pay_success));
            // The amount travels as a long under "gold". Updating the balance is left to the
            // BUY_GOLD subscribers.
            MessageEvent messageEvent = new MessageEvent(MessageEvent.BUY_GOLD);
            Bundle bundle = new Bundle();
            bundle.putLong("gold", gold);
            messageEvent.setBundle(bundle);
            EventBus.getDefault().post(messageEvent);
            startActivity(new Intent(getActivity(), RewardAnimActivity.class));
        }
    }

    /**
     * Unavailable billing, failure and user cancel only record analytics. The dialog stays open
     * and no gold is granted.
     */
    @Override
    public void payUnAvailable() {
        MobclickAgent.onEvent(getActivity(), "store_pay_unavailable");
    }

    @Override
    public void onFailure(String error) {
        MobclickAgent.onEvent(getActivity(), "store_failure");
        MobclickAgent.reportError(getActivity(), "购买失败：" + error);
    }

    @Override
    public void onCancel() {
        MobclickAgent.onEvent(getActivity(), "store_pay_user_cancel");
    }

}
