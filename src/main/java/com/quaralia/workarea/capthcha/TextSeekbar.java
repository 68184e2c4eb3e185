/*
 * Draws a fixed prompt string centered across a seek bar, then lets the normal seek bar drawing
 * run on top of it. Each constructor ends in the three-argument one, which builds the single text
 * paint that onDraw reads on every draw.
 */
package com.quaralia.workarea.capthcha;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.workarea.R;

public class TextSeekbar extends AppCompatSeekBar {

    // 绘制提示文字的画笔
    private Paint textPaint;

    public TextSeekbar(Context context) {
        // 与 AppCompatSeekBar 默认样式一致，同时保证画笔被初始化
        this(context, null, androidx.appcompat.R.attr.seekBarStyle);
    }

    public TextSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.seekBarStyle);
    }

    public TextSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint = new Paint();
        //画笔绘制文字居中
        textPaint.setTextAlign(Paint.Align.CENTER);

        //设置字体大小(以dp为单位)
        textPaint.setTextSize(DensityUtil.dp2px(14));
        //开启抗锯齿
        textPaint.setAntiAlias(true);
        //设置颜色
        textPaint.setColor(Color.parseColor("#2874E7"));
    }

    protected void onDraw(Canvas canvas) {

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float top = fm.top;   //   为基线到字体上边框的距离
        float bottom = fm.bottom; //为基线到字体下边框的距离
        // fm.top is negative and fm.bottom positive, so this moves the baseline down to center the
        // glyph box vertically: height 100, top -30, bottom 8 gives 50 + 15 - 4 = 61.
        int baseline = (int) ((getHeight() / 2) - top / 2 - bottom / 2);//基线中间点的y轴计算公式

        //使用画笔在画布上绘制文字
        canvas.drawText("请向右拖动滑块完成拼图", getWidth() / 2, baseline, textPaint);

        // This runs after drawText, so the track and thumb paint over the prompt rather than under
        // it.
        super.onDraw(canvas);
    }
}
