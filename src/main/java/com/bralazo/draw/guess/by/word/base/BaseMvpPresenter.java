/*
 * Minimal presenter that only keeps the view reference between attach and detach.
 */
package com.bralazo.draw.guess.by.word.base;

/**
 * Holds the attached view. detachView clears it, so delayed work can check mView != null.
 */
public class BaseMvpPresenter<V> implements BasePresenter<V> {

    protected V mView;

    @Override
    public void attachView(V view) {
        // A second attach replaces the view without detaching the first.
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
