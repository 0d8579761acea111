/*
 * Links ShareActivity's annotated fields and click handlers to the views of its layout, and undoes
 * the link on unbind. The constructor looks up each required view by id and casts it where a field
 * needs it. It attaches a debouncing click listener that calls the matching activity method, and
 * keeps each clicked view so unbind can detach that listener. unbind clears the target's view
 * fields and listeners and may run only once.
 */
package com.bralazo.draw.guess.by.word.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.draw.guess.by.word.R;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  private View viewFacebook;

  private View viewIns;

  private View viewTip;

  private View viewDownload;

  private View viewMore;

  private View viewReturn;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    // Uses the window's decor view as the root in which the ids are searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw if the id is absent, naming the field or method from the
    // description string in the message.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_facebook, "field 'tvFacebook' and method 'saveShareFacebook'");
    target.tvFacebook = Utils.castView(view, R.id.tv_facebook, "field 'tvFacebook'", TextView.class);
    viewFacebook = view;
    // The debouncing listener ignores a click that arrives before a previous one is handled, so a
    // quick double tap starts one permission request, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveShareFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ins, "field 'tvIns' and method 'saveShareIns'");
    target.tvIns = Utils.castView(view, R.id.tv_ins, "field 'tvIns'", TextView.class);
    viewIns = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveShareIns();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tip, "field 'tvTip' and method 'copy'");
    target.tvTip = Utils.castView(view, R.id.tv_tip, "field 'tvTip'", TextView.class);
    viewTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copy();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    // Download, more and return have no field, only a click handler; their views are kept solely
    // so unbind can remove the listeners.
    view = Utils.findRequiredView(source, R.id.tv_download, "method 'save'");
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'shareMore'");
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_return, "method 'back'");
    viewReturn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    // A second unbind throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvFacebook = null;
    target.tvIns = null;
    target.tvTip = null;
    target.tvTitle = null;

    // Removing the listeners stops the views from calling back into the released activity.
    viewFacebook.setOnClickListener(null);
    viewFacebook = null;
    viewIns.setOnClickListener(null);
    viewIns = null;
    viewTip.setOnClickListener(null);
    viewTip = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewReturn.setOnClickListener(null);
    viewReturn = null;
  }
}
