package cn.bingoogolapple.qrcode.zxing;

// Stand-in for the cn.bingoogolapple.qrcode.zxing SDK class of the same name (not served): only the members that com.iflytek.cip calls.
public class ZXingView extends cn.bingoogolapple.qrcode.core.QRCodeView {
}
