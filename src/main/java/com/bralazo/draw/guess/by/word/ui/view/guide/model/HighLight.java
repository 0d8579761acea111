/*
 * Controller asks each highlight for its area in the overlay's coordinates, both to cut its hole
 * in the dimming and to hit-test taps. View highlights are measured afresh on every call, so they
 * follow the view if it moves, while rect highlights return the stored rect unchanged.
 */
package com.bralazo.draw.guess.by.word.ui.view.guide.model;

import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * A hole in the guide's dimming: a fixed rect (in the content view's coordinates) or a view.
 */
public class HighLight {

    public enum Shape {
        CIRCLE, ROUND_RECTANGLE
    }

    private final RectF rectF;
    private final View view;
    private final Shape shape;
    private final int round;
    public final HighlightOptions options;

    HighLight(RectF rectF, View view, Shape shape, int round, HighlightOptions options) {
        this.rectF = rectF;
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.options = options;
    }

    /**
     * The highlighted area in the coordinates of guideLayout.
     */
    public RectF getRectF(View guideLayout) {
        if (view == null) {
            return rectF;
        }
        int[] location = new int[2];
        int[] base = new int[2];
        view.getLocationInWindow(location);
        guideLayout.getLocationInWindow(base);
        // Subtracting the overlay's window position converts to its coordinates: a view at window
        // (40, 300) over an overlay at (0, 75) gets left 40, top 225.
        float left = location[0] - base[0];
        float top = location[1] - base[1];
        return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
    }

    public void addToPath(Path path, View guideLayout) {
        RectF r = getRectF(guideLayout);
        if (shape == Shape.CIRCLE) {
            // The circle spans the rect's larger side: a 120 x 80 rect gives radius 60 around its
            // centre.
            path.addCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2, Path.Direction.CW);
        } else {
            path.addRoundRect(r, round, round, Path.Direction.CW);
        }
    }
}
