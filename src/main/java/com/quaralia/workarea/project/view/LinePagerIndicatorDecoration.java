/*
 * Draws a row of line indicators under a horizontal RecyclerView, one for each adapter item, with
 * the first visible item drawn longer and in the active color. getItemOffsets reserves a 16dp band
 * below every item, and onDrawOver centers the row horizontally and places it in the middle of
 * that band. All sizes are converted from dp using the system display density.
 */
package com.quaralia.workarea.project.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinePagerIndicatorDecoration extends RecyclerView.ItemDecoration {
    /** 指示器高度 */
    private final int mIndicatorHeight;
    /**
     * Read once from the system display metrics and shared by all instances to turn dp values into
     * pixels.
     */
    private static final float DP = Resources.getSystem().getDisplayMetrics().density;
    /** 指示器颜色 */
    private int colorActive = Color.rgb(196, 3, 17);
    private int colorInactive = Color.rgb(229, 229, 229);
    /** 指示条长度（未选中） */
    private final float mIndicatorItemLength;
    /** 指示条长度（选中） */
    private final float mIndicatorSelectItemLength;
    /** 间隔长度 */
    private final float mIndicatorItemPadding;
    private final Paint mPaint;
    /**
     * Rewritten on every draw pass and read by drawInactiveIndicators to pick the highlighted
     * line.
     */
    int activePosition = 0;

    public LinePagerIndicatorDecoration() {
        // At density 2 this gives a 32px band, 2px inactive lines, a 24px active line, 16px gaps
        // and an 8px stroke.
        mIndicatorHeight = (int) (DP * 16);
        mIndicatorItemLength = DP * 1;
        mIndicatorSelectItemLength = DP * 12;
        mIndicatorItemPadding = DP * 8;

        mPaint = new Paint();
        // With round caps and a 4dp stroke, each line reaches 2dp past both endpoints, so the 1dp
        // inactive lines appear as short dots.
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(DP * 4);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int itemCount = parent.getAdapter().getItemCount();
        // center horizontally, calculate width and subtract half from center
        // 居中水平，计算宽度并从中心减去一半
        float indicatorSize = mIndicatorSelectItemLength + (mIndicatorItemLength * (itemCount - 1))
                + (mIndicatorItemPadding * Math.max(0, itemCount - 1));
        // The row is one active length plus itemCount-1 inactive lengths and itemCount-1 gaps;
        // with 3 items that is 12+2+16 = 30dp, so drawing starts at (width - 30dp) / 2.
        float indicatorStartX = (parent.getWidth() - indicatorSize) / 2F;

        // center vertically in the allotted space
        // 在分配的空间中垂直居中
        float indicatorPosY = parent.getHeight() - mIndicatorHeight / 2F;

        // find active page (which should be highlighted)
        // 找到要突出显示的活动页面
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // The first visible position, not the snapped center, picks the highlight; NO_POSITION
        // comes back when no child is laid out, and then nothing is drawn.
        activePosition = layoutManager.findFirstVisibleItemPosition();
        if (activePosition == RecyclerView.NO_POSITION) {
            return;
        }
        // draw all indicators, the active one highlighted
        // 绘制所有指示条，当前项高亮
        drawInactiveIndicators(c, indicatorStartX, indicatorPosY, itemCount);
    }

    /**
     * Draws one line per item; the active item gets a longer line in the active color.
     */
    private void drawInactiveIndicators(Canvas c, float indicatorStartX, float indicatorPosY, int itemCount) {
        float coordinateX = indicatorStartX;
        for (int i = 0; i < itemCount; i++) {
            float padding;
            if (activePosition == i) {
                padding = mIndicatorSelectItemLength + mIndicatorItemPadding;
                mPaint.setColor(colorActive);
            } else {
                padding = mIndicatorItemLength + mIndicatorItemPadding;
                mPaint.setColor(colorInactive);
            }
            final float paddingItem = activePosition == i ? mIndicatorSelectItemLength : mIndicatorItemLength;
            final float paddingPoint = coordinateX + paddingItem;
            c.drawLine(coordinateX, indicatorPosY, paddingPoint, indicatorPosY, mPaint);
            coordinateX += padding;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets this bottom offset, so the list's height includes the band the indicator
        // is drawn in.
        outRect.bottom = mIndicatorHeight;
    }
}
