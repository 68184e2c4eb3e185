/*
 * Static helpers that capture a View's drawing cache into a bitmap, shrink a bitmap by re-encoding
 * it as JPEG, stack a list of bitmaps vertically onto one canvas, and write a bitmap to a JPEG
 * file. The methods share no state and each works only on its arguments, so a caller can chain
 * them, for example capturing several views, merging the list with a known total height, then
 * compressing or saving the result.
 */
package com.quaralia.ec.util.screenshot.wvscreen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * 截图工具类
 */
public class ScreenshotUtils {
    /**
     * Private so the class is used only through its static methods.
     */
    private ScreenshotUtils () {

    }

    /**
     * 截取View快照，不能保证截到全部内容
     */
    public static final Bitmap getScreenshot (View v) {
        if (v == null) {
            return null;
        }

        // The cache must be enabled for getDrawingCache to return a rendered bitmap, and
        // createBitmap copies it before the cache is turned off again, since turning it off may
        // release the cached bitmap.
        v.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * 缩略bitmap的size
     * 
     * @param bitmap
     * @return new
     */
    public static final Bitmap compressBitmap (Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        // Encodes at quality 100, then lowers quality by 10 and re-encodes while the output
        // exceeds 100 KB; with integer division the loop continues only from 101 * 1024 = 103424
        // bytes upward.
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, bytestream);

        while (bytestream.toByteArray().length / 1024 > 100) {
            // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            options -= 10;
            // Quality runs 90, 80 down to 10; the next step to 0 breaks, so quality 10 is the last
            // encoding kept even if it is still large.
            if (options < 10) {
                break;
            }
            bytestream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, bytestream);
        }
        // The decoded bitmap carries the JPEG loss, but its memory use still follows its pixel
        // dimensions, not the compressed byte count.
        ByteArrayInputStream stream = new ByteArrayInputStream(bytestream.toByteArray());
        Bitmap mergedBitmap = BitmapFactory.decodeStream(stream);

        return mergedBitmap;
    }

    /**
     * 拼图
     * 
     * @param bitmapList
     * @param mergedHeight
     * @return
     */
    public static final Bitmap mergeBitmap (List<Bitmap> bitmapList, int mergedHeight) {
        // A lastHeight of 0 makes every bitmap, including the last, be drawn in full.
        return mergeBitmap(bitmapList, mergedHeight, 0);
    }

    /**
     * 拼图
     * 
     * @param bitmapList
     * @param height
     * @param lastHeight 最后一张图截取的高度
     * @return
     */
    public static final Bitmap mergeBitmap (List<Bitmap> bitmapList, int height, int lastHeight) {

        // The canvas takes the first bitmap's width and the caller's height in RGB_565, so any
        // transparency is lost; a null or empty list gives null.
        if (bitmapList != null && bitmapList.size() > 0) {
            Bitmap firstBitmap = bitmapList.get(0);
            int width = firstBitmap.getWidth();

            Bitmap mergedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(mergedBitmap);
            Paint paint = new Paint();

            int len = bitmapList.size();
            for (int i = 0; i < len; i++) {
                Bitmap bitmap = bitmapList.get(i);
                Rect src = null;
                RectF dst = null;
                // 当前图片在拼接结果中的纵向位置
                float pos = i * bitmap.getHeight();
                // For lastHeight 300 and an 800-pixel last bitmap, source rows 500 to 800, its
                // bottom part, are drawn at pos through pos + 300.
                if ((i == len - 1) && (lastHeight > 0)) {
                    //最后一张图
                    int srcY = bitmap.getHeight() - lastHeight;
                    src = new Rect(0, srcY, bitmap.getWidth(), bitmap.getHeight());
                    dst = new RectF(0, pos, bitmap.getWidth(), pos + lastHeight);
                }
                else {
                    src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    dst = new RectF(0, pos, bitmap.getWidth(), pos + bitmap.getHeight());
                }

                canvas.drawBitmap(bitmap, src, dst, paint);
            }

            return mergedBitmap;
        }

        return null;
    }

    /**
     * Writes b to strFilePath as a quality-100 JPEG; it returns quietly for a null bitmap or empty
     * path, and a file that cannot be opened is only logged.
     */
    public static final void saveBitmap (Bitmap b, String strFilePath) {
        if (b == null) {
            return;
        }

        if (TextUtils.isEmpty(strFilePath)) {
            return;
        }

        File jpegFile = new File(strFilePath);
        OutputStream fos = null;
        Bitmap localBitmap = Bitmap.createBitmap(b);
        try {
            fos = new FileOutputStream(jpegFile);
            localBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        finally {
            // Closing sits in finally so the stream is released whether compress ran or opening
            // failed.
            if (fos != null) {
                try {
                    fos.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
