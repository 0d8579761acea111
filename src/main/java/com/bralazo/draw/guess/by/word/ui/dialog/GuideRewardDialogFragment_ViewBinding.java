/*
 * Fills the reward dialog's view fields and wires bt_ad, bt_continue and rl_back to ad, Continue
 * and back. The listeners are debouncing ones, which ignore rapid repeat clicks. bt_ad and
 * bt_continue are each looked up once and serve as both a field and a click source. unbind clears
 * the fragment's fields, removes the three listeners and then lets the base class release its
 * bindings.
 */
package com.bralazo.draw.guess.by.word.ui.dialog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.base.BaseDialogFragment_ViewBinding;

public class GuideRewardDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private GuideRewardDialogFragment target;

  private View btAdView;

  private View btContinueView;

  private View rlBackView;

  @UiThread
  public GuideRewardDialogFragment_ViewBinding(final GuideRewardDialogFragment target,
      View source) {
    super(target, source);
    this.target = target;

    View view;
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_level_tip, "field 'tvTip'", TextView.class);
    // One lookup serves both the field and the listener; castView throws if the view is not a
    // Button.
    view = Utils.findRequiredView(source, R.id.bt_ad, "field 'btAd' and method 'ad'");
    target.btAd = Utils.castView(view, R.id.bt_ad, "field 'btAd'", Button.class);
    btAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ad();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_continue, "field 'btContinue' and method 'Continue'");
    target.btContinue = Utils.castView(view, R.id.bt_continue, "field 'btContinue'", Button.class);
    btContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Continue();
      }
    });
    target.tvGoldValue = Utils.findRequiredViewAsType(source, R.id.tv_gold_value, "field 'tvGoldValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'back'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    GuideRewardDialogFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip = null;
    target.btAd = null;
    target.btContinue = null;
    target.tvGoldValue = null;

    // Removing the listeners drops the anonymous classes' reference to the fragment.
    btAdView.setOnClickListener(null);
    btAdView = null;
    btContinueView.setOnClickListener(null);
    btContinueView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;

    super.unbind();
  }
}
