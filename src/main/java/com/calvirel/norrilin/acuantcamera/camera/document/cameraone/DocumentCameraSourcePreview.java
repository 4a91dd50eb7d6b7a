/*
 * A frame layout that, when constructed, creates one SurfaceView filling its full size as its only
 * child.
 */
package com.calvirel.norrilin.acuantcamera.camera.document.cameraone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * The view a CameraSource shows its preview in: a surface filling this layout.
 */
public class DocumentCameraSourcePreview extends FrameLayout {

    private final SurfaceView surfaceView;

    public DocumentCameraSourcePreview(Context context) {
        this(context, null);
    }

    /**
     * Used by layout inflation; the one-argument constructor delegates here with no attributes.
     */
    public DocumentCameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
