/*
 * Runs a full-screen scan page that is started for a result with REQUEST_CODE and returns the
 * decoded text under SCAN_RESULT. The text can come from live camera scanning through EZXingView's
 * delegate callbacks, from a picked photo decoded inside an FrmAsynTask, or from
 * ScanHistoryActivity. The camera waits on permission: onStart requests it when it is missing, and
 * onRequestPermissionsResult either starts the camera once it is granted or closes the page.
 * Camera and photo results pass through onScanQRCodeSuccess, which saves non-empty text to the
 * "scan" search history before finishing.
 */
package com.quaralia.ui.component.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.CameraPreview;
import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.quaralia.core.db.SearchDbUtil;
import com.quaralia.core.util.device.PermissionUtil;
import com.quaralia.core.util.device.PhotoSelector;
import com.quaralia.core.util.device.QRCodeUtil;
import com.quaralia.core.util.easythread.AsyncCallback;
import com.quaralia.core.util.task.FrmAsynTask;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.NbTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

@Deprecated
@SuppressWarnings("deprecation")
public class ScanCaptureActivity extends FrmBaseActivity implements QRCodeView.Delegate
{
    /**
     * Every go overload starts the page with this code, so callers match their result against it.
     */
    public static int REQUEST_CODE = 49374;
    public static String SCAN_RESULT = "SCAN_RESULT";

    public static void go(Activity activity)
    {
        go(activity, null);
    }

    public static void go(android.app.Fragment fragment)
    {
        go(fragment, null);
    }

    public static void go(androidx.fragment.app.Fragment fragment)
    {
        go(fragment, null);
    }

