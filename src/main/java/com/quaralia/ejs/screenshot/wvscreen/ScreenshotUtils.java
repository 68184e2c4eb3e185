/*
 * Static helpers for view screenshots as bitmaps: grabbing a view's drawing, shrinking a bitmap by
 * JPEG re-encoding, stacking strips into one tall image, and writing a bitmap to a JPEG file. The
 * methods don't call one another; a caller chains them, for example capturing several strips,
 * merging them, then saving the result.
 */
package com.quaralia.ejs.screenshot.wvscreen;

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

public class ScreenshotUtils {

    private ScreenshotUtils() {

    }

    public static final Bitmap getScreenshot(View view) {
        if (view == null) {
            return null;
        }
        view.setDrawingCacheEnabled(true);
        // The cache bitmap is copied before caching is switched off, so the returned bitmap
        // doesn't depend on the view's cache.
        Bitmap responseBmp = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return responseBmp;
    }

    public static final Bitmap compressBitmap(Bitmap originalBmp) {
        if (originalBmp == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        originalBmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality drops by 10 while the encoding exceeds 100 KB: 100, 90, down to 10. When the
        // next step would be 0 the loop stops, and the quality-10 data is used even if it is still
        // larger.
        while (baos.toByteArray().length / 1024 > 100) {
            quality -= 10;
            if (quality < 10) {
                break;
            }
            baos.reset();
            originalBmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // Decoding the final JPEG keeps the dimensions; only the encoding loss is applied.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
    }


    public static final Bitmap mergeBitmap(List<Bitmap> listBmp, int totalHeight) {
        return mergeBitmap(listBmp, totalHeight, 0);
    }

    public static final Bitmap mergeBitmap(List<Bitmap> listBmp, int totalHeight, int extraHeight) {
        if (listBmp == null || listBmp.size() <= 0) {
            return null;
        }

        // Width comes from the first bitmap and height from totalHeight; RGB_565 has no alpha
        // channel.
        Bitmap finalBmp = Bitmap.createBitmap(listBmp.get(0).getWidth(), totalHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(finalBmp);
        Rect fromRect;
        RectF toRect;
        Paint paint = new Paint();
        int fromTop, size = listBmp.size();
        for (int i = 0; i < size; i++) {
            Bitmap tmpBmp = listBmp.get(i);
            // The offset is the index times this bitmap's own height, so strips stack end to end
            // when all share one height.
            float top = tmpBmp.getHeight() * i;
            // With extraHeight, only the bottom extraHeight rows of the last bitmap are drawn.
            // Example: three 1000-px strips with extraHeight 300 and totalHeight 2300 are placed
            // at 0 and 1000, then rows 700–1000 of the last go to 2000–2300.
            if (i == size - 1 && extraHeight > 0) {
                fromTop = tmpBmp.getHeight() - extraHeight;
                fromRect = new Rect(0, fromTop, tmpBmp.getWidth(), tmpBmp.getHeight());
                toRect = new RectF(0, top, tmpBmp.getWidth(), top + extraHeight);
            } else {
                fromRect = new Rect(0, 0, tmpBmp.getWidth(), tmpBmp.getHeight());
                toRect = new RectF(0, top, tmpBmp.getWidth(), top + tmpBmp.getHeight());
            }
            canvas.drawBitmap(tmpBmp, fromRect, toRect, paint);
        }
        return finalBmp;
    }

    public static final void saveBitmap(Bitmap finalBmp, String savePath) {
        if (finalBmp == null || TextUtils.isEmpty(savePath)) {
            return;
        }
        File saveFile = new File(savePath);
        Bitmap copyBmp = Bitmap.createBitmap(finalBmp);
        OutputStream os = null;
        try {
            // An existing file is overwritten; if the path can't be opened, the
            // FileNotFoundException is printed and nothing is written.
            os = new FileOutputStream(saveFile);
            copyBmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }



}
