package cn.bingoogolapple.qrcode.core;

// Stand-in for the cn.bingoogolapple.qrcode.core SDK class of the same name (not served): only the members that com.iflytek.cip calls.
public class QRCodeView extends android.widget.FrameLayout {
}
