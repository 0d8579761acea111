/*
 * Shows a seven-day login reward strip. Past days are marked done or failed, today is claimable
 * and later days are gray. newInstance passes today's zero-based index and an int array whose
 * contents decide which past days count as done. initView styles each day view from these and
 * dismisses if the index is past the last day. Otherwise it points an animated hand at today's
 * view once layout is known. Tapping today stops the hand, plays the view's animation, disables
 * the view, posts LOGIN_REWARD with that day's gold, records the claim through DataManager and
 * opens RewardAnimActivity.
 */
package com.bralazo.draw.guess.by.word.ui.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.base.BaseDialogFragment;
import com.bralazo.draw.guess.by.word.model.bean.MessageEvent;
import com.bralazo.draw.guess.by.word.model.data.DataManager;
import com.bralazo.draw.guess.by.word.ui.RewardAnimActivity;
import com.bralazo.draw.guess.by.word.ui.view.LoginRewardView;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginRewardDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    @BindViews({R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6, R.id.day7})
    List<LoginRewardView> dayViewList;
    @BindView(R.id.tv_hand)
    TextView tvHand;
    @BindView(R.id.ll_one)
    LinearLayout llOne;
    @BindView(R.id.ll_two)
    LinearLayout llTwo;
    /**
     * Zero-based; day view i shows day i + 1.
     */
    private int today_index;
    private LoginRewardView todayView;
    private AnimatorSet animatorSet;

    public static LoginRewardDialogFragment newInstance(int today_index, int[] rewardArray) {
        LoginRewardDialogFragment fragment = new LoginRewardDialogFragment();
        Bundle args = new Bundle();
        args.putInt("today_index", today_index);
        args.putIntArray("reward_array", rewardArray);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initView() {
        super.initView();
        Bundle arguments = getArguments();
        // A missing argument defaults to index 1, the second view.
        today_index = arguments.getInt("today_index",1);
        int[] rewardArray = arguments.getIntArray("reward_array");
        for (int i = 0; i < dayViewList.size(); i++) {
            LoginRewardView loginRewardView = dayViewList.get(i);
            // The label and the reward are both given i + 1; setReward at the end of this class
            // reads that reward back through getReward.
            loginRewardView.setDay(i + 1).setReward(i + 1);
            if (i < today_index) {
                // This is a substring test on the array's text. For example, {0, 2} becomes "[0,
                // 2]", so i = 1 fails while 0 and 2 are done. A null array becomes "null", and
                // every past day fails.
                if (Arrays.toString(rewardArray).contains(i + "")) {
                    loginRewardView.setDoneState();
                } else {
                    loginRewardView.setFailedState();
                }
            } else if (i == today_index) {
                loginRewardView.setToday();
            } else {
                loginRewardView.setGrayState();
            }
        }
        // This check runs after the loop, so all seven views are styled even when today lies past
        // the last one, as with index 7.
        if (today_index>=dayViewList.size()){
            dismiss();
            return;
        }
        todayView = dayViewList.get(today_index);
        todayView.setOnClickListener(this);
        ViewTreeObserver viewTreeObserver = todayView.getViewTreeObserver();
        // View positions are zero until layout, so the hand waits for the first global layout. The
        // listener then removes itself, so the hand is placed and started only once.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Indexes 0 to 3 take their vertical offset from llOne, and 4 to 6 from llTwo. The
                // hand lands three quarters across and down the tile; for example, width 100 at x
                // 40 gives x 115.
                if (today_index<4) {
                    startHandAnim(todayView.getX() + todayView.getWidth()*3/4, llOne.getY() + todayView.getHeight()*3/4);
                }else {
                    startHandAnim(todayView.getX() + todayView.getWidth()*3/4, llTwo.getY() + todayView.getHeight()*3/4);
                }
                todayView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void startHandAnim(float tranX, float tranY) {
        tvHand.setTranslationX(tranX);
        tvHand.setTranslationY(tranY);
        // Pulses from scale 1.2 down to 1 and back up. Both axes run together, and setDuration on
        // the set makes each cycle last one second.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(tvHand, "scaleX", 1.2f, 1.1f,1f,1.2f);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(tvHand, "scaleY", 1.2f, 1.1f,1f,1.2f);
        objectAnimator1.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator2.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator1.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator2.setRepeatCount(ValueAnimator.INFINITE);
        // Kept in a field because the repeat is infinite and only onClick ends it.
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.play(objectAnimator1).with(objectAnimator2);
        animatorSet.start();
    }

    @Override
    protected int getTitle() {
        return R.string.dialog_login_reward_title;
    }

    @Override
    protected int getWidth() {
        return R.dimen.dialog_width;
    }

    @Override
    protected int getHeight() {
        return R.dimen.dialog_height;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_login_reward;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(getActivity(), "login_reward_reward");
        if (animatorSet!=null) {
            animatorSet.end();
        }
        tvHand.setVisibility(View.GONE);
        todayView.startAnim();
        // Disabling the view stops a second claim of the same day while the dialog is open.
        todayView.setEnabled(false);
        setReward();
        // The claim is recorded after the event is posted and before the animation activity
        // starts.
        DataManager.getInstance().updateLoginReward(getActivity(), today_index);
        Intent intent = new Intent(getActivity(), RewardAnimActivity.class);
        startActivity(intent);
    }

    private void setReward() {
        MessageEvent event = new MessageEvent(MessageEvent.LOGIN_REWARD);
        Bundle bundle = new Bundle();
        // getReward's value passes through a string into Long.valueOf, so it must print as a whole
        // number.
        bundle.putLong("gold", Long.valueOf(dayViewList.get(today_index).getReward() + ""));
        event.setBundle(bundle);
        EventBus.getDefault().post(event);
    }
}
