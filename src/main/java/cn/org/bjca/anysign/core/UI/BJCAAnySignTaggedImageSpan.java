package cn.org.bjca.anysign.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

/**
 * An image span in the signature title that remembers which signature it shows.
 */
public class BJCAAnySignTaggedImageSpan extends ImageSpan {
    public final int tag;

    public BJCAAnySignTaggedImageSpan(Context context, Bitmap bitmap, int tag) {
        super(context, bitmap);
        this.tag = tag;
    }
}
