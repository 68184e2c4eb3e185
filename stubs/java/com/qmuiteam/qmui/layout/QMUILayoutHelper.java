/*
 * Stand-in for QMUI Android 1.x (com.qmuiteam:qmui, not served by the registry): only the members
 * this project calls, written from its callers.
 */
package com.qmuiteam.qmui.layout;

import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounded corners (optionally only on one side), border and elevation shadow of the QMUI layouts.
 */
class QMUILayoutHelper {
    static final int HIDE_RADIUS_SIDE_NONE = 0;
    static final int HIDE_RADIUS_SIDE_TOP = 1;
    static final int HIDE_RADIUS_SIDE_RIGHT = 2;
    static final int HIDE_RADIUS_SIDE_BOTTOM = 3;
    static final int HIDE_RADIUS_SIDE_LEFT = 4;

    private final View view;
    private int radius;
    private int hideRadiusSide;
    private int borderWidth;
    private int borderColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    QMUILayoutHelper(View view) {
        this.view = view;
        view.setClipToOutline(true);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                int w = v.getWidth(), h = v.getHeight();
                int l = 0, t = 0, r = w, b = h;
                // The side whose corners are hidden is pushed out by the radius, so only the other
                // side shows rounded corners.
                switch (hideRadiusSide) {
                    case HIDE_RADIUS_SIDE_TOP: t -= radius; break;
                    case HIDE_RADIUS_SIDE_BOTTOM: b += radius; break;
                    case HIDE_RADIUS_SIDE_LEFT: l -= radius; break;
                    case HIDE_RADIUS_SIDE_RIGHT: r += radius; break;
                    default: break;
                }
                outline.setRoundRect(l, t, r, b, radius);
            }
        });
    }

    void setRadius(int radius, int hideRadiusSide) {
        this.radius = radius;
        this.hideRadiusSide = hideRadiusSide;
        view.invalidateOutline();
        view.invalidate();
    }

    int getRadius() {
        return radius;
    }

    void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        view.invalidate();
    }

    void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        view.invalidate();
    }

    void drawBorder(Canvas canvas) {
        if (borderWidth <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        float half = borderWidth / 2f;
        RectF rect = new RectF(half, half, view.getWidth() - half, view.getHeight() - half);
        Path path = new Path();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }
}
