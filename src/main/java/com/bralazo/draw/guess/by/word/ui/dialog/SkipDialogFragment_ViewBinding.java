/*
 * Links SkipDialogFragment to its layout by finding three views and attaching debouncing click
 * listeners: rl_back and bt_no both call back(), and bt_yes calls skip(). No view fields are set
 * on the fragment, so unbind only removes listeners.
 */
package com.bralazo.draw.guess.by.word.ui.dialog;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.base.BaseDialogFragment_ViewBinding;

public class SkipDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private SkipDialogFragment target;

  private View rlBackView;

  private View btNoView;

  private View btYesView;

  @UiThread
  public SkipDialogFragment_ViewBinding(final SkipDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is missing, so a layout without any of these views fails at
    // bind time.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'back'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // A separate listener per view, both calling back(), keeps the two views in separate fields so
    // each can be cleared in unbind.
    view = Utils.findRequiredView(source, R.id.bt_no, "method 'back'");
    btNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_yes, "method 'skip'");
    btYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip();
      }
    });
  }

  @Override
  public void unbind() {
    SkipDialogFragment target = this.target;
    // Guards against a second unbind, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    rlBackView.setOnClickListener(null);
    rlBackView = null;
    btNoView.setOnClickListener(null);
    btNoView = null;
    btYesView.setOnClickListener(null);
    btYesView = null;

    super.unbind();
  }
}
