/*
 * ButterKnife binding for RewardAnimActivity: the one-argument constructor searches the window's
 * decor view, and the two-argument one looks up animation_view under the given root and assigns it
 * to the activity's field. unbind() drops the reference to the activity before clearing the field.
 */
package com.bralazo.draw.guess.by.word.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.bralazo.draw.guess.by.word.R;

/**
 * Binds RewardAnimActivity's animation view; unbind() clears it again.
 */
public class RewardAnimActivity_ViewBinding implements Unbinder {
    private RewardAnimActivity target;

    @UiThread
    public RewardAnimActivity_ViewBinding(RewardAnimActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RewardAnimActivity_ViewBinding(RewardAnimActivity target, View source) {
        this.target = target;

        // Throws if the id is missing from the layout or the view is not a LottieAnimationView;
        // the quoted text names the field in that error.
        target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RewardAnimActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.animationView = null;
    }
}
