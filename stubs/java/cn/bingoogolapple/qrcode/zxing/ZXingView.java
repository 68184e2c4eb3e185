package cn.bingoogolapple.qrcode.zxing;

// Stand-in for BGAQRCode's ZXing view (not served): only the members that com.iflytek.cip calls.

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {
    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
