/*
 * Contract that BaseMvpActivity uses to attach its presenter in initPresenter and detach it in
 * onDestroy.
 */
package com.bralazo.draw.guess.by.word.base;

public interface BasePresenter<V> {

    void attachView(V view);

    void detachView();
}