    /**
     * The extra is added only when showHistory is non-empty, and initView shows the history entry
     * only when its value is "1".
     */
    public static void go(Activity activity, String showHistory)
    {
        Intent intent = new Intent(activity, ScanCaptureActivity.class);
        if (!TextUtils.isEmpty(showHistory))
            intent.putExtra("showHistory", showHistory);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * The fragment overloads start the page from the fragment, so the result is delivered to the
     * fragment's onActivityResult.
     */
    public static void go(android.app.Fragment fragment, String showHistory)
    {
        Intent intent = new Intent(fragment.getActivity(), ScanCaptureActivity.class);
        if (!TextUtils.isEmpty(showHistory))
            intent.putExtra("showHistory", showHistory);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void go(androidx.fragment.app.Fragment fragment, String showHistory)
    {
        Intent intent = new Intent(fragment.getActivity(), ScanCaptureActivity.class);
        if (!TextUtils.isEmpty(showHistory))
            intent.putExtra("showHistory", showHistory);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected boolean enableSlidClose()
    {
        return false;
    }

    private EZXingView mZXingView;
    private RoundedImageView ivBack;
    private RoundedImageView ivPhoto;
    private NbTextView tvHistory;
    private RoundedImageView ivLight;
    private PhotoSelector photoSelector;
    private FrmAsynTask asynTask;

    /**
     * Starts false; the light toggle opens the flashlight while it is false and then flips it, so
     * true means the flashlight was opened.
     */
    private Boolean isLightOff = false;
    private boolean isShowHistory = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(null);
        pageControl.getStatusPage().getRootView().setWillNotDraw(true);
        pageControl.getStatusPage().getRootView().setVisibility(View.GONE);

        setLayout(R.layout.frm_scan_activity);
        pageControl.setStatusBarFontIconDark(false);

        initView();
        initAction();

        photoSelector = new PhotoSelector();
        photoSelector.setWidth(360);
    }

    private void initView()
    {
        pageControl.getNbBar().hide();

        LinearLayout scan_nbbar = findViewById(R.id.scan_nbbar);
        mZXingView = findViewById(R.id.zxingview);
        ivBack = findViewById(R.id.iv_back);
        ivPhoto = findViewById(R.id.iv_photo);
        tvHistory = findViewById(R.id.tv_history);
        ivLight = findViewById(R.id.iv_light);

        if (getIntent().hasExtra("showHistory"))
        {
            // Any value other than "1" leaves isShowHistory false.
            isShowHistory = "1".equals(getIntent().getStringExtra("showHistory"));
            if (isShowHistory)
                tvHistory.setVisibility(View.VISIBLE);
        }

        // In immersive mode the status bar height is added to the top padding so the custom bar
        // sits below the status bar.
        if (pageControl.checkImmersive())
        {
            scan_nbbar.setPadding(scan_nbbar.getPaddingLeft(),
                    scan_nbbar.getPaddingTop() + pageControl.getStatusBarHeight(), scan_nbbar.getPaddingRight(),
                    scan_nbbar.getPaddingBottom());
        }

        mZXingView.setType(BarcodeType.HIGH_FREQUENCY, null);

        ivLight.setBackgroundResource(R.mipmap.img_scan_btn_light_normal);
    }

    private void initAction()
    {
        ivBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        ivPhoto.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Request code 1 selects the photo branch in onActivityResult.
                photoSelector.requestPhotoPick(pageControl.getActivity(), 1);
            }
        });
        tvHistory.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Request code 0 selects the history branch in onActivityResult.
                startActivityForResult(new Intent(ScanCaptureActivity.this, ScanHistoryActivity.class), 0);
            }
        });
        ivLight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (!isLightOff)
                {
                    mZXingView.openFlashlight();
                    ivLight.setBackgroundResource(R.mipmap.img_scan_btn_light_clicked);
                }
                else
                {
                    mZXingView.closeFlashlight();
                    ivLight.setBackgroundResource(R.mipmap.img_scan_btn_light_normal);
                }
                // Flipped after the open or close call, so the next tap does the opposite.
                isLightOff = !isLightOff;
            }
        });

        mZXingView.setDelegate(this);
    }

    @Override
    protected void onStart()
    {
        // 开始预览
        try
        {
            // Without the permission, the camera is not started here; onRequestPermissionsResult
            // starts it after the grant.
            if (!PermissionUtil.checkPermissionAllGranted(this, PermissionUtil.PERMISSION_CAMERA))
            { // 申请Camera
                // 权限
                PermissionUtil.startRequestPermissions(this, PermissionUtil.PERMISSION_CAMERA,
                        PermissionUtil.REQUESTCODE_PERMISSION_CAMERA);
            }
            else
            {
                mZXingView.startCamera();
                mZXingView.startSpotAndShowRect();
            }
            super.onStart();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop()
    {
        mZXingView.stopCamera();
        // The flag and icon are reset so that, after the page returns, the first tap opens the
        // flashlight again.
        isLightOff = false;
        ivLight.setBackgroundResource(R.mipmap.img_scan_btn_light_normal);
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        mZXingView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result)
    {
        // An empty or null result shows an error and resumes spotting, and the page stays open.
        if (TextUtils.isEmpty(result))
        {
            toast(getString(R.string.scan_error));
            mZXingView.startSpot();
        }
        else
        {
            // Saved to history before the result is returned.
            SearchDbUtil.addSearchRecord(result, ScanHistoryActivity.SEARCH_TYPE);

            Intent data = new Intent();
            data.putExtra(SCAN_RESULT, result);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark)
    {
        // The brightness tip is appended at most once while it is dark; when it is bright again,
        // everything from the tip's first occurrence onward is cut off, so "Align code" plus the
        // tip goes back to "Align code".
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = getString(R.string.scan_tips);
        if (isDark)
        {
            if (!tipText.contains(ambientBrightnessTip))
            {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        }
        else
        {
            if (tipText.contains(ambientBrightnessTip))
            {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError()
    {
        toast(getString(R.string.scan_camera_error));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // History branch; the history page puts its text under the same "SCAN_RESULT" key.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null)
        {
            String result = data.getStringExtra("SCAN_RESULT");
            // A result picked from history is saved again only when the history entry was enabled.
            if (isShowHistory)
            {
                SearchDbUtil.addSearchRecord(result, ScanHistoryActivity.SEARCH_TYPE);
            }

            Intent activityData = new Intent();
            activityData.putExtra(SCAN_RESULT, result);
            setResult(RESULT_OK, activityData);
            finish();
        }
        else if (requestCode == 1 && data != null && resultCode == RESULT_OK)
        {
            // The task is created on first use and reused for later photo picks.
            if (asynTask == null)
            {
                asynTask = new FrmAsynTask();
            }
            asynTask.start(new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    // Resolves the picked photo to a file path and decodes the QR text from that
                    // file.
                    String picturePath = photoSelector.getPathFromIntent(ScanCaptureActivity.this, data);
                    return QRCodeUtil.getQRCodePath(picturePath);
                }
            }, new AsyncCallback<String>()
            {
                @Override
                public void onSuccess(String result)
                {
                    // Goes through the same path as a camera scan, so empty text shows the scan
                    // error and non-empty text is saved and returned.
                    onScanQRCodeSuccess(result);
                }

                @Override
                public void onFailed(Throwable t)
                {
                    t.printStackTrace();
                    // Failure leaves the page open after the toast.
                    toast("识别失败！");
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        String[] PERMISSION_CAMERA = PermissionUtil.PERMISSION_CAMERA;
        if (requestCode == PermissionUtil.REQUESTCODE_PERMISSION_CAMERA)
        {
            // Checks the current permission state rather than grantResults; if it is still denied,
            // the page closes.
            if (!PermissionUtil.checkPermissionAllGranted(getContext(), PERMISSION_CAMERA))
            {
                finish();
            }
            else
            {
                // 通过反射重置相机预览状态，授权后重新启动相机
                try
                {
                    // Two getSuperclass calls from EZXingView reach QRCodeView, where this field
                    // is declared.
                    Field mCameraPreviewField = mZXingView.getClass().getSuperclass().getSuperclass()
                            .getDeclaredField("mCameraPreview");
                    mCameraPreviewField.setAccessible(true);
                    CameraPreview mCameraPreview = (CameraPreview) mCameraPreviewField.get(mZXingView);

                    Field mPreviewingField = mCameraPreview.getClass().getDeclaredField("mPreviewing");
                    mPreviewingField.setAccessible(true);
                    // The preview is marked as not running and its surface as created, so the
                    // startCamera call below begins a preview; if any field lookup fails, the
                    // exception is printed and the camera stays off.
                    mPreviewingField.set(mCameraPreview, false);

                    mCameraPreview = (CameraPreview) mCameraPreviewField.get(mZXingView);
                    Field mSurfaceCreatedField = mCameraPreview.getClass().getDeclaredField("mSurfaceCreated");
                    mSurfaceCreatedField.setAccessible(true);
                    mSurfaceCreatedField.set(mCameraPreview, true);

                    mZXingView.startCamera();
                    mZXingView.startSpotAndShowRect();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
