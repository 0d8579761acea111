/*
 * Supplies BaseDialogFragment with its layout, a 0 title and dimension resources for width and
 * height. After the base setup in initView, it ties closing the dialog to the end of the Lottie
 * animation.
 */
package com.bralazo.draw.guess.by.word.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.base.BaseDialogFragment;

/**
 * Shows the "done" animation once (the layout starts it) and closes when it ends.
 */
public class DoneDialogFragment extends BaseDialogFragment {

    @BindView(R.id.animation_view)
    LottieAnimationView animationView;

    public static DoneDialogFragment newInstance() {
        return new DoneDialogFragment();
    }

    @Override
    protected void initView() {
        super.initView();
        // Closing depends on the animation reaching its end, so a layout whose animation never
        // ends leaves the dialog open.
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The activity may have been stopped meanwhile, so state loss is allowed.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    protected int getTitle() {
        // 0 is not a valid resource id, so no title string is named.
        return 0;
    }

    @Override
    protected int getWidth() {
        return R.dimen.dialog_width_done;
    }

    @Override
    protected int getHeight() {
        return R.dimen.dialog_height_done;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_done;
    }
}
