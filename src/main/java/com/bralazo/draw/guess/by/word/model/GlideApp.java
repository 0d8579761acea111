/*
 * Static entry point that wraps Glide.with and returns the app's GlideRequests type.
 */
package com.bralazo.draw.guess.by.word.model;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Entry point for loads. Glide builds its request managers with the app module's factory, so
 * they are GlideRequests.
 */
public final class GlideApp {

    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        // The cast throws ClassCastException if the request manager Glide returns is not a
        // GlideRequests.
        return (GlideRequests) Glide.with(activity);
    }
}
