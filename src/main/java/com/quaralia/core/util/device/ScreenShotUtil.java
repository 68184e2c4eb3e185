/*
 * Renders a view that has a size into a new bitmap of that size.
 */
package com.quaralia.core.util.device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 截图工具
 */
public class ScreenShotUtil {

    /**
     * 按控件当前大小绘制的图片；控件尚未测量（宽或高为0）时为null
     */
    public static Bitmap getViewBitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 keeps alpha, so areas the view does not paint stay transparent.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
