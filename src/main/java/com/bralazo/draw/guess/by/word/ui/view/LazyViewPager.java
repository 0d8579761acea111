/*
 * Adds nothing to ViewPager: both constructors only forward, the second being the one used when
 * the pager is inflated from XML with attributes.
 */
package com.bralazo.draw.guess.by.word.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The work dialog's pager. Pages are made by the adapter as the pager asks for them; the
 * listener types (e.g. SimpleOnPageChangeListener) are ViewPager's.
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
