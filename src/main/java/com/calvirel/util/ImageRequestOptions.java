/*
 * A subclass of Glide's RequestOptions whose overrides each call the same method on the parent and
 * cast the result to ImageRequestOptions, so a chain of calls keeps this type. The cast holds
 * because the parent returns either the object it was called on or a clone of it. Object.clone
 * keeps the runtime class, so a clone is still an ImageRequestOptions.
 */
package com.calvirel.util;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose chained calls return this type.
 */
public final class ImageRequestOptions extends RequestOptions implements Cloneable {
    @Override
    public ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }

    @Override
    public ImageRequestOptions decode(Class<?> aClass) {
        return (ImageRequestOptions) super.decode(aClass);
    }

    @Override
    public ImageRequestOptions optionalCenterCrop() {
        return (ImageRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public ImageRequestOptions optionalCenterInside() {
        return (ImageRequestOptions) super.optionalCenterInside();
    }

    @Override
    public ImageRequestOptions optionalCircleCrop() {
        return (ImageRequestOptions) super.optionalCircleCrop();
    }

    @Override
    public ImageRequestOptions optionalFitCenter() {
        return (ImageRequestOptions) super.optionalFitCenter();
    }

    @Override
    public ImageRequestOptions skipMemoryCache(boolean b) {
        return (ImageRequestOptions) super.skipMemoryCache(b);
    }

    @Override
    public ImageRequestOptions transform(Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.transform(transformation);
    }

    /**
     * Takes the target width, then the height, in pixels; for example override(200, 100).
     */
    @Override
    public ImageRequestOptions override(int i, int i1) {
        return (ImageRequestOptions) super.override(i, i1);
    }

    @Override
    public ImageRequestOptions sizeMultiplier(float v) {
        // Glide expects a value from 0 to 1, so 0.5 on a 400-pixel target loads at 200 pixels.
        return (ImageRequestOptions) super.sizeMultiplier(v);
    }

    @Override
    public ImageRequestOptions priority(Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }

    @Override
    public ImageRequestOptions signature(com.bumptech.glide.load.Key key) {
        return (ImageRequestOptions) super.signature(key);
    }

    /**
     * Copies the options set on the argument into this object and returns it typed as
     * ImageRequestOptions.
     */
    @Override
    public ImageRequestOptions apply(BaseRequestOptions<?> baseRequestOptions) {
        return (ImageRequestOptions) super.apply(baseRequestOptions);
    }

    /**
     * After autoClone, later option calls work on a copy rather than on this object. The copies
     * keep this class, so casts further along the chain still hold.
     */
    @Override
    public ImageRequestOptions autoClone() {
        return (ImageRequestOptions) super.autoClone();
    }

    @Override
    public ImageRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (ImageRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public ImageRequestOptions downsample(DownsampleStrategy strategy) {
        return (ImageRequestOptions) super.downsample(strategy);
    }

    /**
     * Y ties the value to the option's type; for example, an Option<Boolean> takes a Boolean.
     */
    @Override
    public <Y> ImageRequestOptions set(Option<Y> option, Y y) {
        return (ImageRequestOptions) super.set(option, y);
    }

    @Override
    public ImageRequestOptions useAnimationPool(boolean b) {
        return (ImageRequestOptions) super.useAnimationPool(b);
    }
}
