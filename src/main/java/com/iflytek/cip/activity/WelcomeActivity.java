/*
 * Splash screen that plays a welcome GIF once, then checks runtime permissions and decides whether
 * the local HTML bundle has to be prepared before HomeActivity opens. Control runs through a
 * single Handler: a message posted at half the GIF's length starts the permission check, message
 * 8192 runs downloadHtml, and COPY_DONE opens HomeActivity and finishes. An HTML_VERSION message
 * carrying a SoapResult can instead download a zip to external storage, unzip it into the app
 * files directory and then continue with downloadHtml. If the launch intent only brings an
 * existing task to the front, the activity finishes at once.
 */
package com.iflytek.cip.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.cip.R;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.domain.VersionVo;
import com.iflytek.cip.util.SoapResult;
import com.iflytek.cip.util.SysCode;
import com.iflytek.cip.util.Util;
import com.iflytek.cip.util.VolleyUtil;
import com.iflytek.sunflower.FlowerCollector;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页面Activity
 *
 */

public class WelcomeActivity extends BaseActivity implements Handler.Callback {

    /**
     * Created in initWelcome. handleMessage checks it for null because message 0x1234 is handled
     * before it exists.
     */
    private VolleyUtil mVolleyUtil;
    
    /** handler消息处理 */
    private Handler handler;
    private CIPApplication application;//自定义全局变量
    /** 用于测试 */
    private static final String TAG = WelcomeActivity.class.getSimpleName();
    /** 下载线程数 */
    private static final int DOWNLOAD_THREAD_POOL_SIZE = 3;
    /** html模板下载ID */
    private int downloadId1 = 0;
    /** 用于下载 */
    private ThinDownloadManager downloadManager;
    /** 下载请求 */
    private DownloadRequest request1;
    
    /** softwareVo */
    private VersionVo versionVo;

    /**当前下载的压缩包名称*/
    private String localName;

