package com.bralazo.draw.guess.by.word.model;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type; GlideRequests stores its default options as this class.
 */
public final class GlideOptions extends RequestOptions {
}
