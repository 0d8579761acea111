/*
 * Binds WorkDialogFragment's pager and name label into its fields and forwards clicks on the back
 * area to back(). unbind clears both fields and removes the listener, then calls the base unbind.
 */
package com.bralazo.draw.guess.by.word.ui.dialog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.base.BaseDialogFragment_ViewBinding;
import com.bralazo.draw.guess.by.word.ui.view.LazyViewPager;

public class WorkDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private WorkDialogFragment target;

  private View rlBackView;

  @UiThread
  public WorkDialogFragment_ViewBinding(final WorkDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", LazyViewPager.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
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
    WorkDialogFragment target = this.target;
    // The first unbind clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tvName = null;

    // rlBackView is held only so its listener can be removed here.
    rlBackView.setOnClickListener(null);
    rlBackView = null;

    super.unbind();
  }
}
