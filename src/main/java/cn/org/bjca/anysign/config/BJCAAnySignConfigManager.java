package cn.org.bjca.anysign.config;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Buffers of the signature session: the last signature bitmap and the hint serial.
 */
public class BJCAAnySignConfigManager {
    private static BJCAAnySignConfigManager instance;

    private Bitmap bitmapBuffer;
    private String hintSerial;

    private BJCAAnySignConfigManager() {
    }

    public static synchronized BJCAAnySignConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new BJCAAnySignConfigManager();
        }
        return instance;
    }

    public void clearBuffer() {
        setBitmapBuffer(null);
        hintSerial = null;
    }

    public void setBitmapBuffer(Bitmap bitmap) {
        if (bitmapBuffer != null && bitmapBuffer != bitmap && !bitmapBuffer.isRecycled()) {
            bitmapBuffer.recycle();
        }
        bitmapBuffer = bitmap;
    }

    public void setHintSerial(String hintSerial) {
        this.hintSerial = hintSerial;
    }

    public void recycle() {
        clearBuffer();
        instance = null;
    }
}
