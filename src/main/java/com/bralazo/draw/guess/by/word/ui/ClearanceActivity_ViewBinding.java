/*
 * Connects ClearanceActivity's annotated fields and click handlers to its layout. The constructor
 * looks up each required view, assigns the two text views and attaches a debouncing click listener
 * for each of the three buttons. It keeps the button views so that unbind can detach the listeners
 * and null every reference.
 */
package com.bralazo.draw.guess.by.word.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.draw.guess.by.word.R;

public class ClearanceActivity_ViewBinding implements Unbinder {
  private ClearanceActivity target;

  private View homeButton;
  private View shareButton;
  private View worksButton;

  @UiThread
  public ClearanceActivity_ViewBinding(ClearanceActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClearanceActivity_ViewBinding(final ClearanceActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or has the wrong type. The string names the
    // field in that error.
    target.tvQuestionIndex = Utils.findRequiredViewAsType(source, R.id.tv_question_index, "field 'tvQuestionIndex'", TextView.class);
    target.tvConratuations = Utils.findRequiredViewAsType(source, R.id.tv_congratuations, "field 'tvConratuations'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_home, "method 'home'");
    homeButton = view;
    // A debouncing listener drops rapid repeat clicks before they reach the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.home();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_share, "method 'share'");
    shareButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_works, "method 'works'");
    worksButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.works();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClearanceActivity target = this.target;
    // The target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuestionIndex = null;
    target.tvConratuations = null;

    // Detaching the listeners stops the views from keeping the finished activity reachable.
    homeButton.setOnClickListener(null);
    homeButton = null;
    shareButton.setOnClickListener(null);
    shareButton = null;
    worksButton.setOnClickListener(null);
    worksButton = null;
  }
}
