/*
 * Captures a WebView's contents as a bitmap and saves it as a JPEG under external DCIM/Camera, or
 * under a package-named folder if that fails, then reports the saved path or a failure to a JSON
 * callback. One shared instance holds all the state, so initFromH5 must be called first to store
 * the WebView, the activity, the target name and the callback. captureScreenWebView then builds a
 * Screenshot for the WebView, in long mode when isLong is "1". On success each listener stores the
 * bitmap in mBitmap and calls saveToSystemAlbum, which flashes a white overlay, checks the file
 * name, writes the JPEG and asks the media scanner to index it. A later initFromH5 call replaces
 * the names and callback used by any capture still running.
 */
package com.quaralia.ec.util.screenshot;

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
import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator;
import com.quaralia.ec.util.screenshot.wvscreen.Screenshot;
import com.quaralia.ec.util.screenshot.wvscreen.callback.ScreenshotListener;
import com.quaralia.ec.util.screenshot.wvscreen.callback.SimpleScreenshotListener;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ScreenShot {
    /**
     * The JVM initialises this nested class only on the first getInstance call, so class loading
     * creates the single instance lazily and thread-safely.
     */
    private static class ScreenShotHolder {
        private static final ScreenShot instance = new ScreenShot();
    }

    public static ScreenShot getInstance() {
        return ScreenShotHolder.instance;
    }

    /** 上下文对象 */
    private WeakReference<Context> mContext;
    /**
     * Only "1" selects long mode; any other value, null included, gives a regular capture.
     */
    private String isLong;
    /**
     * This object lives for the whole process, so the WebView is held weakly and every use checks
     * get() for null.
     */
    private WeakReference<WebView> ejsWebView;

    /**
     * Receives a success object holding picPath or a failure object; when null, results are
     * dropped.
     */
    private Function1<JsonObject, Unit> callBack;

    /**
     * Must stay inside the target folder: isInside rejects a name such as "../x.jpg".
     */
    private String picName;

    /** 接受保存的文件路径 */
    private String picPath = "";
    /**
     * If this is null, saveToSystemAlbum writes nothing and fires no callback.
     */
    private Bitmap mBitmap;


    /**
     * Replaces all earlier state and returns this, so calls chain as
     * initFromH5(...).captureScreenWebView().
     */
    public ScreenShot initFromH5(WebView ejsWebView, String picPath, String isLong, String picName, Activity activity, Function1<JsonObject, Unit> callBack) {
        this.mContext = new WeakReference<>(activity);
        this.isLong = isLong;
        this.ejsWebView = new WeakReference<>(ejsWebView);
        this.callBack = callBack;
        this.picPath = picPath;
        this.picName = picName;
        // The activity is kept twice: as a Context for the builder and the broadcast, and as an
        // Activity for adding the flash overlay.
        this.tAct = new WeakReference<>(activity);
        return this;
    }

    /**
     * The capture in progress; every listener callback destroys it and resets it to null.
     */
    private Screenshot screenshot = null;
    private WeakReference<Activity> tAct;

    /**
     * 短暂覆盖一层白色视图，产生截屏闪烁效果
     */
    private void captureOnePic() {
        final RelativeLayout rllay = new RelativeLayout(mContext.get());
        LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rllay.setLayoutParams(layoutParams);
        rllay.setBackgroundColor(Color.WHITE);
        if (tAct != null && tAct.get() != null) {
            // addContentView lays the white full-window view over the existing content.
            tAct.get().addContentView(rllay, layoutParams);
        }
        // Once added, the overlay's parent is the content container, which is where the delayed
        // removal is posted.
        final ViewGroup viewParent = (ViewGroup) rllay.getParent();
        // Removing the overlay after 300 ms leaves only a brief white flash.
        viewParent.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewParent.removeView(rllay);
            }
        }, 300);
    }

    /**
     * 保存至系统相册
     */
    private void saveToSystemAlbum() {
        captureOnePic();
        // Resolves to e.g. "<external root>/DCIM/Camera/", with a trailing separator.
        String filePath = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_DCIM
                + File.separator
                + "Camera" +File.separator;
        File file = new File(filePath);
        if (!file.exists()) {
            // If DCIM/Camera can't be created, the package-named screenshot folder is tried
            // instead.
            if (!file.mkdirs()) {
                filePath = Environment.getExternalStorageDirectory().getPath() + "/"
                        + RuntimeUtil.getPackageName(EpointUtil.getApplication()) + "/screenshot/";
                file = new File(filePath);
                if (!file.exists()) {
                    if (!file.mkdirs()) {
                        // Only a toast is shown; the method goes on and the later write fails
                        // inside the try block.
                        ToastUtil.toastShort("\u6587\u4ef6\u521b\u5efa\u5931\u8d25\uff01");
                    }
                }
            }
        }
        File f = new File(filePath, picName);
        // A name that resolves outside filePath reports failure before anything is written.
        if (!isInside(filePath, picName)) {
            if (callBack != null) {
                callBack.invoke(ECCallbackGenerator.INSTANCE.applyFail("\u521b\u5efa\u5931\u8d25"));
            }
            return;
        }
        if (mBitmap != null) {
            try {
                // JPEG has no alpha channel, so drawing over a white fill turns transparent pixels
                // white instead of black.
                Bitmap bitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(mBitmap, 0, 0, null);
                OutputStream outputStream = new FileOutputStream(f);
                try {
                    // Quality 100 means the least compression; the finally block closes the stream
                    // even if compress throws.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                } finally {
                    outputStream.close();
                }
                //通知系统相册刷新
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(f);
                intent.setData(uri);
                if (null != mContext && mContext.get() != null) {
                    mContext.get().sendBroadcast(intent);
                }
            } catch (Exception e) {
                if (callBack != null) {
                    callBack.invoke(ECCallbackGenerator.INSTANCE.applyFail("\u521b\u5efa\u5931\u8d25"));
                }
                return;
            }
            // The reported path is the absolute path of the JPEG that was just written.
            picPath = f.getAbsolutePath();
            if(callBack != null){
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("picPath",picPath);
                callBack.invoke(ECCallbackGenerator.INSTANCE.applySuccess(jsonObject));
            }
        }
    }

    /**
     * 判断文件名解析后是否仍位于指定目录内
     */
    private static boolean isInside(String base, String name) {
        try {
            // Resolving "." gives the canonical form of the folder itself, with ".." and symlinks
            // removed.
            String basePath = new File(base, ".").getCanonicalPath();
            String childPath = new File(base, name).getCanonicalPath();
            // The trailing separator stops "/a/b" from matching "/a/bc/x". Example: base
            // "/s/DCIM/Camera/" with name "../x.jpg" resolves to "/s/DCIM/x.jpg", which lacks the
            // prefix, so the result is false.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return childPath.startsWith(prefix);
        } catch (IOException e) {
            // A path that can't be resolved counts as outside.
            return false;
        }
    }

    /**
     * 保存到相册
     */
    private void insertIntoSysPic(File f) {
        try {
            if (null != mContext && mContext.get() != null) {
                // Registers the file with MediaStore under picName; a missing file only prints a
                // stack trace.
                MediaStore.Images.Media.insertImage(mContext.get().getContentResolver(), f.getAbsolutePath(),
                        picName, null);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * WebView截屏
     */
    public void captureScreenWebView() {
        // Regular capture: the listener saves the bitmap first, then destroys the screenshot.
        if(!TextUtils.equals(isLong,"1")){
            if (this.mContext != null && this.mContext.get() != null) {
                if (ejsWebView != null && ejsWebView.get() != null) {
                    // The builder is created only while both weak references are live; otherwise
                    // no new capture is built.
                    screenshot = new Screenshot.Builder(this.mContext.get())
                            .setTarget(this.ejsWebView.get())
                            .setScreenshotListener(new SimpleScreenshotListener() {
                                @Override
                                public void onSuccess(Bitmap bitmap, boolean isState) {
                                    mBitmap = bitmap;
                                    saveToSystemAlbum();
                                    screenshot.destroy();
                                    screenshot = null;
                                }

                                @Override
                                public void onFail(int errorCode, String errorMsg) {
                                    if(callBack != null){
                                        callBack.invoke(ECCallbackGenerator.INSTANCE.applyFail("\u622a\u56fe\u5931\u8d25"));
                                    }
                                    screenshot.destroy();
                                    screenshot = null;
                                }
                            })
                            .build();
                }
            }
            // start begins the capture, and results arrive later through the listener.
            if (screenshot != null) {
                screenshot.start();
            }
        } else {
            // The toast appears before validation, so it shows even when the name is rejected.
            ToastUtil.toastShort("\u6b63\u5728\u5904\u7406\uff0c\u8bf7\u7a0d\u7b49...");
            // The library writes into picPath itself, so the name is checked there first; a null
            // name fails here.
            if (picName == null || !isInside(picPath, picName)) {
                if (callBack != null) {
                    callBack.invoke(ECCallbackGenerator.INSTANCE.applyFail("\u622a\u56fe\u5931\u8d25"));
                }
                return;
            }
            if (this.mContext != null && this.mContext.get() != null) {
                if (ejsWebView != null && ejsWebView.get() != null) {
                    screenshot = new Screenshot.Builder(this.mContext.get())
                            .setTarget(this.ejsWebView.get())
                            .setScreenshotType(true)
                            .setFilePath((new File(picPath, picName)).getAbsolutePath())
                            .setScreenshotListener(new ScreenshotListener() {

                                @Override
                                public void onPreStart() {
                                }

                                @Override
                                public void onSuccess(Bitmap bitmap, boolean isState) {
                                    mBitmap = bitmap;
                                    // Here the screenshot is destroyed before saving, the reverse
                                    // of the regular branch.
                                    screenshot.destroy();
                                    screenshot = null;
                                    // The bitmap is saved again to the DCIM folder, and that path,
                                    // not picPath/picName, is what the callback reports.
                                    saveToSystemAlbum();
                                }

                                @Override
                                public void onFail(int errorCode, String errorMsg) {
                                    if(callBack != null){
                                        callBack.invoke(ECCallbackGenerator.INSTANCE.applyFail("\u622a\u56fe\u5931\u8d25"));
                                    }
                                    screenshot.destroy();
                                    screenshot = null;
                                }
                            })
                            .build();
                }
            }
            if (screenshot != null) {
                screenshot.start();
            }
        }
    }
}
