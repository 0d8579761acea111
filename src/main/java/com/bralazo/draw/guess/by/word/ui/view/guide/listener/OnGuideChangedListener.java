/*
 * Controller calls onShowed after adding the overlay but before building its first page, and
 * onRemoved from remove().
 */
package com.bralazo.draw.guess.by.word.ui.view.guide.listener;

import com.bralazo.draw.guess.by.word.ui.view.guide.core.Controller;

/**
 * Told when the guide appears and when it is removed after its last page.
 */
public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
