/*
 * The chained setters only collect pages and settings; show() checks and sets a per-label flag in
 * the "newbie_guide" preferences, adds the overlay on top of android.R.id.content and builds page
 * 0. The overlay's drawing and touch code and each page's got-it view all read the shared index
 * current, and every way forward goes through showPage(current + 1), which calls remove() once the
 * index passes the last page. With no pages added, show() adds the overlay, reports onShowed and
 * removes it again at once.
 */
package com.bralazo.draw.guess.by.word.ui.view.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralazo.draw.guess.by.word.ui.view.guide.listener.OnGuideChangedListener;
import com.bralazo.draw.guess.by.word.ui.view.guide.model.GuidePage;
import com.bralazo.draw.guess.by.word.ui.view.guide.model.HighLight;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds and runs a guide: show() lays a full-screen overlay over the activity's content, one
 * page at a time, and removes it after the last page.
 */
public class Controller {
    private final Activity activity;
    private final List<GuidePage> guidePages = new ArrayList<>();
    private String label;
    private boolean alwaysShow;
    private OnGuideChangedListener onGuideChangedListener;
    private ViewGroup contentView;
    private FrameLayout guideLayout;
    /**
     * Index of the page on screen; only showPage sets it, and drawing and tap handling read it.
     */
    private int current;

    public Controller(Activity activity) {
        this.activity = activity;
    }

    /**
     * Without alwaysShow, a guide is shown once per label.
     */
    public Controller setLabel(String label) {
        this.label = label;
        return this;
    }

    public Controller alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public Controller addGuidePage(GuidePage page) {
        guidePages.add(page);
        return this;
    }

    public Controller setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.onGuideChangedListener = listener;
        return this;
    }

    public void show() {
        SharedPreferences sp = activity.getSharedPreferences("newbie_guide", Context.MODE_PRIVATE);
        // label is the preference key; the flag is written before anything is shown, so a guide
        // closed part way still counts as seen and will not return without alwaysShow.
        if (!alwaysShow && sp.getBoolean(label, false)) {
            return;
        }
        sp.edit().putBoolean(label, true).apply();

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xB3000000);
        guideLayout = new FrameLayout(activity) {
            @Override
            protected void onDraw(Canvas canvas) {
                // Dims everything outside the current page's highlights.
                Path path = new Path();
                // A new path is built on every draw, so view highlights follow their views'
                // current positions.
                for (HighLight highLight : guidePages.get(current).highLights) {
                    highLight.addToPath(path, this);
                }
                // Inverse even-odd fills points covered by an even number of shapes: a point
                // inside one highlight stays clear, but an area where two highlights overlap is
                // dimmed again.
                path.setFillType(Path.FillType.INVERSE_EVEN_ODD);
                canvas.drawPath(path, paint);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // Consumes every touch so nothing below the guide reacts.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    GuidePage page = guidePages.get(current);
                    // Highlights are checked in the order they were added; only the first one
                    // containing the tap runs its listener before the guide moves on.
                    for (HighLight highLight : page.highLights) {
                        if (highLight.getRectF(this).contains(event.getX(), event.getY())) {
                            if (highLight.options != null && highLight.options.onClickListener != null) {
                                highLight.options.onClickListener.onClick(this);
                            }
                            showPage(current + 1);
                            return true;
                        }
                    }
                    // A tap outside every highlight advances only when the page allows it;
                    // otherwise it is swallowed.
                    if (page.everywhereCancelable) {
                        showPage(current + 1);
                    }
                }
                // Returning true for ACTION_DOWN is what makes the overlay receive the matching
                // ACTION_UP.
                return true;
            }
        };
        // ViewGroups skip onDraw by default; without this the dimming would never be painted.
        guideLayout.setWillNotDraw(false);
        contentView = activity.findViewById(android.R.id.content);
        contentView.addView(guideLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (onGuideChangedListener != null) {
            onGuideChangedListener.onShowed(this);
        }
        showPage(0);
    }

    private void showPage(int index) {
        if (index >= guidePages.size()) {
            remove();
            return;
        }
        current = index;
        GuidePage page = guidePages.get(index);
        guideLayout.removeAllViews();
        // Only right and bottom padding come from the page; left and top are reset to 0 for every
        // page.
        guideLayout.setPadding(0, 0, page.paddingRight, page.paddingBottom);
        View view = LayoutInflater.from(activity).inflate(page.layoutResId, guideLayout, false);
        for (Map.Entry<Integer, Integer> entry : page.textMap.entrySet()) {
            ((TextView) view.findViewById(entry.getKey())).setText(entry.getValue());
        }
        for (Map.Entry<Integer, String> entry : page.typefaceMap.entrySet()) {
            ((TextView) view.findViewById(entry.getKey()))
                    .setTypeface(Typeface.createFromAsset(activity.getAssets(), entry.getValue()));
        }
        // Each view named here must have margin layout params, or the cast throws; the new margin
        // takes effect when the view is laid out after addView.
        for (Map.Entry<Integer, Integer> entry : page.marginRightMap.entrySet()) {
            View child = view.findViewById(entry.getKey());
            ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).rightMargin = entry.getValue();
        }
        view.findViewById(page.gotItId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(current + 1);
            }
        });
        guideLayout.addView(view);
        guideLayout.invalidate();
    }

    /**
     * Takes the overlay off the screen and tells the listener.
     */
    public void remove() {
        // Needs show() to have added the overlay first; if show() returned early because the label
        // was already seen, contentView is still null.
        contentView.removeView(guideLayout);
        if (onGuideChangedListener != null) {
            onGuideChangedListener.onRemoved(this);
        }
    }
}
