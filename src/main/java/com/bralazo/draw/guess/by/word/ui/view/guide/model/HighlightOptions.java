/*
 * A holder for one click listener, plus a builder that fills it; build() hands back the same
 * instance every time, so setter calls made after build() change options already handed out.
 */
package com.bralazo.draw.guess.by.word.ui.view.guide.model;

import android.view.View;

/**
 * What a highlight does when tapped, before the guide moves to its next page.
 */
public class HighlightOptions {
    public View.OnClickListener onClickListener;

    public static class Builder {
        private final HighlightOptions options = new HighlightOptions();

        public Builder setOnClickListener(View.OnClickListener listener) {
            options.onClickListener = listener;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
