/*
 * Draws a scan-style overlay on top of the image: a translucent dark mask covering all but a
 * target frame, plus blue L-shaped marks at the frame's four corners. The frame is sized from the
 * default display's width and height rather than the view's measured size, so its coordinates are
 * screen pixels.
 */
package cn.org.bjca.signet.component.seal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.ImageView;

public class CapSignView extends ImageView {
    /**
     * Blue paint for the corner marks; with STROKE style each 2-pixel-wide bar is drawn as an
     * outline with a 2-pixel stroke.
     */
    Paint           paint;
    /**
     * Black at alpha 0x66; the four mask rectangles touch without overlapping, so no area is
     * darkened twice.
     */
    Paint            maskPaint;
    private Context context;

    public CapSignView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xff008ce6);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);

        maskPaint = new Paint();
        maskPaint.setColor(0x66000000);

        this.context = context;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Example for a 1080x1920 display: left 216, top 288, right 864, bottom (int)(648 / 1.945)
        // = 333 plus 288 = 621, giving a 648x333 frame.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        //目标矩形
        Rect frame = new Rect((int) (width * 0.2), (int) (height * 0.15), (int) (width * 0.8), (int) (width * 0.6 / 1.945) + (int) (height * 0.15));

        //明暗区域
        //上方黑色
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        //左边黑色
        canvas.drawRect(0, frame.top, frame.left, height, maskPaint);
        //右边黑色
        canvas.drawRect(frame.right, frame.top, width, height, maskPaint);
        //下方黑色
        canvas.drawRect(frame.left, frame.bottom, frame.right, height, maskPaint);

        //  蓝色四角
        //左上角
        canvas.drawRect(frame.left, frame.top, frame.left + 2, frame.top + 50, paint);
        // Each corner is two bars, 2 by 50 pixels, meeting at the frame corner; this is the
        // top-left horizontal arm.
        canvas.drawRect(frame.left, frame.top, frame.left + 50, frame.top + 2, paint);
        //右上角
        canvas.drawRect(frame.right - 2, frame.top, frame.right + 0, frame.top + 50, paint);
        canvas.drawRect(frame.right - 50, frame.top, frame.right + 0, frame.top + 2, paint);
        //左下角
        canvas.drawRect(frame.left, frame.bottom - 50, frame.left + 2, frame.bottom + 0, paint);
        canvas.drawRect(frame.left, frame.bottom - 2, frame.left + 50, frame.bottom + 0, paint);
        //右下角
        canvas.drawRect(frame.right - 2, frame.bottom - 50, frame.right + 0, frame.bottom + 0, paint);
        canvas.drawRect(frame.right - 50, -2 + frame.bottom, frame.right + 0, 0 + frame.bottom, paint);
    }
}
