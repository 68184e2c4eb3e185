/*
 * Runs a share-related command named by the "method" entry of the incoming map and reports the
 * outcome through a JSON callback. Each call first makes sure both EpointShareSdk and
 * EpointWxShare are initialised, then dispatches to one of six method names. The three share
 * commands wrap a ShareDialog.OnShareListener that turns success into a JSON object and turns
 * error or cancel into onFailure. Opening a mini program and WeChat login do not answer the
 * callback.
 */
package com.quaralia.sharelibrary.plugin;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.plugin.PluginAction;
import com.quaralia.sharelibrary.share.EpointShareSdk;
import com.quaralia.sharelibrary.share.EpointWxShare;
import com.quaralia.sharelibrary.view.ShareDialog;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class EpointShareAction extends PluginAction {

    /**
     * These constants are the accepted values of dataMap's "method" key; any other value, or a
     * missing one, does nothing beyond the initialisation below.
     */
    public static final String ShareWithDialog = "shareWithDialog";
    public static final String ShareWithPlatform = "shareWithPlatform";
    public static final String ShareWxProgram = "shareWxProgram";
    public static final String OPEN_WX_PROGRAM = "openWxProgram";
    public static final String WX_LOGIN = "wx_login";
    public static final String InitSdk = "initSdk";

    @Override
    public void invoke(Context context, Map<String, String> dataMap, final SimpleCallBack<JsonObject> callBack) {
        // A missing "method" key gives null here, which matches no branch, because each check
        // calls equals on the constant.
        String method = dataMap.get("method");
        // Both SDKs are initialised before any dispatch, so every share branch can assume setup
        // was tried; EpointShareSdk.initSdk does nothing once its isInit flag is set.
        EpointShareSdk.getInstance().initSdk(context.getApplicationContext());
        EpointWxShare.getInstance().initSdk(context.getApplicationContext());

        if (InitSdk.equals(method)) {
            EpointShareSdk.getInstance().initSdk(context.getApplicationContext());
            EpointWxShare.getInstance().initSdk(context.getApplicationContext());
        } else if (ShareWithDialog.equals(method)) {
            // Success is reported as a JSON object with code 0, a message and the platform name;
            // error and cancel both reach onFailure with code -1 and differ only in their message.
            EpointShareSdk.getInstance().shareWithDialog(context, dataMap, new ShareDialog.OnShareListener() {
                public void onShareSuccess(String platform) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("code", 0);
                    jsonObject.addProperty("msg", "分享成功");
                    jsonObject.addProperty("platform", platform);
                    if (callBack != null) {
                        callBack.onResponse(jsonObject);
                    }
                }

                public void onShareError() {
                    if (callBack != null) {
                        callBack.onFailure(-1, "分享失败", null);
                    }
                }

                public void onShareCancle() {
                    if (callBack != null) {
                        callBack.onFailure(-1, "分享取消", null);
                    }
                }

                // The dialog path reports only the final outcome, so the start of a share is
                // ignored.
                @Override
                public void onBeginShare(String platform) {

                }
            });
        } else if (ShareWithPlatform.equals(method)) {
            // Only the string "0" selects WeChat Moments; any other value, including a missing
            // key, selects WeChat chat.
            String platformType = dataMap.get("platformType");
            String mp = TextUtils.equals(platformType, "0") ? WechatMoments.NAME : Wechat.NAME;
            // The chosen name is written back into the caller's map because
            // shareWithPlatformAfterPrivacy reads the target from the "platform" key.
            dataMap.put("platform", mp);
            EpointShareSdk.getInstance().shareWithPlatform(context, dataMap, new ShareDialog.OnShareListener() {
                @Override
                public void onBeginShare(String platform) {

                }

                public void onShareSuccess(String platform) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("code", 0);
                    jsonObject.addProperty("msg", "分享成功");
                    jsonObject.addProperty("platform", platform);
                    if (callBack != null) {
                        callBack.onResponse(jsonObject);
                    }
                }

                public void onShareError() {
                    if (callBack != null) {
                        callBack.onFailure(-1, "分享失败", null);
                    }
                }

                public void onShareCancle() {
                    if (callBack != null) {
                        callBack.onFailure(-1, "分享取消", null);
                    }
                }
            });
        } else if (ShareWxProgram.equals(method)) {
            // In the mini-program share only success and error reach the callback; cancel is
            // handled by an empty method, so a cancelled share gives the caller no answer.
            EpointWxShare.getInstance().shareMiniProgram(context, dataMap, new ShareDialog.OnShareListener() {
                @Override
                public void onBeginShare(String platform) {

                }

                public void onShareSuccess(String platform) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("code", 0);
                    jsonObject.addProperty("msg", "分享成功");
                    jsonObject.addProperty("platform", platform);
                    if (callBack != null) {
                        callBack.onResponse(jsonObject);
                    }
                }

                public void onShareError() {
                    if (callBack != null) {
                        callBack.onFailure(-1, "分享失败", null);
                    }
                }

                @Override
                public void onShareCancle() {

                }
            });
        } else if (OPEN_WX_PROGRAM.equals(method)) {
            // The mini program is opened with the map as its data, and no result is passed back to
            // the callback.
            EpointWxShare.getInstance().openMiniProgram(context, dataMap);
        } else if (WX_LOGIN.equals(method)) {
            // WeChat login only shows a toast when the user cancels; completion and error produce
            // no visible result and do not answer the callback.
            Platform wc = ShareSDK.getPlatform(Wechat.NAME);
            wc.setPlatformActionListener(new PlatformActionListener() {
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // 操作成功
                }

                public void onError(Platform platform, int i, Throwable throwable) {
                    // 操作失败
                }

                public void onCancel(Platform platform, int i) {
                    // 操作取消
                    ToastUtil.toastShort("用户取消");
                }
            });
            // The listener is attached before authorize is called, so the outcome of this
            // authorisation reaches it.
            wc.authorize();
        }
    }
}
