/*
 * An image view that records touch strokes over its picture and paints them on top after the image
 * on every draw. Touches are taken only when editable is true and the mode is DOODLE_MODE or
 * GRAPH_MODE; otherwise they go to the image view as usual. Each touch-down appends a new Stroke,
 * and the following moves extend it or rebuild its shape. onDraw paints the strokes list in order
 * with one shared Paint, and revertPath removes from the end of that list.
 */
package com.quaralia.ui.widget.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture that can be drawn on: in DOODLE_MODE a finger draws a free line, in GRAPH_MODE a drag
 * draws the chosen shape from where it starts to where it ends. Each stroke keeps the paint colour
 * it was drawn with; revertPath takes back the last one.
 */
public class DoodleView extends AppCompatImageView {

    /**
     * Distance passed to ViewUtils for both arrowhead points.
     */
    private static final float ARROW_HEAD = 40f;

    private static class Stroke {
        final Path path = new Path();
        final int color;

        Stroke(int color) {
            this.color = color;
        }
    }

    /**
     * List order is paint order, so later strokes lie over earlier ones.
     */
    private final List<Stroke> strokes = new ArrayList<>();
    /**
     * Shared by all strokes; onDraw sets its colour again before each path.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int paintColor = Color.RED;
    private boolean editable;
    private MODE mode = MODE.NONE;
    private GRAPH_TYPE graphType = GRAPH_TYPE.RECT;
    /**
     * Null between gestures, so a move or up that follows no down is ignored.
     */
    private Stroke current;
    /**
     * Where the current drag began, used as one corner or end of a GRAPH_MODE shape.
     */
    private float startX, startY;

    public DoodleView(Context context) {
        this(context, null);
    }

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * Replaces only the picture; any strokes already drawn stay in place.
     */
    public void setOriginBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    /**
     * Applies only to strokes started after this call.
     */
    public void setPaintColor(int color) {
        this.paintColor = color;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    public void setGraphType(GRAPH_TYPE graphType) {
        this.graphType = graphType;
    }

    /**
     * Takes back the last stroke.
     */
    public void revertPath() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This also covers the default MODE.NONE.
        if (!editable || (mode != MODE.DOODLE_MODE && mode != MODE.GRAPH_MODE)) {
            return super.onTouchEvent(event);
        }
        // Touch points are in view coordinates, and onDraw paints them without the image's
        // FIT_CENTER matrix. The strokes therefore sit on the view, not in the bitmap's pixels.
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = x;
                startY = y;
                // The stroke is added at touch-down, so a tap with no movement still counts as one
                // stroke for revertPath.
                current = new Stroke(paintColor);
                current.path.moveTo(x, y);
                strokes.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (current == null) {
                    break;
                }
                if (mode == MODE.DOODLE_MODE) {
                    current.path.lineTo(x, y);
                } else {
                    // Clears the path before rebuilding it, so the shape follows the finger
                    // instead of leaving a copy for every move.
                    current.path.reset();
                    addGraph(current.path, startX, startY, x, y);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    current = null;
                }
                break;
            default:
                break;
        }
        invalidate();
        // Returning true for the down event keeps the rest of the gesture coming to this view.
        return true;
    }

    private void addGraph(Path path, float x1, float y1, float x2, float y2) {
        switch (graphType) {
            case RECT:
                // min and max order the corners, so any drag direction works. A drag from
                // (200,150) to (50,30) gives the rectangle 50,30 to 200,150.
                path.addRect(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), Path.Direction.CW);
                break;
            case OVAL:
                path.addOval(new RectF(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2)),
                        Path.Direction.CW);
                break;
            case ARROW:
                path.moveTo(x1, y1);
                path.lineTo(x2, y2);
                // Angle pointing from the end back to the start, shifted into 0 to 360. Dragging
                // from (0,0) to (100,0) gives atan2(0,-100) = 180. The head points are then asked
                // for at 210 and at 510 % 360 = 150, which is 30 degrees on each side.
                float degrees = (float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
                degrees = degrees < 0 ? degrees + 360 : degrees;
                float[] left = ViewUtils.getCoordinatePoint(x2, y2, ARROW_HEAD, (degrees + 30) % 360);
                float[] right = ViewUtils.getCoordinatePoint(x2, y2, ARROW_HEAD, (degrees + 330) % 360);
                path.moveTo(left[0], left[1]);
                path.lineTo(x2, y2);
                path.lineTo(right[0], right[1]);
                break;
            default:
                // Any other graphType draws a straight line from the start to the end.
                path.moveTo(x1, y1);
                path.lineTo(x2, y2);
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is painted first, so the strokes appear over it.
        super.onDraw(canvas);
        for (Stroke stroke : strokes) {
            paint.setColor(stroke.color);
            canvas.drawPath(stroke.path, paint);
        }
    }
}
