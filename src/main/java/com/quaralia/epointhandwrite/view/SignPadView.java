/*
 * Records finger strokes as SignPath objects, each paired by index with a flag saying whether it
 * was drawn as eraser, and redraws all of them in order on every frame. Undo and clear edit both
 * lists together, keeping them the same length. getSignatureBitmap renders the strokes off-screen
 * and crops the result to the pen ink. Width and colour come from SignPath's static fields when
 * each stroke begins.
 */
package com.quaralia.epointhandwrite.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quaralia.epointhandwrite.adapter.SignListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 签名板：自由书写，可切换橡皮擦、撤销一笔、清除
 */
public class SignPadView extends View {
    private final List<SignPath> paths = new ArrayList<>();
    /**
     * One entry per element of paths, true for eraser strokes; getSignatureBitmap uses it to keep
     * eraser points out of the crop bounds.
     */
    private final List<Boolean> erasers = new ArrayList<>();
    /**
     * One Paint serves all pen strokes; SignPath sets width and colour on it just before each
     * stroke draws.
     */
    private final Paint penPaint = newPaint(false);
    private final Paint eraserPaint = newPaint(true);
    private SignPath currentLine;
    private boolean eraser = false;
    private SignListener listener;

    public SignPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The software layer gives the view its own bitmap, so CLEAR strokes turn earlier ink
        // transparent instead of clearing whatever lies behind the view.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    private static Paint newPaint(boolean clear) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (clear) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        return paint;
    }

    public void setListener(SignListener listener) {
        this.listener = listener;
    }

    public boolean isEraser() {
        return eraser;
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        PointF point = new PointF(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    // Fires on every new stroke, not only the first.
                    listener.onSignStart();
                }
                currentLine = new SignPath();
                // Eraser mode is read at touch down, so switching it mid-stroke affects only the
                // next stroke; with the default width 4 an eraser stroke is 24 pixels wide.
                currentLine.setPaint(eraser ? eraserPaint : penPaint);
                // 橡皮擦比画笔宽
                currentLine.setWidth(eraser ? SignPath.widthWeight * 6 : SignPath.widthWeight);
                currentLine.setColor(SignPath.paintColor);
                currentLine.addPoint(point);
                // The stroke joins the list at once, so it shows while it is being drawn.
                paths.add(currentLine);
                erasers.add(eraser);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (currentLine != null) {
                    // Only the current point of each event is read, not the batched historical
                    // points, so fast moves draw as straight segments.
                    currentLine.addPoint(point);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    currentLine = null;
                }
                break;
            default:
                // Cancel and other actions return false and leave currentLine open until the next
                // down replaces it.
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (SignPath path : paths) {
            path.draw(canvas);
        }
    }

    /**
     * 撤销最后一笔
     */
    public void cancel() {
        // Undo removes the newest stroke, pen or eraser alike, so undoing an eraser stroke brings
        // back the ink it cleared.
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            erasers.remove(erasers.size() - 1);
            invalidate();
        }
    }

    /**
     * 清除全部
     */
    public void clear() {
        paths.clear();
        erasers.clear();
        invalidate();
    }

    /**
     * 签名所占范围内的透明底图片，没有书写时为null
     */
    public Bitmap getSignatureBitmap() {
        // Before layout there is no size to render at.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        RectF bounds = null;
        for (int i = 0; i < paths.size(); i++) {
            // Eraser points are skipped, so only pen points shape the bounds, including pen ink
            // that was later erased.
            if (erasers.get(i)) {
                continue;
            }
            for (PointF p : paths.get(i).getPoints()) {
                if (bounds == null) {
                    bounds = new RectF(p.x, p.y, p.x, p.y);
                } else {
                    bounds.union(p.x, p.y);
                }
            }
        }
        if (bounds == null) {
            return null;
        }
        // The new bitmap starts transparent, and onDraw paints the strokes into it before
        // cropping.
        Bitmap full = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        onDraw(new Canvas(full));
        // The margin is the current pen width, not each stroke's own. Example: ink spanning x 100
        // to 300, width 4, view 500 wide gives left 96, right 305 and a crop 209 wide.
        int pad = SignPath.widthWeight;
        int left = Math.max(0, (int) bounds.left - pad);
        int top = Math.max(0, (int) bounds.top - pad);
        int right = Math.min(getWidth(), (int) bounds.right + pad + 1);
        int bottom = Math.min(getHeight(), (int) bounds.bottom + pad + 1);
        return Bitmap.createBitmap(full, left, top, right - left, bottom - top);
    }
}
