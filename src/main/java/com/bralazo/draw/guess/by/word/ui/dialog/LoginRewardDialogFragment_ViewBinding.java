/*
 * Looks up the hand, the two row layouts and the seven day views, and throws at construction if
 * any id is missing or has the wrong type. The days are gathered into one list in day1 to day7
 * order, which is what makes list index 0 mean day 1 in the dialog. unbind guards against a second
 * call, clears all four fields and then releases the base bindings.
 */
package com.bralazo.draw.guess.by.word.ui.dialog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.base.BaseDialogFragment_ViewBinding;
import com.bralazo.draw.guess.by.word.ui.view.LoginRewardView;

public class LoginRewardDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private LoginRewardDialogFragment target;

  @UiThread
  public LoginRewardDialogFragment_ViewBinding(LoginRewardDialogFragment target, View source) {
    super(target, source);
    this.target = target;

    target.tvHand = Utils.findRequiredViewAsType(source, R.id.tv_hand, "field 'tvHand'", TextView.class);
    target.llOne = Utils.findRequiredViewAsType(source, R.id.ll_one, "field 'llOne'", LinearLayout.class);
    target.llTwo = Utils.findRequiredViewAsType(source, R.id.ll_two, "field 'llTwo'", LinearLayout.class);
    // The order here fixes which view each today_index refers to.
    target.dayViewList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.day1, "field 'dayViewList'", LoginRewardView.class), 
        Utils.findRequiredViewAsType(source, R.id.day2, "field 'dayViewList'", LoginRewardView.class), 
        Utils.findRequiredViewAsType(source, R.id.day3, "field 'dayViewList'", LoginRewardView.class), 
        Utils.findRequiredViewAsType(source, R.id.day4, "field 'dayViewList'", LoginRewardView.class), 
        Utils.findRequiredViewAsType(source, R.id.day5, "field 'dayViewList'", LoginRewardView.class), 
        Utils.findRequiredViewAsType(source, R.id.day6, "field 'dayViewList'", LoginRewardView.class), 
        Utils.findRequiredViewAsType(source, R.id.day7, "field 'dayViewList'", LoginRewardView.class));
  }

  @Override
  public void unbind() {
    LoginRewardDialogFragment target = this.target;
    // target is nulled first so a repeat unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHand = null;
    target.llOne = null;
    target.llTwo = null;
    target.dayViewList = null;

    super.unbind();
  }
}
