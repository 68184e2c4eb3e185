/*
 * Exposes device features to web pages as named bridge methods: screen orientation, zoom controls,
 * identifiers, screen and network info, calls, SMS, sharing, sound, vibration, shake detection,
 * permissions, screenshot blocking and a check for virtual-positioning apps. callMethod dispatches
 * a method name to the matching handler, and provideMethodNames lists the same names. Each handler
 * reads its arguments from ejsInfo with opt* getters, so missing keys fall back to defaults rather
 * than throwing. Results go back through the Callback as a map or a failure message. Only beep
 * keeps state across calls, in the sound pool fields.
 */
package com.quaralia.ejs.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.WindowManager;

import com.quaralia.core.util.DelegatorUtil;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.common.DateUtil;
import com.quaralia.core.util.common.FileSavePath;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.core.util.device.PermissionUtil;
import com.quaralia.core.util.io.FileUtil;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.core.util.shake.ShakeActionListener;
import com.quaralia.core.util.shake.ShakeUtil;
import com.quaralia.core.util.task.FrmAsynTask;
import com.quaralia.ejs.R;
import com.quaralia.ejs.control.WebloaderControl;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.IEJSFragment;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.component.call.CallPhone;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class DeviceApi implements IBridgeImpl {


    /**
     * Public and non-final static, so any code can reassign it; the value shown is "device".
     */
    public static String RegisterName = "device";

    /**
     * Created lazily by the first beep call and reused afterwards; reset to null when the sound
     * fails to load, so the next call builds a new pool.
     */
    private SoundPool beepSoundPool;
    /**
     * Sample id returned by SoundPool.load for the asset; only meaningful while beepSoundPool is
     * non-null.
     */
    private int beepSoundId;

    /**
     * 设置强制横竖屏.
     *
     * @param proto 1：竖屏 0：横屏 -1：默认方向
     */
    public void setOrientation(IEJSFragment iEJSFragment, EJSWebView ejsWebView, JSONObject ejsInfo,
                               Callback callback) {
        // A missing key defaults to 1, which Android treats as portrait; 0 is landscape and -1
        // leaves the choice to the system.
        int proto = ejsInfo.optInt("orientation", 1);
        // Android's screen orientation constants run from -1 to 14, so any other value is rejected
        // before it reaches the activity.
        if (proto >= -1 && proto <= 14) {
            iEJSFragment.getPageControl().getActivity().setRequestedOrientation(proto);
            callback.applySuccess();
        } else {
            callback.applyFail("orientation值超出范围，请设置-1到14");
        }
    }

    /**
     * 设置是否显示缩放控制.
     *
     * @param isShow 1：显示 0：不显示
     */
    public void setZoomControl(IEJSFragment iEJSFragment, EJSWebView ejsWebView, JSONObject ejsInfo,
                               Callback callback) {

        String isShow = ejsInfo.optString("isShow");
        // Only the exact string "1" shows the controls; a missing key gives "" from optString and
        // therefore hides them.
        ejsWebView.getSettings().setDisplayZoomControls("1".equals(isShow));
        callback.applySuccess();
    }

    /**
     * 获取设备标识码.
     *
     * @return deviceId //设备标识码.
     */
    public void getDeviceId(IEJSFragment iEJSFragment, EJSWebView ejsWebView, JSONObject ejsInfo, Callback callback) {

        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("deviceId", DeviceUtil.getDeviceId(EpointUtil.getApplication()));
        callback.applySuccess(obj);
    }

    /**
     * 获取设备MAC.
     *
     * @return macAddress
     */
    public void getMacAddress(IEJSFragment iEJSFragment, EJSWebView ejsWebView, JSONObject ejsInfo,
                              Callback callback) {

        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("macAddress", DeviceUtil.getMacAddress());
        callback.applySuccess(obj);
    }

    /**
     * 获取屏幕信息.
     *
     * @return pixel //设备分辨率如640*960
     */
    public void getScreenInfo(IEJSFragment iEJSFragment, EJSWebView ejsWebView, JSONObject ejsInfo, Callback callback) {
        Point point = DeviceUtil.getPhonePixel(EpointUtil.getApplication());
        Map<String, Object> obj = new HashMap<String, Object>();
        // Formats the size as width*height, for example a Point of (1080, 2340) becomes
        // "1080*2340".
        obj.put("pixel", point.x + "*" + point.y);
        callback.applySuccess(obj);
    }

    /**
     * 获取设备信息.
     *
     * @return uaInfo //ua信息，android 加厂商与型号
     * @return pixel //设备分辨率如640*960
     * @return deviceId //设备唯一标识
     * @return netWorkType //网络类型
     */
    public void getVendorInfo(IEJSFragment iEJSFragment, EJSWebView ejsWebView, JSONObject ejsInfo, Callback callback) {
        Map<String, Object> obj = new HashMap<>();
        // For example, a manufacturer "Acme" with model "X1" gives "Acme X1", reported as "android
        // Acme X1".
        String mUATitle = Build.MANUFACTURER + " " + Build.MODEL;
        obj.put("uaInfo", "android " + mUATitle);
        Point point = DeviceUtil.getPhonePixel(EpointUtil.getApplication());
        obj.put("pixel", point.x + "*" + point.y);
        obj.put("deviceId", DeviceUtil.getDeviceId(EpointUtil.getApplication()));
        obj.put("netWorkType", DeviceUtil.getNetWorkType(EpointUtil.getApplication()));
        callback.applySuccess(obj);
    }

    /**
     * 拨打电话.
     *
     * @param phoneNum
     */
    public void callPhone(IEJSFragment iEJSFragment, EJSWebView ejsWebView, JSONObject ejsInfo, Callback callback) {
        // A missing key yields an empty string, which is passed on unchanged.
        String number = ejsInfo.optString("phoneNum");
        CallPhone.callPhone(iEJSFragment.getPageControl().getActivity(), number);
        callback.applySuccess();
    }

    /**
     * 发单条短信.
     *
     * @param phoneNum
     * @param message
     */
    public void sendMsg(IEJSFragment iEJSFragment, EJSWebView ejsWebView, JSONObject ejsInfo, Callback callback) {
        String phoneNum = ejsInfo.optString("phoneNum");
        String message = ejsInfo.optString("message");
        // Success is reported as soon as the SMS call returns; the callback does not wait for any
        // send result.
        DelegatorUtil.INSTANCE.getDeviceFun().sendSMS(iEJSFragment.getPageControl().getActivity(), phoneNum, message);
        callback.applySuccess();
    }


    /**
     * 关闭输入法键盘.
     */
    public void closeInputKeyboard(IEJSFragment iEJSFragment, EJSWebView ejsWebView, JSONObject ejsInfo,
                                   final Callback callback) {
        // 延迟隐藏键盘
        ejsWebView.postDelayed(() -> {
            // Read inside the delayed runnable because the page may have been torn down during the
            // 200 ms delay; if it is null, the keyboard is left alone and the callback is never
            // invoked.
            IPageControl mPageControl = iEJSFragment.getPageControl();
            if (mPageControl != null) {
                DeviceUtil.hideInputKeyboard(mPageControl.getActivity());
                callback.applySuccess();
            }
        }, 200);
    }

    /**
     * 是否为平板
     *
     * @return isTablet (1或0)
     */
    public void isTablet(IEJSFragment iEJSFragment, EJSWebView ejsWebView, JSONObject ejsInfo, Callback callback) {
        Map<String, Object> obj = new HashMap<>();
        // Reported as 1 or 0 rather than a boolean.
        obj.put("isTablet", DeviceUtil.isTablet(EpointUtil.getApplication()) ? 1 : 0);
        callback.applySuccess(obj);
    }

    /**
     * 手机分享
     */
    public void sendTo(IEJSFragment iEJSFragment, EJSWebView ejsWebView, JSONObject ejsInfo, Callback callback) {
        // The title is shared as the text body; the imgURL value read below plays no part in the
        // intent that follows.
        String content = ejsInfo.optString("title");
        String linkUri = ejsInfo.optString("url");
        String imgBase64 = ejsInfo.optString("imgBase64");
        String imgUrl = ejsInfo.optString("imgURL");
        String sdPath = ejsInfo.optString("sdPath");
        // 调用系统分享选择器
        new Thread(() -> {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, content);
            if (!TextUtils.isEmpty(linkUri)) {
                // Overwrites the extra set just above, so with a link the text becomes title,
                // newline, link.
                shareIntent.putExtra(Intent.EXTRA_TEXT, content + "\n" + linkUri);
            }
            shareIntent.setType("text/plain");
            if (!TextUtils.isEmpty(imgBase64)) {// 附件
                try {
                    // The temp file name comes from the current time to the second, e.g.
                    // 2024-01-0213:45:07.jpg; two shares within the same second reuse the same
                    // path.
                    String filePath = FileSavePath.getTempFolder() + DateUtil.convertDate(new Date(), "yyyy-MM-ddHH:mm:ss") + ".jpg";
                    FileUtil.base642file(imgBase64, filePath);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileUtil.getFileUri(new File(filePath)));
                    // The type switches to image only after the file was written; if decoding or
                    // writing throws, the share falls back to plain text.
                    shareIntent.setType("image/*");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(sdPath)) {// 附件
                File sdFile = new File(sdPath);
                // Files inside the app's own data directory are never attached; a path outside it
                // replaces any stream already set from imgBase64, while the MIME type chosen
                // earlier stays as it is.
                if (!isInsideAppDataDir(iEJSFragment.getPageControl().getContext(), sdFile)) {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileUtil.getFileUri(sdFile));
                }
            }
            iEJSFragment.getPageControl().getContext().startActivity(Intent.createChooser(shareIntent,
                    iEJSFragment.getPageControl().getContext().getString(R.string.send)));
            // Success is reported once the chooser has been started, not after the user picks a
            // target or finishes sharing.
            callback.applySuccess();
        }).start();
    }

    /**
     * Compares canonical paths so that ".." segments and symlinks cannot make a path inside the
     * data directory look like it is outside.
     */
    private static boolean isInsideAppDataDir(Context context, File file) {
        try {
            String base = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            // Appending the separator stops a sibling such as "/data/app.x2" from matching base
            // "/data/app.x". The base itself also counts as inside.
            return path.equals(base) || path.startsWith(base + File.separator);
        } catch (IOException e) {
            // If either path cannot be resolved, the file is treated as inside the data directory,
            // so sendTo does not attach it.
            return true;
        }
    }

    /**
     * 获取网络类型相关信息.
     *
     * @return netWorkType 网络类型
     * @return ip 本机IP
     */
    public void getNetWorkInfo(IEJSFragment iEJSFragment, EJSWebView ejsWebView, JSONObject ejsInfo, Callback callback) {
        Map<String, Object> obj = new HashMap<>();
        // Uses the activity as the context, unlike the other handlers, which use the application
        // context.
        obj.put("netWorkType", DeviceUtil.getNetWorkType(iEJSFragment.getPageControl().getActivity()));
        obj.put("ip", DeviceUtil.getLocalIpAddress());
        callback.applySuccess(obj);
    }

    /**
     * 播放提示音.
     */
    @SuppressWarnings("deprecation")
    public void beep(IEJSFragment iEJSFragment, EJSWebView ejsWebView, JSONObject ejsInfo, Callback callback) {
        try {
            // The first call only starts an asynchronous load. The listener then plays the sound
            // and answers that first caller. Later calls play straight away.
            if (beepSoundPool == null) {
                AssetFileDescriptor afd = ejsWebView.getContext().getAssets().openFd("audio/NewMsg.mp3");
                SoundPool soundPoll = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
                soundPoll.setOnLoadCompleteListener((pool, sampleId, status) -> {
                    // A status of 0 means the sample loaded; playback uses full left and right
                    // volume, priority 0, no loop and normal rate.
                    if (status == 0) {
                        pool.play(sampleId, 1, 1, 0, 0, 1);
                        callback.applySuccess();
                    } else {
                        pool.release();
                        // Cleared only when the failed pool is still the current one, so a newer
                        // pool created meanwhile is not discarded.
                        if (beepSoundPool == pool) {
                            beepSoundPool = null;
                        }
                        callback.applyFail("load sound failed");
                    }
                });
                // Assigned before load is started so that the identity check in the listener sees
                // this pool even if loading completes quickly.
                beepSoundPool = soundPoll;
                beepSoundId = soundPoll.load(afd, 1);
            } else if (beepSoundPool.play(beepSoundId, 1, 1, 0, 0, 1) != 0) {
                callback.applySuccess();
            } else {
                callback.applyFail("play sound failed");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Covers a missing asset or an openFd error, reporting the exception text to the page.
            callback.applyFail(e.toString());
        }
    }

    /**
     * 振动设置.
     *
     * @param duration 振动时间
     */
    public void vibrate(IEJSFragment iEJSFragment, EJSWebView ejsWebView, JSONObject ejsInfo, Callback callback) {
        // Duration is in milliseconds, defaulting to 200 when absent.
        long duration = ejsInfo.optLong("duration", 200);

        Vibrator vibrator = (Vibrator) iEJSFragment.getPageControl().getActivity()
                .getSystemService(Activity.VIBRATOR_SERVICE);
        // Success is reported even when no vibrator service is available.
        if (vibrator != null) {
            vibrator.vibrate(duration);
        }
        callback.applySuccess();
    }

    /**
     * 摇一摇开启.
     */
    public void shakeEnable(IEJSFragment iEJSFragment, EJSWebView ejsWebView, JSONObject ejsInfo, final Callback callback) {
        ShakeUtil.getInstance().initShaka(ejsWebView.getContext());
        // The same callback answers every detected shake, so the page can receive several
        // successes from one shakeEnable request. Each call to this method adds another listener.
        ShakeUtil.getInstance().addShakaActionListener(new ShakeActionListener() {

            @Override
            public void shakeAction() {
                callback.applySuccess();
            }
        });
        ShakeUtil.getInstance().startShaka();

    }

    /**
     * 摇一摇关闭.
     */
    public void shakeDisable(IEJSFragment iEJSFragment, EJSWebView ejsWebView, JSONObject ejsInfo, Callback callback) {
        // Stops detection through the shared ShakeUtil instance; the listeners added by
        // shakeEnable are not removed here.
        ShakeUtil.getInstance().stopShaka();
        callback.applySuccess();
    }

    /**
     * 判断目前权限是否可用.
     *
     * @param permissionsType 权限类型
     */
    public void checkPermissions(IEJSFragment iEJSFragment, EJSWebView ejsWebView, JSONObject ejsInfo, Callback callback) {
        // A missing key defaults to 0; unsupported types surface as the IllegalArgumentException
        // handled below.
        int permissionsType = ejsInfo.optInt("permissionsType");

        try {
            Map<String, Object> obj = new HashMap<>();
            // Returns 1 only when every permission of the given type is granted, otherwise 0.
            obj.put("permissionGranted", PermissionUtil.checkPermissionAllGrantedForType(iEJSFragment.getPageControl()
                    .getContext(), permissionsType) ? 1 : 0);
            callback.applySuccess(obj);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            callback.applyFail(e.toString());
        }
    }

    /**
     * 拉起权限申请.
     *
     * @param permission 权限类型
     */
    public void requestPermissions(IEJSFragment iEJSFragment, EJSWebView ejsWebView, JSONObject ejsInfo, final Callback callback) {
        int permissionsType = ejsInfo.optInt("permissionsType");
        new Thread(() -> {

            try {
                // The type and the callback's port are stored on the web loader before the request
                // starts, so the permission result handled elsewhere can find them under
                // "OnRequestPermissions". This method itself never reports success.
                iEJSFragment.getWebloaderControl().setPermissionType(permissionsType);
                iEJSFragment.getWebloaderControl().addPort("OnRequestPermissions", callback.getPort());
                PermissionUtil.startRequestPermissionsForType(iEJSFragment.getPageControl().getActivity(),
                        permissionsType, WebloaderControl.REQUEST_PERMISSIONS_REQUEST_CODE);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                callback.applyFail(e.toString());
            }
        }).start();
    }

    /**
     * 进入应用设置，手动授权.
     */
    public void goAppSetting(IEJSFragment iEJSFragment, EJSWebView ejsWebView, JSONObject ejsInfo, Callback callback) {
        PermissionUtil.goAppSetting(iEJSFragment.getPageControl().getActivity());
        // Success means only that the settings screen was requested, not that any permission was
        // granted.
        callback.applySuccess();
    }

    /**
     * 设置是否支持截屏.
     *
     * @param isEnableShot 1支持 0不支持
     */
    public void setEnableShot(IEJSFragment iEJSFragment, EJSWebView ejsWebView, JSONObject ejsInfo,
                              Callback callback) {
        String isEnableShot = ejsInfo.optString("isEnableShot");
        // Anything other than the exact string "1", including a missing key, sets FLAG_SECURE,
        // which blocks screenshots and screen recording of the window; "1" clears it.
        if (!TextUtils.equals(isEnableShot, "1")) {
            iEJSFragment.getPageControl().getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            iEJSFragment.getPageControl().getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        callback.applySuccess();
    }

    /**
     * 获取设备信息.
     *
     * @param deviceName 设备名称
     * @param osType 系统类型
     * @param osVersion 系统版本号
     * @param deviceID 设备ID
     * @param statusBarHeight 状态栏高度
     */
    public void getDeviceInfo(IEJSFragment iEJSFragment, EJSWebView ejsWebView, JSONObject ejsInfo, Callback callback) {
        Map<String, Object> obj = new HashMap<>();
        obj.put("deviceName", Build.DEVICE);
        obj.put("osType", "android");
        // Build.VERSION.SDK holds the API level as a string, not a release name.
        obj.put("osVersion", Build.VERSION.SDK);
        Activity mActivity = iEJSFragment.getPageControl().getActivity();
        obj.put("deviceID", DeviceUtil.getDeviceId(mActivity));
        // The status bar height is measured in pixels and converted to dp for the page, e.g. 72 px
        // at density 3.0 becomes 24.
        obj.put("statusBarHeight", DensityUtil.px2dip(mActivity, DeviceUtil.getStatusBarHeight(mActivity)));
        callback.applySuccess(obj);
    }

    /**
     * 是否包含虚拟定位App.
     *
     * @param result 结果。0 有虚拟定位app，1 没有
     * @param packagename 虚拟定位app，包名
     * @param appname 虚拟定位app，应用名称
     */
    public void isHasVirtualPosApp(final IEJSFragment iEJSFragment, final EJSWebView ejsWebView, final JSONObject ejsInfo,
                                   final Callback callback) {
        // The work runs through FrmAsynTask as a Callable that returns null; the answer goes
        // through the callback, not the return value.
        FrmAsynTask tz = new FrmAsynTask();

        tz.start(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                getVirtualPosApp(callback);
                return null;
            }
        }, null);
    }

    private void getVirtualPosApp(Callback callback) {

        // A 0 id means no string resource with that name exists, and the bundled asset list is
        // used instead. Otherwise the resource holds a URL for a remote list.
        int resId  = ResManager.getStringInt("virtual_positioning_apps");
        // Concatenating with "" turns a null app list into the text "null" rather than throwing.
        String deviceApp = DeviceUtil.getDeviceApps(EpointUtil.getApplication().getPackageManager()) + "";
        if (resId == 0){
            String json = FileUtil.getAssets("virtual_positioning_apps.json");
            if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(deviceApp)) {
                isHasVirtualApp(callback, deviceApp, json);
                return;
            }
        }else {
            String url = EpointUtil.getApplication().getString(resId);
            if(!TextUtils.isEmpty(url)) {
                getVirtualPosJson(callback, url, deviceApp);
                return;
            }
        }

        // Reached when the chosen source is empty or the app list is empty; "1" means no
        // virtual-positioning app was found.
        Map<String, Object> result = new HashMap<>();
        result.put("result", "1");
        callback.applySuccess(result);
    }

    private void isHasVirtualApp(Callback callback, String deviceApp, String json) {
        String findKey = "";
        Gson gson = new Gson();
        // The list is a JSON object mapping a package name to an app name.
        Map<String, Object> data = gson.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
        for (String key : data.keySet()) {
            // Matches by substring against the text of the installed-app list and stops at the
            // first hit, so at most one app is reported.
            if (deviceApp.contains(key)) {
                // For example, the entry "pkg.a": "App A" gives "pkg.a;App A", which splits into a
                // package and a name and yields result "0".
                findKey = key + ";" + (String) data.get(key);
                break;
            }
        }

        Map<String, Object> result = new HashMap<>();
        if (TextUtils.isEmpty(findKey)) {
            result.put("result", "1");
        } else if (findKey.contains(";")) {
            String[] vals = findKey.split(";");
            // With an empty app name, "pkg.a;" splits to a single element because trailing empty
            // strings are dropped, so the result stays "1".
            if (vals.length >= 2) {
                result.put("result", "0");
                result.put("packagename", vals[0]);
                result.put("appname", vals[1]);
            } else {
                result.put("result", "1");
            }
        } else {
            result.put("result", "1");
        }

        callback.applySuccess(result);
    }

    private void getVirtualPosJson(Callback callback, String serverUrl, String deviceApp) {
        Request request = new Request.Builder().url(serverUrl).build();
        OkHttpClient client = new OkHttpClient();
        // The request runs asynchronously, and the callback is answered from OkHttp's callback
        // thread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure is reported as success with result "1", so the page cannot tell
                // it apart from a clean device.
                Map<String, Object> result = new HashMap<>();
                result.put("result", "1");
                callback.applySuccess(result);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check; non-2xx responses, an empty body or an
                // empty app list all report "1".
                String json = response.body().string();
                if (!response.isSuccessful() || TextUtils.isEmpty(json) || TextUtils.isEmpty(deviceApp)) {
                    Map<String, Object> result = new HashMap<>();
                    result.put("result", "1");
                    callback.applySuccess(result);
                } else {
                    isHasVirtualApp(callback, deviceApp, json);
                }

            }
        });
    }

    @Override
    public void callMethod(String methodName, IEJSFragment iEJSFragment, EJSWebView ejsWebView, JSONObject ejsInfo,
                           Callback callback) {
        // Names not listed here fall through to default and no callback is invoked.
        switch (methodName) {
            case "setOrientation":
                setOrientation(iEJSFragment, ejsWebView, ejsInfo, callback);
                break;
            case "setZoomControl":
                setZoomControl(iEJSFragment, ejsWebView, ejsInfo, callback);
                break;
            case "getDeviceId":
                getDeviceId(iEJSFragment, ejsWebView, ejsInfo, callback);
                break;
            case "getMacAddress":
                getMacAddress(iEJSFragment, ejsWebView, ejsInfo, callback);
                break;
            case "getScreenInfo":
                getScreenInfo(iEJSFragment, ejsWebView, ejsInfo, callback);
                break;
            case "getVendorInfo":
                getVendorInfo(iEJSFragment, ejsWebView, ejsInfo, callback);
                break;
            case "callPhone":
                callPhone(iEJSFragment, ejsWebView, ejsInfo, callback);
                break;
            case "sendMsg":
                sendMsg(iEJSFragment, ejsWebView, ejsInfo, callback);
                break;
            case "closeInputKeyboard":
                closeInputKeyboard(iEJSFragment, ejsWebView, ejsInfo, callback);
                break;
            case "isTablet":
                isTablet(iEJSFragment, ejsWebView, ejsInfo, callback);
                break;
            case "sendTo":
                sendTo(iEJSFragment, ejsWebView, ejsInfo, callback);
                break;
            case "getNetWorkInfo":
                getNetWorkInfo(iEJSFragment, ejsWebView, ejsInfo, callback);
                break;
            case "beep":
                beep(iEJSFragment, ejsWebView, ejsInfo, callback);
                break;
            case "vibrate":
                vibrate(iEJSFragment, ejsWebView, ejsInfo, callback);
                break;
            case "shakeEnable":
                shakeEnable(iEJSFragment, ejsWebView, ejsInfo, callback);
                break;
            case "shakeDisable":
                shakeDisable(iEJSFragment, ejsWebView, ejsInfo, callback);
                break;
            case "checkPermissions":
                checkPermissions(iEJSFragment, ejsWebView, ejsInfo, callback);
                break;
            case "requestPermissions":
                requestPermissions(iEJSFragment, ejsWebView, ejsInfo, callback);
                break;
            case "goAppSetting":
                goAppSetting(iEJSFragment, ejsWebView, ejsInfo, callback);
                break;
            case "setEnableShot":
                setEnableShot(iEJSFragment, ejsWebView, ejsInfo, callback);
                break;
            case "getDeviceInfo":
                getDeviceInfo(iEJSFragment, ejsWebView, ejsInfo, callback);
                break;
            case "isHasVirtualPosApp":
                isHasVirtualPosApp(iEJSFragment, ejsWebView, ejsInfo, callback);
                break;

            default:
                break;
        }
    }

    @Override
    public ArrayList<String> provideMethodNames() {
        // Lists the same 22 names that callMethod handles, in the same order.
        ArrayList<String> list = new ArrayList<>();
        list.add("setOrientation");
        list.add("setZoomControl");
        list.add("getDeviceId");
        list.add("getMacAddress");
        list.add("getScreenInfo");
        list.add("getVendorInfo");
        list.add("callPhone");
        list.add("sendMsg");
        list.add("closeInputKeyboard");
        list.add("isTablet");
        list.add("sendTo");
        list.add("getNetWorkInfo");
        list.add("beep");
        list.add("vibrate");
        list.add("shakeEnable");
        list.add("shakeDisable");
        list.add("checkPermissions");
        list.add("requestPermissions");
        list.add("goAppSetting");
        list.add("setEnableShot");
        list.add("getDeviceInfo");
        list.add("isHasVirtualPosApp");
        return list;
    }
}
