/*
 * Binds WorksActivity's counter and grid fields and routes taps on the return button to back(),
 * following the Butter Knife binding pattern. Each lookup throws, naming the quoted field or
 * method, when a view is missing or of the wrong type.
 */
package com.bralazo.draw.guess.by.word.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.draw.guess.by.word.R;

public class WorksActivity_ViewBinding implements Unbinder {
  private WorksActivity target;

  /**
   * Kept only so unbind can detach the click listener from the button.
   */
  private View btReturnView;

  @UiThread
  public WorksActivity_ViewBinding(WorksActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorksActivity_ViewBinding(final WorksActivity target, View source) {
    this.target = target;

    View view;
    target.tvStage = Utils.findRequiredViewAsType(source, R.id.tv_stage, "field 'tvStage'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_return, "method 'back'");
    btReturnView = view;
    // Ignores further taps until the current one has been handled, so a quick double tap runs
    // back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorksActivity target = this.target;
    // Unbinding twice throws, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStage = null;
    target.recyclerView = null;

    btReturnView.setOnClickListener(null);
    btReturnView = null;
  }
}
