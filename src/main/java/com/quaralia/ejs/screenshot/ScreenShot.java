/*
 * Captures a WebView, either its visible area or a long capture, saves the image into the device
 * camera folder and reports the saved path to an H5 callback. A caller takes the shared instance,
 * calls initFromH5 to store the WebView, activity, file name and callback, then calls
 * captureScreenWebView. The capture library hands a Bitmap to a listener, which stores it in
 * mBitmap and calls saveToSystemAlbum. That method flashes a white overlay, writes a JPEG and
 * broadcasts a media scan. All of this is instance state on one shared object, so each initFromH5
 * replaces the values any pending capture will read.
 */
package com.quaralia.ejs.screenshot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.common.RuntimeUtil;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.screenshot.wvscreen.Screenshot;
import com.quaralia.ejs.screenshot.wvscreen.callback.ScreenshotListener;
import com.quaralia.ejs.screenshot.wvscreen.callback.SimpleScreenshotListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 截屏功能
 */
public class ScreenShot {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static ScreenShot instance = null;
    private Context mContext;
    private Activity tAct;
    /**
     * Holds the directory given to initFromH5; the long capture passes it to setFilePath. After a
     * successful save it is overwritten with the saved file's absolute path.
     */
    private String picPath = "";
    private String picName;
    //保存结果回调
    private Callback callBack;
    //"1" 是长截屏，其他为当前屏
    private String isLong;
    private Bitmap mBitmap;//截屏结果
    private WebView ejsWebView;
    private Screenshot screenshot = null;

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both passed the outer check from creating two instances.
     */
    public static ScreenShot getInstance() {
        if (instance == null) {
            synchronized (ScreenShot.class) {
                if (instance == null) {
                    instance = new ScreenShot();
                }
            }
        }
        return instance;
    }

    /**
     * 截屏，对webView长截屏和单张截屏
     */
    public ScreenShot initFromH5(WebView webView, String path, String isLong, String picName, Activity context, Callback callback) {
        // mContext and tAct both receive the activity. captureOnePic needs it as an Activity for
        // addContentView; the other steps only need a Context.
        this.mContext = context;
        this.isLong = isLong;
        this.ejsWebView = webView;
        this.callBack = callback;
        this.picPath = path;
        this.picName = picName;
        this.tAct = context;
        return this;
    }

    /**
     * 短暂覆盖白色遮罩，产生截屏闪白效果
     */
    private void captureOnePic() {
        // A full-size white layout is added over the content and removed 300 ms later, which
        // produces a brief flash.
        final RelativeLayout layout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);
        layout.setBackgroundColor(Color.WHITE);
        tAct.addContentView(layout, layoutParams);

