/*
 * Draws the capture overlay from state the camera fragment pushes in. setWidth and setShowBorder
 * shape the card-shaped border, setViewFromState picks the corner colour and setAndDrawPoints
 * supplies the corners, each scheduling a redraw. onDraw draws the border centred in the view,
 * then the corners as a closed outline, so they should be put in order with orderPoints first.
 */
package com.calvirel.norrilin.acuantcamera.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.calvirel.norrilin.acuantcamera.camera.CameraFragment;

/**
 * The document camera's overlay: the frame a document should fill (when the border is shown)
 * and the corners of the detected document, drawn in the colour of the capture state.
 */
public class DocRectangleView extends View {

    /** Width and height of an ID-1 card. */
    private static final float CARD_RATIO = 85.6f / 54f;

    private final Paint pointsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null, or anything but four points, draws no outline.
     */
    private Point[] points;
    /**
     * 0 means no width was set; onDraw then uses the view's own width.
     */
    private int frameWidth;
    private boolean showBorder = true;

    public DocRectangleView(Context context) {
        this(context, null);
    }

    public DocRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointsPaint.setStyle(Paint.Style.STROKE);
        pointsPaint.setStrokeWidth(8f);
        pointsPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4f);
        borderPaint.setColor(Color.WHITE);
    }

    /**
     * Orders four corners as top-left, top-right, bottom-right, bottom-left: the smallest and
     * largest x + y are top-left and bottom-right, the largest and smallest x - y top-right and
     * bottom-left. Other counts are returned as they are.
     */
    public static Point[] orderPoints(Point[] points) {
        if (points == null || points.length != 4) {
            return points;
        }
        // Every role starts at the first point and the comparisons are strict, so ties keep the
        // earlier point. Example: (10,10),(100,12),(98,60),(8,58) have sums 20,112,158,66 and
        // differences 0,88,38,-50, which gives (10,10),(100,12),(98,60),(8,58).
        Point topLeft = points[0], topRight = points[0], bottomRight = points[0], bottomLeft = points[0];
        for (Point p : points) {
            if (p.x + p.y < topLeft.x + topLeft.y) topLeft = p;
            if (p.x + p.y > bottomRight.x + bottomRight.y) bottomRight = p;
            if (p.x - p.y > topRight.x - topRight.y) topRight = p;
            if (p.x - p.y < bottomLeft.x - bottomLeft.y) bottomLeft = p;
        }
        return new Point[]{topLeft, topRight, bottomRight, bottomLeft};
    }

    /** Draws the given corners; null clears them. */
    public void setAndDrawPoints(Point[] points) {
        this.points = points;
        // postInvalidate, unlike invalidate, may be called off the UI thread, so corners can be
        // pushed from the frame worker.
        postInvalidate();
    }

    public void setViewFromState(CameraFragment.FrameState state) {
        switch (state) {
            case Steady:
                pointsPaint.setColor(Color.YELLOW);
                break;
            case Capturing:
                pointsPaint.setColor(Color.GREEN);
                break;
            case NotInFrame:
            case MoveCloser:
                pointsPaint.setColor(Color.RED);
                break;
            // Align, and any state not listed, draws white.
            default:
                pointsPaint.setColor(Color.WHITE);
                break;
        }
        postInvalidate();
    }

    /** The width of the capture area the frame is drawn for. */
    public void setWidth(int width) {
        this.frameWidth = width;
        postInvalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBorder) {
            // The border is 84% of the smaller of the set width and the view width, with the
            // card's aspect ratio. A 1080-wide view with no width set gets 907.2 by about 572.3,
            // centred.
            float width = (frameWidth > 0 ? Math.min(frameWidth, getWidth()) : getWidth()) * 0.84f;
            float height = width / CARD_RATIO;
            float left = (getWidth() - width) / 2f;
            float top = (getHeight() - height) / 2f;
            canvas.drawRect(left, top, left + width, top + height, borderPaint);
        }
        Point[] corners = points;
        if (corners != null && corners.length == 4) {
            Path path = new Path();
            // Corners are joined in array order and closed back to the first, so unordered corners
            // give a crossed outline.
            path.moveTo(corners[0].x, corners[0].y);
            for (int i = 1; i < 4; i++) {
                path.lineTo(corners[i].x, corners[i].y);
            }
            path.close();
            canvas.drawPath(path, pointsPaint);
        }
    }
}