    private static final int MY_PERMISSIONS_REQUEST = 110;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (CIPApplication) getApplication();
        // When an existing task is only brought to the front, no splash is shown: isLogin is
        // called and this activity closes.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            application.isLogin();
            finish();
        } else {
            handler = new Handler(this);
            setContentView(R.layout.activity_welcome);

            ImageView imageView = (ImageView) findViewById(R.id.welcome_gif);
            Glide.with(this).asGif().load(R.drawable.welcome2)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            //用于监听GIF播放时间
                            GifDrawable gifDrawable = resource;
                            // Plays the GIF a single time; the frame delays summed below give the
                            // length of that one pass.
                            gifDrawable.setLoopCount(1);// 播放一次
                            // A separate decoder reads the GIF's own buffer only to obtain the
                            // delay of each frame.
                            GifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(Glide.get(WelcomeActivity.this).getBitmapPool()));
                            decoder.setData(new GifHeaderParser().setData(gifDrawable.getBuffer()).parseHeader(), gifDrawable.getBuffer());
                            int duration = 0;
                            for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
                                int delay = decoder.getDelay(i);
                                duration += delay;// 计算一次播放时长，这里我使用了累计。如果是循环播放的 ，请先清空一下。
                            }
                            // Init starts halfway through playback. For example, frame delays of
                            // 100, 100 and 200 ms sum to 400 ms, so 0x1234 is posted after 200 ms.
                            handler.sendEmptyMessageDelayed(0x1234,duration/2);
                            return false;
                        }
                    }).into(imageView);

        }

    }

    /**
     * 初始化
     */
    private void init() {
        // Below API 23 permissions are granted at install time, so the runtime check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> needPermissionList = new ArrayList<>();
            for (int i = 0; i < callPermissions.length; i++) {
                if (checkSelfPermission(callPermissions[i]) !=
                        PackageManager.PERMISSION_GRANTED) {
                    needPermissionList.add(callPermissions[i]);
                }
            }
            String[] needPremission = getNeedPermission(needPermissionList);
            // Only the missing permissions are requested. When none are missing, the flow
            // continues immediately.
            if (needPremission.length > 0) {
                requestPermissions(needPremission, MY_PERMISSIONS_REQUEST);
            } else {
                initWelcome();
            }
        } else {
            initWelcome();
        }
    }

    private String[] getNeedPermission(List<String> needPermissionList) {
        // Copies the list into an array of the same size; an empty list yields a zero-length
        // array.
        String[] needRequestPermission = new String[needPermissionList.size()];
        for (int i = 0; i < needPermissionList.size(); i++) {
            needRequestPermission[i] = needPermissionList.get(i);
        }
        return needRequestPermission;
    }

    private void initWelcome(){
        mVolleyUtil = new VolleyUtil(WelcomeActivity.this, handler);
        // Posting message 8192 makes toStartActivity run later from handleMessage, after
        // initWelcome has returned.
        handler.sendEmptyMessageDelayed(8192, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Whether or not any permission was denied, and for any request code, the flow continues
        // with initWelcome.
        if (requestCode == MY_PERMISSIONS_REQUEST) {
            List<String> unGetPermissionList = new ArrayList<String>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    unGetPermissionList.add(permissions[i]);
                }
            }
            String[] unGetPermission = getNeedPermission(unGetPermissionList);

            if (unGetPermission.length > 0) {
                initWelcome();
            } else {
                initWelcome();
            }
        } else {
            initWelcome();
        }
    }

    /**
     * 跳转页面
     */
    private void toStartActivity() {
        downloadHtml();
    }/**权限数组*/
    /**
     * Initialized when the activity is constructed, so the array is already filled when init reads
     * it.
     */
    String[] callPermissions = {Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_SETTINGS};
    @Override
    public boolean handleMessage(Message msg) {
        // A message whose what equals the value from getmCancelWhat is consumed once: that value
        // resets to -1 and nothing else runs.
        if (mVolleyUtil != null && mVolleyUtil.getmCancelWhat() == msg.what) {
            mVolleyUtil.setmCancelWhat(-1);
            return false;
        }

        // Only the HTML_VERSION case reads soapResult. Empty messages such as 8192 and 0x1234
        // carry a null obj, which the cast accepts.
        SoapResult soapResult = (SoapResult) msg.obj;
        switch (msg.what) {
            case 8192:
                toStartActivity();
                break;
            case SysCode.HANDLE_MSG.HTML_VERSION://版本更新
                if (soapResult.isFlag()) {
                    // A failed result, or one that reports no update, skips the download and goes
                    // straight to downloadHtml.
                    versionVo = new Gson().fromJson(soapResult.getData(), VersionVo.class);
                    if (versionVo.isUpdate()) {

                        String downLoadHtmlUrl = versionVo.getDownloadUrl();

                        // localName is everything after the last slash, so a URL ending in
                        // pkg/html.zip gives html.zip. The completion callback rebuilds the same
                        // path from it to find the file.
                        localName = downLoadHtmlUrl.substring(downLoadHtmlUrl.lastIndexOf("/") + 1, downLoadHtmlUrl.length());
                        // mkdirs creates the CIP_DOWNLOAD folder on external storage so the
                        // download has a destination directory.
                        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "CIP_DOWNLOAD");
                        if (!file.exists()) {
                            file.mkdirs();
                        }

                        downloadManager = new ThinDownloadManager(DOWNLOAD_THREAD_POOL_SIZE);
                        initDownload(downLoadHtmlUrl, Environment.getExternalStorageDirectory() + File.separator + "CIP_DOWNLOAD" + File.separator + localName);
                        // The request is added only when the status lookup for the current
                        // downloadId1 (0 at first) returns 64. The id that add returns is stored
                        // so the callbacks can match it.
                        if (downloadManager.query(downloadId1) == 64) {// 如果查询结果为下载未开始状态，则开始下载
                            downloadId1 = downloadManager.add(request1);
                        }

                    } else {
                        downloadHtml();
                    }
                } else {
                    downloadHtml();
                }

                break;
            case 0x1234: //gif播放一遍
                init();
                break;
            case SysCode.HANDLE_MSG.COPY_DONE:
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                finish();
                break;

        }
        return false;
    }

    /**
     * 下载html
     */
    private void initDownload(final String url, String downLoadPath) {

        Uri downloadUri = Uri.parse(url);
        Uri destinationUri = Uri.parse(downLoadPath);

        request1 = new DownloadRequest(downloadUri)
                .setDestinationURI(destinationUri)
                .setPriority(DownloadRequest.Priority.HIGH)
                .setStatusListener(new DownloadStatusListenerV1() {

                    @Override
                    public void onDownloadComplete(DownloadRequest downloadRequest) {
                        // Acts only when request1 carries the id that add returned.
                        if (request1.getDownloadId() == downloadId1) {
                            Log.i("test", "html模板下载完成");
                            // The unzip target is the app's internal files directory, with a
                            // trailing slash.
                            String path = getApplicationContext().getFilesDir().getAbsolutePath()+"/";
                            File file = new File(Environment.getExternalStorageDirectory() + File.separator +"CIP_DOWNLOAD"+ File.separator +localName);
                            try {
                                Util.upZipFileDel(file, path);
                                // The new html_version is stored only after unzipping succeeds. On
                                // IOException it is not stored, and the flow still continues to
                                // downloadHtml.
                                application.setString("html_version",versionVo.getUpkVersion());
                                downloadHtml();
                            } catch (IOException e) {
                                e.printStackTrace();

                                /**解压失败就继续加载Html**/
                                Log.d("test","解压失败");
                                downloadHtml();
                            }


                        }
                    }

                    // 下载失败回调
                    @Override
                    public void onDownloadFailed(DownloadRequest downloadRequest,
                                                 int errorCode, String errorMessage) {
                        // A failed download also falls back to downloadHtml, so the splash still
                        // moves on.
                        if (request1.getDownloadId() == downloadId1) {
                            Log.i("test", "html模板下载失败");
                            downloadHtml();
                        }
                    }

                    // 下载进度回调
                    @Override
                    public void onProgress(DownloadRequest downloadRequest,
                                           long totalBytes, long downloadedBytes, int progress) {
                        if (request1.getDownloadId() == downloadId1) {
                        }
                    }
                });
    }

    /**
     * 处理html与本地比较
     */
    private void downloadHtml() {
        // On the first run, or when the stored htmlVer differs from 39, initHTML is given the
        // handler and 39 is stored; otherwise COPY_DONE is sent directly. For example, a stored 38
        // calls initHTML and then stores 39, while a stored 39 goes straight to HomeActivity.
        SharedPreferences sp =getSharedPreferences("guide", MODE_PRIVATE);
        boolean isFirstRun = sp.getBoolean("isFirstRun",true);
        int htmlVer = sp.getInt("htmlVer",0);
        if(isFirstRun){
            application.initHTML(handler);
            // Two separate commits; each key is written synchronously before the code continues.
            sp.edit().putBoolean("isFirstRun", false).commit();
            sp.edit().putInt("htmlVer",39).commit();
        }else if(39 != htmlVer) {
            application.initHTML(handler);
            sp.edit().putInt("htmlVer",39).commit();
        }else {
            handler.sendEmptyMessage(SysCode.HANDLE_MSG.COPY_DONE);
        }

    }





    @Override
    protected void onResume() {
        super.onResume();
        // Reports resume and, in onPause below, pause to FlowerCollector.
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy. It stays null when no update download was started.
        if (downloadManager != null) {
            downloadManager.release();
        }
        super.onDestroy();
    }
}
