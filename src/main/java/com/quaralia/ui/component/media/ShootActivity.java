/*
 * Opens the system video capture screen with a length limit and returns the recorded video's Uri
 * string to the caller. go starts this activity for a result with the limit as an extra. onCreate
 * forwards to the capture intent only on a first launch, and onActivityResult turns the capture
 * result into this activity's own result before finishing.
 */
package com.quaralia.ui.component.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * 录制视频：交给系统相机录制（时长上限 maxDuration，单位 10 毫秒），录好后以 resultData 返回视频地址
 */
public class ShootActivity extends Activity {
    private static final int REQUEST_VIDEO = 1;

    public static void go(Activity activity, int requestCode, int maxDuration) {
        Intent intent = new Intent(activity, ShootActivity.class);
        intent.putExtra("maxDuration", maxDuration);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped after recreation so the capture screen is not started a second time.
        if (savedInstanceState == null) {
            Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // The limit is divided by 100 to give seconds: the default 2000 gives 20, and values
            // below 100 still give the minimum of 1.
            capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, Math.max(1, getIntent().getIntExtra("maxDuration", 2000) / 100));
            try {
                startActivityForResult(capture, REQUEST_VIDEO);
            } catch (Exception e) {
                // When starting the capture fails, for example with no camera app to handle the
                // intent, the caller gets a cancelled result.
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri video = data == null ? null : data.getData();
        // Only a successful capture with a Uri counts; a cancelled capture or missing data both
        // return RESULT_CANCELED.
        if (resultCode == RESULT_OK && video != null) {
            setResult(RESULT_OK, new Intent().putExtra("resultData", video.toString()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
