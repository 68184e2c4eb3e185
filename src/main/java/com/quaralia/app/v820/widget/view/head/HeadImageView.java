/*
 * Draws a coloured circle with short text until a real picture is set, and then falls back to
 * normal image drawing. setBackgroundFontColorAndText stores the colour and text, clears any
 * drawable and turns the placeholder on. cancelDefaultPic turns it off and, when enableAnim is
 * set, fades the view in over 200 ms. While the placeholder is on, onDraw returns before
 * super.onDraw, so a drawable set in the meantime is not drawn until cancelDefaultPic is called.
 */
package com.quaralia.app.v820.widget.view.head;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A round avatar: the loaded picture, or, until one is loaded, a coloured circle with the name's
 * text on it (setBackgroundFontColorAndText). cancelDefaultPic drops that placeholder once the
 * picture is there.
 */
public class HeadImageView extends AppCompatImageView {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String fontText;
    private boolean showDefaultPic;
    private boolean enableAnim = true;

    public HeadImageView(Context context) {
        this(context, null);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBackgroundFontColorAndText(int color, String text) {
        bgPaint.setColor(color);
        fontText = text;
        showDefaultPic = true;
        // Clears an earlier picture so that only the placeholder circle is left under it.
        setImageDrawable(null);
        invalidate();
    }

    public void cancelDefaultPic() {
        showDefaultPic = false;
        if (enableAnim) {
            // Alpha is reset to 0 first so the fade always runs from fully transparent to opaque.
            setAlpha(0f);
            animate().alpha(1f).setDuration(200).start();
        }
        invalidate();
    }

    /** Whether a loaded picture fades in over the placeholder (on by default). */
    public void setEnableAnim(boolean enableAnim) {
        this.enableAnim = enableAnim;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showDefaultPic) {
            // The radius is half the shorter side, e.g. a 40 x 60 px view gets a circle of radius
            // 20 centred at (20, 30).
            float r = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, bgPaint);
            if (!TextUtils.isEmpty(fontText)) {
                // Text is sized at 0.7 of the radius, so a radius of 20 px gives 14 px text.
                textPaint.setTextSize(r * 0.7f);
                // Moves the baseline so the glyphs sit centred: ascent is negative and descent
                // positive, so subtracting half their sum from the centre pushes the baseline down
                // by about half the text height.
                float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
                canvas.drawText(fontText, getWidth() / 2f, y, textPaint);
            }
            return;
        }
        super.onDraw(canvas);
    }
}
