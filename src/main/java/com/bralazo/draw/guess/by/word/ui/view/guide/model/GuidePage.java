/*
 * Mutable description of one guide page, built with chained setters and read field by field by
 * Controller when it builds, draws and handles taps for the page. Highlights keep their insertion
 * order, which decides which one handles a tap where they overlap. The three maps are keyed by
 * view id, so setting the same view twice keeps only the last value, and the order they are
 * applied in is not fixed.
 */
package com.bralazo.draw.guess.by.word.ui.view.guide.model;

import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of a guide: its highlights, the layout shown with them and how that layout is set up.
 */
public class GuidePage {
    public final List<HighLight> highLights = new ArrayList<>();
    public int layoutResId;
    public int gotItId;
    /**
     * Defaults to true, so a page advances on any tap unless this is turned off.
     */
    public boolean everywhereCancelable = true;
    /**
     * Both paddings are in px and only shrink the area the page layout is placed in; highlights
     * are measured without them and do not move.
     */
    public int paddingBottom;
    public int paddingRight;
    // view id -> string id, asset font path, right margin in px
    public final Map<Integer, Integer> textMap = new HashMap<>();
    public final Map<Integer, String> typefaceMap = new HashMap<>();
    public final Map<Integer, Integer> marginRightMap = new HashMap<>();

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLightWithOptions(RectF rectF, HighLight.Shape shape, HighlightOptions options) {
        // A round of 0 gives square corners.
        return addHighLightWithOptions(rectF, shape, 0, options);
    }

    /**
     * round is the corner radius in px for ROUND_RECTANGLE; CIRCLE does not use it.
     */
    public GuidePage addHighLightWithOptions(RectF rectF, HighLight.Shape shape, int round, HighlightOptions options) {
        highLights.add(new HighLight(rectF, null, shape, round, options));
        return this;
    }

    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, HighlightOptions options) {
        // View highlights always get a corner radius of 0.
        highLights.add(new HighLight(null, view, shape, 0, options));
        return this;
    }

    /**
     * gotItId is the view in the layout that moves the guide to its next page.
     */
    public GuidePage setLayoutRes(int layoutResId, int gotItId) {
        // Controller looks up gotItId in this layout and sets a click listener on it, so the id
        // must exist there.
        this.layoutResId = layoutResId;
        this.gotItId = gotItId;
        return this;
    }

    /**
     * When true, a tap anywhere moves to the next page; otherwise only the got-it view or a
     * highlight does.
     */
    public GuidePage setEverywhereCancelable(boolean everywhereCancelable) {
        this.everywhereCancelable = everywhereCancelable;
        return this;
    }

    public GuidePage setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
        return this;
    }

    public GuidePage setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
        return this;
    }

    public GuidePage setTextMap(int viewId, int stringId) {
        textMap.put(viewId, stringId);
        return this;
    }

    public GuidePage setTypefaceMap(int viewId, String assetFont) {
        typefaceMap.put(viewId, assetFont);
        return this;
    }

    public GuidePage setMarginRightMap(int viewId, int px) {
        marginRightMap.put(viewId, px);
        return this;
    }
}
