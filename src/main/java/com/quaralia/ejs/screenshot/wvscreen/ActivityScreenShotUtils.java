/*
 * Captures the device screen once through MediaProjection and hands the result to a listener. A
 * caller first passes an Activity to init and registers a listener. Then takeScreenShot asks the
 * user for capture consent via startActivityForResult, and the host activity forwards its
 * onActivityResult arguments to takeScreenShotResult. That method mirrors the default display into
 * an ImageReader, copies one frame into currentBitmap after a short delay, and tears the
 * projection down. takeScreenShotResult uses the mediaProjectionManager that takeScreenShot set,
 * so the two calls must come in that order on the same singleton.
 */
package com.quaralia.ejs.screenshot.wvscreen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.nio.ByteBuffer;

public class ActivityScreenShotUtils {

    /**
     * Request code used both for the consent request and for the result check, so results of other
     * requests are ignored.
     */
    public static final int EVENT_SCREENSHOT = 22;

    private static final String TAG = "ActivityScreenShotUtils";
    private Activity mActivity;
    private static volatile ActivityScreenShotUtils activityScreenShotUtils;
    private Bitmap currentBitmap;
    private ScreenshotSuccessListener mScreenshotSuccessListener;
    private MediaProjectionManager mediaProjectionManager;
    private MediaProjection mediaProjection;
    private Image image;

    private ActivityScreenShotUtils() {

    }

    /**
     * Double-checked locking; the volatile field keeps another thread from seeing a half-built
     * instance.
     */
    public static ActivityScreenShotUtils getSingleton() {
        if (activityScreenShotUtils == null) {
            synchronized (ActivityScreenShotUtils.class) {
                if (activityScreenShotUtils == null) {
                    activityScreenShotUtils = new ActivityScreenShotUtils();
                }
            }
        }
        return activityScreenShotUtils;
    }

    public void init(Activity activity) {
        mActivity = activity;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void takeScreenShot() {
        // Without an activity there is nothing to launch the consent screen from, so the call does
        // nothing.
        if (mActivity == null) {
            return;
        }
        mediaProjectionManager = (MediaProjectionManager) mActivity.getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        mActivity.startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), EVENT_SCREENSHOT);
    }

    public void takeScreenShotResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == EVENT_SCREENSHOT) {
            // A null projection means no usable consent was returned, so no capture is set up.
            mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
            if (mediaProjection == null) {
                return;
            }
            WindowManager mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            mWindowManager.getDefaultDisplay().getMetrics(metrics);
            // 获取屏幕大小
            int width = metrics.widthPixels;
            // Width and height come from getMetrics; the later getRealMetrics call overwrites
            // metrics, but only its densityDpi is read afterwards.
            int height = metrics.heightPixels;
            // 创建用于接收截屏图像的ImageReader
            ImageReader mImageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
            // 创建虚拟屏幕
            mWindowManager.getDefaultDisplay().getRealMetrics(metrics);
            int densityDpi = metrics.densityDpi;
            // Auto-mirror makes the virtual display show the default display's content, rendered
            // into the reader's surface, which holds at most one image.
            VirtualDisplay display = mediaProjection.createVirtualDisplay("screen-mirror", width, height, densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);
            Handler handler = new Handler();
            // The 400 ms delay gives the mirror time to deliver a frame. If none has arrived,
            // acquireLatestImage returns null, nothing is stored and the listener isn't called,
            // but the finally block still releases everything.
            handler.postDelayed(() -> {
                try {
                    image = mImageReader.acquireLatestImage();
                    if (image != null) {

                        Image.Plane[] planes = image.getPlanes();
                        ByteBuffer buffer = planes[0].getBuffer();
                        int w = image.getWidth();
                        int h = image.getHeight();
                        // 每个像素的间距
                        int pixelStride = planes[0].getPixelStride();
                        // 总的间距
                        int rowStride = planes[0].getRowStride();
                        // Buffer rows can be longer than the visible pixels; for example, w 1080,
                        // pixelStride 4 and rowStride 4352 give rowPadding 32.
                        int rowPadding = rowStride - pixelStride * w;
                        // 创建bitmap
                        Bitmap originalBitmap = Bitmap.createBitmap(w + rowPadding / pixelStride, h, Bitmap.Config.ARGB_8888);
                        originalBitmap.copyPixelsFromBuffer(buffer);


                        int bitmapWidth = originalBitmap.getWidth();
                        int bitmapHeight = originalBitmap.getHeight();
                        Bitmap newBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, w, h);
                        if (newBitmap != null) {
                            // A mutable copy is kept because newBitmap is recycled right after.
                            currentBitmap = newBitmap.copy(Bitmap.Config.ARGB_8888, true);
                            Log.e(TAG, "屏幕截图成功!");
                            mScreenshotSuccessListener.screenshotSuccess();
                        }
                        newBitmap.recycle();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "截图出现异常：" + e.toString());
                } finally {
                    // Cleanup runs after success, an exception or a missing frame; the projection
                    // is stopped, so the next capture has to go through takeScreenShot again.
                    if (image != null) {
                        image.close();
                    }
                    if (mImageReader != null) {
                        mImageReader.close();
                    }

                    if (display != null) {
                        display.release();
                    }

                    mImageReader.setOnImageAvailableListener(null, null);

                    mediaProjection.stop();

                }

            }, 400);
        }

    }


    /**
     * Last successful capture; null until one completes, and each new capture replaces it.
     */
    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public void setScreenshotListener(ScreenshotSuccessListener listener) {
        mScreenshotSuccessListener = listener;
    }

    public interface ScreenshotSuccessListener {
        void screenshotSuccess();
    }
}
