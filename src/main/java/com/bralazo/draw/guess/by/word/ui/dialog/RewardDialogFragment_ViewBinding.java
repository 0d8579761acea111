/*
 * Links RewardDialogFragment to its layout. The constructor fills the five view fields and wires
 * the ad, continue and back views to ad(), Continue() and back() through debouncing listeners;
 * unbind reverses both. Each clickable view is also kept in a field here, because rl_back has no
 * field on the fragment and unbind needs every view to remove its listener.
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

public class RewardDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private RewardDialogFragment target;

  private View rlBackView;

  private View btAdView;

  private View btContinueView;

  @UiThread
  public RewardDialogFragment_ViewBinding(final RewardDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    // One local is reused for each view that is both a field and a click target: found once, cast
    // for the field, then given a listener.
    View view;
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tvTipIndex = Utils.findRequiredViewAsType(source, R.id.tv_tip_index, "field 'tvTipIndex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_ad, "field 'btAd' and method 'ad'");
    target.btAd = Utils.castView(view, R.id.bt_ad, "field 'btAd'", Button.class);
    btAdView = view;
    // Debouncing ignores clicks that arrive before the current one has been handled, so a quick
    // double tap does not run ad() twice.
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
    RewardDialogFragment target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip = null;
    target.tvTipIndex = null;
    target.btAd = null;
    target.btContinue = null;
    target.tvGoldValue = null;

    // Listeners are removed so the views no longer hold the anonymous classes that reference the
    // fragment.
    btAdView.setOnClickListener(null);
    btAdView = null;
    btContinueView.setOnClickListener(null);
    btContinueView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;

    super.unbind();
  }
}
