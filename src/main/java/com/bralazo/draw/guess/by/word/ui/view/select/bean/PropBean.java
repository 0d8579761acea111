/*
 * Plain holder pairing a prop's normal and greyed bitmaps, set in the constructor and left public
 * and mutable.
 */
package com.bralazo.draw.guess.by.word.ui.view.select.bean;

import android.graphics.Bitmap;

/**
 * A prop button's icon, and the greyed icon shown while it cannot be used (may be null).
 */
public class PropBean {
    public Bitmap bitmap;
    public Bitmap bitmap_grey;

    public PropBean(Bitmap bitmap, Bitmap bitmap_grey) {
        this.bitmap = bitmap;
        this.bitmap_grey = bitmap_grey;
    }
}
