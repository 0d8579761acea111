/*
 * Connects TutorialActivity's view fields to the views in its layout and clears them again,
 * following the Butter Knife binding pattern for @BindView fields. The single-argument constructor
 * searches the activity's window decor view, while the two-argument one searches any given root.
 * Each lookup throws, naming the quoted field, when the id is missing or the view has another
 * type. unbind nulls the stored target first, so a second call throws IllegalStateException.
 */
package com.bralazo.draw.guess.by.word.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.ui.view.WelcomeView;

public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  @UiThread
  public TutorialActivity_ViewBinding(TutorialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TutorialActivity_ViewBinding(TutorialActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.welcomeView = Utils.findRequiredViewAsType(source, R.id.welcome_view, "field 'welcomeView'", WelcomeView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tvOvalOne = Utils.findRequiredViewAsType(source, R.id.tv_oval_one, "field 'tvOvalOne'", TextView.class);
    target.tvOvalTwo = Utils.findRequiredViewAsType(source, R.id.tv_oval_two, "field 'tvOvalTwo'", TextView.class);
    target.tvOvalThree = Utils.findRequiredViewAsType(source, R.id.tv_oval_three, "field 'tvOvalThree'", TextView.class);
    target.tvOvalFour = Utils.findRequiredViewAsType(source, R.id.tv_oval_four, "field 'tvOvalFour'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target to a local before nulling the field lets its views be cleared after the
    // binding itself is marked as released.
    TutorialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.welcomeView = null;
    target.viewPager = null;
    target.tvOvalOne = null;
    target.tvOvalTwo = null;
    target.tvOvalThree = null;
    target.tvOvalFour = null;
  }
}
