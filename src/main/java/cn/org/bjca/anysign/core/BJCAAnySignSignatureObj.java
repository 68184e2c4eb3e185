package cn.org.bjca.anysign.core;

import android.graphics.Bitmap;

/**
 * What to sign: the title shown above the pad (with the span of the signer's name) and whether
 * the pen points are recorded. After confirm it holds the signature.
 */
public class BJCAAnySignSignatureObj {
    public String title;
    public int titleSpanFromOffset;
    public int titleSpanToOffset;
    public boolean enableSignatureRecording;

    Bitmap signature;
    String pointStrackString;
    final StringBuilder points = new StringBuilder();

    /**
     * Turns the points the pad recorded into one "x,y,time" line each.
     */
    void prepareSignatureData() {
        pointStrackString = enableSignatureRecording ? points.toString().trim() : null;
    }
}
