package com.quaralia.workarea.capthcha;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Random;

/**
 * Picture of the slider captcha: a square gap at a random place and the block that the seek bar
 * moves along the same row. The block fits when it stands within TOLERANCE of the gap.
 */
public class PictureVertifyView extends AppCompatImageView {

    /** Largest distance, as a fraction of the free width, at which the block still fits. */
    public static final float TOLERANCE = 0.03f;

    private final Random random = new Random();
    private final Paint gapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint blockPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // Gap and block positions as fractions (0..1) of the width left free beside the block.
    private float gapPosition;
    private float blockPosition;

    public PictureVertifyView(Context context) {
        this(context, null);
    }

    public PictureVertifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gapPaint.setColor(Color.argb(160, 0, 0, 0));
        blockPaint.setColor(Color.parseColor("#2874E7"));
        choosePosition();
    }

    /** Picks a new gap, never at the block's start. */
    public void choosePosition() {
        gapPosition = 0.3f + random.nextFloat() * 0.65f;
        blockPosition = 0;
        invalidate();
    }

    public float getGapPosition() {
        return gapPosition;
    }

    /** Moves the block to a fraction (0..1) of the free width. */
    public void move(float position) {
        blockPosition = Math.max(0f, Math.min(1f, position));
        invalidate();
    }

    /** Whether the block now covers the gap. */
    public boolean isFit() {
        return Math.abs(blockPosition - gapPosition) <= TOLERANCE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = getHeight() / 3;
        int free = getWidth() - size;
        int top = (getHeight() - size) / 2;
        float gapLeft = free * gapPosition;
        float blockLeft = free * blockPosition;
        canvas.drawRect(gapLeft, top, gapLeft + size, top + size, gapPaint);
        canvas.drawRect(blockLeft, top, blockLeft + size, top + size, blockPaint);
    }
}
