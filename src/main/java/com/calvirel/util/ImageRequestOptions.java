package com.calvirel.util;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.r.a_2;
import com.bumptech.glide.r.f_2;

/**
 * Request options whose chained calls return this type.
 */
public final class ImageRequestOptions extends f_2 implements Cloneable {
    /**
     * The cast holds only while the superclass clone builds an object of the runtime class.
     */
    @Override
    public ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }

    /**
     * Every cast below holds only if the superclass method returns this object or a copy of its
     * runtime class; a method that returned a different options type would throw
     * ClassCastException here.
     */
    @Override
    public ImageRequestOptions e(Class<?> aClass) {
        return (ImageRequestOptions) super.e(aClass);
    }

    @Override
    public ImageRequestOptions X() {
        return (ImageRequestOptions) super.X();
    }

    @Override
    public ImageRequestOptions Y() {
        return (ImageRequestOptions) super.Y();
    }

    @Override
    public ImageRequestOptions Z() {
        return (ImageRequestOptions) super.Z();
    }

    @Override
    public ImageRequestOptions a0() {
        return (ImageRequestOptions) super.a0();
    }

    @Override
    public ImageRequestOptions l0(boolean b) {
        return (ImageRequestOptions) super.l0(b);
    }

    @Override
    public ImageRequestOptions m0(Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.m0(transformation);
    }

    @Override
    public ImageRequestOptions d0(int i, int i1) {
        return (ImageRequestOptions) super.d0(i, i1);
    }

    @Override
    public ImageRequestOptions k0(float v) {
        return (ImageRequestOptions) super.k0(v);
    }

    @Override
    public ImageRequestOptions e0(Priority priority) {
        return (ImageRequestOptions) super.e0(priority);
    }

    @Override
    public ImageRequestOptions j0(com.bumptech.glide.load.f_2 key) {
        return (ImageRequestOptions) super.j0(key);
    }

    @Override
    public ImageRequestOptions a(a_2<?> baseRequestOptions) {
        return (ImageRequestOptions) super.a(baseRequestOptions);
    }

    @Override
    public ImageRequestOptions b() {
        return (ImageRequestOptions) super.b();
    }

    @Override
    public ImageRequestOptions f(DiskCacheStrategy strategy) {
        return (ImageRequestOptions) super.f(strategy);
    }

    @Override
    public ImageRequestOptions g(DownsampleStrategy strategy) {
        return (ImageRequestOptions) super.g(strategy);
    }

    @Override
    public <Y> ImageRequestOptions i0(Option<Y> option, Y y) {
        return (ImageRequestOptions) super.i0(option, y);
    }

    @Override
    public ImageRequestOptions q0(boolean b) {
        return (ImageRequestOptions) super.q0(b);
    }
}
