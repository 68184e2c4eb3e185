/*
 * Hosts a barcode scan with no screen of its own. On create it reads the wanted scan type, asks
 * for camera and image-storage permissions, and only when they are granted launches the HMS scan
 * screen for QR codes plus that type. The scan result comes back through onActivityResult, and its
 * text goes to the shared CaptureHelper.globalCallback. The activity then finishes. onDestroy
 * resets that callback and the CaptureHelper.scanning flag.
 */
package com.quaralia.scan.middleware

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.quaralia.platform.log.LogCreator
import com.quaralia.platform.log.sGlobalTag
import com.quaralia.scan.CaptureHelper
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class CaptureHolderActivity : FragmentActivity() {

    companion object {

        private const val CAPTURE_HOLDER_REQUEST_CODE = 136

    }

    private var scanType: Int = HmsScan.DATAMATRIX_SCAN_TYPE

    private val compositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "type" extra is read as a string and parsed. A missing extra falls back to
        // DataMatrix, and so does text that is not a number, through the catch.
        scanType = try {
            intent.extras?.getString("type")?.toInt() ?: HmsScan.DATAMATRIX_SCAN_TYPE
        } catch (e: Exception) {
            HmsScan.DATAMATRIX_SCAN_TYPE
        }

        // Android 13 and later ask for READ_MEDIA_IMAGES, and older versions ask for
        // WRITE_EXTERNAL_STORAGE. The camera permission is requested in both cases.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES,
            )
        } else {
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
            )
        }
        // RxPermissions emits true only if every requested permission is granted. A denial or a
        // stream error is logged and closes the activity without scanning.
        val sysSubscribe = RxPermissions(this).request(*permission)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ granted ->
                if (granted) {
                    startScan()
                } else {
                    Timber.tag(sGlobalTag).e(LogCreator.create("permission not granted"))
                    finish()
                }
            }, {
                Timber.tag(sGlobalTag).e(LogCreator.create(it))
                finish()
            })
        compositeDisposable.add(sysSubscribe)
    }

    /**
     * Disposing stops a permission result that is still pending from calling startScan after the
     * activity is gone.
     */
    override fun onDestroy() {
        compositeDisposable.dispose()
        // Resetting the shared state here covers exits that never reach onActivityResult, such as
        // a permission denial.
        CaptureHelper.globalCallback = null
        CaptureHelper.scanning = false
        super.onDestroy()
    }

    private fun startScan() {
        // QR codes are always accepted in addition to the requested type.
        val options = HmsScanAnalyzerOptions.Creator()
            .setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE, scanType)
            .create()
        ScanUtil.startScan(this, CAPTURE_HOLDER_REQUEST_CODE, options)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (CAPTURE_HOLDER_REQUEST_CODE == requestCode) {
            if (RESULT_OK == resultCode) {
                // The callback gets the text only for this request code, RESULT_OK and a non-empty
                // original value. A cancelled or empty scan just closes the activity.
                val obj: Any? = data?.extras?.get("SCAN_RESULT")
                val result = (obj as HmsScan?)?.getOriginalValue()
                if (!result.isNullOrEmpty()) {
                    CaptureHelper.globalCallback?.invoke(result)
                }
            }
        }
        // The callback is cleared after any result, so it fires at most once per scan.
        CaptureHelper.globalCallback = null
        finish()
    }
}
