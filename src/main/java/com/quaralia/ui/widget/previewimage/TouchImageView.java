/*
 * Zooms the image by pinching. A ScaleGestureDetector receives every touch event, and each scale
 * step multiplies the total zoom, clamped to 1x–4x. On first use the view switches to matrix
 * scaling so the drawn matrix can be changed. scale and zoom persist across gestures, so a new
 * pinch continues from the last zoom.
 */
package com.quaralia.ui.widget.previewimage;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image of the picture preview: pinch to zoom (1x to 4x) around the fingers.
 */
public class TouchImageView extends AppCompatImageView {
    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector detector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Clamps the total and applies only the step that remains: with scale 3.5 and a
                // gesture factor of 1.5, next is 5.25 and is clamped to 4, so the factor applied
                // is 4/3.5 ≈ 1.143.
                float next = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
                float factor = next / scale;
                scale = next;
                if (getScaleType() != ScaleType.MATRIX) {
                    // Starts from the matrix the previous scale type produced, so the image does
                    // not jump when switching to MATRIX.
                    zoom.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // Scales around the point between the fingers.
                zoom.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                setImageMatrix(zoom);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Consumes the event while a pinch is in progress or more than one finger is down, and
        // otherwise falls back to normal handling such as clicks.
        return detector.isInProgress() || super.onTouchEvent(event) || event.getPointerCount() > 1;
    }
}
