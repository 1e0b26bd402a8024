/*
 * Narrows the return type of Glide's RequestBuilder so chained calls stay typed as
 * AppRequestBuilder. Each override forwards to the parent and casts the result, which relies on
 * the parent returning this builder or a copy of it. AppRequestManager.as creates these builders,
 * so requests started through that manager pass through here.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * TranscodeType is the resource type the request finally produces, such as Drawable or Bitmap; it
 * is fixed at construction and none of these overrides change it.
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * All four arguments go straight to the parent; the builder keeps no state of its own.
     */
    public AppRequestBuilder(final Glide glide, final RequestManager requestManager, final Class<TranscodeType> transcodeClass, final Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Object.clone keeps the runtime class, so the copy is still an AppRequestBuilder and the cast
     * succeeds.
     */
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> centerInside() {
        return (AppRequestBuilder<TranscodeType>) super.centerInside();
    }

    /**
     * option is the resource class to decode into, passed unchanged.
     */
    @Override
    public AppRequestBuilder<TranscodeType> decode(final Class<?> option) {
        return (AppRequestBuilder<TranscodeType>) super.decode(option);
    }

    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(final DiskCacheStrategy cacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(cacheStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> downsample(final DownsampleStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> lock() {
        // Locks through the parent and returns this builder.
        super.lock();
        return this;
    }

    /**
     * Each optional call forwards unchanged; any difference from the non-optional form lies in the
     * parent.
     */
    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterInside() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalFitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public AppRequestBuilder<TranscodeType> override(final int width, final int height) {
        return (AppRequestBuilder<TranscodeType>) super.override(width, height);
    }

    /**
     * resourceId is an Android resource id shown while the load runs; it is forwarded unchanged.
     */
    @Override
    public AppRequestBuilder<TranscodeType> placeholder(final int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> priority(final Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    /**
     * Y ties the option's declared type to the value, so a mismatched value is rejected at compile
     * time rather than when the request runs.
     */
    @Override
    public <Y> AppRequestBuilder<TranscodeType> set(final Option<Y> option, final Y value) {
        return (AppRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> signature(final Key key) {
        return (AppRequestBuilder<TranscodeType>) super.signature(key);
    }

    /**
     * Passing true bypasses the memory cache for this request only.
     */
    @Override
    public AppRequestBuilder<TranscodeType> skipMemoryCache(final boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(flag);
    }

    /**
     * Only Bitmap transformations are accepted by this overload.
     */
    @Override
    public AppRequestBuilder<TranscodeType> transform(final Transformation<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    public AppRequestBuilder<TranscodeType> useAnimationPool(final boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.useAnimationPool(flag);
    }

    /**
     * Merges the options explicitly set in opt into this builder, so they take effect over what
     * was set before.
     */
    @Override
    public AppRequestBuilder<TranscodeType> apply(final BaseRequestOptions<?> opt) {
        return (AppRequestBuilder<TranscodeType>) super.apply(opt);
    }

    /**
     * Listeners accumulate: each call adds one more rather than replacing earlier ones.
     */
    @Override
    public AppRequestBuilder<TranscodeType> addListener(final RequestListener<TranscodeType> req) {
        return (AppRequestBuilder<TranscodeType>) super.addListener(req);
    }

    /**
     * Integer goes through the parent's load(Integer), unlike the other source types, which go to loadGeneric.
     */
    @Override
    public AppRequestBuilder<TranscodeType> load(final Integer str) {
        return (AppRequestBuilder<TranscodeType>) super.load(str);
    }

    /**
     * String, Uri and Object go straight to loadGeneric with no extra options.
     */
    @Override
    public AppRequestBuilder<TranscodeType> load(final String str) {
        return (AppRequestBuilder<TranscodeType>) super.load(str);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(final Uri str) {
        return (AppRequestBuilder<TranscodeType>) super.load(str);
    }

    /**
     * Bitmap and Drawable sources first set the model through loadGeneric, then apply
     * diskCacheStrategyOf(NONE).
     */
    @Override
    public AppRequestBuilder<TranscodeType> load(final Bitmap str) {
        return (AppRequestBuilder<TranscodeType>) super.load(str);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(final Drawable str) {
        return (AppRequestBuilder<TranscodeType>) super.load(str);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(final Object str) {
        // Object is the catch-all overload; a call whose static type matches none of the more
        // specific overloads lands here.
        return (AppRequestBuilder<TranscodeType>) super.load(str);
    }


}
