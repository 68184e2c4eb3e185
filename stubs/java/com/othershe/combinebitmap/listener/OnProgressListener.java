package com.othershe.combinebitmap.listener;

// Stand-in for CombineBitmap (com.othershe:combinebitmap, not served): only the members that com.quaralia.ejs calls.

import android.graphics.Bitmap;

public interface OnProgressListener {
    void onStart();

    void onComplete(Bitmap bitmap);
}
