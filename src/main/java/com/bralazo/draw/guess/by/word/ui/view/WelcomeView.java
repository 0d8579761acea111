/*
 * Plays the welcome intro. A Lottie animation from assets runs while a text view steps through
 * three tips, timed by a chain of Handler messages. At the end the view hides itself and calls the
 * OnDrawListener. start launches both the animation and the chain, and each step schedules the
 * next one, so once started the sequence runs to its end.
 */
package com.bralazo.draw.guess.by.word.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bralazo.draw.guess.by.word.R;

public class WelcomeView extends RelativeLayout {

    private LottieAnimationView animationView;
    private TextView tvText;
    private Animation textInAnim;
    private Animation textOutAnim;

    public interface OnDrawListener {
        void drawEnd();
    }

    private OnDrawListener listener;

    public WelcomeView(Context context) {
        this(context, null);
    }

    public WelcomeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WelcomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_welcome, null);
        animationView = view.findViewById(R.id.animation_view);
        tvText = view.findViewById(R.id.tv_text);
        textInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.tutorial_text_in);
        textOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.tutorial_text_out);
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/ARLRDBD.TTF");
        tvText.setTypeface(typeface);
        addView(view);
    }

    public void start() {
        animationView.setAnimation("welcome/welcome.json");
        animationView.playAnimation();
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Handler() with no looper binds to the thread that constructs the view, so each step runs on
     * that thread. The what codes 1 to 5 are consecutive steps.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Timeline after start: tip one at 0 ms, fade-out at 1300, tip two fading in at
                // 1800, tip three at 3600, and the end step at 5600.
                case 1:
                    tvText.setText(getContext().getString(R.string.tutorial_welcome_tip_one));
                    mHandler.sendEmptyMessageDelayed(2, 1300);
                    break;
                case 2:
                    tvText.startAnimation(textOutAnim);
                    mHandler.sendEmptyMessageDelayed(3, 500);
                    break;
                // The text is swapped after the fade-out step has had 500 ms. It is then faded
                // back in with the new tip.
                case 3:
                    tvText.setText(getContext().getString(R.string.tutorial_welcome_tip_two));
                    tvText.startAnimation(textInAnim);
                    mHandler.sendEmptyMessageDelayed(4, 1800);
                    break;
                case 4:
                    tvText.setText(getContext().getString(R.string.tutorial_welcome_tip_three));
                    mHandler.sendEmptyMessageDelayed(5, 2000);
                    break;
                // The listener is optional; if none is set, the view only hides.
                case 5:
                    setVisibility(GONE);
                    animationView.clearAnimation();
                    if (listener != null) {
                        listener.drawEnd();
                    }
                    break;
            }
        }
    };

    public void setOnDrawListener(OnDrawListener listener) {
        this.listener = listener;
    }
}
