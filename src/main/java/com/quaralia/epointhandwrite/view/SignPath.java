/*
 * Stores one stroke's points together with the Paint, width and colour chosen for it, and turns
 * the points into a Path, either at full size or scaled into a whiteboard cell. Both ways of
 * drawing go through toPath, which offsets and scales each point. The static widthWeight and
 * paintColor are process-wide current settings that SignPadView reads when a stroke begins, so
 * changing them leaves finished strokes as they are.
 */
package com.quaralia.epointhandwrite.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.quaralia.epointhandwrite.bean.TextBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一笔的轨迹：点、画笔、宽度和颜色
 */
public class SignPath {
    // 当前画笔宽度和颜色，新的笔画使用
    public static int widthWeight = 4;
    public static int paintColor = 0xFF000000;

    private List<PointF> points = new ArrayList<>();
    private Paint paint;
    private int width;
    private int color;

    public void addPoint(PointF point) {
        points.add(point);
    }

    public List<PointF> getPoints() {
        return points;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * 按原大小画出整笔
     */
    public void draw(Canvas canvas) {
        if (canvas == null || paint == null || points.isEmpty()) {
            return;
        }
        // The Paint may be shared by many strokes, so width and colour are set on it before every
        // draw.
        paint.setStrokeWidth(width);
        paint.setColor(color);
        canvas.drawPath(toPath(0, 0, 1, 1), paint);
    }

    /**
     * 把整块画板上写的字缩放到白板的一个格子里（第hPosition列、第vPosition行）
     */
    public void drawSmall(Canvas canvas, Paint paint, int textWidth, int textHeight, TextBean textBean, float[] boardSize) {
        // boardSize holds the full board's width and height; a zero entry would make the scale
        // infinite, so nothing is drawn.
        if (canvas == null || points.isEmpty() || boardSize == null || boardSize[0] == 0 || boardSize[1] == 0) {
            return;
        }
        float scaleX = textWidth / boardSize[0];
        float scaleY = textHeight / boardSize[1];
        // Example: a 1000x800 board into a 50x40 cell gives both scales 0.05; a width-4 stroke
        // becomes 4 × 0.05 × 3 = 0.6, raised to the 1-pixel floor.
        paint.setStrokeWidth(Math.max(1f, width * Math.max(scaleX, scaleY) * 3));
        // The colour comes from the character, not from the stroke's own colour.
        paint.setColor(textBean.getColor());
        // The cell origin is column times cell width and row times cell height; column 2, row 1
        // with 50x40 cells starts at (100, 40).
        canvas.drawPath(toPath(textBean.gethPosition() * textWidth, textBean.getvPosition() * textHeight, scaleX, scaleY), paint);
    }

    private Path toPath(float left, float top, float scaleX, float scaleY) {
        Path path = new Path();
        PointF first = points.get(0);
        path.moveTo(left + first.x * scaleX, top + first.y * scaleY);
        // A single point gets a 0.1-pixel segment so that a tap still draws as a dot.
        if (points.size() == 1) {
            path.lineTo(left + first.x * scaleX + 0.1f, top + first.y * scaleY);
        }
        for (int i = 1; i < points.size(); i++) {
            path.lineTo(left + points.get(i).x * scaleX, top + points.get(i).y * scaleY);
        }
        return path;
    }
}
