/*
 * Subclasses Glide's RequestOptions so each setter returns AppRequestOptions and chained calls
 * keep that type. Every override forwards to the parent and casts the result, which relies on the
 * parent returning this instance or a copy of it. AppRequestManager converts incoming options into
 * this type through applyOptions, which lets its stored defaults be used as AppRequestOptions.
 */
package app.ads;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import android.graphics.Bitmap;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Cloneable lets clone() copy instances, and the copy keeps the AppRequestOptions class.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {
    /**
     * Merges the explicitly set options of the argument into this one; later values win over
     * earlier ones for the same setting.
     */
    @Override
    public AppRequestOptions apply(final BaseRequestOptions<?> options) {
        return (AppRequestOptions) super.apply(options);
    }

    /**
     * After autoClone, modifying a locked instance works on a copy instead of failing; the cast
     * keeps that copy typed as AppRequestOptions.
     */
    @Override
    public AppRequestOptions autoClone() {
        return (AppRequestOptions) super.autoClone();
    }

    /**
     * Delegates to the parent's clone.
     */
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions decode(final Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @Override
    public AppRequestOptions diskCacheStrategy(final DiskCacheStrategy cacheStrategy) {
        return (AppRequestOptions) super.diskCacheStrategy(cacheStrategy);
    }

    @Override
    public AppRequestOptions downsample(final DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    /**
     * Locks through the parent and returns this instance.
     */
    @Override
    public AppRequestOptions lock() {
        super.lock();
        return this;
    }

    @Override
    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    public AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @Override
    public AppRequestOptions override(final int width, final int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    public AppRequestOptions placeholder(final int resourceId) {
        return (AppRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public AppRequestOptions priority(final Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    public <Y> AppRequestOptions set(final Option<Y> option, final Y value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    public AppRequestOptions signature(final Key key) {
        return (AppRequestOptions) super.signature(key);
    }

    @Override
    public AppRequestOptions skipMemoryCache(final boolean flag) {
        return (AppRequestOptions) super.skipMemoryCache(flag);
    }

    @Override
    public AppRequestOptions transform(final Transformation<Bitmap> transformation) {
        // The cast assumes the parent's transform returns an AppRequestOptions.
        return (AppRequestOptions) super.transform(transformation);
    }

    @Override
    public AppRequestOptions useAnimationPool(final boolean flag) {
        return (AppRequestOptions) super.useAnimationPool(flag);
    }

    /**
     * Same effect as apply under a separate name. AppRequestManager calls it on a fresh instance,
     * so the result carries the argument's settings on top of the defaults.
     */
    public AppRequestOptions applyOptions(final BaseRequestOptions<?> option) {
        return (AppRequestOptions) super.apply(option);
    }
}
