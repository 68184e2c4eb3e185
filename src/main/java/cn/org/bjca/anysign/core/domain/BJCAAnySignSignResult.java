package cn.org.bjca.anysign.core.domain;

import android.graphics.Bitmap;

/**
 * Result of a signature session: resultCode 0 on success, the signature bitmap, the recorded
 * points (one "x,y,time" entry each) and any evidence photo or video.
 */
public class BJCAAnySignSignResult {
    public int resultCode;
    public Bitmap signature;
    public String[] pointStack;
    public byte[] eviPic;
    public String eviVideo;
}