        // The parent is the content container that addContentView inserted the layout into.
        // Posting the removal on it runs the removal later on that view's thread.
        final ViewGroup viewGroup = (ViewGroup) layout.getParent();
        viewGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewGroup.removeView(layout);
            }
        }, 300);
    }

    /**
     * 保存到系统相册
     */
    private void saveToSystemAlbum() {
        // The flash runs before anything is written, so it appears even when the save later fails.
        captureOnePic();
        //文件路径
        String filePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;//系统相册目录
        File file = new File(filePath);
        // Fallback order: DCIM/Camera first, then <external storage>/<package name>/screenshot/.
        // If neither can be created, only a toast is shown; the file write below then throws and
        // is reported as 创建失败.
        if (!file.exists()) {
            if (!file.mkdirs()) {//目录创建失败
                //没有创建成功，则存储到app的目录
                filePath = Environment.getExternalStorageDirectory().getPath() + "/"
                        + RuntimeUtil.getPackageName(EpointUtil.getApplication()) + "/screenshot/";
                File rootDic = new File(filePath);
                if (!rootDic.exists()) {
                    if (!rootDic.mkdirs()) {//文件创建失败
                        ToastUtil.toastShort("文件创建失败！");
                    }
                }
            }
        }
        File mFile = new File(filePath, picName);
        // With no bitmap, the method returns without calling either callback.
        if (mBitmap != null) {
            // Rejects names that leave the folder. Example: dir /sdcard/DCIM/Camera with picName
            // "../a.jpg" resolves to /sdcard/DCIM/a.jpg, which does not start with
            // "/sdcard/DCIM/Camera/".
            if (!isInsideDir(new File(filePath), mFile)) {
                if (callBack != null) {
                    callBack.applyFail("创建失败");
                }
                return;
            }
            try {
                //创建bitmap
                Bitmap bitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
                //为该bitmap创建画布
                Canvas canvas = new Canvas(bitmap);
                // JPEG has no alpha channel, so the capture is drawn over a white fill.
                // Transparent pixels come out white rather than black.
                canvas.drawColor(Color.WHITE);
                //绘制截图
                canvas.drawBitmap(mBitmap, 0, 0, null);
                //输出流
                OutputStream os = new FileOutputStream(mFile);
                //以jpeg格式保存，100%的质量
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.close();
                // Asks the media scanner to index the new file, so gallery apps list it.
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(Uri.fromFile(mFile));
                mContext.sendBroadcast(intent);
            } catch (Exception e) {
                if (callBack != null) {
                    callBack.applyFail("创建失败");
                }
                return;
            }
            // The callback receives the absolute path of the written file, not the directory that
            // was passed in.
            picPath = mFile.getAbsolutePath();
            if (callBack != null) {
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("picPath", picPath);
                callBack.applySuccess(hashMap);
            }
        }
    }

    /**
     * Compares canonical paths, so ".." and symlinks are resolved first. The separator is appended
     * so that "/a/Camera2/x" does not match base "/a/Camera". An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base += File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void insertIntoSysPic(File mFile) {
        try {
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(), mFile.getAbsolutePath(), picName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 对WebView的截屏
     */
    public void captureScreenWebView() {
        // Any value other than exactly "1", including null, takes the single-screen path.
        if (!TextUtils.equals(isLong, "1")) {
            //单张截屏
            screenshot = new Screenshot
                    .Builder(mContext)
                    .setTarget(ejsWebView)
                    .setScreenshotListener(new SimpleScreenshotListener() {
                        @Override
                        public void onSuccess(Bitmap screenshot, boolean isLongScreenShot) {
                            //图片被截取后回调
                            mBitmap = screenshot;
                            //保存文件
                            saveToSystemAlbum();
                            // This branch releases the capture after saving; the long branch
                            // releases it before saving, once mBitmap has taken the result.
                            ScreenShot.this.screenshot.destroy();
                        }

                        @Override
                        public void onFail(int errorCode, String description) {
                            //截图失败回调
                            if (callBack != null) {
                                callBack.applyFail("截图失败");
                            }
                            // On failure H5 receives 截图失败, and the capture is still released.
                            ScreenShot.this.screenshot.destroy();
                        }
                    })
                    .build();
            if (screenshot != null) {
                screenshot.start();
            }
        } else {
            //截取长图
            ToastUtil.toastShort("正在处理，请稍等...");
            // setScreenshotType(true) selects the long capture, and setFilePath passes picPath
            // joined with picName to the library. The toast tells the user to wait while it runs.
            screenshot = new Screenshot
                    .Builder(mContext)
                    .setTarget(ejsWebView)
                    .setScreenshotType(true)
                    .setFilePath(new File(picPath, picName).getAbsolutePath())
                    .setScreenshotListener(new ScreenshotListener() {
                        @Override
                        public void onPreStart() {
                            //开始截屏之前的回调
                        }

                        @Override
                        public void onSuccess(Bitmap screenshot, boolean isLongScreenShot) {
                            //图片被截取后回调
                            mBitmap = screenshot;
                            ScreenShot.this.screenshot.destroy();
                            saveToSystemAlbum();
                        }

                        @Override
                        public void onFail(int errorCode, String description) {
                            //截图失败回调
                            if (callBack != null) {
                                callBack.applyFail("截图失败");
                            }
                            ScreenShot.this.screenshot.destroy();
                        }
                    })
                    .build();
            if (screenshot != null) {
                screenshot.start();
            }
        }
    }
}
