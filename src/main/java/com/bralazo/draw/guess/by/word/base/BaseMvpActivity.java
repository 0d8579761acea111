/*
 * Plugs a presenter into BaseActivity's initPresenter hook and releases it when the activity is
 * destroyed.
 */
package com.bralazo.draw.guess.by.word.base;

/**
 * A screen with a presenter: initInject gives it, and it is attached before initView and
 * initData run and detached when the screen is destroyed.
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity {

    protected P mPresenter;

    protected abstract P initInject();

    @Override
    @SuppressWarnings("unchecked")
    protected void initPresenter() {
        mPresenter = initInject();
        // The activity itself is passed as the view through an unchecked call, so it must
        // implement the view type the presenter expects.
        mPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            // Detached before super.onDestroy, so the presenter drops the view before the ad and
            // dialogs are torn down.
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
