package cn.bingoogolapple.qrcode.core;

// Stand-in for BGAQRCode (cn.bingoogolapple:bga-qrcode-zxing, not served): only the members that
// com.iflytek.cip and com.quaralia.ui call, written from their callers. It previews the back camera
// (android.hardware.Camera), and while spotting hands each preview frame to the subclass's
// processData; a non-empty result goes to the delegate, else the next frame is decoded.

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.DecodeHintType;

import java.util.Map;

public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        default void onCameraAmbientBrightnessChanged(boolean isDark) {
        }

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate delegate;
    protected Camera mCamera;
    private CameraPreview mCameraPreview;
    protected ScanBoxView mScanBoxView;
    protected BarcodeType mBarcodeType = BarcodeType.HIGH_FREQUENCY;
    protected Map<DecodeHintType, Object> mHintMap;
    protected boolean mSpotAble;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCameraPreview = new CameraPreview(context);
        mScanBoxView = new ScanBoxView(context);
        addView(mCameraPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setupReader();
    }

    protected abstract void setupReader();

    /**
     * Decodes one preview frame (NV21); null when nothing is found.
     */
    protected abstract ScanResult processData(byte[] data, int width, int height, boolean isRetry);

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hintMap) {
        mBarcodeType = barcodeType;
        mHintMap = hintMap;
        setupReader();
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    /**
     * Always false in this stub, while the library reads this and isAutoZoom from the scan box's
     * settings, so location points and auto zoom never turn on here.
     */
    public boolean isShowLocationPoint() {
        return false;
    }

    public boolean isAutoZoom() {
        return false;
    }

    /**
     * Auto zoom towards a small code; this stand-in never zooms, so the result is delivered.
     */
    protected boolean transformToViewCoordinates(PointF[] pointArr, Rect scanBoxAreaRect, boolean isNeedAutoZoom,
                                                 String result) {
        return false;
    }

    public void startCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
            mCameraPreview.setCamera(mCamera);
        } catch (Exception e) {
            mCamera = null;
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    public void stopCamera() {
        stopSpot();
        if (mCamera != null) {
            mCameraPreview.stopCameraPreview();
            mCameraPreview.setCamera(null);
            mCamera.release();
            mCamera = null;
        }
    }

    public void startSpot() {
        mSpotAble = true;
        startCamera();
        if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    public void stopSpot() {
        mSpotAble = false;
        if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(null);
        }
    }

    public void showScanRect() {
        mScanBoxView.setVisibility(VISIBLE);
    }

    public void hiddenScanRect() {
        mScanBoxView.setVisibility(GONE);
    }

    public void startSpotAndShowRect() {
        startSpot();
        showScanRect();
    }

    public void openFlashlight() {
        mCameraPreview.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        mCameraPreview.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!mSpotAble || data == null || camera == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Decoded synchronously on the camera callback's thread, unlike the library, which hands
        // each frame to a background task, so a slow decode holds up that thread.
        ScanResult scanResult = processData(data, size.width, size.height, false);
        if (scanResult != null && scanResult.result != null && !scanResult.result.isEmpty()) {
            mSpotAble = false;
            if (delegate != null) {
                delegate.onScanQRCodeSuccess(scanResult.result);
            }
        } else if (mSpotAble && mCamera != null) {
            mCamera.setOneShotPreviewCallback(this);
        }
    }
}
