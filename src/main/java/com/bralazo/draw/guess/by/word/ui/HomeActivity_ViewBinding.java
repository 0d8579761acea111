/*
 * Connects HomeActivity's view fields and click handlers to its layout. The constructor finds each
 * required view by id and stores the two buttons and six background text views into the activity's
 * fields. It then gives six views a debouncing click listener that calls the matching activity
 * method. unbind reverses this exactly once, clearing the fields and detaching every listener.
 */
package com.bralazo.draw.guess.by.word.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.draw.guess.by.word.R;

public class HomeActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to mark that the bindings were
     * already cleared.
     */
    private HomeActivity target;

    /**
     * Kept only so unbind can detach their listeners; settings, works, share and like have no
     * field in the activity.
     */
    private View btGoldClick;
    private View btPlayClick;
    private View btSettingClick;
    private View btWorksClick;
    private View btShareClick;
    private View btLikeClick;

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set or the required-view lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and the string names the field and method
        // in that error. castView throws if the view is not a Button.
        view = Utils.findRequiredView(source, R.id.bt_gold, "field 'btGold' and method 'store'");
        target.btGold = Utils.castView(view, R.id.bt_gold, "field 'btGold'", Button.class);
        btGoldClick = view;
        // The debouncing listener ignores rapid repeat taps, so a double tap reaches store only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.store();
            }
        });
        // The same view instance is both the btPlay field and the play click target.
        view = Utils.findRequiredView(source, R.id.bt_play, "field 'btPlay' and method 'play'");
        target.btPlay = Utils.castView(view, R.id.bt_play, "field 'btPlay'", Button.class);
        btPlayClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.play();
            }
        });
        target.tvHomeBg1 = Utils.findRequiredViewAsType(source, R.id.home_bg_1, "field 'tvHomeBg1'", TextView.class);
        target.tvHomeBg2 = Utils.findRequiredViewAsType(source, R.id.home_bg_2, "field 'tvHomeBg2'", TextView.class);
        target.tvHomeBg3 = Utils.findRequiredViewAsType(source, R.id.home_bg_3, "field 'tvHomeBg3'", TextView.class);
        target.tvHomeBg4 = Utils.findRequiredViewAsType(source, R.id.home_bg_4, "field 'tvHomeBg4'", TextView.class);
        target.tvHomeBg5 = Utils.findRequiredViewAsType(source, R.id.home_bg_5, "field 'tvHomeBg5'", TextView.class);
        target.tvHomeBg6 = Utils.findRequiredViewAsType(source, R.id.home_bg_6, "field 'tvHomeBg6'", TextView.class);
        // Settings, works, share and like are looked up only to attach listeners, and the activity
        // holds no reference to them.
        view = Utils.findRequiredView(source, R.id.bt_setting, "method 'setting'");
        btSettingClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setting();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_works, "method 'works'");
        btWorksClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.works();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_share, "method 'share'");
        btShareClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_like, "method 'like'");
        btLikeClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.like();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        HomeActivity target = this.target;
        // Clearing target right after this check makes any second call throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btGold = null;
        target.btPlay = null;
        target.tvHomeBg1 = null;
        target.tvHomeBg2 = null;
        target.tvHomeBg3 = null;
        target.tvHomeBg4 = null;
        target.tvHomeBg5 = null;
        target.tvHomeBg6 = null;

        // Removing the listeners drops their references to the activity, so the views no longer
        // call into it after unbinding.
        btGoldClick.setOnClickListener(null);
        btGoldClick = null;
        btPlayClick.setOnClickListener(null);
        btPlayClick = null;
        btSettingClick.setOnClickListener(null);
        btSettingClick = null;
        btWorksClick.setOnClickListener(null);
        btWorksClick = null;
        btShareClick.setOnClickListener(null);
        btShareClick = null;
        btLikeClick.setOnClickListener(null);
        btLikeClick = null;
    }
}
