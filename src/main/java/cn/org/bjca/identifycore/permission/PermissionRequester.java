package cn.org.bjca.identifycore.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.org.bjca.identifycore.callback.PermissionCallBack;

/**
 * Requests the callback's permissions from a screen of its own and hands the grant results back.
 */
public class PermissionRequester {
    private static PermissionCallBack pending;

    public static void requestPermission(PermissionCallBack callBack) {
        pending = callBack;
        Intent intent = new Intent(callBack.getContext(), PermissionActivity.class);
        if (!(callBack.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        callBack.getContext().startActivity(intent);
    }

    public static class PermissionActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (pending == null) {
                finish();
                return;
            }
            requestPermissions(pending.getPermissions(), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionCallBack callBack = pending;
            pending = null;
            finish();
            if (callBack != null) {
                callBack.onPermissionResult(grantResults.length > 0 ? grantResults : new int[]{-1});
            }
        }
    }
}
