/*
 * Sets up the whole app at process start and then serves as a process-wide holder of shared state.
 * The static block maps front-end plugin names to class names and configures UnicLog before any
 * instance exists. onCreate then opens the "CIP" database and account DAO and installs a chaining
 * crash handler. It also initializes server config, speech, map and location, the image loader,
 * the HTTP client, push, crash reporting, a background service, a screen receiver, a sync account
 * and the X5 web kernel. Other code reads sApp, the database, the last location fix, a JSON switch
 * string and the preference helpers that back the login checks.
 */
package com.iflytek.cip.application;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.alarm.daemon.receiver.ScreenReceiver;
import com.alarm.daemon.service.WorkService;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.android.exception.ExceptionHandler;
import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.android.framework.util.PreferencesUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cip.R;
import com.iflytek.cip.dao.CIPAccountDao;
import com.iflytek.cip.domain.CIPAccount;
import com.iflytek.cip.util.AESEncryptorUtils;
import com.iflytek.cip.util.DateUtil;
import com.iflytek.cip.util.LogUtil;
import com.iflytek.cip.util.SysCode;
import com.iflytek.cip.util.Util;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.logger.UnicLog;
import com.iflytek.mobileXCorebusiness.base.utils.FileManager;
import com.iflytek.mobilex.hybrid.ConfigParser;
import com.iflytek.mobilex.uniform.ServerAPI;
import com.iflytek.pushclient.PushManager;
import com.limpoxe.fairy.core.FairyGlobal;
import com.limpoxe.fairy.core.PluginLoader;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Application
 *
 */
public class CIPApplication extends MultiDexApplication {

    static {
        // 此处统一注册所有程序中能够用到的前端插件
        ConfigParser.registerPlugins("PluginWhiteList", "com.iflytek.mobilex.plugin.whitelist.PluginWhiteList");
        // Each call maps a name used by the hybrid front-end to a plugin class name; this runs
        // when the class is loaded, before attachBaseContext or onCreate.
        ConfigParser.registerPlugins("BasePlugin", "com.iflytek.mobilex.hybrid.plugin.PluginAndroid");
        ConfigParser.registerPlugins("RoutePlugin", "com.iflytek.mobilex.plugin.uniform.PluginUniform");
        ConfigParser.registerPlugins("ImagePlugin", "com.iflytek.mobilex.plugin.image.PluginImage");
        ConfigParser.registerPlugins("StoragePlugin", "com.iflytek.mobilex.hybrid.prefer.PluginPrefer");
        ConfigParser.registerPlugins("AudioPlugin", "com.iflytek.mobilex.hybrid.audio.PluginAudio");
        ConfigParser.registerPlugins("FilePlugin", "com.iflytek.mobilex.hybrid.file.PluginFile");
        ConfigParser.registerPlugins("GeoPlugin", "com.iflytek.croods.cross.geo.PluginGeo");
        ConfigParser.registerPlugins("SharePlugin", "com.iflytek.croods.cross.share.PluginShare");
        ConfigParser.registerPlugins("DownloadPlugin", "com.iflytek.croods.cross.download.PluginDownload");
        ConfigParser.registerPlugins("LivenessPlugin", "com.iflytek.croods.cross.liveness.PluginLiveness");
        ConfigParser.registerPlugins("UploadPlugin", "com.iflytek.croods.cross.upload.PluginUpload");
        ConfigParser.registerPlugins("QRCodePlugin", "com.iflytek.croods.cross.qrcode.PluginQRCode");

        // This group points to the app's own plugin classes; a key need not match its class, e.g.
        // "CustomImagePlugin" maps to the ImagePlugin class.
        ConfigParser.registerPlugins("UserPlugin","com.iflytek.cip.plugins.UserPlugin");
        ConfigParser.registerPlugins("CIPRoutePlugin","com.iflytek.cip.plugins.CIPRoutePlugin");
        ConfigParser.registerPlugins("WaitViewPlugin","com.iflytek.cip.plugins.WaitViewPlugin");
        ConfigParser.registerPlugins("CustomImagePlugin","com.iflytek.cip.plugins.ImagePlugin");
        ConfigParser.registerPlugins("CustomPlugin","com.iflytek.cip.plugins.CustomPlugin");
        ConfigParser.registerPlugins("MapPlugin","com.iflytek.cip.plugins.MapPlugin");
        ConfigParser.registerPlugins("PluginDeepLink","com.iflytek.cip.plugins.CustomDeepLinkPlugin");
        ConfigParser.registerPlugins("myPlugin","com.iflytek.cip.plugins.MyPlugin");
        ConfigParser.registerPlugins("QuesHelpPlugin","com.iflytek.cip.plugins.QuesHelpPlugin");
        ConfigParser.registerPlugins("BsdtPlugin","com.iflytek.cip.plugins.BsdtPlugin");
        ConfigParser.registerPlugins("FileChooserPlugin","com.iflytek.cip.plugins.FileChooserPlugin");
        ConfigParser.registerPlugins("BDLocationPlugin","com.iflytek.cip.plugins.BDLocationPlugin");
        ConfigParser.registerPlugins("AlarmPlugin","com.iflytek.cip.plugins.AlarmPlugin");
        ConfigParser.registerPlugins("ScreenshotsPlugin","com.iflytek.cip.plugins.ScreenshotsPlugin");
        ConfigParser.registerPlugins("GSpeakPlugin", "com.iflytek.cip.plugins.GSpeakPlugin");
        // 在application的创建周期内进行日志初始化，在之后的程序中我们可以使用该日志进行日志输出
        UnicLog.Builder builder = new UnicLog.Builder();
        // init() later builds a second UnicLog configuration with a different path and write type
        // and calls UnicLog.init again during onCreate.
        builder.setNativeEnableIfNotInit(true)
                .setDestPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/crossLog.log")
                .setWriteType(2)
                .setGlobalEnable(true);
        UnicLog.init(builder);
    }
    public static int i = 0;
    /**
     * Assigned only after every init step in onCreate, so code that runs during those steps sees
     * null here.
     */
    public static CIPApplication sApp;
    /**
     * addAccount looks up and creates the sync account with this type.
     */
    static String ACCOUNT_TYPE = "example.keepalive.daemon";
    static String CONTENT_AUTHORITY = "example.keepalive.daemon.provider";
    public CIPAccountDao cipAccountDao;

