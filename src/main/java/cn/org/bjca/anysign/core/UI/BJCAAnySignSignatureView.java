package cn.org.bjca.anysign.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * The pad the user signs on. Each pen point is also appended to the given buffer as
 * "x,y,time".
 */
public class BJCAAnySignSignatureView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final StringBuilder points;
    private boolean signed;

    public BJCAAnySignSignatureView(Context context, StringBuilder points) {
        super(context);
        this.points = points;
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            path.moveTo(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
            path.lineTo(event.getX(), event.getY());
            signed = true;
        } else {
            return false;
        }
        points.append(event.getX()).append(',').append(event.getY()).append(',').append(event.getEventTime()).append('\n');
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    public boolean isSigned() {
        return signed;
    }

    public void clear() {
        path.reset();
        points.setLength(0);
        signed = false;
        invalidate();
    }

    /**
     * The signature drawn on a transparent bitmap, scaled by ratio.
     */
    public Bitmap scaleSignature(float ratio) {
        int width = Math.max(1, Math.round(getWidth() * ratio));
        int height = Math.max(1, Math.round(getHeight() * ratio));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(ratio, ratio);
        canvas.drawPath(path, paint);
        return bitmap;
    }
}
