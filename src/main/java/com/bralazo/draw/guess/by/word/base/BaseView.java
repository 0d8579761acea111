/*
 * Screen callbacks that presenters use to report tips, errors, network trouble and loading state.
 */
package com.bralazo.draw.guess.by.word.base;

/**
 * What every presenter may ask of its screen; BaseActivity implements it.
 */
public interface BaseView {

    void showTips(String msg);

    void showFirebaseError(String msg);

    void showNetErrorDialog();

    void showLoadingDialog(String msg);

    void dismissLoadingDialog();
}
