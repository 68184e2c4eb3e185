/*
 * Captures a view into a bitmap and reports the outcome to a ScreenshotListener, saving the image
 * to a file first when a path is given. The Builder collects context, target, long-capture flag,
 * path and listener, build copies them into a Screenshot, and start does the whole capture in one
 * call. Problems are reported as codes 1 to 3 instead of being thrown, and destroy clears the
 * references so a later start does nothing.
 */
package com.quaralia.ejs.screenshot.wvscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.quaralia.ejs.screenshot.wvscreen.callback.ScreenshotListener;

/**
 * 对一个 View（WebView 时可截长图）截图，可保存到文件
 */
public class Screenshot {
    private Context context;
    private View target;
    private boolean longScreenshot;
    private String filePath;
    private ScreenshotListener listener;

    private Screenshot(Builder builder) {
        this.context = builder.context;
        this.target = builder.target;
        this.longScreenshot = builder.longScreenshot;
        this.filePath = builder.filePath;
        this.listener = builder.listener;
    }

    public void start() {
        // Without a listener nothing happens, not even the capture.
        if (listener == null) {
            return;
        }
        listener.onPreStart();
        // A width of zero means the view has not been laid out; code 1 follows onPreStart.
        if (target == null || target.getWidth() <= 0) {
            listener.onFail(1, "截图的 View 不存在或尚未显示");
            return;
        }
        try {
            Bitmap bitmap;
            if (longScreenshot && target instanceof WebView) {
                WebView webView = (WebView) target;
                // getContentHeight is multiplied by the display density to get pixels, with the
                // view's own height as the floor. Example: 2000 at density 3 gives 6000, taller
                // than an 1800-pixel view.
                int height = Math.max(webView.getHeight(), (int) (webView.getContentHeight() * context.getResources().getDisplayMetrics().density));
                bitmap = Bitmap.createBitmap(webView.getWidth(), height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // The white fill gives the bitmap a solid background wherever the page draws
                // nothing.
                canvas.drawColor(Color.WHITE);
                webView.draw(canvas);
            } else {
                // A normal capture, or a long one on a target that is not a WebView, goes through
                // ScreenshotUtils.
                bitmap = ScreenshotUtils.getScreenshot(target);
            }
            if (bitmap == null) {
                listener.onFail(2, "截图失败");
                return;
            }
            // An empty path skips saving; the bitmap still goes to onSuccess.
            if (!TextUtils.isEmpty(filePath)) {
                ScreenshotUtils.saveBitmap(bitmap, filePath);
            }
            listener.onSuccess(bitmap, longScreenshot);
        } catch (Throwable e) {
            listener.onFail(3, e.getMessage());
        }
    }

    public void destroy() {
        target = null;
        listener = null;
        context = null;
    }

    /**
     * Context is fixed at construction; the other settings default to null or false, meaning a
     * normal capture with no file.
     */
    public static class Builder {
        private final Context context;
        private View target;
        private boolean longScreenshot;
        private String filePath;
        private ScreenshotListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTarget(View target) {
            this.target = target;
            return this;
        }

        /**
         * @param longScreenshot true 截长图
         */
        public Builder setScreenshotType(boolean longScreenshot) {
            this.longScreenshot = longScreenshot;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setScreenshotListener(ScreenshotListener listener) {
            this.listener = listener;
            return this;
        }

        public Screenshot build() {
            return new Screenshot(this);
        }
    }
}
