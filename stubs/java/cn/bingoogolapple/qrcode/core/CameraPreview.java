package cn.bingoogolapple.qrcode.core;

// Stand-in for BGAQRCode's camera preview (not served): a SurfaceView that shows the camera's
// preview once both the camera and the surface are there. The field names are the ones that
// com.quaralia.ui's ScanCaptureActivity resets by reflection.

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera mCamera;
    private boolean mPreviewing;
    private boolean mSurfaceCreated;

    public CameraPreview(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setCamera(Camera camera) {
        mCamera = camera;
        if (camera != null) {
            startCameraPreview();
        }
    }

    void startCameraPreview() {
        if (mCamera == null || mPreviewing || !mSurfaceCreated) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(getHolder());
            // Fixed at 90 degrees, so the preview is upright only in portrait; the library instead
            // works out the orientation from the display rotation.
            mCamera.setDisplayOrientation(90);
            mCamera.startPreview();
            mPreviewing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void stopCameraPreview() {
        if (mCamera != null && mPreviewing) {
            mCamera.stopPreview();
        }
        mPreviewing = false;
    }

    void setFlashMode(String flashMode) {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(flashMode);
            mCamera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceCreated = true;
        startCameraPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceCreated = false;
        stopCameraPreview();
    }
}
