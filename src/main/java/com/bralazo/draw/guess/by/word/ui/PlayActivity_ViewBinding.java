/*
 * Connects PlayActivity's view fields and click handlers to its layout. The constructor finds
 * every required view by id. It assigns the game views to the activity's fields: frame and select
 * views, level and progress texts, pass page, menu, ad panel and the Lottie prop animation. It
 * also wires ten clickable views to activity methods through debouncing listeners. unbind reverses
 * this exactly once, nulling all 26 fields and detaching all ten listeners.
 */
package com.bralazo.draw.guess.by.word.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.ui.view.frame.FrameView;
import com.bralazo.draw.guess.by.word.ui.view.select.SelectView;

public class PlayActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, which treats null as already unbound.
     */
    private PlayActivity target;

    /**
     * One field per clicked view, kept so unbind can detach listeners; the install-ad and close-ad
     * views are clicked but have no activity field.
     */
    private View btShareClick;
    private View btContinueClick;
    private View btGoldClick;
    private View menuShareClick;
    private View menuShuffleClick;
    private View menuSkipClick;
    private View btHomeClick;
    private View btSettingClick;
    private View btInstallAdClick;
    private View btCloseAdClick;

    @UiThread
    public PlayActivity_ViewBinding(PlayActivity target) {
        // Uses the decor view as the search root, so setContentView must already have run before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlayActivity_ViewBinding(final PlayActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is not the expected
        // class, for example if frameview is not a FrameView; the string only labels the error.
        target.frameView = Utils.findRequiredViewAsType(source, R.id.frameview, "field 'frameView'", FrameView.class);
        target.selectView = Utils.findRequiredViewAsType(source, R.id.selectview, "field 'selectView'", SelectView.class);
        target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
        target.rlPassPage = Utils.findRequiredViewAsType(source, R.id.rl_pass_page, "field 'rlPassPage'", RelativeLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.tvStar = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tvStar'", TextView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        // A view that is both a field and a click target is found once, cast into the field and
        // then given the listener, so both share one instance.
        view = Utils.findRequiredView(source, R.id.bt_share, "field 'btShare' and method 'share'");
        target.btShare = Utils.castView(view, R.id.bt_share, "field 'btShare'", Button.class);
        btShareClick = view;
        // Each listener ignores rapid repeat taps and forwards to the activity method named in the
        // lookup message.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share();
            }
        });
        // As with share, bt_continue serves as both the btContinue field and the Continue click
        // target.
        view = Utils.findRequiredView(source, R.id.bt_continue, "field 'btContinue' and method 'Continue'");
        target.btContinue = Utils.castView(view, R.id.bt_continue, "field 'btContinue'", Button.class);
        btContinueClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Continue();
            }
        });
        target.tvFrameTip = Utils.findRequiredViewAsType(source, R.id.tv_frame_tip, "field 'tvFrameTip'", TextView.class);
        target.rlSelect = Utils.findRequiredViewAsType(source, R.id.rl_select, "field 'rlSelect'", RelativeLayout.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_gold, "field 'btGold' and method 'gold'");
        target.btGold = Utils.castView(view, R.id.bt_gold, "field 'btGold'", Button.class);
        btGoldClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gold();
            }
        });
        // The Lottie view is assigned as a field only and gets no click listener here.
        target.propAnimationView = Utils.findRequiredViewAsType(source, R.id.prop_animation_view, "field 'propAnimationView'", LottieAnimationView.class);
        // The three menu entries are TextViews used as buttons, and menuShare, shuffle and skip
        // each get their own listener.
        view = Utils.findRequiredView(source, R.id.menu_share, "field 'tvMenuShare' and method 'menuShare'");
        target.tvMenuShare = Utils.castView(view, R.id.menu_share, "field 'tvMenuShare'", TextView.class);
        menuShareClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.menuShare();
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_shuffle, "field 'tvMenuShuffle' and method 'shuffle'");
        target.tvMenuShuffle = Utils.castView(view, R.id.menu_shuffle, "field 'tvMenuShuffle'", TextView.class);
        menuShuffleClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shuffle();
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_skip, "field 'tvMenuSkip' and method 'skip'");
        target.tvMenuSkip = Utils.castView(view, R.id.menu_skip, "field 'tvMenuSkip'", TextView.class);
        menuSkipClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.skip();
            }
        });
        target.rlMenu = Utils.findRequiredViewAsType(source, R.id.rl_menu, "field 'rlMenu'", RelativeLayout.class);
        // The ad panel's container, icon, name and description are bound as plain fields; its two
        // buttons come last and get listeners only.
        target.rlAd = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'rlAd'", RelativeLayout.class);
        target.ivAdIcon = Utils.findRequiredViewAsType(source, R.id.ic_icon_ad, "field 'ivAdIcon'", ImageView.class);
        target.tvAdName = Utils.findRequiredViewAsType(source, R.id.tv_name_ad, "field 'tvAdName'", TextView.class);
        target.tvAdDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc_ad, "field 'tvAdDesc'", TextView.class);
        target.rlFrame = Utils.findRequiredViewAsType(source, R.id.rl_frame, "field 'rlFrame'", RelativeLayout.class);
        target.tvLevelAnim = Utils.findRequiredViewAsType(source, R.id.tv_level_anim, "field 'tvLevelAnim'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_home, "field 'btHome' and method 'home'");
        target.btHome = Utils.castView(view, R.id.bt_home, "field 'btHome'", Button.class);
        btHomeClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.home();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_setting, "field 'btSetting' and method 'Settings'");
        target.btSetting = Utils.castView(view, R.id.bt_setting, "field 'btSetting'", Button.class);
        btSettingClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Settings();
            }
        });
        // bt_install_ad and bt_close_ad are looked up only to attach listeners, so the click
        // fields here are their only holders.
        view = Utils.findRequiredView(source, R.id.bt_install_ad, "method 'installAd'");
        btInstallAdClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.installAd();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_close_ad, "method 'closeAd'");
        btCloseAdClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeAd();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PlayActivity target = this.target;
        // A second call throws because target is nulled right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each of the 26 bound fields so the activity holds no views after unbinding; any
        // field added to the constructor needs a matching line here.
        target.frameView = null;
        target.selectView = null;
        target.tvLevel = null;
        target.rlPassPage = null;
        target.progressBar = null;
        target.tvStar = null;
        target.tvProgress = null;
        target.btShare = null;
        target.btContinue = null;
        target.tvFrameTip = null;
        target.rlSelect = null;
        target.tvTip = null;
        target.btGold = null;
        target.propAnimationView = null;
        target.tvMenuShare = null;
        target.tvMenuShuffle = null;
        target.tvMenuSkip = null;
        target.rlMenu = null;
        target.rlAd = null;
        target.ivAdIcon = null;
        target.tvAdName = null;
        target.tvAdDesc = null;
        target.rlFrame = null;
        target.tvLevelAnim = null;
        target.btHome = null;
        target.btSetting = null;

        // Each of the ten listeners is removed before its field is cleared; a click view added to
        // the constructor needs its own pair here, or its listener keeps calling the activity.
        btShareClick.setOnClickListener(null);
        btShareClick = null;
        btContinueClick.setOnClickListener(null);
        btContinueClick = null;
        btGoldClick.setOnClickListener(null);
        btGoldClick = null;
        menuShareClick.setOnClickListener(null);
        menuShareClick = null;
        menuShuffleClick.setOnClickListener(null);
        menuShuffleClick = null;
        menuSkipClick.setOnClickListener(null);
        menuSkipClick = null;
        btHomeClick.setOnClickListener(null);
        btHomeClick = null;
        btSettingClick.setOnClickListener(null);
        btSettingClick = null;
        btInstallAdClick.setOnClickListener(null);
        btInstallAdClick = null;
        btCloseAdClick.setOnClickListener(null);
        btCloseAdClick = null;
    }
}
