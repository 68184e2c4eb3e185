/*
 * Runs the launch sequence of the start-up screen. start may block on an emulator, root or Xposed
 * check, then compares the signing hash with the configured list, and only then uploads error
 * logs, requests the app configuration and schedules handler message 0. getLanuchPicFile picks the
 * splash image and sets isFull and the display time during, which the later delays add on. tryGo
 * makes the navigation decision and clears pending messages once it navigates. It is called from
 * the config callback and from handler messages. onDestroy nulls the handler, view and page
 * control, and the callbacks check these for null.
 */
package com.quaralia.app.presenter;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.bean.DefaultLanuchBean;
import com.quaralia.app.bean.FestivalLanuchBean;
import com.quaralia.app.impl.IInit;
import com.quaralia.app.model.InitModel;
import com.quaralia.app.util.RecordsUtil;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.platform.log.EpointLogger;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.google.gson.JsonObject;
import com.lahm.library.EasyProtectorLib;

import java.io.File;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;

@Deprecated
public class InitPresenter implements IInit.IPresenter {
    public final IInit.IModel initModel;
    private IInit.IView initView;
    /**
     * Wait in milliseconds added after the splash time before message 0, and again between message
     * 0 and message 1.
     */
    public final long requestInterval = 3000;
    /**
     * Splash display time in milliseconds, parsed from the chosen launch bean's seconds value. It
     * stays 0 until getLanuchPicFile sets it.
     */
    private long during = 0;

    /**
     * Captured at construction; handlerDuring measures elapsed splash time from this value.
     */
    public final long startTime = System.currentTimeMillis();
    private IPageControl pageControl;

    public InitPresenter(IInit.IView initView, IPageControl pageControl) {
        this.initView = initView;
        this.pageControl = pageControl;
        initModel = new InitModel();
    }

    @Override
    public void clickOnJump() {
    }

    /**
     * Whether the splash is shown full screen. It stays true unless a selected launch bean has an
     * isfull value other than 1.
     */
    private boolean isFull = true;
    /**
     * Set when the config request succeeds; tryGo sends a logged-out user to login only once this
     * is true.
     */
    private boolean isGetAppParamsSuccess = false;
    /**
     * Message 0 tries to navigate and, if still undecided, schedules message 1 after
     * requestInterval. Message 1 tries again and shows the warning status if still undecided.
     * Message 2 reissues the config request while a view is attached. For a during of 2000, start
     * posts message 0 at 5000 ms and message 1 follows at 8000 ms.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (tryGo()) {
                    handler.sendEmptyMessageDelayed(1, requestInterval);
                }
            } else if (msg.what == 1) {
                if (tryGo() && initView != null) {
                    initView.showWarningStatus();
                }
            } else if (msg.what == 2) {
                if (initView != null) {
                    requestAppConfig();
                }
            }
        }
    };
    /**
     * Non-null only after the hash check fails; start stops as soon as it is set.
     */
    private String errerToast;

    public IInit.IModel getInitModel() {
        return initModel;
    }

    public IInit.IView getInitView() {
        return initView;
    }

    public String getErrerToast() {
        return errerToast;
    }

