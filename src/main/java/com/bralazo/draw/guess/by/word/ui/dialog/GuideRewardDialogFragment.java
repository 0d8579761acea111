/*
 * Shows a reward dialog with a gold amount and an ad button whose enabled state follows ad-loading
 * events. newInstance puts the amount and the starting ad state into the arguments, and initView
 * reads them and applies the font. The fragment is registered with EventBus from view creation
 * until view destruction. While registered, AD_LOAD_READY enables the ad button and AD_LOAD_WAIT
 * disables it. Pressing the ad button posts SHOW_AD with the gold and leaves the dialog open. When
 * the fragment is destroyed, however it was closed, it posts UPDATE_LEVEL.
 */
package com.bralazo.draw.guess.by.word.ui.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.base.BaseDialogFragment;
import com.bralazo.draw.guess.by.word.model.bean.MessageEvent;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuideRewardDialogFragment extends BaseDialogFragment {
    @BindView(R.id.tv_level_tip)
    TextView tvTip;
    @BindView(R.id.bt_ad)
    Button btAd;
    @BindView(R.id.bt_continue)
    Button btContinue;
    @BindView(R.id.tv_gold_value)
    TextView tvGoldValue;
    private long gold;

    public static GuideRewardDialogFragment newInstance(long gold, boolean adIsShow) {
        GuideRewardDialogFragment fragment = new GuideRewardDialogFragment();
        Bundle args = new Bundle();
        args.putLong("gold", gold);
        args.putBoolean("ad_is_show", adIsShow);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart because the dialog object exists by then; afterwards a tap outside the
        // dialog does not dismiss it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is tied to the view so events never reach btAd after the view is gone;
        // onDestroyView undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Any other event kind is ignored.
        if (event.what == MessageEvent.AD_LOAD_READY) {
            btAd.setEnabled(true);

        } else if (event.what == MessageEvent.AD_LOAD_WAIT) {
            btAd.setEnabled(false);
        }
    }

    @Override
    protected int getTitle() {
        return 0;
    }

    @Override
    @DimenRes
    protected int getWidth() {
        return R.dimen.dialog_width;
    }

    @Override
    @DimenRes
    protected int getHeight() {
        return R.dimen.dialog_height_level_up;
    }

    @Override
    protected void initView() {
        super.initView();
        initTypeface();
        gold = getArguments().getLong("gold");
        // A gold of 0 leaves the layout's own text; a gold of 25 shows "+25".
        if (gold != 0) {
            tvGoldValue.setText("+" + gold);
        }
        boolean adIsShow = getArguments().getBoolean("ad_is_show");
        // This is only the starting state; later ad events override it.
        btAd.setEnabled(adIsShow);

    }

    private void initTypeface() {
        Typeface fontFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/ARLRDBD.TTF");
        tvTip.setTypeface(fontFace);
        btAd.setTypeface(fontFace);
        btContinue.setTypeface(fontFace);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_guide_reward;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted on every destruction, whether through continue, back or another path.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_LEVEL));
    }

    @OnClick(R.id.bt_continue)
    public void Continue() {
        MobclickAgent.onEvent(getActivity(), "reward_continue");
        dismiss();
    }


    @OnClick(R.id.rl_back)
    public void back() {
        dismiss();
    }

    @OnClick(R.id.bt_ad)
    public void ad() {
        MobclickAgent.onEvent(getActivity(), "reward_ad");
        MessageEvent event = new MessageEvent(MessageEvent.SHOW_AD);
        Bundle bundle = new Bundle();
        // The long argument is narrowed to int for the bundle.
        bundle.putInt("gold", (int) getArguments().getLong("gold"));
        event.setBundle(bundle);
        // The dialog stays open; whatever handles SHOW_AD decides what happens next.
        EventBus.getDefault().post(event);
    }
}
