/*
 * Draws a dimmed layer over a camera preview with a transparent window cut out, either a rectangle
 * or an oval, outlined in the border color. applyAttributes reads insets, color and shape flags,
 * and builds the paints once. onDraw first fills the whole view, then strokes the outline, and
 * then erases the window with a CLEAR paint. Optional guide lines and a centre grid are drawn on
 * top, so they show inside the window.
 */
package com.calvirel.ui.view;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.calvirel.R;
import com.calvirel.app.AppState;

public class CameraOverlay extends View {

    private int borderColor;
    private float verticalInset;
    private float horizontalInset;
    private Paint overlayPaint;
    private Paint borderPaint;
    private Paint clearPaint;
    private Paint gridPaint;
    private boolean rectangular;

    private boolean showGrid;

    public CameraOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A software layer gives the view its own bitmap, so the CLEAR paint erases overlay pixels
        // to transparent and the preview behind shows through.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        applyAttributes(context, attrs);


    }

    public void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CameraOverlay,
                0, 0);

        horizontalInset = a.getDimension(R.styleable.CameraOverlay_idpal_horizontalInset, 0);
        verticalInset = a.getDimension(R.styleable.CameraOverlay_idpal_verticalInset, 0);
        // The attribute wins; a non-empty AppState string replaces the resource default, and an
        // unparseable string throws.
        borderColor = a.getColor(R.styleable.CameraOverlay_idpal_borderColor, ContextCompat.getColor(context, R.color.idpal_logoBlue));
        if(AppState.instance.getLabelI() != null && !AppState.instance.getLabelI().isEmpty()){
            borderColor = a.getColor(R.styleable.CameraOverlay_idpal_borderColor, Color.parseColor(AppState.instance.getLabelI()));
        }
        rectangular = a.getBoolean(R.styleable.CameraOverlay_idpal_rectangular, false);
        showGrid = a.getBoolean(R.styleable.CameraOverlay_idpal_showGrid, false);

        overlayPaint = new Paint();
        overlayPaint.setColor(Color.BLACK);
        // Alpha 80 of 255 dims the preview by roughly a third.
        overlayPaint.setAlpha(80);
        overlayPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        // The 20 px stroke straddles the window edge; the later clear fill erases its inner half,
        // leaving about 10 px outside the window.
        borderPaint.setStrokeWidth(20);
        borderPaint.setStyle(Paint.Style.STROKE);

        gridPaint = new Paint();
        gridPaint.setColor(borderColor);
        gridPaint.setStrokeWidth(10);
        gridPaint.setStyle(Paint.Style.STROKE);


        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero inset falls back to a tenth of the view size and is stored in the field, e.g.
        // 1000×600 gives insets 100 and 60 and a window from (100, 60) to (900, 540). The stored
        // value persists on later draws.
        if (horizontalInset == 0) {
            horizontalInset = getMeasuredWidth()/10f;
        }
        if (verticalInset == 0) {
            verticalInset = getMeasuredHeight()/10f;
        }
        canvas.drawRect(new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()), overlayPaint);

        float left = horizontalInset;
        float top = verticalInset;
        float right = getMeasuredWidth() - horizontalInset;
        float bottom = getMeasuredHeight() - verticalInset;
        if (rectangular) {
            // The stroke must come before the clear fill; the reverse order would draw the full
            // stroke over the window.
            canvas.drawRect(
                    new RectF(left, top, right, bottom),
                    borderPaint);

            canvas.drawRect(
                    new RectF(left, top, right, bottom),
                    clearPaint);
            double line = getMeasuredHeight() / 2f;

            // Two guide lines sit one eighth of the height above and below the centre, e.g. height
            // 600 gives y 225 and 375.
            if (AppState.instance.getNameB() == 1) {
                float test = getMeasuredHeight() / 8f ;
                // This change to the shared border paint persists, so later draws stroke the
                // border at 3 px.
                borderPaint.setStrokeWidth(3);
                canvas.drawLine(left,
                        (float) line + test,
                        right,
                        getMeasuredHeight() / 2f + test,
                        borderPaint);
                canvas.drawLine(left,
                        (float) line - test,
                        right,
                        getMeasuredHeight() / 2f - test,
                        borderPaint);
            }

        } else {
            // A 0 to 360 sweep with useCenter true draws a full oval inscribed in the window
            // rectangle.
            canvas.drawArc(
                    new RectF(left, top, right, bottom),
                    0,
                    360,
                    true,
                    borderPaint);


            canvas.drawArc(
                    new RectF(left, top, right, bottom),
                    0,
                    360,
                    true,
                    clearPaint);

        }
        // Grid lines come after the clear, so they stay visible across the centre of the window.
        if (showGrid) {
            canvas.drawLine(left, getMeasuredHeight() / 2f, right, getMeasuredHeight() / 2f, gridPaint);
            canvas.drawLine(getMeasuredWidth() / 2f, top, getMeasuredWidth() / 2f, bottom, gridPaint);
        }
    }

}