    public long getDuring() {
        return during;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isFull() {
        return isFull;
    }

    public boolean isGetAppParamsSuccess() {
        return isGetAppParamsSuccess;
    }

    public IPageControl getPageControl() {
        return pageControl;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void start() {
        Application application = EpointUtil.getApplication();
        // The environment check runs only when the app_env_check resource is "1". A detected
        // emulator, root or Xposed shows the warning and returns before any request is sent or
        // message is scheduled.
        boolean envEnable = TextUtils.equals("1", application.getString(R.string.app_env_check));
        if (envEnable) {
            if (EasyProtectorLib.checkIsRunningInEmulator(application, null)
                    || EasyProtectorLib.checkIsRoot()
                    || EasyProtectorLib.checkIsXposedExist()) {
                // 检测到模拟器或者root 弹窗并退出
                if (initView != null) {
                    initView.showWarning(application.getString(R.string.warn_device_unsafe));
                }
                return;
            }
        }
        // The hash check comes before any network work, so a mismatch leaves only the warning on
        // screen.
        chechApkHash();
        if (errerToast != null) {
            return;
        }
        initModel.uploadErrorLog2();

        requestAppConfig();

        // The delay is the splash time plus requestInterval. during is whatever getLanuchPicFile
        // last set, or 0 if it has not run yet.
        handler.sendEmptyMessageDelayed(0, during + requestInterval);
        RecordsUtil.recordW("2");
    }

    /**
     * Festival beans are checked in list order, and the first whose start and end dates strictly
     * enclose the current time wins; otherwise the default bean is used. The chosen bean sets
     * isFull and during, so "2.5" seconds becomes 2500 ms, while an unparseable value keeps the
     * previous during. The file name is the text after the first "filename=" in the
     * device-specific image URL, so a URL ending in filename=a.png gives "a.png". A matching
     * festival bean without such a URL returns null and does not fall back to the default bean.
     */
    @Override
    public File getLanuchPicFile() {
        // 获取默认启动页对象

        DefaultLanuchBean defaultLanuchBean = initModel.getDefaultLanuchBean();
        List<FestivalLanuchBean> festivalLanuchBeans = initModel.getFestivalLanuchBeans();

        long actualTime = System.currentTimeMillis();
        if (festivalLanuchBeans != null && festivalLanuchBeans.size() > 0) {
            for (FestivalLanuchBean festivalLanuchBean : festivalLanuchBeans) {
                if (actualTime > festivalLanuchBean.startdate && actualTime < festivalLanuchBean.enddate) {
                    // 如果在启动时间之内，则置isFull值

                    isFull = festivalLanuchBean.isfull == 1;

                    try {
                        during = (long) (Double.parseDouble(festivalLanuchBean.during) * 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String imgurl = getImgurl(festivalLanuchBean);

                    if (!TextUtils.isEmpty(imgurl) && imgurl.contains("filename=")) {
                        int start = imgurl.indexOf("filename=") + "filename=".length();
                        String filename = imgurl.substring(start);
                        return getLanuchPicByName(filename);
                    }
                    return null;
                }
            }
        }
        // 如果时间不在启动时间之内，则显示默认启动页

        if (defaultLanuchBean != null) {
            isFull = defaultLanuchBean.isfull == 1;

            try {
                during = (long) (Double.parseDouble(defaultLanuchBean.during) * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String imgurl = getImgurl(defaultLanuchBean);
            if (!TextUtils.isEmpty(imgurl) && imgurl.contains("filename=")) {
                int start = imgurl.indexOf("filename=") + "filename=".length();
                String filename = imgurl.substring(start);
                return getLanuchPicByName(filename);
            }
        }
        return null;
    }

    @Override
    public boolean getIsFull() {
        return isFull;
    }

    /**
     * Sends the hot-start request with callbacks that ignore both outcomes.
     */
    @Override
    public void appHotStart() {
        initModel.appHotStart(new SimpleCallBack<JsonObject>() {
            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
            }

            @Override
            public void onResponse(JsonObject response) {
            }
        });
    }

    /**
     * Screens whose masked size class is 3 or more (large and above) are treated as tablets. They
     * get the vertical image when width is at most height, and the horizontal one otherwise.
     * Smaller screens get the phone image. Without a page control the size stays 0, so the phone
     * image is used.
     */
    public String getImgurl(DefaultLanuchBean defaultLanuchBean) {
        String imgurl = null;
        Context context = null;
        int screenLayout = 0;
        if (pageControl != null) {
            context = pageControl.getContext();
            Configuration config = context.getResources().getConfiguration();
            screenLayout = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        }
        if (screenLayout >= 3) {
            //平板
            if (DeviceUtil.getPhoneWidth(context) <= DeviceUtil.getPhoneHeight(context)) {
                // 当屏幕为竖屏时，加载竖屏图片
                imgurl = defaultLanuchBean.pad_vertical;
            } else {
                if (DeviceUtil.getPhoneWidth(context) >= DeviceUtil.getPhoneHeight(context)) {
                    // 当前屏幕为横屏时，加载横屏图片
                    imgurl = defaultLanuchBean.pad_horizontal;
                }
            }
        } else {
            // 当前为手机，则加载手机图片
            imgurl = defaultLanuchBean.phone;
        }
        return imgurl;
    }

    /**
     * The festival directory is tried first, then the default directory; returns null when neither
     * holds the file.
     */
    public File getLanuchPicByName(String picName) {
        File file;
        String defaultFile = initModel.getDefaultLanuchDir() + File.separator + picName;
        String festivalFile = initModel.getFesLanuchDir() + File.separator + picName;

        file = new File(festivalFile);
        if (file.exists()) {
            // 优先判断节日启动页是否存在
            return file;
        }
        file = new File(defaultFile);
        if (file.exists()) {
            return file;
        } else {
            return null;
        }
    }

    /**
     * On success, the gesture-password check is fired with its results ignored, the config flag is
     * set, and tryGo is posted after during so the splash keeps its full time. On failure, only
     * the message is logged, leaving navigation to the handler messages.
     */
    public void requestAppConfig() {
        initModel.requestAppConfig(new SimpleCallBack() {

            @Override
            public void onResponse(Object o) {
                initModel.checkIsEnableGesturePassword(new SimpleCallBack<Void>() {
                    @Override
                    public void onResponse(Void o) {

                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {

                    }
                });
                isGetAppParamsSuccess = true;
                if (handler != null) {
                    handler.postDelayed(() -> InitPresenter.this.tryGo(), during);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                EpointLogger.e(() -> errorMsg);
            }

        });
    }

    /**
     * Returns true only while nothing can be decided yet: the user is not logged in and either the
     * config has not loaded or no view is attached. The handler uses this result to keep waiting.
     * A logged-in user clears all pending messages and loads the tab list, going to main on
     * success or to the status page on failure, except for error codes 417 and 401.
     */
    public boolean tryGo() {
        if (initModel.getIsLogin()) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            initModel.getTabList(new SimpleCallBack<Void>() {
                @Override
                public void onResponse(Void o) {
                    if (initView != null) {
                        initView.goMain();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                    if (initView != null && errorCode != 417 && errorCode != 401) {
                        initView.goStatus();
                    }
                }
            });
        } else if (initView != null && isGetAppParamsSuccess) {
            initView.goLogin();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Schedules message 1 for the remaining splash time; for example, a during of 3000 with 1200
     * ms elapsed gives 1800 ms. Nothing is scheduled once that time has passed, and the method
     * returns true either way.
     */
    public boolean handlerDuring() {
        long nowTime = System.currentTimeMillis();
        long alreadyPastTime = nowTime - startTime;
        if (alreadyPastTime < during) {
            handler.sendEmptyMessageDelayed(1, during - alreadyPastTime);
        }
        return true;
    }

    /**
     * Runs only when the app_checkhash_enable resource is "1". The check passes when the computed
     * hash is non-empty and appears within the configured app-apk-hash value. Otherwise errerToast
     * is set, and when a view is attached, pending messages are cleared and the warning is shown.
     */
    public void chechApkHash() {
        Application application = EpointUtil.getApplication();
        boolean enable = "1".equals(application.getString(R.string.app_checkhash_enable));
        if (enable) {
            String hash = getApkHash(application);
            String hashAll = LocalKVUtil.INSTANCE.getConfigValue("app-apk-hash");
            if (!hash.isEmpty() && hashAll.contains(hash)) {
                return;
            } else {
                errerToast = application.getString(R.string.warn_hash_wrong);
            }
            if (initView != null) {

                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                initView.showWarning(errerToast);

            }
        }
    }

    /**
     * Builds an upper-case hex SHA-1 of the first signing certificate, with two digits per byte
     * joined by colons. A byte 0x0A becomes "0A" through the zero padding, and a 20-byte digest
     * gives 59 characters once the trailing colon is cut. Any exception returns an empty string,
     * which chechApkHash treats as a mismatch.
     */
    public String getApkHash(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] signBytes = packageInfo.signatures[0].toByteArray();
            //获取SHA1签名摘要
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            byte[] encoded = messageDigest.digest(signBytes);//SHA1 length = 160 bits.
            //转为16进制
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < encoded.length; i++) {
                //获取低八位有效值
                String hex = Integer.toHexString(0xff & encoded[i]).toUpperCase(Locale.US);
                if (hex.length() == 1) {
                    //如果是1位的话，补0
                    hexString.append("0");
                }
                hexString.append(hex);
                //每次循环塞一个：
                hexString.append(":");
            }
            //去掉最后一个:获取签名
            String hash = hexString.toString();
            hash = hash.substring(0, hash.length() - 1);
            return hash;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Pending messages are removed before the handler is nulled, so no queued navigation fires
     * after the page is gone.
     */
    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (initView != null) {
            initView = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
    }

    public long getRequestInterval() {
        return requestInterval;
    }

    @Override
    public void showPrivacy(IInit.PrivacyCallBack callBack, String dialogTitle, String dialogContent) {
    }
}