    public Long clickTimestamp = 0L;
    public DbHelper db;
    public List<String> downUrls;
    public LocationClient mLocClient;
    private ExceptionHandler exceptionHandler;
    private String mSwitchType = "";
    /**
     * Last fix stored by bdLocationListener; it stays null until the first callback arrives.
     */
    private BDLocation bdLocation;
    public Map<String,String> params = new HashMap<>();

    @Override
    public void onCreate() {
        // The order matters: db is opened before the DAO is created, and the crash handler is
        // installed before the remaining init steps, so later failures are logged.
        super.onCreate();
        downUrls = new ArrayList<>();
        db = new DbHelper(getApplicationContext());
        // Opens the "CIP" database at schema version 33.
        db.init("CIP", 33);
        cipAccountDao = new CIPAccountDao(this);
        initCrash();
        initConfigure();
        initLazy();
        init();
        initOKHttp();
        initPush();
        initBugly();
        sApp = this;
        // The flag is cleared before the service starts.
        WorkService.sShouldStopService = false;
        startService(new Intent(this, WorkService.class));
        registerScreenReceiver();
        addAccount();
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    /**
     * 初始化腾讯Bugly.
     */
    private void initBugly() {
        // The last argument is Bugly's debug-mode flag, which is off here.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    private Thread.UncaughtExceptionHandler defaultHandler;

    private void initCrash() {
        // Keeps the previous handler so restartHandler can pass each crash on to it after logging,
        // and the normal crash behaviour still runs.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(restartHandler); // 程序崩溃时触发线程  以下用来捕获程序崩溃异常
    }

    private Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // Logs the trace with the current date through LogUtil and retries once if building
            // the message throws. If the retry also fails, only that second exception's message is
            // logged. It then always hands off to the saved handler when one exists.
            ex.printStackTrace();
            try {

                LogUtil.getInstance().i("崩溃啦~~~啊~~~" + DateUtil.getDate() + "原因:" + exception(ex));

            } catch (Exception e) {
                try {

                    LogUtil.getInstance().i("崩溃啦~~~啊~~~" + DateUtil.getDate() + "原因:" + exception(ex));
                } catch (Exception e1) {
                    e1.printStackTrace();
                    LogUtil.getInstance().i("崩溃啦~~~啊~~~" + DateUtil.getDate() + "原因:" + e1.getMessage());
                }
            }
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        }

        // Writes the stack trace into an in-memory byte stream through a PrintStream and returns
        // it as text; a null throwable yields null, which the log message shows as "null".
        private String exception(Throwable t) throws Exception {
            if (t == null) {
                return null;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                t.printStackTrace(new PrintStream(baos));
            } finally {
                baos.close();
            }
            return baos.toString();
        }
    };

    QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
        @Override
        public void onViewInitFinished(boolean arg0) {
            // x5內核初始化完成的回调，true表x5内核加载成功，否则表加载失败
            Log.d("app", " onViewInitFinished is " + arg0);
        }

        @Override
        public void onCoreInitFinished() {
        }
    };

    private void initOKHttp() {
        // Both the connect and read timeouts are 10 seconds; OkHttpUtils keeps this client for the
        // requests made through it.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }

    public void addAccount() {
        // Reuses the first existing account of ACCOUNT_TYPE, or else builds one named after the
        // app_name string. addAccountExplicitly returns false when the account already exists, so
        // the sync settings are applied only when it is newly added. A periodic sync is requested
        // with a 30-second interval. Any exception, such as a missing permission, is printed and
        // ignored.
        try {
            AccountManager am = (AccountManager) getSystemService(Context.ACCOUNT_SERVICE);
            Account account;
            Account[] accounts = am.getAccountsByType(ACCOUNT_TYPE);
            if (accounts.length > 0) {
                account = accounts[0];
            } else {
                final String ACCOUNT = getString(R.string.app_name);
                account = new Account(ACCOUNT, ACCOUNT_TYPE);
            }
            if (am.addAccountExplicitly(account, null, null)) {
                //设置同步
                ContentResolver.setIsSyncable(account, Util.getFileProviderName(this), 1);
                ContentResolver.setSyncAutomatically(account, Util.getFileProviderName(this), true);
                ContentResolver.addPeriodicSync(account, Util.getFileProviderName(this), Bundle.EMPTY, 30);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerScreenReceiver() {
        ScreenReceiver mScreenReceiver = new ScreenReceiver();
        // Screen-on and screen-off broadcasts cannot be declared in the manifest, so the receiver
        // is registered here at runtime along with user-present.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);

        registerReceiver(mScreenReceiver, filter);
    }

    /**
     * 初始化必须,主要用于配置
     */
    private void initConfigure() {
        // 务必进行配置，不然不能运行
        int server_type = 0;
        ServerAPI.getInstance().init(this, "http://cip-server.example/mserver", true);
        // server_type is fixed at 0, so the publish branch runs; 2 would enable the debugger, and
        // any other value leaves ConfigParser as it is.
        switch (server_type) {
            case 0:
                ConfigParser.openPublish(this);
                break;
            case 2:
                ConfigParser.openDebugger();
                break;
            default:
                break;
        }
    }

    public void initLazy() {
        // 设置你申请的应用appid
        SpeechUtility.createUtility(this, "appid=" + this.getString(R.string.msc_app_id));
        // The map SDK is initialized before initBdLocation creates and starts the location client.
        SDKInitializer.initialize(this);
        initBdLocation();
    }

    /**
     * 初始化推送平台
     */
    public void initPush() {
        PushManager.startWork(this, this.getString(R.string.msc_app_id));
    }

    /**
     * 检测前端资源目录是否存在
     */
    public boolean checkHTML() {
        try {
            // Checks only that files/cip/ exists, not its contents; any exception is logged and
            // the method returns false.
            String path = getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/";
            File f = new File(path);
            if (f.exists()) {
                return true;
            }
        } catch (Exception e) {
            Log.i("copy", e.getMessage().toString());
        }
        return false;
    }

    /**
     * 从assets解压前端资源包
     */
    public void initHTML(Handler handler) {
        try {
            // Runs synchronously on the caller's thread. It deletes files/cip, recreates it,
            // copies cip.zip from assets into the files directory and unzips it there. COPY_DONE
            // is sent on both success and exception, so the receiver always continues but cannot
            // tell whether the copy worked.
            String path = getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/";
            FileManager.deleteFileFromPath(getApplicationContext().getFilesDir().getAbsolutePath() + "/cip");
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            copyAssert(this, "cip.zip");
            FileManager.unZip(getApplicationContext().getFilesDir().getAbsolutePath() + "/cip.zip", getApplicationContext().getFilesDir().getAbsolutePath() + "/");
            handler.sendEmptyMessage(SysCode.HANDLE_MSG.COPY_DONE);
        } catch (Exception e) {
            Log.i("copy", String.valueOf(e.getMessage()));
            handler.sendEmptyMessage(SysCode.HANDLE_MSG.COPY_DONE);
        }
    }

    /**
     * Copies one asset to des/filename with a 1 KB buffer; any exception makes it return false.
     */
    private Boolean CopyAssetsFile(String filename, String des) {
        Boolean isSuccess = true;
        AssetManager assetManager = getAssets();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(filename);
            String newFileName = des + "/" + filename;
            out = new FileOutputStream(newFileName);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * AssetManager.list returns an empty array for a plain file, so an empty result means the path
     * is copied as a file. For example, src "a" with children "x" and "y" creates des/a and then
     * recurses into "a/x" and "a/y". The first failure stops the walk, and an existing target
     * directory skips the whole subtree while still returning true.
     */
    private Boolean CopyAssetsDir(String src, String des) {
        Boolean isSuccess = true;
        String[] files;
        try {
            files = getResources().getAssets().list(src);
        } catch (IOException e1) {
            return false;
        }
        // 没有子项则按文件复制
        if (files.length == 0) {
            isSuccess = CopyAssetsFile(src, des);
            if (!isSuccess)
                return isSuccess;
        } else {
            File srcfile = new File(des + "/" + src);
            // 目标目录已存在时不再复制
            if (!srcfile.exists()) {
                isSuccess = srcfile.mkdir();
                if (isSuccess == false)
                    return isSuccess;
                for (int i = 0; i < files.length; i++) {
                    isSuccess = CopyAssetsDir(src + "/" + files[i], des);
                    if (!isSuccess)
                        return isSuccess;
                }
            }
        }
        return isSuccess;
    }

    public void initBdLocation() {
        // Requests bd09ll coordinates with GPS on and a 6000 ms scan span; because the listener
        // stops the client after the first fix, each start yields about one fix.
        mLocClient=new LocationClient(this);
        mLocClient.registerLocationListener(bdLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setProdName(getPackageName()); //设置产品线名称
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(6000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }
    private BDLocationListener bdLocationListener=new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            CIPApplication.this.bdLocation=bdLocation;
            mLocClient.stop();
        }
    };

    /**
     * 复制文件
     *
     * @param context 上下文
     * @param child   子路径地址
     */
    private void copyAssert(Context context, String child) {
        // Overwrites files/<child> with the asset of the same name; errors are logged under an
        // empty tag and swallowed, so initHTML's unzip then runs against whatever file exists.
        String path = context.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + child;
        File file = new File(path);
        try (InputStream in = this.getAssets().open(child);
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[1024];
            int length;
            while ((length = in.read(buf)) != -1) {
                out.write(buf, 0, length);
            }
            out.flush();
        } catch (Exception e) {

            Log.i("", String.valueOf(e.getMessage()));
        }
    }

    /**
     * 初始化图片加载、异常处理和日志.
     */
    public void init() {
        // Worker threads run at NORM_PRIORITY - 2 = 3. LIFO order serves the newest requests
        // first, and disk cache names are MD5 hashes of the image URIs.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);

        /** 本地持久化 崩溃日志 */
        exceptionHandler = ExceptionHandler.getInstance();
        // Sets up the framework's crash handler, which persists crash logs locally.
        exceptionHandler.init(getApplicationContext(), true);

        UnicLog.Builder builder = new UnicLog.Builder();
        // Second UnicLog configuration, this one with crash logging enabled and write type 3.
        builder.setCrashLogEnable(true)
                .setNativeEnableIfNotInit(true)
                .setDestPath("/sdcard/iflytek/cross/log/crash.log")
                .setWriteType(3)
                .setGlobalEnable(true);
        UnicLog.init(builder);
    }

    @Override
    protected void attachBaseContext(Context context) {
        // The plugin framework is initialized here because attachBaseContext runs before onCreate
        // and before any component starts.
        super.attachBaseContext(context);
        FairyGlobal.setLocalHtmlenable(true);
        // 初始化插件框架
        PluginLoader.initLoader(this);

    }

    @Override
    public Context getBaseContext() {
        // 返回被包装的底层 Context
        return ((ContextWrapper) super.getBaseContext()).getBaseContext();
    }

    /**
     * 保存和获取SharedPreferences对应的源
     */

    public String getString(String key) {

        // Reads from SharedPreferences and returns "" when the key is missing; this overload takes
        // a String key, unlike Context.getString(int).
        return PreferencesUtils.getString(this, key, "");
    }

    public String getString(String key, String defValue) {
        return PreferencesUtils.getString(this, key, defValue);
    }

    public void setString(String key, String value) {
        PreferencesUtils.putString(this, key, value);
    }

    public void setBoolean(String key, boolean value) {
        PreferencesUtils.putBoolean(this, key, value);
    }

    public boolean getBoolean(String key) {
        // Defaults to true when the key is absent; getIsRefresh uses the two-argument
        // PreferencesUtils overload and that method's own default.
        return PreferencesUtils.getBoolean(this, key, true);
    }

    public void setIsRefresh(String key, boolean isRefresh) {
        // Writes the same kind of value as setBoolean; isLogin uses it to set "isRefresh".
        PreferencesUtils.putBoolean(this, key, isRefresh);
    }

    public boolean getIsRefresh(String key) {
        return PreferencesUtils.getBoolean(this, key);
    }

    /**判断用户是否认证*/
    public boolean isCertify(){
        // Requires a logged-in user and a stored "user_certify" of exactly "1"; any other value,
        // including "", means not certified.
        return isLogin() && "1".equals(getString("user_certify"));
    }

    /**
     * 判断用户是否已登录，未登录时清空用户信息
     */
    public boolean isLogin() {

        String    userId  = "";
        try {
            // The stored userId is encrypted; if decoding fails, userId stays "" and the user is
            // treated as logged out.
            userId = AESEncryptorUtils.decode(this.getString("userId", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        CIPAccount cipAccount = cipAccountDao.getAccountByUserId(userId);

        // When the id is empty, the DAO has no account, or the account id is blank, eight user
        // keys are cleared and "isRefresh" is set to true. Every call that finds no user repeats
        // these writes.
        if (StringUtils.isEmpty(userId) || cipAccount == null || StringUtils.isBlank(cipAccount.getId()) ) {
            this.setString("userId", "");
            this.setString("userPhone", "");
            this.setString("user_certify", "");
            this.setString("loginName", "");
            this.setString("is_volunteer", "");
            this.setString("positionX", "");
            this.setString("positionY", "");
            this.setString("invite_code", "");
            this.setIsRefresh("isRefresh", true);
            return false;
        } else {
            return true;
        }
    }

    public void saveSwitchType(String result){
        // Keeps the raw JSON string; getSwitchType parses it again on each lookup.
        mSwitchType = result;
    }
    /**
     * 获取开关值
     * @param switchKey 开关名
     */
	public String getSwitchType(String switchKey) {
        // With no saved switches, every key reads as "".
        if(StringUtils.isBlank(mSwitchType)){
            return "";
        }
        JsonParser parser = new JsonParser();
        // Parsing throws if the string is not valid JSON or not a JSON object. With {"a":"1"},
        // getSwitchType("a") returns "1" and getSwitchType("b") returns "".
        JsonObject json = parser.parse(mSwitchType).getAsJsonObject();
        if (json != null) {
            return json.has(switchKey) ? json.get(switchKey).getAsString() : "";
        } else {
            return "";
        }
    }

    public BDLocation getBdLocation(boolean isNewer) {
        if(isNewer) {
			// Restarting the client does not wait for the new fix: this call returns the value
			// already stored, and the new fix shows up on a later call once the listener runs.
			mLocClient.start();
		}
        return bdLocation;
    }
}
