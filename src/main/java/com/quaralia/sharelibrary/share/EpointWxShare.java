/*
 * Shares a WeChat mini-program card and opens mini programs through the WeChat Open SDK from a
 * lazily created singleton. initSdk reads the app id from resources once, keeps an IWXAPI instance
 * and registers the app with WeChat only when WeChat's refresh broadcast arrives. shareMiniProgram
 * checks a stored consent flag, shows a consent dialog if needed, then builds a message from
 * string map keys and sends it to a chat session. initSdk must succeed before any share, or the
 * share ends in a toast and onShareError.
 */
package com.quaralia.sharelibrary.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.sharesdk.wechat.friends.Wechat;

import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.sharelibrary.R;
import com.quaralia.sharelibrary.util.ToastUtils;
import com.quaralia.sharelibrary.view.ShareDialog;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EpointWxShare {

    /**
     * Used with matches(), so the whole string must be digits, and an empty string also matches.
     */
    public Pattern pattern = Pattern.compile("[0-9]*");

    private static EpointWxShare instance;

    /**
     * Set only once a non-empty app id is read, so a failed initSdk lets a later call try again.
     */
    private static boolean isInit = false;

    /**
     * Re-read from local config at the start of every shareMiniProgram call.
     */
    private static boolean isShowPrivacy = false;

    public static String APP_ID;

    /**
     * Created in regToWx and used by shareWithPlatformAfterPrivacy for sending; openMiniProgram
     * builds its own instance instead.
     */
    private IWXAPI api;

    public static EpointWxShare getInstance() {
        // Lazy creation with a second check under the class lock, so threads racing on first use
        // end up sharing one object.
        if (instance == null) {
            synchronized (EpointWxShare.class) {
                if (instance == null) {
                    instance = new EpointWxShare();
                }
            }
        }
        return instance;
    }

    /**
     * Calls after the first success do nothing, so the app id and receiver are set up once per
     * process.
     */
    public void initSdk(Context context) {
        if (!isInit) {
            APP_ID = context.getString(R.string.WX_MiniProgram_appId);
            if (!TextUtils.isEmpty(APP_ID)) {
                isInit = true;
                regToWx(context);
            } else {
                ToastUtils.showToast(context, "分享失败，请配置应用ID");
            }
        }
    }

    /**
     * 打开小程序
     *
     * @param context
     * @param dataMap
     */
    public void openMiniProgram(Context context, Map<String,String> dataMap) {
        // Uses APP_ID as is, so it depends on initSdk having already run.
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        if (dataMap.containsKey("userName") && !TextUtils.isEmpty(dataMap.get("userName"))) {
            req.userName = dataMap.get("userName");
        }
        if (dataMap.containsKey("path") && !TextUtils.isEmpty(dataMap.get("path"))) {
            req.path = dataMap.get("path");
        }
        // Parsed with strToInt, so a non-numeric value throws NumberFormatException before the
        // request is sent.
        if (dataMap.containsKey("miniprogramType") && !TextUtils.isEmpty(dataMap.get("miniprogramType"))) {
            req.miniprogramType = strToInt(dataMap.get("miniprogramType"));
        }
        api.sendReq(req);
    }

    /**
     * 分享小程序
     *
     * @param context
     * @param dataMap
     * @param listener
     */
    public void shareMiniProgram(final Context context, final Map<String,String> dataMap, final ShareDialog.OnShareListener listener) {
        // Only the exact string "true" counts as consent; any other value or no value shows the
        // dialog.
        isShowPrivacy= TextUtils.equals("true", LocalKVUtil.INSTANCE.getConfigValue("isShowPrivacy"));
        if (!isShowPrivacy) {
            //使用dialog
            showPrivacy(context, dataMap, listener, "dialog");
        }else {
            shareWithPlatformAfterPrivacy(context,dataMap,listener);
        }
    }

    public boolean isNumeric(String str) {
        Matcher isNum = pattern.matcher(str); // matcher是全匹配
        return isNum.matches();
    }

    /**
     * Returns null when the file is missing or cannot be decoded, and the caller then sends no
     * thumbnail.
     */
    public Bitmap openImage(String imgPath) {
        Bitmap map = null;
        BufferedInputStream inputStream;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(imgPath));
            map = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
    }

    private void regToWx(final Context context) {
        //通过WXAPIFactory的createWXAPI方法获取IWXAPI实例
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        // 将应用的appid注册到微信
        // 建议动态监听微信启动广播进行注册到微信
        Receiver mWeixinReceiver = new Receiver();
        // Registration waits for this broadcast instead of running here, so until WeChat sends it
        // the app is not registered.
        context.registerReceiver(mWeixinReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 将该app注册到微信
            api.registerApp(APP_ID);
        }
    }

    /**
     * Returns 0 for null or empty; other text goes to Integer.parseInt and throws on anything but
     * an optional sign and digits.
     */
    public static int strToInt(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        return Integer.parseInt(str);
    }

    /**
     * For a bitmap whose PNG stays too large, JPEG quality runs 100, 90 and so on down to 20, nine
     * tries; when quality reaches 10 the loop stops, so the result can still be over the limit.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp) {

        int quality = 100;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, quality, stream);
        byte[] bytes = stream.toByteArray();
        // PNG为无损格式，会忽略质量参数；超过120000字节时改用JPEG并逐步降低质量
        while (bytes.length > 120000 && quality != 10) {
            stream.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            bytes = stream.toByteArray();
            quality -= 10;
        }
        return bytes;

    }

    public static byte[] bmpToByteArray(final Bitmap bmp,
            final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The bitmap is recycled only after compress, so the bytes are already in the stream.
        bmp.compress(Bitmap.CompressFormat.PNG, 10, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private void showPrivacy(final Context context, final Map<String, String> dataMap, final ShareDialog.OnShareListener shareListener,String type) {
        DialogUtil.showConfirmDialog(context, context.getString(R.string.privacy_title1),
                "为了实现分享和推送功能，我们使用了MobTech的ShareSDK产品，此产品的隐私策略条款，可以参考：http://www.mob.com/about/policy",
                false, context.getString(R.string.privacy_agree), context.getString(R.string.privacy_refuse), new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                // On agreement the flag is stored first, so later shares skip the dialog, then
                // consent goes to MobSDK and the share goes ahead.
                LocalKVUtil.INSTANCE.setConfigValue("isShowPrivacy","true");
                submitPrivacyGrantResult(true);
                shareWithPlatformAfterPrivacy(context,dataMap,shareListener);
            }
        }, new DialogInterface.OnClickListener() {
            // Refusing does nothing, so the share listener gets no callback at all.
            @Override public void onClick(DialogInterface dialog, int which) {}
        });

    }

    /**
     * Checks run in order: a null map or a missing initSdk ends in a toast and onShareError, and
     * nothing is sent.
     */
    private void shareWithPlatformAfterPrivacy(Context context, Map<String,String> dataMap,ShareDialog.OnShareListener listener) {
        if (null == dataMap) {
            ToastUtils.showToast(context, "分享失败，请配置相关参数");
            if (listener != null) {
                listener.onShareError();
            }
            return;
        }
        if (!isInit) {
            ToastUtils.showToast(context, "分享失败，请先初始化");
            if (listener != null) {
                listener.onShareError();
            }
            return;
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        // Fixed fallback page that goes with every card; it is set whether or not the map has
        // mini-program keys.
        miniProgramObj.webpageUrl = "http://www.qq.com";
        if (dataMap.containsKey("userName") && !TextUtils.isEmpty(dataMap.get("userName"))) {
            miniProgramObj.userName = dataMap.get("userName");
        }
        if (dataMap.containsKey("miniprogramType") && !TextUtils.isEmpty(dataMap.get("miniprogramType"))) {
            miniProgramObj.miniprogramType = strToInt(dataMap.get("miniprogramType"));
        }
        if (dataMap.containsKey("path") && !TextUtils.isEmpty(dataMap.get("path"))) {
            miniProgramObj.path = dataMap.get("path");
        }

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        if (dataMap.containsKey("title") && !TextUtils.isEmpty(dataMap.get("title"))) {
            msg.title = dataMap.get("title");//标题
        }
        if (dataMap.containsKey("description") && !TextUtils.isEmpty(dataMap.get("description"))) {
            msg.description = dataMap.get("description");
        }
        if (dataMap.containsKey("imgId") && !TextUtils.isEmpty(dataMap.get("imgId"))) {
            // 分享缩略图
            if (isNumeric(dataMap.get("imgId"))) {
                int imgId = strToInt(dataMap.get("imgId"));
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), imgId);
                // Thumbnail fixed at 200x160. The source is recycled after scaling, unless it is
                // the thumbnail itself, and the thumbnail after encoding.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 160, true);
                // createScaledBitmap may return the source itself when it is already 200x160, and
                // recycling it then would spoil the thumbnail.
                if (thumbBmp != bmp) {
                    bmp.recycle();
                }
                msg.thumbData = bmpToByteArray(thumbBmp, true);
            } else {
                Bitmap imgBmp = openImage(dataMap.get("imgId"));
                if (imgBmp != null) {
                    msg.thumbData = bmpToByteArray(imgBmp);
                }
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "";
        req.message = msg;
        // WXSceneSession sends the card to a chat conversation rather than to moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        //调用api接口发送数据到微信
        api.sendReq(req);
        if (listener != null) {
            // Success is reported as soon as the request is handed to WeChat, not when the user
            // finishes sharing.
            listener.onShareSuccess(Wechat.NAME);
        }
    }
    
    private void submitPrivacyGrantResult(boolean isGrantted) {
        // Both callbacks are empty, so a failed submission goes unreported.
        MobSDK.submitPolicyGrantResult(isGrantted, new OperationCallback<Void>() {
            @Override public void onComplete(Void data) {
            }

            @Override public void onFailure(Throwable t) {
            }
        });
    }
}
