/*
 * Wires the exit dialog's three views to its methods: rl_back and bt_stay both call back, and
 * bt_exit calls exit. Each view is kept in a field only so unbind can remove its listener later.
 * The listeners are debouncing ones, which drop a click that arrives right after another.
 */
package com.bralazo.draw.guess.by.word.ui.dialog;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.base.BaseDialogFragment_ViewBinding;

public class ExitDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private ExitDialogFragment target;

  private View rlBackView;

  private View btStayView;

  private View btExitView;

  @UiThread
  public ExitDialogFragment_ViewBinding(final ExitDialogFragment target, View source) {
    super(target, source);
    this.target = target;

    View view;
    // The lookup throws if the layout lacks the id, and the description string names the bound
    // method in that error.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'back'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_stay, "method 'back'");
    btStayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_exit, "method 'exit'");
    btExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops the views from holding the dialog through the anonymous classes
    // that call target.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    btStayView.setOnClickListener(null);
    btStayView = null;
    btExitView.setOnClickListener(null);
    btExitView = null;

    super.unbind();
  }
}
