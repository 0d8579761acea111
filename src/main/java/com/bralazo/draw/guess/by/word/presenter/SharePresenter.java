/*
 * Composes the image that gets shared and saves it. convertShareBitmap and convertShuffleBitmap
 * each draw onto a new white canvas, in this order: a background stretched to the canvas, then the
 * drawing at a fixed offset, then (share only) a centred row of icons. Each hands the result to
 * the view with setBitmap. saveBitmap later reads that bitmap back through getShareBitmap, so one
 * of the convert methods must run first.
 */
package com.bralazo.draw.guess.by.word.presenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.bralazo.draw.guess.by.word.base.BaseMvpPresenter;
import com.bralazo.draw.guess.by.word.contract.ShareContract;
import com.bralazo.draw.guess.by.word.util.Utils;

public class SharePresenter extends BaseMvpPresenter<ShareContract.View> implements ShareContract.Presenter {
    @Override
    public void convertShareBitmap(Bitmap bitmap, Bitmap bg, int size, Bitmap rectIcon) {

        // The output size is fixed at 1000x1120 whatever the input sizes. The white fill shows
        // through any transparent parts of bg.
        Bitmap newBitmap = Bitmap.createBitmap(1000, 1120, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        // The filter adds anti-aliasing and bitmap filtering to every draw made on this canvas,
        // including draws made with other paints.
        PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setFilterBitmap(true);
        canvas.setDrawFilter(drawFilter);


        Matrix background = new Matrix();
        // Scales each axis on its own, so bg fills the canvas exactly even when its aspect ratio
        // differs. For example, a 500x560 bg scales by 2 on each axis.
        background.postScale(1000 * 1.f / bg.getWidth(), 1120 * 1.f / bg.getHeight());
        canvas.drawBitmap(bg, background, paint);

        Matrix matrix = new Matrix();
        // The drawing is placed unscaled with its top-left corner at (71,107), so a larger bitmap
        // is clipped at the canvas edge.
        matrix.postTranslate(71, 107);
        canvas.drawBitmap(bitmap, matrix, paint);

        // centre a row of icons, 62px wide with 10px gaps
        float xOffset = (newBitmap.getWidth() - (size * 62 + (size - 1) * 10)) / 2;
        // The width is computed in int arithmetic and truncated before it becomes a float. For
        // size 3 the row is 3*62+2*10=206 wide, giving (1000-206)/2=397. For size 0 the loop below
        // draws nothing.
        Matrix iconMatrix = new Matrix();
        iconMatrix.postTranslate(xOffset, 1029);
        for (int i = 0; i < size; i++) {
            if (i != 0)
                iconMatrix.postTranslate(72, 0);
            canvas.drawBitmap(rectIcon, iconMatrix, paint);
        }

        mView.setBitmap(newBitmap);
    }

    @Override
    public void convertShuffleBitmap(Bitmap bitmap, Bitmap bg) {

        // A taller canvas (1121) with the drawing at (72,157) and no icon row.
        Bitmap newBitmap = Bitmap.createBitmap(1000, 1121, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setFilterBitmap(true);
        canvas.setDrawFilter(drawFilter);


        Matrix background = new Matrix();
        background.postScale(1000 * 1.f / bg.getWidth(), 1121 * 1.f / bg.getHeight());
        canvas.drawBitmap(bg, background, paint);

        Matrix matrix = new Matrix();
        matrix.postTranslate(72, 157);
        canvas.drawBitmap(bitmap, matrix, paint);

        mView.setBitmap(newBitmap);
    }

    @Override
    public void saveBitmap(String root, String file, int type) {
        // Nothing happens if the write fails. type picks the follow-up: 0 save, 1 Facebook, 2
        // Instagram, 3 generic share. Any other value saves the file with no callback.
        if (Utils.saveBitmap(mView.getShareBitmap(), root, file)) {
            switch (type) {
                case 0:
                    mView.saveEnd(root + file);
                    break;
                case 1:
                    mView.shareFacebook(root + file);
                    break;
                case 2:
                    mView.shareIns(root + file);
                    break;
                case 3:
                    mView.shareBitmap(root + file);
                    break;
            }
        }
    }
}
