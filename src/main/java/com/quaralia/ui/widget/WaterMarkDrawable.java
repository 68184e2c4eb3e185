/*
 * Draws a tiled text watermark over the drawable's bounds. draw takes the text given to the
 * constructor, or fetches it from WaterMarkUtil when that text is empty. It then writes the text
 * in rows on a canvas rotated by -20 degrees, with row spacing and horizontal steps derived from
 * the bounds size and the measured text width.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.platform.widget.R;
import com.quaralia.ui.component.watermark.WaterMarkUtil;

public class WaterMarkDrawable extends Drawable {
    private Paint paint = new Paint();
    private String logo = "";
    private Context context;
    /**
     * Target number of repeats across the width; when four copies fit, each copy gets a w / 4
     * slot.
     */
    private int widthCount = 4;

    public WaterMarkDrawable(Context context, String logo) {
        this.logo = logo;
        this.context = context;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // A fetched watermark is stored in logo, so later draws skip the lookup. If the text is
        // still empty, nothing is drawn.
        if (TextUtils.isEmpty(logo)){
            logo = WaterMarkUtil.getWaterMark();
        }
        if (TextUtils.isEmpty(logo)){
            return;
        }
        // Right and bottom serve as width and height, which equals the real size only when the
        // bounds start at 0,0.
        int w = getBounds().right;
        int h = getBounds().bottom;
        if (w == 0 || h == 0) {
            return;
        }
        canvas.drawColor(0);
        paint.setColor(ContextCompat.getColor(EpointUtil.getApplication(), R.color.water_text));
        paint.setAntiAlias(true);//设置抗锯齿

        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.frm_watermark_size));
        // 保存当前画布
        canvas.save();
        // 将画布旋转-20度
        canvas.rotate(-20);

        float textLen = paint.measureText(logo);

        // 根据画布高度动态计算旋转后需要填充的长度
        int rightAngleEdgeSize = (int) Math.ceil(h / Math.sqrt(3) * 2);
        int horizontalSize = (int) (rightAngleEdgeSize / textLen);
        float schemeSize = textLen;
        // 水平方向步长倍数
        float multiple = 2f;

        // Example with w = 1080 and textLen = 200: 800 <= 1080, so schemeSize = 270 and there are
        // 1155 / 200 = 5 rows spaced 231 apart. With w = 600 the else branch runs instead: it
        // gives 1155 / 150 = 7 rows, keeps 200 as the slot and uses a step of 1.3 slots.
        if (widthCount * textLen <= w) {
            schemeSize = w / widthCount;
        } else if (widthCount * textLen >= w) {
            horizontalSize = (rightAngleEdgeSize / Math.max(1, w / widthCount));
            multiple = 1.3f;
        }
        // Prevents division by zero when the text is longer than the fill length, which leaves a
        // single row.
        int sumSize = horizontalSize == 0 ? 1 : horizontalSize;
        int heightSpace = rightAngleEdgeSize / sumSize;// 垂直高度（总高度 / 填充内容数量）
        int odd = 0;// 默认--偶数行

        // 先填充水平方向
        for (int y = heightSpace; y <= rightAngleEdgeSize; y += heightSpace, odd++) {
            // Rows start at -w so that text rotated in from the left still reaches the left edge,
            // and odd rows shift by one slot. In the 1080 example, even rows draw at -1080, -540,
            // 0 and 540, and odd rows at -810, -270, 270 and 810.
            float x = -w + (odd % 2) * schemeSize;// 奇数行增加左边距
            while (x < w) {
                canvas.drawText(logo, x, y, paint);// 根据角度进行水平填充
                x += schemeSize * multiple;
            }
        }
        // 恢复到原画布
        canvas.restore();
    }


    /**
     * Alpha and color filter requests are ignored; the paint color comes only from the water_text
     * resource.
     */
    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
