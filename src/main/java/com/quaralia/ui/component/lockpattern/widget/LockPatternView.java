/*
 * Lets the user draw a gesture by dragging across a 3x3 grid of dots. Touch events add each dot
 * the finger passes over to an ordered pattern list and a selection grid, and lifting the finger
 * hands a copy of the list to the listener. The listener can then colour the pattern with
 * setPattern(ERROR) and schedule postClearPatternRunnable to wipe it. The grid is a square sized
 * from the shorter padded side and centred, and drawing, hit testing and line ends all use the
 * same centre helpers.
 */
package com.quaralia.ui.component.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.quaralia.ui.component.lockpattern.util.LockPatternUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码: a 3x3 grid of dots. A drag links dots into a pattern, which is handed to the
 * OnPatternListener when the finger lifts.
 */
public class LockPatternView extends View {

    public enum DisplayMode {
        DEFAULT, ERROR
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternComplete(List<Cell> pattern);
    }

    /**
     * One dot; getIndex is 1 to 9, row by row.
     */
    public static class Cell {
        private final int row;
        private final int column;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        public int getIndex() {
            // Row-major and one-based: row 1, column 2 gives 1 * 3 + 2 + 1 = 6.
            return row * 3 + column + 1;
        }

        /** The same dot: CreateGestureActivity compares the confirming draw with the first. */
        @Override
        public boolean equals(Object o) {
            return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
        }

        @Override
        public int hashCode() {
            // Uses getIndex so equal cells, which share row and column, also share a hash.
            return getIndex();
        }
    }

    private static final int COLOR_DEFAULT = 0xFFC8C9CC;
    private static final int COLOR_SELECTED = 0xFF3C80E6;
    private static final int COLOR_ERROR = 0xFFF5454C;

    private final List<Cell> pattern = new ArrayList<>();
    /**
     * Mirrors the pattern list by row and column so drawing and hit testing can ask whether a dot
     * is taken without scanning the list.
     */
    private final boolean[][] selected = new boolean[3][3];
    private DisplayMode displayMode = DisplayMode.DEFAULT;
    private OnPatternListener listener;
    private boolean tactileFeedback;
    /**
     * Last finger position for the line from the last dot; -1 means no line is drawn.
     */
    private float moveX = -1, moveY = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * setPattern(DEFAULT) also clears the pattern and triggers the redraw that clearPattern alone
     * does not.
     */
    private final Runnable clearPatternRunnable = () -> {
        clearPattern();
        setPattern(DisplayMode.DEFAULT);
    };

    public LockPatternView(Context context) {
        super(context);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    /**
     * Shows the current pattern in the given mode; DEFAULT also clears it.
     */
    public void setPattern(DisplayMode mode) {
        displayMode = mode;
        if (mode == DisplayMode.DEFAULT) {
            clearPattern();
        }
        invalidate();
    }

    public void postClearPatternRunnable(long delay) {
        // Removing first means only the latest delay counts when this is called again.
        removeCallbacks(clearPatternRunnable);
        postDelayed(clearPatternRunnable, delay);
    }

    public void removePostClearPatternRunnable() {
        removeCallbacks(clearPatternRunnable);
    }

    private void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            java.util.Arrays.fill(row, false);
        }
        moveX = moveY = -1;
    }

    private float cellSize() {
        // Shorter side of the padded area divided by three: a 300 by 400 view without padding
        // gives 100.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        float size = cellSize();
        // Centres the square grid inside the padded width; the same 300 by 400 view has no
        // horizontal offset, so column 0 is at 50.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size * 3) / 2f;
        return left + size * column + size / 2f;
    }

    private float centerY(int row) {
        float size = cellSize();
        // For the 300 by 400 view the top offset is (400 - 300) / 2 = 50, so row 0 is centred at
        // 100.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size * 3) / 2f;
        return top + size * row + size / 2f;
    }

    private float radius() {
        return cellSize() / 4f;
    }

    /**
     * Adds the dot under (x, y) to the pattern, if any and not yet chosen.
     */
    private void detectCell(float x, float y) {
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                // The hit circle is 1.5 times the drawn radius, so a touch just outside a dot
                // still selects it.
                if (!selected[r][c] && LockPatternUtil.checkInRound(x, y, radius() * 1.5f, centerX(c), centerY(r), 0)) {
                    selected[r][c] = true;
                    pattern.add(new Cell(r, c));
                    if (tactileFeedback) {
                        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    }
                    // At most one dot is added per touch event, and a dot already taken is never
                    // added twice.
                    return;
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new drag cancels any pending clear so the delayed runnable cannot wipe the
                // pattern being drawn.
                removePostClearPatternRunnable();
                clearPattern();
                displayMode = DisplayMode.DEFAULT;
                if (listener != null) {
                    listener.onPatternStart();
                }
                detectCell(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                detectCell(x, y);
                moveX = x;
                moveY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveX = moveY = -1;
                if (!pattern.isEmpty() && listener != null) {
                    // A copy is passed, so later clearing of the internal list does not change
                    // what the listener holds.
                    listener.onPatternComplete(new ArrayList<>(pattern));
                }
                break;
            default:
                break;
        }
        invalidate();
        // Returning true keeps the move and up events of this gesture coming to the view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // ERROR mode turns every selected dot and the connecting lines red; otherwise they are
        // blue.
        int active = displayMode == DisplayMode.ERROR ? COLOR_ERROR : COLOR_SELECTED;
        float rad = radius();
        // The stroke width set here also applies to the connecting lines drawn below.
        paint.setStrokeWidth(rad / 4f);
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(selected[r][c] ? active : COLOR_DEFAULT);
                canvas.drawCircle(centerX(c), centerY(r), rad, paint);
                if (selected[r][c]) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(centerX(c), centerY(r), rad / 3f, paint);
                }
            }
        }
        paint.setColor(active);
        // Each pair of consecutive cells gets one line, so a pattern of n dots draws n - 1 lines.
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1), b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
        }
        // The trailing line only shows between a move event and the finger lifting, because up,
        // cancel and clear reset moveX to -1.
        if (!pattern.isEmpty() && moveX >= 0) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), moveX, moveY, paint);
        }
    }
}
