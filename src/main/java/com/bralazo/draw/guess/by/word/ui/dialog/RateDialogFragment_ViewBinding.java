/*
 * Links RateDialogFragment to its layout. The constructor looks up the rating bar and stores it in
 * the fragment's field, failing if the id is missing or is not a RatingBar. unbind clears that
 * field.
 */
package com.bralazo.draw.guess.by.word.ui.dialog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;

import butterknife.internal.Utils;

import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.base.BaseDialogFragment_ViewBinding;

public class RateDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private RateDialogFragment target;

  @UiThread
  public RateDialogFragment_ViewBinding(RateDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingBar'", RatingBar.class);
  }

  @Override
  public void unbind() {
    RateDialogFragment target = this.target;
    // A second unbind throws, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ratingBar = null;

    super.unbind();
  }
}
