/*
 * Draws a filled rounded-rectangle tip box with a single line of centered text. The constructor
 * widens the box symmetrically when the text is wider than the requested width. moveY can then
 * reposition it vertically.
 */
package com.bralazo.draw.guess.by.word.ui.view.select;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

public class DrawTip {
    private int x;
    private int y;
    private int tipViewWidth;
    private int tipViewHeight;
    private RectF rectF;
    private Paint bgPaint, textPaint;
    /**
     * Baseline correction ((top + bottom) / 2 from the font metrics) that centers text vertically
     * in draw.
     */
    private float offset;
    private String tipStr;
    private final int rx, ry;

    public DrawTip(int x, int y, int tipViewWidth, int tipViewHeight, int textSize, int textColor, String tipStr, int bgColor, Typeface typeface, final int rx, final int ry) {
        this.x = x;
        this.y = y;
        this.tipViewWidth = tipViewWidth;
        this.tipViewHeight = tipViewHeight;
        this.tipStr = tipStr;
        this.rx = rx;
        this.ry = ry;

        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(bgColor);
        bgPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setFakeBoldText(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(typeface);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        offset = (fontMetrics.bottom - fontMetrics.top) / 2 + fontMetrics.top;
        // Only the local x and tipViewWidth change here, while the fields keep the given values;
        // text 120 wide in a 100 wide box gives 132, a shift of 16 and a new width 132 (int
        // compound assignment truncates).
        if (tipViewWidth < textPaint.measureText(tipStr)) {
            float maxTipWidth = textPaint.measureText(tipStr) * 1.1f;
            float diffWidth = (maxTipWidth - tipViewWidth) / 2;
            x -= diffWidth;
            tipViewWidth += diffWidth * 2;
        }

        // The height grows by ry beyond tipViewHeight.
        rectF = new RectF(x, y, x + tipViewWidth, y + tipViewHeight + ry);
    }

    public void draw(Canvas canvas) {
        canvas.drawRoundRect(rectF, rx, ry, bgPaint);
        // Centering uses the unwidened fields, which lands at the same center because widening is
        // symmetric.
        canvas.drawText(tipStr,
            x + (tipViewWidth - textPaint.measureText(tipStr)) / 2,
            y + (rectF.bottom - rectF.top) / 2 - offset, textPaint);
    }

    public void moveY(int y) {
        // The field y is updated too, so draw places the text at the new height; the left and
        // right edges stay put.
        this.y = y;
        rectF.top = y;
        rectF.bottom = y + tipViewHeight + ry;
    }

}
