/*
 * A single day tile for a daily login reward. It inflates a day-reward layout into itself and
 * offers chained setters for the reward amount and picture, the day label and the background, and
 * for showing the failed or done overlay. The reward for a day comes from two parallel seven-entry
 * arrays indexed by day minus one, and getReward returns the amount last chosen by setReward.
 * startAnim marks the tile done and fades the overlay in.
 */
package com.bralazo.draw.guess.by.word.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.draw.guess.by.word.R;

public class LoginRewardView extends RelativeLayout {

    private TextView tvReward;
    private TextView tvImg;
    private TextView tvFailed;
    private TextView tvDone;
    private TextView tvDay;
    private RelativeLayout rlItem;
    private TextView tvGrey;

    /**
     * Parallel to imgs: entry i holds the reward amount for day i+1, and imgs[i] holds its
     * picture.
     */
    int[] rewards = new int[]{
            50, 100, 200,350,480,600,750
    };
    int[] imgs = new int[]{
            R.drawable.d1,
            R.drawable.d2,
            R.drawable.d3,
            R.drawable.d4,
            R.drawable.d5,
            R.drawable.d6,
            R.drawable.d7,
    };

    private int reward;


    public LoginRewardView(Context context) {
        this(context,null);
    }

    public LoginRewardView(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public LoginRewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without a parent, so layout params on the XML root are dropped; addView then
        // gives the child this RelativeLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_day_reward,null);
        tvReward = view.findViewById(R.id.tv_reward);
        tvImg = view.findViewById(R.id.tv_img);
        tvFailed = view.findViewById(R.id.tv_failed);
        tvDone = view.findViewById(R.id.tv_done);
        tvDay = view.findViewById(R.id.tv_day);
        rlItem = view.findViewById(R.id.rl_item);
        tvGrey = view.findViewById(R.id.tv_grey);

        addView(view);
    }


    public LoginRewardView setReward(int day){
        // day is 1-based and valid from 1 to the array length (7); day 0 or 8 throws
        // ArrayIndexOutOfBoundsException. Day 3 gives a reward of 200.
        reward = rewards[day - 1];
        tvReward.setText("+"+rewards[day - 1]);
        tvImg.setBackgroundResource(imgs[day - 1]);
        return this;
    }

    /**
     * This and setDoneState both show the shared grey overlay; they differ only in which label
     * becomes visible.
     */
    public LoginRewardView setFailedState(){
        tvFailed.setVisibility(View.VISIBLE);
        tvGrey.setVisibility(View.VISIBLE);
        return this;
    }

    public LoginRewardView setDoneState(){
        tvDone.setVisibility(View.VISIBLE);
        tvGrey.setVisibility(View.VISIBLE);
        return this;
    }

    public LoginRewardView setDay(int day){
        tvDay.setText(getResources().getString(R.string.dialog_login_reward_day)+" "+day);
        return this;
    }

    public LoginRewardView setToday(){
        tvDay.setText(getResources().getString(R.string.dialog_login_reward_today));
        return this;
    }

    public LoginRewardView setGrayState(){
        rlItem.setBackgroundResource(R.drawable.d_bg_g);
        return this;
    }

    /**
     * Stays 0 until setReward has been called.
     */
    public int getReward(){
        return reward;
    }


    /**
     * setDoneState makes both views visible first. The animators then take both views from alpha 0
     * to 1 together over 500 ms.
     */
    public void startAnim(){
        setDoneState();
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator doneFadeIn = ObjectAnimator.ofFloat(tvDone,"alpha",0f,1f);
        ObjectAnimator greyFadeIn = ObjectAnimator.ofFloat(tvGrey,"alpha",0f,1f);
        animatorSet.setDuration(500);
        animatorSet.play(doneFadeIn).with(greyFadeIn);
        animatorSet.start();
    }

}
