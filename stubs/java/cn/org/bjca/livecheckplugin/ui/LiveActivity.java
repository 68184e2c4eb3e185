/*
 * Stand-in for the vendor's liveness screen (a face-liveness engine that no registry serves).
 * It does no liveness analysis: it asks for the camera permission, takes one photo with the
 * camera app and hands that frame on as both the best face frame and the environment frame.
 * A denied permission reports -10, a cancelled photo reports a cancel.
 */
package cn.org.bjca.livecheckplugin.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import cn.org.bjca.livecheckplugin.LiveCheckBuilder;
import cn.org.bjca.livecheckplugin.callback.LiveResultCallback;

import java.io.ByteArrayOutputStream;

public class LiveActivity extends Activity {
    private LiveResultCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LiveCheckBuilder builder = LiveCheckBuilder.current();
        if (builder == null || builder.getResultCallback() == null) {
            finish();
            return;
        }
        callback = builder.getResultCallback();
        TextView hint = new TextView(this);
        hint.setText("请正对屏幕，按提示完成 " + builder.getFlow().size() + " 个动作");
        hint.setPadding(32, 32, 32, 32);
        setContentView(hint);
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        } else {
            finish();
            callback.onFailure(-10);
        }
    }

    private void takePhoto() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        finish();
        Bitmap frame = resultCode == RESULT_OK && data != null && data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null;
        if (frame == null) {
            callback.onCancel();
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte[] jpeg = out.toByteArray();
        callback.onSuccess(jpeg, "best", jpeg, "env", new byte[0]);
    }
}
