/*
 * Drives the QR scanner's album path. start grants the camera and builds the screen. pick saves a
 * bitmap as a PNG in the cache folder, taps the album button, answers the GET_CONTENT request with
 * the file's Uri, then waits until the screen closes or shows a toast. Native graphics mode makes
 * Bitmap pixels and PNG compression real, which decoding needs. A readable code closes the screen
 * with the code under SCAN_RESULT and adds it to the scan history; a blank picture leaves a
 * scan_error toast.
 */
package com.quaralia.ui.component.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quaralia.core.db.SearchDbUtil;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.R;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * QR scanner: a picture picked from the album is decoded; the code is returned to the caller and
 * kept in the scan history. Runs on a plain Application until com.quaralia.workplatform.AppApplication compiles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanCaptureActivityTest {

    private ScanCaptureActivity activity;

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        EpointUtil.inject(app, false);
        MMKV.initialize(app);
        // User info is set before the screen is built, ahead of any history write.
        EpointServiceLoader.get(ICommonInfoProvider.class).setUserInfo("{\"loginid\":\"zhangsan\"}");
        // With the camera granted, the screen is built without asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity = Robolectric.buildActivity(ScanCaptureActivity.class).setup().get();
    }

    /**
     * Picks the picture through the screen's album button and waits for the decoding task.
     */
    private void pick(Bitmap picture) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect and the pixels survive as drawn.
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png.toByteArray());
        }
        activity.findViewById(R.id.iv_photo).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // The picked file goes back as the result's data Uri, as an album app would return it.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Up to 100 rounds of 50 ms, about five seconds. Each round idles the main looper so work
        // posted back from the decoding task can run. The loop stops early once the screen is
        // finishing or any toast has shown.
        for (int i = 0; i < 100 && !activity.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aCodeInAPickedPictureIsReturnedAndKept() throws Exception {
        // ZXing builds a 300x300 module matrix for the text, one entry per pixel.
        BitMatrix matrix = new QRCodeWriter().encode("https://example.org/meeting/42", BarcodeFormat.QR_CODE, 300, 300);
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // A set module becomes black and an unset one white, giving a picture the decoder
                // can read.
                picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }

        pick(picture);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://example.org/meeting/42",
                shadowOf(activity).getResultIntent().getStringExtra(ScanCaptureActivity.SCAN_RESULT));
        // The scanned code is the first history record of the scan type.
        assertEquals("https://example.org/meeting/42",
                SearchDbUtil.getSearchRecordByType(ScanHistoryActivity.SEARCH_TYPE).get(0));
    }

    @Test
    public void aPictureWithoutACodeKeepsTheScreenScanning() throws Exception {
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // A plain white picture holds no code, so decoding finds nothing.
        picture.eraseColor(Color.WHITE);

        pick(picture);

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.scan_error), ShadowToast.getTextOfLatestToast());
    }
}
