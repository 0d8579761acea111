/*
 * Draws one square, rounded-corner button on a Canvas in one of three modes, chosen by which
 * constructor built it: a bordered letter tile, a bordered blank slot with an underline, or a
 * centered bitmap whose colored or grey version follows the enabled flag. The square is stored
 * once in rect, and draw, contains and moveX all read or shift that same rect. A disabled button
 * still draws but never reports a hit.
 */
package com.bralazo.draw.guess.by.word.ui.view.select;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Typeface;

public class DrawButton {
    private float x;
    private float y;
    private int width;
    private char text;
    private boolean drawText;
    private Paint rectPaint;
    private RectF rect;
    private Paint textPaint,tipsPaint;
    private int bgColor;
    private int rx, ry, rectStrokeWidth;
    /**
     * Text size as a fraction of the side length; a side of 100 gives size 70.
     */
    private float textRadio = 0.7f;
    /**
     * bitmapRadio scales prop bitmaps beyond the given scale, and lineRadio places the underline
     * as a fraction of the side measured down from the top.
     */
    private float offset, bitmapRadio = 1.2f, lineRadio = 0.9f;
    private Typeface typeface;
    private boolean drawLine, drawProp;
    private int lineColor, lineStrokeWidth;
    private Bitmap bitmap, bitmap_grey;
    private float scale;
    private boolean enable = true;

    public DrawButton(float x, float y, int width, char text, boolean drawText,
        int bgColor, Typeface typeface, int rx, int ry, int rectStrokeWidth) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.text = text;
        this.drawText = drawText;
        this.bgColor = bgColor;
        this.typeface = typeface;
        this.rx = rx;
        this.ry = ry;
        this.rectStrokeWidth = rectStrokeWidth;

        // The rect must exist before draw or contains is used, and text metrics depend on width
        // and typeface, so both are set up after the fields.
        initRectPaint();
        initTextPaint();
    }

    public DrawButton(float x, float y, int width, boolean drawProp, Bitmap bitmap, Bitmap bitmap_grey, float scale) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.drawProp = drawProp;
        this.bitmap = bitmap;
        this.bitmap_grey = bitmap_grey;
        this.scale = scale;

        initRectPaint();
        // Prop buttons get only a bitmap paint and no text paint.
        tipsPaint = new Paint();
        tipsPaint.setAntiAlias(true);
    }

    public DrawButton(float x, float y, int width,
        int bgColor, Typeface typeface, int rx, int ry, int rectStrokeWidth, boolean drawLine, int lineColor, int lineStrokeWidth) {
        // Starts as a blank tile with drawText false, so only the background, border and underline
        // are drawn until setText supplies a letter.
        this(x, y, width, ' ', false, bgColor, typeface, rx, ry, rectStrokeWidth);

        this.drawLine = drawLine;
        this.lineColor = lineColor;
        this.lineStrokeWidth = lineStrokeWidth;
    }

    private void initRectPaint() {
        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);

        // Square of side width anchored at the original (x, y); moveX later shifts only its left
        // and right edges.
        rect = new RectF(x, y, x + width, y + width);
    }

    private void initTextPaint() {
        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize((int) (width * textRadio));
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(typeface);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Equals (top + bottom) / 2, the glyph box midpoint relative to the baseline; with top -30
        // and bottom 10 it is -10, so drawText puts the baseline 10 below the center.
        offset = (fontMetrics.bottom - fontMetrics.top) / 2 + fontMetrics.top;
    }

    public void draw(Canvas canvas) {
        if (!drawProp) {
            // The shared rectPaint is refilled on every call because the stroke pass below leaves
            // it in black STROKE mode; the fill goes first so the border sits on top.
            rectPaint.setColor(bgColor);
            rectPaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(rect, rx, ry, rectPaint);

            rectPaint.setColor(Color.BLACK);
            rectPaint.setStyle(Paint.Style.STROKE);
            rectPaint.setStrokeWidth(rectStrokeWidth);
            canvas.drawRoundRect(rect, rx, ry, rectPaint);
        }

        if (drawText) {
            drawText(canvas);
        }

        if (drawProp) {
            drawProp(canvas);
        }

        if (drawLine) {
            drawLine(canvas);
        }
    }

    private void drawLine(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineStrokeWidth);
        paint.setColor(lineColor);

        // Horizontal rule inset by rx at both ends; for width 100 and rx 8 on a tile at left 0 and
        // top 0 it runs from x 8 to 92 at y 90.
        canvas.drawLine(rect.left + rx, rect.top + width * lineRadio, rect.right - rx, rect.top + width * lineRadio, paint);
    }

    private void drawProp(Canvas canvas) {
        // save/restore keeps the translate and scale local to this button.
        canvas.save();
        // Moves the origin to the square's center (width / 2 is integer division), so each bitmap
        // is drawn offset by half its own size to stay centered.
        canvas.translate(rect.left + width / 2, rect.top + width / 2);
        canvas.scale(scale * bitmapRadio, scale * bitmapRadio);
        PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        tipsPaint.setFilterBitmap(true);
        canvas.setDrawFilter(paintFlagsDrawFilter);

        // Enabled shows the colored bitmap and disabled the grey one; if the matching bitmap is
        // null, nothing is drawn.
        if (bitmap != null && isEnable()) {
            canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2, -bitmap.getHeight() / 2, tipsPaint);
        } else if (bitmap_grey != null && !isEnable()) {
            canvas.drawBitmap(bitmap_grey, -bitmap_grey.getWidth() / 2, -bitmap_grey.getHeight() / 2, tipsPaint);
        }
        canvas.restore();
    }

    private void drawText(Canvas canvas) {
        // Centers the glyph horizontally by its measured width; this local x shadows the field.
        float x = (rect.right - rect.left - textPaint.measureText(String.valueOf(text))) / 2 + rect.left;
        float y = (rect.bottom - rect.top) / 2 + rect.top - offset;
        canvas.drawText(String.valueOf(text), x, y, textPaint);
    }


    /**
     * Disabled buttons never report a hit, whatever the point.
     */
    public boolean contains(int x, int y) {
        if (isEnable()) {
            return rect.contains(x, y);
        }
        return false;
    }

    public boolean isDrawText() {
        return drawText;
    }

    public void setText(char text) {
        this.text = text;
        // Assigning a letter also turns text drawing on, so a blank slot shows it on the next
        // draw.
        this.drawText = true;
    }

    public char getText() {
        return text;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public int getRx() {
        return rx;
    }

    public int getRy() {
        return ry;
    }

    public int getRectStrokeWidth() {
        return rectStrokeWidth;
    }

    public int getBgColor() {
        return bgColor;
    }

    public float getOffset() {
        return offset;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getScale() {
        return scale;
    }

    public boolean isDrawLine() {
        return drawLine;
    }

    public void setDrawLine(boolean drawLine) {
        this.drawLine = drawLine;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getLineStrokeWidth() {
        return lineStrokeWidth;
    }

    public void setLineStrokeWidth(int lineStrokeWidth) {
        this.lineStrokeWidth = lineStrokeWidth;
    }

    public boolean isDrawProp() {
        return drawProp;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void moveX(int x) {
        // Offset is applied from the stored x, not the current rect, so calls do not accumulate
        // and moveX(0) restores the original position; getX keeps returning the original x.
        rect.left = this.x + x;
        rect.right = this.x + width + x;
    }

    public RectF getRect() {
        return rect;
    }

    public Bitmap getBitmap_grey() {
        return bitmap_grey;
    }
}
