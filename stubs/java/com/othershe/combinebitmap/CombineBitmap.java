/*
 * The builder only stores settings until build runs. build calls onStart on the caller's thread,
 * then fetches each URL on a new thread at size by size pixels, hands the array to the layout
 * manager, and posts onComplete to the main looper.
 */
package com.othershe.combinebitmap;

// Stand-in for CombineBitmap (com.othershe:combinebitmap, not served): only the members that com.quaralia.ejs calls.
// Loads each URL with Glide (served) off the main thread and combines them with the layout manager.

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.othershe.combinebitmap.layout.WechatLayoutManager;
import com.othershe.combinebitmap.listener.OnProgressListener;

public final class CombineBitmap {

    public static Builder init(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private WechatLayoutManager layoutManager = new WechatLayoutManager();
        private int size = 200;
        private int gap;
        private String[] urls = new String[0];
        private OnProgressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        }

        public Builder setLayoutManager(WechatLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public Builder setGap(int gap) {
            this.gap = gap;
            return this;
        }

        public Builder setUrls(String... urls) {
            this.urls = urls;
            return this;
        }

        public Builder setOnProgressListener(OnProgressListener listener) {
            this.listener = listener;
            return this;
        }

        public void build() {
            if (listener != null) {
                listener.onStart();
            }
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                Bitmap[] bitmaps = new Bitmap[urls.length];
                for (int i = 0; i < urls.length; i++) {
                    try {
                        bitmaps[i] = Glide.with(context).asBitmap().load(urls[i]).submit(size, size).get();
                    } catch (Exception ignored) {
                        // a picture that can't be had leaves its cell empty
                    }
                }
                Bitmap result = layoutManager.combine(size, gap, bitmaps);
                if (listener != null) {
                    main.post(() -> listener.onComplete(result));
                }
            }).start();
        }
    }
}
