/*
 * Binds the dialog's Lottie animation view into the fragment, on top of the base dialog bindings,
 * and clears it again on unbind. The required lookup throws at construction if the layout has no
 * animation_view.
 */
package com.bralazo.draw.guess.by.word.ui.dialog;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.base.BaseDialogFragment_ViewBinding;

public class DoneDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private DoneDialogFragment target;

  @UiThread
  public DoneDialogFragment_ViewBinding(DoneDialogFragment target, View source) {
    super(target, source);
    this.target = target;

    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    DoneDialogFragment target = this.target;
    // Clearing target first turns a second unbind into an exception rather than a silent repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animationView = null;

    // This class's fields are cleared before the base class releases its own bindings.
    super.unbind();
  }
}
