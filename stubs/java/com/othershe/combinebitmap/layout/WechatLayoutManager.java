package com.othershe.combinebitmap.layout;

// Stand-in for CombineBitmap (com.othershe:combinebitmap, not served): the grid that com.quaralia.ejs uses.

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

/**
 * Lays up to nine bitmaps out in a square grid: one cell for one, 2x2 for up to four, 3x3 beyond.
 */
public class WechatLayoutManager {
    public Bitmap combine(int size, int gap, Bitmap[] bitmaps) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.parseColor("#DDDEE0"));
        int count = Math.min(bitmaps.length, 9);
        int columns = count <= 1 ? 1 : count <= 4 ? 2 : 3;
        int cell = (size - gap * (columns + 1)) / columns;
        for (int i = 0; i < count; i++) {
            if (bitmaps[i] == null) {
                continue;
            }
            int left = gap + (i % columns) * (cell + gap);
            int top = gap + (i / columns) * (cell + gap);
            canvas.drawBitmap(bitmaps[i], null, new Rect(left, top, left + cell, top + cell), null);
        }
        return result;
    }
}
