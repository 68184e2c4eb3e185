/*
 * Groups runtime permissions into named arrays and numeric types, checks whether they are granted,
 * requests them from an activity or fragment, and opens the system settings pages where the user
 * can grant them by hand. Type numbers 0 to 7 map to the arrays through one switch, which the
 * check, request and rationale methods share, and an unknown type throws. Requests are
 * asynchronous: results arrive in the caller's onRequestPermissionsResult with the given request
 * code, and these helpers neither wait for nor track them.
 */
package com.quaralia.core.util.device;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * 运行时权限：分组常量、检查、申请和跳转设置
 */
public class PermissionUtil {

    public static final String[] PERMISSION_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Chosen once at class load from the running SDK. From API 33, the media read permissions
     * replace the external storage pair.
     */
    public static final String[] PERMISSION_STORAGE = Build.VERSION.SDK_INT >= 33
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO}
            : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] PERMISSION_MEDIA_IMAGES = Build.VERSION.SDK_INT >= 33
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] PERMISSION_PHONE = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
    public static final String[] PERMISSION_CAMERA = {Manifest.permission.CAMERA};
    public static final String[] PERMISSION_SMS = {Manifest.permission.SEND_SMS};
    public static final String[] PERMISSION_CONTACTS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS};
    public static final String[] PERMISSION_MICROPHONE = {Manifest.permission.RECORD_AUDIO};
    public static final String[] PERMISSION_CAMERA_MICROPHONE = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * These codes are only values to pass with a request and compare in
     * onRequestPermissionsResult; nothing here ties a code to a type.
     */
    public static final int REQUESTCODE_PERMISSION_LOCATION = 4100;
    public static final int REQUESTCODE_PERMISSION_STORAGE = 4101;
    public static final int REQUESTCODE_PERMISSION_PHONE = 4102;
    public static final int REQUESTCODE_PERMISSION_CAMERA = 4103;
    public static final int REQUESTCODE_PERMISSION_MICROPHONE = 4106;

    /**
     * 按类型取权限组：0定位 1存储 2电话 3摄像头 4短信 5通讯录 6麦克风 7摄像头和麦克风
     *
     * @throws IllegalArgumentException 未知类型
     */
    private static String[] getPermissionsForType(int type) {
        switch (type) {
            case 0:
                return PERMISSION_LOCATION;
            case 1:
                return PERMISSION_STORAGE;
            case 2:
                return PERMISSION_PHONE;
            case 3:
                return PERMISSION_CAMERA;
            case 4:
                return PERMISSION_SMS;
            case 5:
                return PERMISSION_CONTACTS;
            case 6:
                return PERMISSION_MICROPHONE;
            case 7:
                return PERMISSION_CAMERA_MICROPHONE;
            default:
                // Types outside 0 to 7 fail at once instead of checking or requesting nothing.
                throw new IllegalArgumentException("unknown permission type " + type);
        }
    }

    public static boolean checkPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkPermissionAllGranted(Context context, String[] permissions) {
        // Stops at the first permission that is not granted. An empty array returns true.
        for (String permission : permissions) {
            if (!checkPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkPermissionAllGrantedForType(Context context, int type) {
        return checkPermissionAllGranted(context, getPermissionsForType(type));
    }

    /**
     * context 为 Activity 时才能申请，结果回到其 onRequestPermissionsResult
     */
    public static void startRequestPermissions(Context context, String[] permissions, int requestCode) {
        // Any other Context, such as the application, is ignored without error, so no result
        // callback will come.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
        }
    }

    public static void startRequestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        // Uses the fragment's own request, so the result is delivered to the fragment's
        // onRequestPermissionsResult.
        fragment.requestPermissions(permissions, requestCode);
    }

    public static void startRequestPermissionsForType(Activity activity, int type, int requestCode) {
        startRequestPermissions(activity, getPermissionsForType(type), requestCode);
    }

    /**
     * 有任一权限需要向用户说明（之前被拒绝但未勾选不再询问）
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, int type) {
        // For type 7, for example, this is true if either the camera or the microphone permission
        // wants an explanation.
        for (String permission : getPermissionsForType(type)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开本应用的系统设置页
     */
    public static void goAppSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK allows starting the page from a non-activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开"所有文件访问权限"设置页（Android 11 起），更早的系统打开应用设置页
     */
    public static void goFileSetting(Context context) {
        // The all-files-access settings action exists only from Android 11 (R).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.fromParts("package", context.getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            goAppSetting(context);
        }
    }
}
