/*
 * Shows a Lottie reward animation and closes itself when the animation ends, ignoring the back key
 * while it plays.
 */
package com.bralazo.draw.guess.by.word.ui;

import android.animation.Animator;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.base.BaseActivity;

public class RewardAnimActivity extends BaseActivity {

    @BindView(R.id.animation_view)
    LottieAnimationView animationView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reward_anim;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        // On end it hides the view and finishes; cancel and repeat do nothing, so only a completed
        // run closes the screen here.
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animationView.setVisibility(View.GONE);
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the animation cannot be skipped; other keys keep their default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
