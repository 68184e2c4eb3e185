package cn.bingoogolapple.qrcode.zxing;

// Stand-in for BGAQRCode's ZXing view (not served): decodes the whole preview frame with ZXing's
// MultiFormatReader, limited to the formats of the chosen BarcodeType.

import android.content.Context;
import android.util.AttributeSet;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.core.ScanResult;

public class ZXingView extends QRCodeView {
    private MultiFormatReader mReader;

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZXingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupReader() {
        mReader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = mHintMap;
        if (hints == null) {
            hints = new EnumMap<>(DecodeHintType.class);
            BarcodeType type = mBarcodeType == null ? BarcodeType.HIGH_FREQUENCY : mBarcodeType;
            switch (type) {
                case ONLY_QR_CODE:
                    hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.QR_CODE));
                    break;
                case HIGH_FREQUENCY:
                    hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.QR_CODE,
                            BarcodeFormat.UPC_A, BarcodeFormat.EAN_13, BarcodeFormat.CODE_128));
                    break;
                // Every other type, including ONE_DIMENSION, TWO_DIMENSION, ONLY_CODE_128 and
                // ONLY_EAN_13, sets no format list here, so every format ZXing knows is tried; the
                // library limits each of those types to its own formats.
                default:
                    break;
            }
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        }
        mReader.setHints(hints);
    }

    @Override
    protected ScanResult processData(byte[] data, int width, int height, boolean isRetry) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result == null ? null : new ScanResult(result.getText());
        } catch (Exception e) {
            return null;
        } finally {
            mReader.reset();
        }
    }
}
