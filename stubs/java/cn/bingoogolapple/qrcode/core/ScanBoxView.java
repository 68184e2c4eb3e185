package cn.bingoogolapple.qrcode.core;

// Stand-in for BGAQRCode's scan box (not served): a square frame in the middle of the view with
// a tip text under it; it maps the frame onto the preview frame for decoding.

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class ScanBoxView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect framingRect = new Rect();
    private String tipText = "";

    public ScanBoxView(Context context) {
        super(context);
        paint.setTextSize(36);
    }

    public int getRectWidth() {
        return Math.min(getWidth(), getHeight()) * 2 / 3;
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText == null ? "" : tipText;
        invalidate();
    }

    /**
     * The frame in preview coordinates, for a preview previewHeight tall; null before layout.
     */
    public Rect getScanBoxAreaRect(int previewHeight) {
        if (getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        calculateFramingRect();
        float ratio = previewHeight / (float) getHeight();
        return new Rect((int) (framingRect.left * ratio), (int) (framingRect.top * ratio),
                (int) (framingRect.right * ratio), (int) (framingRect.bottom * ratio));
    }

    private void calculateFramingRect() {
        int size = getRectWidth();
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        framingRect.set(left, top, left + size, top + size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        calculateFramingRect();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
        canvas.drawRect(framingRect, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        float textWidth = paint.measureText(tipText);
        canvas.drawText(tipText, (getWidth() - textWidth) / 2, framingRect.bottom + 60, paint);
    }
}
