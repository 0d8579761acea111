/*
 * Single-method callback; the implementer decides what happens once a drawing has finished
 * playing.
 */
package com.bralazo.draw.guess.by.word.ui.view.frame.callback;

/**
 * Told by FrameView when the last stroke of its drawing has been drawn.
 */
public interface FrameViewCallback {
    void drawEnd();
}
