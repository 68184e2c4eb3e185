/*
 * Turns image files and bitmaps into displayed, encoded or compressed forms. Local files are
 * decoded with BitmapFactory and re-encoded as JPEG Base64 text by bitmapToString, which
 * imgToBase64 and compressPicture call at different qualities. Display goes either through
 * Universal Image Loader options or through a circle drawn on a canvas, and no state is kept
 * between calls.
 */
package com.iflytek.cip.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Base64;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** Image helpers: round avatars, Base64 of image files, compressing before upload. */
public class ImageUtil {
    /** Shows the bitmap cut to a circle. */
    public static void roundBitmap(Context context, ImageView view, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // The square's side is the shorter edge and the image is centred, so a 200x120 bitmap
        // gives a 120x120 output drawn at x = -40, cutting 40 px from each side.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The circle is drawn before the SRC_IN mode is set, so the mode applies only to the
        // bitmap and keeps just the pixels that land inside the circle.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        view.setImageBitmap(out);
    }

    /** Loads the image (url, else the local path) rounded by the radius, showing the default meanwhile. */
    public static void loadRoundImg(Context context, int defaultRes, int radius, String path, String url, ImageView view) {
        String uri = url != null && url.length() > 0 ? url : (path != null && path.length() > 0 ? "file://" + path : null);
        view.setImageResource(defaultRes);
        if (uri != null) {
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultRes).showImageOnFail(defaultRes)
                    .showImageForEmptyUri(defaultRes).displayer(new RoundedBitmapDisplayer(radius)).build();
            ImageLoader.getInstance().displayImage(uri, view, options);
        }
    }

    /**
     * The same placeholder is used for loading, failure and an empty uri, while caching and
     * scaling follow the caller's arguments.
     */
    public static DisplayImageOptions getImageOption(int defaultRes, boolean memoryCache, boolean diskCache, ImageScaleType scaleType) {
        return new DisplayImageOptions.Builder().showImageOnLoading(defaultRes).showImageOnFail(defaultRes)
                .showImageForEmptyUri(defaultRes).cacheInMemory(memoryCache).cacheOnDisk(diskCache).imageScaleType(scaleType).build();
    }

    public static Bitmap readBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** the image file as Base64 JPEG text */
    public static String imgToBase64(String path) {
        // Quality 100 is the least lossy JPEG, but the result is still a re-encode, not the file's
        // own bytes.
        return bitmapToString(path, 100);
    }

    /** the image file as Base64 JPEG text at the quality (0-100) */
    public static String bitmapToString(String path, int quality) {
        Bitmap bitmap = readBitmap(path);
        if (bitmap == null) {
            // An unreadable or non-image file decodes to null and yields empty text.
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Writes JPEG at quality 90; an I/O failure is printed and not rethrown.
     */
    public void bitmapToFile(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Each picture as {"path", "base64"} (JPEG at quality 60), in order. */
    public JSONArray compressPicture(List<String> paths) {
        // Quality 60 gives smaller upload text, and an unreadable path still gets an entry with
        // empty base64, so the entries stay in step with the input order.
        JSONArray array = new JSONArray();
        for (String path : paths) {
            try {
                array.put(new JSONObject().put("path", path).put("base64", bitmapToString(path, 60)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }
}
