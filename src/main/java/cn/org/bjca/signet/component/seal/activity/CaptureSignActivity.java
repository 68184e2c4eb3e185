/*
 * onCreate launches the camera app once. onActivityResult turns the returned thumbnail into a PNG,
 * and back() sets the result code and finishes. A recreated activity skips the launch because
 * savedInstanceState is non-null, so the camera is started only once. A camera that cannot be
 * started and a reply without an image both give code 20 with a message.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Takes a photo of a handwritten seal with the camera app and returns it to SignetSealApiActivity
 * as a Base64 PNG: result 18 with BUNDLE_KEY_SIGN_IMAGE, 19 on cancel, any other code with
 * BUNDLE_KEY_EXCEPTION_MSG.
 */
public class CaptureSignActivity extends Activity {
    private static final int REQ_CAMERA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        try {
            // With no EXTRA_OUTPUT, ACTION_IMAGE_CAPTURE returns a small bitmap in the "data"
            // extra.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_CAMERA);
        } catch (Exception e) {
            // Reached when, for example, no app can handle the capture intent.
            back(20, "BUNDLE_KEY_EXCEPTION_MSG", e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not OK, RESULT_CANCELED included, is reported as cancel code 19.
        if (resultCode != RESULT_OK) {
            back(19, null, null);
            return;
        }
        // A null intent or missing extras count the same as a missing bitmap.
        Bitmap bitmap = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
        if (bitmap == null) {
            back(20, "BUNDLE_KEY_EXCEPTION_MSG", "no image");
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the Base64 text on one line.
        back(18, "BUNDLE_KEY_SIGN_IMAGE", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
    }

    private void back(int code, String key, String value) {
        Intent intent = new Intent();
        // Cancel passes a null key, so its result intent carries no extras.
        if (key != null) {
            intent.putExtra(key, value);
        }
        setResult(code, intent);
        finish();
    }
}
