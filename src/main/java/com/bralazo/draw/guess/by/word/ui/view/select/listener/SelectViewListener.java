/*
 * The events carry no arguments, so a handler must get any detail about the answer row or the prop
 * from elsewhere.
 */
package com.bralazo.draw.guess.by.word.ui.view.select.listener;

/**
 * Events of SelectView: the answer row is right, wrong or incomplete, or a prop was tapped.
 */
public interface SelectViewListener {
    void selectSuccess();

    void tipSuccess();

    void tipError();

    void hideTip();

    void useHintProp();

    void useBombProp();
}
