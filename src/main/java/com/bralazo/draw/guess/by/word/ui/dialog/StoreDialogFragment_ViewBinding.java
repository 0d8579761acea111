/*
 * Connects StoreDialogFragment's layout to its field and click handlers. The constructor looks up
 * five required buttons in the given root view and stores the ad button into the fragment's btAd.
 * It then attaches click listeners that forward to ad() and to the four pay methods. unbind
 * reverses all of this: it clears the fragment field, detaches every listener and drops the held
 * views, then lets the base binding release its own part.
 */
package com.bralazo.draw.guess.by.word.ui.dialog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.base.BaseDialogFragment_ViewBinding;

public class StoreDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  /**
   * Non-null from construction until unbind. unbind uses it to detect a second call.
   */
  private StoreDialogFragment target;

  /**
   * These view references are kept only so unbind can remove their listeners.
   */
  private View btAdView;
  private View btGoldOneView;
  private View btGoldTwoView;
  private View btGoldThreeView;
  private View btGoldFourView;

  @UiThread
  public StoreDialogFragment_ViewBinding(final StoreDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.bt_ad, "field 'btAd' and method 'ad'");
    target.btAd = Utils.castView(view, R.id.bt_ad, "field 'btAd'", Button.class);
    btAdView = view;
    // DebouncingOnClickListener ignores further clicks on bound views until a posted re-enable has
    // run on the main thread. This limits duplicate triggers from rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ad();
      }
    });
    // The pack buttons have no field in the fragment; only their click handlers are wired.
    view = Utils.findRequiredView(source, R.id.bt_gold_one, "method 'payGoldOne'");
    btGoldOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payGoldOne();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_gold_two, "method 'payGoldTwo'");
    btGoldTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payGoldTwo();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_gold_three, "method 'payGoldThree'");
    btGoldThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payGoldThree();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_gold_four, "method 'payGoldFour'");
    btGoldFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payGoldFour();
      }
    });
  }

  @Override
  public void unbind() {
    StoreDialogFragment target = this.target;
    // A repeated unbind fails immediately instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btAd = null;

    btAdView.setOnClickListener(null);
    btAdView = null;
    btGoldOneView.setOnClickListener(null);
    btGoldOneView = null;
    btGoldTwoView.setOnClickListener(null);
    btGoldTwoView = null;
    btGoldThreeView.setOnClickListener(null);
    btGoldThreeView = null;
    btGoldFourView.setOnClickListener(null);
    btGoldFourView = null;

    // The base cleanup runs last, after this class's own references are cleared.
    super.unbind();
  }
}
