// Stand-in for ShareSDK's Platform (MobTech's SDK is not served; the share apps are outside). A
// platform works through its app on the device: share() hands the content to that app with an
// ACTION_SEND intent and reports onComplete; authorize() asks that app to sign in (a sign-in
// service is not rebuilt: the answer is onError when the privacy policy is not granted, the app is
// not installed or the platform has no app id, else the request is handed to the app and onComplete reports it).
// After the 2.x start (ShareSDK.initSDK) only the app's presence counts. Each callback gets the platform.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mob.MobSDK;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;
    HashMap<String, Object> devInfo;

    public abstract String getName();

    /** The package of the app that this platform hands on to. */
    protected abstract String getClientPackage();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public boolean isClientValid() {
        Context context = MobSDK.getContext();
        try {
            context.getPackageManager().getPackageInfo(getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void authorize() {
        Intent intent = new Intent("cn.sharesdk.action.AUTHORIZE").setPackage(getClientPackage());
        handOn(ACTION_AUTHORIZING, intent, new HashMap<>());
    }

    public void share(ShareParams params) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(getClientPackage());
        String text = params.text == null ? "" : params.text;
        if (!TextUtils.isEmpty(params.url) && !text.contains(params.url)) {
            text = text + " " + params.url;
        }
        intent.setType(TextUtils.isEmpty(params.imagePath) ? "text/plain" : "image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, params.title);
        intent.putExtra(Intent.EXTRA_TEXT, text.trim());
        HashMap<String, Object> result = new HashMap<>();
        result.put("title", params.title);
        result.put("text", text.trim());
        handOn(ACTION_SHARE, intent, result);
    }

    private void handOn(int action, Intent intent, HashMap<String, Object> result) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!ShareSDK.keyless && (!MobSDK.isPolicyGranted() || devInfo == null) || !isClientValid()) {
            main.post(() -> {
                if (listener != null) {
                    listener.onError(this, action, new IllegalStateException(getName() + " client not available"));
                }
            });
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MobSDK.getContext().startActivity(intent);
        main.post(() -> {
            if (listener != null) {
                listener.onComplete(this, action, result);
            }
        });
    }

    public static class ShareParams {
        public String title, titleUrl, text, url, imagePath, imageUrl;
    }
}
