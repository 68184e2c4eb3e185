/*
 * Draws a 3x3 grid of small circles, filling the ones that belong to a pattern from
 * LockPatternView. setIndicator marks cells in a nine-entry flag array and setDefaultIndicator
 * clears it; both redraw, and onDraw reads the flags.
 */
package com.quaralia.ui.component.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Small 3x3 preview of the pattern drawn while a gesture is being set.
 */
public class LockPatternIndicator extends View {
    private final boolean[] on = new boolean[9];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultIndicator() {
        java.util.Arrays.fill(on, false);
        invalidate();
    }

    public void setIndicator(List<LockPatternView.Cell> pattern) {
        java.util.Arrays.fill(on, false);
        if (pattern != null) {
            for (LockPatternView.Cell cell : pattern) {
                // Cell indexes run 1 to 9, so subtracting one gives the array slot; index 5, the
                // middle dot, sets on[4].
                on[cell.getIndex() - 1] = true;
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each dot gets a square a third of the shorter side; slot i sits in column i % 3 and row
        // i / 3, so slot 4 is centred at 1.5 size on both axes.
        float size = Math.min(getWidth(), getHeight()) / 3f;
        for (int i = 0; i < 9; i++) {
            paint.setStyle(on[i] ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(on[i] ? 0xFF3C80E6 : 0xFFC8C9CC);
            canvas.drawCircle(size * (i % 3) + size / 2f, size * (i / 3) + size / 2f, size / 4f, paint);
        }
    }
}
