/*
 * Static helpers that read device, network, telephony, display and app-package state from Android
 * system services, and that drive window, keyboard, call, SMS and browser actions through window
 * flags and intents. Every member is static. The only shared state is two lazily filled string
 * caches for the device id and the MEID, which keep the first non-empty value for the life of the
 * process. The call and SIM helpers first check the phone permission through PermissionUtil. When
 * it is missing they start a permission request and return at once with no action, false or null,
 * so callers must try again after the grant.
 */
package com.quaralia.core.util.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.common.StringUtil;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lint checks for missing permissions and hardware identifiers are silenced for the whole class,
 * so each caller must hold the permission the method it calls needs.
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class DeviceUtil {

    // 无网络
    public static final int NETWORK_NONE = -1;
    // Mobile网络
    public static final int NETWORK_MOBILE = 0;
    // wifi网络
    public static final int NETWORK_WIFI = 1;
    //以太网
    public static final int NETWORK_ETHERNET = 9;

    /**
     * 状态栏显示状态 true:显示 false:隐藏(全屏)
     */
    public static void setStatusBarVisibility(Activity activity, boolean isIn) {
        if (isIn) {
            // With mask FLAG_FULLSCREEN and value 0, only the fullscreen bit is cleared, and every
            // other window flag keeps its current value.
            activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 设置状态栏颜色(5.0以上), 状态栏所在的位置其实可以理解成顶部标题栏所在的Layout
     */
    @SuppressLint("NewApi")
    public static void setStatusBarColor(Activity aty, @ColorRes int colorResId) {
        try {
            // Window.setStatusBarColor needs API 21, so older versions do nothing. Any exception,
            // such as an unknown color resource, is printed and swallowed.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = aty.getWindow();
                if (null == window) {
                    return;
                }
                //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏使用指定颜色
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置状态栏的颜色
                window.setStatusBarColor(ContextCompat.getColor(aty.getApplicationContext(), colorResId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置状态栏颜色(5.0以上), 状态栏所在的位置其实可以理解成顶部标题栏所在的Layout
     */
    @SuppressLint("NewApi")
    public static void setStatusBarColor(Dialog dialog, @ColorRes int colorResId) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = dialog.getWindow();
                if (null == window) {
                    return;
                }
                //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏使用指定颜色
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置状态栏的颜色
                window.setStatusBarColor(ContextCompat.getColor(dialog.getContext(), colorResId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the framework's status bar height dimension by name. getIdentifier returns 0
        // when no such resource exists, and the method then returns 0. A found value is in pixels.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取网络连接类型
     * -1：无网络；0：移动网络；1：WIFI；9：以太网
     *
     * @param context
     * @return
     */
    public static int getNetWorkType(Context context) {
        // Stays NETWORK_NONE for a null context, for no active network, for a network that is not
        // connected, and for a connected network of any type other than wifi, mobile or ethernet.
        int netWorkType = -1;//NETWORK_NONE
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                int type = networkInfo.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    netWorkType = NETWORK_WIFI;
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    netWorkType = NETWORK_MOBILE;
                } else if (type == ConnectivityManager.TYPE_ETHERNET) {
                    netWorkType = NETWORK_ETHERNET;
                }
            }
        }
        return netWorkType;
    }

    @Deprecated
    public static void callPhone(Context context, String number) {
        // When the phone permission is missing, a request is started and this call is dropped. It
        // is not replayed after the user grants the permission.
        if (!PermissionUtil.checkPermissionAllGranted(context, PermissionUtil.PERMISSION_PHONE)) {
            PermissionUtil.startRequestPermissions(context, PermissionUtil.PERMISSION_PHONE, PermissionUtil.REQUESTCODE_PERMISSION_PHONE);
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // ACTION_CALL dials straight away rather than opening the dialer. The number is appended
        // as-is after the tel: scheme.
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        context.startActivity(intent);
    }

    @Deprecated
    public static void callPhone(Context context, int simIndex, String number) {
        if (!PermissionUtil.checkPermissionAllGranted(context, PermissionUtil.PERMISSION_PHONE)) {
            PermissionUtil.startRequestPermissions(context, PermissionUtil.PERMISSION_PHONE, PermissionUtil.REQUESTCODE_PERMISSION_PHONE);
            return;
        }
        // Below API 23 there is no per-account call routing, so the SIM choice is ignored and the
        // two-argument overload places the call.
        if (Build.VERSION.SDK_INT < 23) {
            callPhone(context, number);
            return;
        }
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        if (telecomManager == null) return;
        List<PhoneAccountHandle> phoneAccountHandleList = telecomManager.getCallCapablePhoneAccounts();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // simIndex indexes the call-capable account list in the same order that getMultiSims
            // labels it, so index 1 picks the second account. An index outside the list throws
            // IndexOutOfBoundsException.
            intent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, phoneAccountHandleList.get(simIndex));
        }
        context.startActivity(intent);
    }

    @Deprecated
    public static void sendMsg(Context context, String number, String body) {
        Uri smsToUri = Uri.parse("smsto:" + number);
        // smsto opens a compose screen with the sms_body extra prefilled. The message is not sent
        // until the user sends it.
        Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        mIntent.putExtra("sms_body", body);
        context.startActivity(mIntent);
    }

    @Deprecated
    public static boolean isMultiSim(Context context) {
        if (!PermissionUtil.checkPermissionAllGranted(context, PermissionUtil.PERMISSION_PHONE)) {
            PermissionUtil.startRequestPermissions(context, PermissionUtil.PERMISSION_PHONE, PermissionUtil.REQUESTCODE_PERMISSION_PHONE);
            return false;
        }
        boolean isMultiSim = false;
        // Counts call-capable phone accounts: two or more means multi-SIM. Below API 23 the result
        // is always false.
        if (Build.VERSION.SDK_INT >= 23) {
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            if (telecomManager == null) return false;

            List<PhoneAccountHandle> phoneAccountHandleList = telecomManager.getCallCapablePhoneAccounts();
            isMultiSim = phoneAccountHandleList.size() >= 2;
        }
        return isMultiSim;
    }

    @Deprecated
    public static String[] getMultiSims(Context context) {
        if (!PermissionUtil.checkPermissionAllGranted(context, PermissionUtil.PERMISSION_PHONE)) {
            PermissionUtil.startRequestPermissions(context, PermissionUtil.PERMISSION_PHONE, PermissionUtil.REQUESTCODE_PERMISSION_PHONE);
            return null;
        }
        String[] simNames = null;
        if (Build.VERSION.SDK_INT < 23) {
            return simNames;
        }
        SubscriptionManager mSubscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        List<SubscriptionInfo> activeSubscriptionInfoList = mSubscriptionManager.getActiveSubscriptionInfoList();
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        if (telecomManager == null) return simNames;
        List<PhoneAccountHandle> phoneAccountHandleList = telecomManager.getCallCapablePhoneAccounts();
        // One label is made per call-capable account, so simNames[i] names the account that
        // callPhone(context, i, number) would use.
        simNames = new String[phoneAccountHandleList.size()];
        for (int i = 0; i < simNames.length; i++) {
            for (SubscriptionInfo subInfo : activeSubscriptionInfoList) {
                if (TextUtils.equals(subInfo.getIccId(), phoneAccountHandleList.get(i).getId())) {
                    // An account matches the subscription whose ICC ID equals the account id. The
                    // label is the carrier name plus the 1-based slot, so a carrier in slot index
                    // 0 gets the suffix 1.
                    simNames[i] = subInfo.getCarrierName().toString() + (subInfo.getSimSlotIndex() + 1);
                    break;
                }
            }
            // When no subscription matched, the label falls back to the phone account's own label.
            if (TextUtils.isEmpty(simNames[i])) {
                PhoneAccount phoneAccount = telecomManager.getPhoneAccount(phoneAccountHandleList.get(i));
                if (phoneAccount != null) {
                    String simName = String.valueOf(phoneAccount.getLabel());
                    simNames[i] = simName;
                }
            }
        }
        //判断是否正确获取到所有卡信息
        for (String simName : simNames) {
            // A single unlabelled account makes the whole result null, so callers get either a
            // full set of names or none.
            if (TextUtils.isEmpty(simName)) {
                return null;
            }
        }
        return simNames;
    }

    @Deprecated
    public static void sendMsg(Context context, String number) {
        // Opens the compose screen with an empty body.
        sendMsg(context, number, "");
    }

    /**
     * 是否有SDCard
     *
     * @return
     */
    public static boolean existSDCard() {
        // Only the exact MEDIA_MOUNTED state counts; a read-only mount counts as having no card.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    // Process-wide cache. Once it is non-empty, every later call returns it without reading
    // settings again, and any context is accepted.
    private static String deviceid = "";

    public static String getDeviceId(Context context) {
        if (null != context && TextUtils.isEmpty(deviceid)) {
            // Reads the ANDROID_ID setting. If that is null or empty, Build.SERIAL is used
            // instead. A null context returns whatever is cached, which may still be empty.
            deviceid = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(deviceid)) {
                deviceid = Build.SERIAL;
            }
        }
        return deviceid;
    }

    // Process-wide MEID cache, filled by the first call that passes a context.
    private static String meid = "";

    /**
     * 获取手机meid
     *
     * @param context
     * @return
     */
    @Deprecated
    public static String getMEID(Context context) {
        if (null != context) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The device id is only queried while the cache is empty, so a null or empty result is
            // queried again on the next call.
            if (TextUtils.isEmpty(meid)) {
                meid = tm.getDeviceId();
            }
        }
        return meid;
    }

    //获取设备信息
    public static String getDeviceInfo() {
        // Format is manufacturer/model/android<release>/<Build.TIME in milliseconds>, with no
        // separator between "android" and the release string.
        return Build.MANUFACTURER + "/" + Build.MODEL + "/" + "android" + Build.VERSION.RELEASE + "/" + Build.TIME;
    }

    public static String getMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0, compared without case, is read. The first match
                // decides the result, and without a match the method returns an empty string.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, so bytes 0x0A, 0x1B
                    // give "0A:1B:" before the trailing colon is removed.
                    mac.append(String.format("%02X:", b));
                }

                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 键盘显示状态 true:显示 false:隐藏
     *
     * @param aty
     * @return
     */
    public static boolean isInputKeyboardShowing(Activity aty) {
        boolean isKeyBoardShow = false;
        if (null != aty) {
            int allShow = aty.getWindow().getDecorView().getHeight();
            Rect rect = new Rect();
            //取得软件显示区域
            aty.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            //当软件显示区域小于全屏高度(有软键盘存在时)
            isKeyBoardShow = allShow * 2 / 3 > rect.bottom;
        }
        return isKeyBoardShow;
    }

    /**
     * 切换键盘显示状态,即键盘显示时隐藏,隐藏时显示
     *
     * @param context
     */
    public static void toggleInputKeyboard(Context context) {
        if (null != context) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != imm) {
                // Shows the keyboard with no flags. HIDE_NOT_ALWAYS means a keyboard that was
                // forced open is not hidden by this toggle.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//都能隐藏显示键盘
            }
        }
    }

    public static void hideInputKeyboard(Activity aty) {
        if (aty != null) {
            // Hiding needs a window token, which comes from the focused view. With nothing
            // focused, nothing happens.
            View currentFocusView = aty.getCurrentFocus();
            if (currentFocusView != null) {
                hideInputKeyboard(currentFocusView);
            }
        }
    }

    public static void hideInputKeyboard(View view) {
        if (view != null) {
            // Uses the application's InputMethodManager, so this works for any view. It has an
            // effect only while the view is attached and has a window token.
            InputMethodManager imm = (InputMethodManager) EpointUtil.getApplication()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }


    public static void showInputKeyboard(View view) {
        if (view != null) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            // The view is made focusable and focused first, because the keyboard connects to the
            // focused view.
            view.requestFocus();
            // Views hosted in an Activity get the window's soft input mode set to always visible,
            // and that mode stays on the window after this call. Other contexts ask the
            // InputMethodManager directly.
            if (view.getContext() instanceof Activity) {
                ((Activity) view.getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            } else {
                InputMethodManager imm = (InputMethodManager) EpointUtil.getApplication()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(view, 2);
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    public static Point getPhonePixel(Context context) {
        // Stays (0, 0) for a null context or a missing WindowManager. getSize reports the size the
        // app can use, which can be smaller than the full display size.
        Point phonePixel = new Point();
        if (null != context) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (null != wm) {
                Display display = wm.getDefaultDisplay();
                display.getSize(phonePixel);
            }
        }
        return phonePixel;
    }

    /**
     * 获取移动运营商 ( 0-移动 1-联通 2-电信 -1-未知 )
     *
     * @param context
     * @return
     */
    public static int getSimOperatorType(Context context) {
        if (null != context) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != telephonyManager) {
                // The numeric SIM operator code is tested against three prefix lists that map to
                // 0, 1 and 2 as the method's doc states.
                String iMSI = telephonyManager.getSimOperator();
                if (iMSI != null) {
                    if (iMSI.startsWith("46000") || iMSI.startsWith("46002")
                            || iMSI.startsWith("46004") || iMSI.startsWith("46007")) {
                        return 0;
                    } else if (iMSI.startsWith("46001") || iMSI.startsWith("46006")
                            || iMSI.startsWith("46009")) {
                        return 1;
                    } else if (iMSI.startsWith("46003") || iMSI.startsWith("46005")
                            || iMSI.startsWith("46011")) {
                        return 2;
                    }
                }
                // When no prefix matches, or the code is null, the network operator name is
                // searched for the three names. Otherwise the result is -1.
                iMSI = telephonyManager.getNetworkOperatorName();
                if (!TextUtils.isEmpty(iMSI)) {
                    if (iMSI.contains("移动")) {
                        return 0;
                    }
                    if (iMSI.contains("联通")) {
                        return 1;
                    }
                    if (iMSI.contains("电信")) {
                        return 2;
                    }
                }
            }
        }
        return -1;
    }

    @SuppressWarnings("deprecation")
    public static int getPhoneWidth(Context context) {
        // Gives 0 when getPhonePixel could not read the display.
        return getPhonePixel(context).x;
    }

    @SuppressWarnings("deprecation")
    public static int getPhoneHeight(Context context) {
        // Gives 0 when getPhonePixel could not read the display.
        return getPhonePixel(context).y;
    }

    public static void invokeSystemBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri data = Uri.parse(url);
        intent.setData(data);
        // The URL's scheme decides which app opens it. If no activity can handle it, startActivity
        // throws ActivityNotFoundException.
        context.startActivity(intent);
    }

    public static boolean isTablet(Context context) {
        // Screen size buckets rise from small to xlarge, so both large and xlarge count as
        // tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 获取手机内存
     *
     * @return
     */
    public static String getRAMInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(outInfo);
        long totalMem = outInfo.totalMem;
        // Returns a label with available and total memory, each formatted by Formatter, for
        // example 可用/总共：1.5 GB/4.0 GB.
        return "可用/总共：" + Formatter.formatFileSize(context, outInfo.availMem) + "/" + Formatter.formatFileSize(context, totalMem);
    }

    public static Map<String, String> getWifiInfo() {
        WifiManager wifiManager = (WifiManager) EpointUtil.getApplication()
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Returns null when the wifi service is missing or wifi is switched off. Wifi that is on
        // but not connected still produces a map.
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            return null;
        }
        Map<String, String> map = new HashMap<>();

        ConnectivityManager manager = (ConnectivityManager) EpointUtil.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        String wifiName = "";
        if (manager != null) {
            NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            String ssid = info.getExtraInfo();
            // The SSID is stored with surrounding quotes, so the quotes are trimmed: "\"net\""
            // becomes net. The name stays empty when there is no ConnectivityManager.
            wifiName = StringUtil.trim(ssid, "\"");
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        map.put("BSSID", wifiInfo.getBSSID());
        map.put("SSID", StringUtil.trim(wifiInfo.getSSID(), "\""));
        // The IPv4 address is stored as the raw packed int in decimal, not in dotted form.
        map.put("IpAddress", wifiInfo.getIpAddress() + "");
        map.put("MacAddress", wifiInfo.getMacAddress());
        map.put("LinkSpeed", wifiInfo.getLinkSpeed() + "");
        map.put("HiddenSSID", wifiInfo.getHiddenSSID() + "");
        map.put("wifiName", wifiName);
        return map;
    }

    /**
     * 获取应用本地中的版本号
     *
     * @param context
     * @return
     */
    public static long getAppVersionCode(Context context) {
        long version = 0;
        try {
            // versionCode is an int that is widened to long. When the package is not found, the
            // error is logged with an empty tag and 0 is returned.
            version = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return version;
    }

    /**
     * 获取应用版本名称
     *
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // When the package is not found, an empty string is returned.
            versionName = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return versionName;
    }

    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            String ipv6 = null;
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    // Loopback and link-local addresses are skipped. The first other IPv4 address
                    // in interface order is returned at once.
                    if (!ip.isLoopbackAddress() && !ip.isLinkLocalAddress()) {
                        if (ip instanceof Inet4Address) {
                            return ip.getHostAddress();
                        } else if (ip instanceof Inet6Address) {
                            ipv6 = ip.getHostAddress();
                        }
                    }
                }
            }
            // Reached only when no usable IPv4 address exists. Returns the last usable IPv6
            // address seen, or null when there was none.
            return ipv6;
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取设备具体信息
     *
     * @return
     */
    public static String getDeviceDetailInfo() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("deviceid", getDeviceId(EpointUtil.getApplication()));
        jsonObject.addProperty("devicemodel", Build.MODEL);
        jsonObject.addProperty("devicename", Build.DEVICE);
        jsonObject.addProperty("manufacturer", Build.MANUFACTURER);
        // systemversion is the API level as a string, for example "30", not the release name.
        jsonObject.addProperty("systemversion", String.valueOf(Build.VERSION.SDK_INT));
        if (OsUtil.isHarmonyOS()) {
            jsonObject.addProperty("systemname", "HarmonyOS");
        } else {
            jsonObject.addProperty("systemname", "Android");
        }
        // String.valueOf turns a null version name into the text "null".
        jsonObject.addProperty("appversion", String.valueOf(getAppVersionName(EpointUtil.getApplication())));
        jsonObject.addProperty("ip", getLocalIpAddress());
        return jsonObject.toString();
    }

    public static List<String> getDeviceApps(PackageManager manager) {
        List<String> pName = new ArrayList<String>();
        try {
            List<PackageInfo> packageInfos = manager.getInstalledPackages(0);
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo packageInfo = packageInfos.get(i);
                //过滤掉系统预装应用程序
                if ((packageInfo.applicationInfo.flags & packageInfo.applicationInfo.FLAG_SYSTEM) == 0) {
                    String pn = packageInfo.packageName;
                    Drawable d = packageInfo.applicationInfo.loadIcon(manager);
                    if (d == null) {
                        continue;
                    }
                    pName.add(pn);
                }
            }
            return pName;
        } catch (Exception e) {
            return null;
        }
    }


    public static int getNavigationBarHeight(Activity activity) {

        //获取虚拟按键的高度
        int navigationBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //获得底部虚拟按键信息
            boolean hasVirtualKeyBoard = true;
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);

            //更加准确
            hasVirtualKeyBoard = realSize.y != size.y;

            if (!hasVirtualKeyBoard) {
                return navigationBarHeight;
            }
        } else {
            //判断是否存在
            boolean menu = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            // Before API 17, a hardware menu or back key is taken to mean there is no on-screen
            // bar.
            if (menu || back) {
                return navigationBarHeight;
            }
        }
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // Returns the framework's declared bar height, not the measured difference. If the
        // resource is missing, getIdentifier gives 0 and getDimensionPixelSize(0) throws
        // Resources.NotFoundException.
        navigationBarHeight = resources.getDimensionPixelSize(id);
        return navigationBarHeight;
    }

    public static int getAllShow(WindowManager windowManager) {

        int allShow = 0;
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            Class<?> c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            // Calls Display.getRealMetrics through reflection to get the full physical height,
            // system bars included. Any failure leaves the result at 0.
            method.invoke(display, dm);
            allShow = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allShow;
    }

    /**
     * 获取网络类型
     * 0：未知；1：WIFI；2：2G；3：3G；4：4G
     */
    public static int getNetType(Context context) {
        // Uses its own codes, which differ from NETWORK_*. It stays 0 for no network, non-wifi and
        // non-mobile types, and mobile subtypes not listed below, such as NR.
        int msgType = 0;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Unlike getNetWorkType, it does not check isConnected, so an active network that is still
        // connecting is classified too.
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                msgType = 1;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        msgType = 2;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        msgType = 3;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        msgType = 4;
                        break;

                }
            }

        }
        return msgType;
    }
}
