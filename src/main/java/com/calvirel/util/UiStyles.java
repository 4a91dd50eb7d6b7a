/*
 * Applies branding colors from AppState to buttons and text, using the primary color string when
 * set and the idpal_colorPrimary resource otherwise. Also scales bitmaps to fit a bounding box.
 */
package com.calvirel.util;

import androidx.core.content.res.ResourcesCompat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.Button;
import android.widget.TextView;

import com.calvirel.R;
import com.calvirel.app.AppState;

public class UiStyles {
    /**
     * Fits the bitmap inside width_1_3 by height_1_3 while keeping its aspect ratio, by setting
     * the side with the larger ratio to the box size. E.g. 2000x1000 into 600x600 gives ratios
     * 3.33 and 1.67, so the result is 600x300. The int casts truncate sizes, and equal ratios
     * scale by width.
     */
    public static Bitmap scaleBitmap(final Context context, final float width_1_3,
                                     final float height_1_3, Bitmap bitmapImage) {
        float width = bitmapImage.getWidth();
        float height = bitmapImage.getHeight();
        float aspectRatio = width / height;
        float widthRatio = width / width_1_3;
        float heightRatio = height / height_1_3;

        if (widthRatio >= heightRatio) {
            bitmapImage = Bitmap.createScaledBitmap(bitmapImage, (int) width_1_3, (int) (width_1_3 / aspectRatio), true);
        } else if (widthRatio < heightRatio) {
            bitmapImage = Bitmap.createScaledBitmap(bitmapImage, (int) (aspectRatio * height_1_3), (int) height_1_3, true);
        }
        return bitmapImage;
    }

    public static Button styleButton(final Context context, final Button button) {
        final String primaryColorValue = AppState.Companion.getPrimaryColor();
        final int primaryColor = primaryColorValue != null && !primaryColorValue.isEmpty()
                ? Color.parseColor(primaryColorValue)
                : ResourcesCompat.getColor(context.getResources(), R.color.idpal_colorPrimary, null);
        // The color is applied both as a tint list and as a SRC_IN filter on the background
        // drawable, so the drawable's colors are replaced while its shape is kept. A malformed
        // color string makes parseColor throw.
        final PorterDuffColorFilter customColor = new PorterDuffColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
        button.setBackgroundTintList(ColorStateList.valueOf(primaryColor));
        button.getBackground().setColorFilter(customColor);
        // The text color changes only when a secondary color is set; otherwise the button keeps
        // its existing text color.
        if (AppState.Companion.getSecondaryColor() != null && !AppState.Companion.getSecondaryColor().isEmpty()) {
            button.setTextColor(ColorStateList.valueOf(Color.parseColor(AppState.Companion.getSecondaryColor())));
        }
        return button;
    }
    /**
     * Uses the same primary-or-resource fallback as styleButton, so a text color is always set.
     */
    public static void styleText(final Context context, final TextView textView) {
        if (AppState.Companion.getPrimaryColor() != null && !AppState.Companion.getPrimaryColor().isEmpty()) {
            textView.setTextColor(Color.parseColor(AppState.Companion.getPrimaryColor()));
        } else {
            textView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.idpal_colorPrimary, null));
        }
    }
}
