/*
 * Shows a reward dialog with a tip index, the gold earned, and an ad button. The button's enabled
 * state comes from the arguments and then follows ad-loading events. The fragment listens on the
 * default EventBus only while its views exist. It talks back only by posting events: SHOW_AD with
 * the gold amount from the ad button, LOAD_NEXT_QUESTION from continue, and UPDATE_LEVEL whenever
 * it is destroyed.
 */
package com.bralazo.draw.guess.by.word.ui.dialog;

import android.content.res.AssetManager;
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

public class RewardDialogFragment extends BaseDialogFragment {
    @BindView(R.id.tv_tip) TextView tvTip;
    @BindView(R.id.tv_tip_index) TextView tvTipIndex;
    @BindView(R.id.bt_ad) Button btAd;
    @BindView(R.id.bt_continue) Button btContinue;
    @BindView(R.id.tv_gold_value) TextView tvGoldValue;

    private long gold;

    /**
     * All three values go into the arguments bundle so they survive the fragment being recreated;
     * initView and ad read them back.
     */
    public static RewardDialogFragment newInstance(long gold , long tipIndex , boolean adIsShow){
        RewardDialogFragment fragment = new RewardDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("gold" , gold);
        bundle.putLong("tip_index" , tipIndex);
        bundle.putBoolean("ad_is_show" , adIsShow);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so onMessageEvent only runs while
        // btAd is bound.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivers on the UI thread, which setEnabled needs; other event kinds are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent){
        if (messageEvent.what == MessageEvent.AD_LOAD_READY){
            btAd.setEnabled(true);
        }else if (messageEvent.what == MessageEvent.AD_LOAD_WAIT){
            btAd.setEnabled(false);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        initTypeface();
        // String concatenation turns the long into text for setText.
        tvTipIndex.setText(getArguments().getLong("tip_index") + "");
        gold = getArguments().getLong("gold");
        // With zero gold the text view keeps its layout text; 50 gold shows "+50".
        if (gold != 0){
            tvGoldValue.setText("+" + gold);
        }
        boolean adIsShow = getArguments().getBoolean("ad_is_show");
        btAd.setEnabled(adIsShow);
    }

    private void initTypeface(){
        AssetManager mgr = getContext().getAssets();//得到AssetManager
        // createFromAsset throws if the font asset is absent; the one face is applied to all four
        // views.
        Typeface tf = Typeface.createFromAsset(mgr, "fonts/ARLRDBD.TTF");//根据路径得到Typeface
        tvTip.setTypeface(tf);
        tvTipIndex.setTypeface(tf);
        btAd.setTypeface(tf);
        btContinue.setTypeface(tf);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, including after back() and Continue(), so UPDATE_LEVEL reaches
        // listeners whichever control closed the dialog.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_LEVEL));
    }

    @OnClick(R.id.bt_continue)
    public void Continue(){
        MobclickAgent.onEvent(getActivity() ,"reward_continue");
        // LOAD_NEXT_QUESTION is posted before dismiss, ahead of the UPDATE_LEVEL sent from
        // onDestroy.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.LOAD_NEXT_QUESTION));
        dismiss();
    }

    @OnClick(R.id.rl_back)
    public void back(){
        dismiss();
    }

    @OnClick(R.id.bt_ad)
    public void ad(){
        MobclickAgent.onEvent(getActivity() , "reward_ad");
        MessageEvent messageEvent = new MessageEvent(MessageEvent.SHOW_AD);
        Bundle bundle = new Bundle();
        bundle.putInt("gold" , (int)getArguments().getLong("gold"));
        messageEvent.setBundle(bundle);
        EventBus.getDefault().post(messageEvent);
    }

    @Override
    @DimenRes
    protected int getHeight() {
        return R.dimen.dialog_height_level_up;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_reward;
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
}
