/*
 * Links SettingsDialogFragment to its layout. Share and rate us are both fields and click targets,
 * while the tutorial, feedback, privacy and terms rows are found only to attach listeners that
 * call the matching fragment methods. Each clicked view is held in its own field so unbind can
 * detach every listener, clear the two button fields and then call the base unbind.
 */
package com.bralazo.draw.guess.by.word.ui.dialog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.base.BaseDialogFragment_ViewBinding;

public class SettingsDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private SettingsDialogFragment target;

  private View btShareView;

  private View btRateUsView;

  private View llSettingsTutorialView;

  private View llSettingsFeedbackView;

  private View llSettingPrivacyView;

  private View llSettingTermsView;

  @UiThread
  public SettingsDialogFragment_ViewBinding(final SettingsDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, so a renamed id fails at bind
    // time rather than on a click.
    view = Utils.findRequiredView(source, R.id.bt_share, "field 'btShare' and method 'share'");
    target.btShare = Utils.castView(view, R.id.bt_share, "field 'btShare'", Button.class);
    btShareView = view;
    // Debouncing drops a click that arrives before the previous one has been handled, so one
    // double tap cannot open two choosers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_rate_us, "field 'btRateUs' and method 'rateUs'");
    target.btRateUs = Utils.castView(view, R.id.bt_rate_us, "field 'btRateUs'", Button.class);
    btRateUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rateUs();
      }
    });
    // The rows have no fragment field; this binding holds the only reference kept to them.
    view = Utils.findRequiredView(source, R.id.ll_settings_tutorial, "method 'tutorial'");
    llSettingsTutorialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tutorial();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_feedback, "method 'feedback'");
    llSettingsFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting_privacy, "method 'privacy'");
    llSettingPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting_terms, "method 'terms'");
    llSettingTermsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.terms();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsDialogFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btShare = null;
    target.btRateUs = null;

    // Removing each listener drops the anonymous classes' hold on the fragment.
    btShareView.setOnClickListener(null);
    btShareView = null;
    btRateUsView.setOnClickListener(null);
    btRateUsView = null;
    llSettingsTutorialView.setOnClickListener(null);
    llSettingsTutorialView = null;
    llSettingsFeedbackView.setOnClickListener(null);
    llSettingsFeedbackView = null;
    llSettingPrivacyView.setOnClickListener(null);
    llSettingPrivacyView = null;
    llSettingTermsView.setOnClickListener(null);
    llSettingTermsView = null;

    // The base unbind runs last, after this class has cleared its own references.
    super.unbind();
  }
}
