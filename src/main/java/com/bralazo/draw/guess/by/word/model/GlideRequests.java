package com.bralazo.draw.guess.by.word.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * RequestManager subclass whose builders are GlideRequest, so chained calls keep the typed
 * builder.
 */
public class GlideRequests extends RequestManager {

    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // Options that are already GlideOptions are stored as they are.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            // Wrap plain RequestOptions so the stored options are always GlideOptions.
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }

    @CheckResult
    @NonNull
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Every typed request from this manager is a GlideRequest, which is why the casts in the
        // other overrides hold.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @NonNull
    @Override
    public GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // The cast holds because the superclass returns this same manager.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @Override
    public GlideRequests setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // The cast holds because the superclass returns this same manager.
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @CheckResult
    @Override public GlideRequest<Bitmap> asBitmap() {
        // Safe to cast because as() above always builds a GlideRequest.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @NonNull
    @CheckResult
    @Override public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    /**
     * {@inheritDoc}
     *
     * @see #load(Bitmap)
     * @see #load(Drawable)
     * @see #load(String)
     * @see #load(Uri)
     * @see #load(File)
     * @see #load(Integer)
     * @see #load(byte[])
     * @see #load(Object)
     */
    @NonNull
    @CheckResult
    @Override public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        // Each load overload starts from asDrawable(), so the result is always a Drawable request.
        return (GlideRequest<Drawable>) super.load(bitmap);
    }


    /**
     * {@inheritDoc}
     *
     * @see #load(Bitmap)
     * @see #load(Drawable)
     * @see #load(String)
     * @see #load(Uri)
     * @see #load(File)
     * @see #load(Integer)
     * @see #load(byte[])
     * @see #load(Object)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    /**
     * {@inheritDoc}
     *
     * @see #load(Bitmap)
     * @see #load(Drawable)
     * @see #load(String)
     * @see #load(Uri)
     * @see #load(File)
     * @see #load(Integer)
     * @see #load(byte[])
     * @see #load(Object)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    /**
     * {@inheritDoc}
     *
     * @see #load(Bitmap)
     * @see #load(Drawable)
     * @see #load(String)
     * @see #load(Uri)
     * @see #load(File)
     * @see #load(Integer)
     * @see #load(byte[])
     * @see #load(Object)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    /**
     * {@inheritDoc}
     *
     * @see #load(Bitmap)
     * @see #load(Drawable)
     * @see #load(String)
     * @see #load(Uri)
     * @see #load(File)
     * @see #load(Integer)
     * @see #load(byte[])
     * @see #load(Object)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    /**
     * {@inheritDoc}
     *
     * @see #load(Bitmap)
     * @see #load(Drawable)
     * @see #load(String)
     * @see #load(Uri)
     * @see #load(File)
     * @see #load(Integer)
     * @see #load(byte[])
     * @see #load(Object)
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    @Override
    public GlideRequest<Drawable> load(@DrawableRes @RawRes @Nullable Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    /**
     * {@inheritDoc}
     *
     * @see #load(String)
     * @see #load(Uri)
     * @see #load(File)
     * @see #load(Integer)
     * @see #load(Object)
     */
    @Override
    @CheckResult
    @Deprecated
    public GlideRequest<Drawable> load(@Nullable URL url) {
        // Kept only to match the deprecated superclass overload; prefer load(String) or load(Uri).
        return (GlideRequest<Drawable>) super.load(url);
    }

    /**
     * {@inheritDoc}
     *
     * @see #load(Bitmap)
     * @see #load(Drawable)
     * @see #load(String)
     * @see #load(Uri)
     * @see #load(File)
     * @see #load(Integer)
     * @see #load(byte[])
     * @see #load(Object)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable byte[] bytes) {
        return (GlideRequest<Drawable>) super.load(bytes);
    }

    /**
     * {@inheritDoc}
     *
     * @see #load(Bitmap)
     * @see #load(Drawable)
     * @see #load(String)
     * @see #load(Uri)
     * @see #load(File)
     * @see #load(Integer)
     * @see #load(byte[])
     * @see #load(Object)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    /**
     * {@inheritDoc}
     *
     * @see #downloadOnly()
     * @see #download(Object)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> downloadOnly() {
        // File requests fetch into the cache and decode nothing.
        return (GlideRequest<File>) super.downloadOnly();
    }

    /**
     * {@inheritDoc}
     *
     * @param model the resource to load.
     * @see #downloadOnly()
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> download(@Nullable Object model) {
        return (GlideRequest<File>) super.download(model);
    }

    /**
     * {@inheritDoc}
     *
     * @see #downloadOnly()
     * @see #download(Object)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }
}
