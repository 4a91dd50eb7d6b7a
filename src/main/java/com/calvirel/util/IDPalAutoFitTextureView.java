package com.calvirel.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A {@link TextureView} that can be adjusted to a specified aspect ratio.
 */
public class IDPalAutoFitTextureView extends TextureView {

    // used for aspect ratio
    private int ratioWidth = 0;
    private int ratioHeight = 0;

    public IDPalAutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IDPalAutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Initializes Aspect ratio
     *
     * @param width  Relative horizontal size
     * @param height Relative vertical size
     */
    public void setAspectRatio(int width, int height) {
        // Zero is allowed for either value and turns the ratio off, so onMeasure falls back to the
        // size given by the measure spec.
        if (width < 0 || height < 0)
            throw new IllegalArgumentException("Size cannot be negative.");

        ratioWidth = width;
        ratioHeight = height;
        // Starts a new measure pass so the ratio applies without waiting for another layout.
        requestLayout();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (ratioWidth == 0 || ratioHeight == 0) {
            setMeasuredDimension(width, height);
        } else {

            // Change the size to respect the aspect ratio
            if (width > height * ratioWidth / ratioHeight) {
                setMeasuredDimension(width, width * ratioHeight / ratioWidth);
            } else {
                setMeasuredDimension(height * ratioWidth / ratioHeight, height);
            }
        }
    }

}
