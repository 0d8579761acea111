/*
 * Draws the pencil image centred on a point. The image is scaled to the configured width and
 * height and tilted by an angle that depends on the point's y in the 1000-unit drawing space.
 */
package com.bralazo.draw.guess.by.word.ui.view.frame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

/**
 * 画笔
 */

public class DrawPencil {

    private Bitmap bitmap;
    private Paint paint;
    private int width, height;

    public DrawPencil(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
        paint = new Paint();
    }

    public void draw(Canvas canvas, int x, int y) {
        PaintFlagsDrawFilter filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setFilterBitmap(true);
        canvas.setDrawFilter(filter);

        Matrix matrix = new Matrix();
        matrix.postTranslate(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        float yRatio = y * 1.0f / 1000f;
        // The angle falls linearly with y. For y=0 it is (360+225)/4-90 = 56.25 degrees, and for
        // y=1000 it is (360-135)/4-90 = -33.75 degrees.
        matrix.postRotate((360f - (yRatio * 360f - 225f)) / 4f - 90f);
        // Scale is the target size divided by half the bitmap size; a bitmap 120 wide with width
        // 60 gets 60/60 = 1.0.
        matrix.postScale(width * 1.0f / (bitmap.getWidth() / 2), height * 1.0f / (bitmap.getHeight() / 2));
        Bitmap transformedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        canvas.drawBitmap(transformedBitmap, x - transformedBitmap.getWidth() / 2, y - transformedBitmap.getHeight() / 2, paint);
    }
}
