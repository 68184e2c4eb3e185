/*
 * Holds a single shared ShareSDK wrapper that registers the WeChat and Weibo platforms and then
 * runs shares either straight to one platform or through a ShareDialog picker. Both public share
 * entry points first check a stored privacy-consent flag. If it is not set, they show a consent
 * dialog whose agree button saves consent, reports it to MobSDK and then continues the same share.
 * The dialog path sends its pick back into the platform path with a wrapping listener, so results
 * reach the caller through that one listener chain. Helpers cache a resource image as a JPEG file,
 * read map values with an empty default and find the Activity behind a Context.
 */
package com.quaralia.sharelibrary.share;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.sharelibrary.R;
import com.quaralia.sharelibrary.util.ToastUtils;
import com.quaralia.sharelibrary.view.ShareDialog;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.mob.MobSDK;
import com.mob.OperationCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class EpointShareSdk {

    /**
     * Created lazily by getInstance with double-checked locking, and shared by every caller in the
     * process.
     */
    private static EpointShareSdk instance;
    /**
     * Reloaded from the key-value store on each share call, so it reflects the stored value rather
     * than an earlier one.
     */
    private static boolean isShowPrivacy;
    /**
     * Set only after keys are found and platforms are registered; while it stays false, initSdk
     * retries on every call and the dialog path refuses to share.
     */
    public static boolean isInit = false;

    /**
     * The position of each entry decides its registration order, and therefore the SortId it can
     * receive.
     */
    private String[] sharePlatform = {"QQ", Wechat.NAME, WechatMoments.NAME};

    /**
     * Compared with the "shareType" value of the share data; only "1" installs the screenshot
     * customise callback.
     */
    private static final String isScreenShot = "1";// 是否启用截屏分享

    public static EpointShareSdk getInstance() {
        if (instance == null) {
            synchronized (EpointShareSdk.class) {
                if (instance == null) {
                    instance = new EpointShareSdk();
                }
            }
        }
        return instance;
    }

    /**
     * When the MobTech key or secret is empty, a toast is shown and isInit stays false, so a later
     * call tries again.
     */
    public void initSdk(Context context) {
        if (!isInit) {
            String mobAppKey = context.getString(R.string.mob_appkey);
            String mobappSecret = context.getString(R.string.mob_appSecret);
            if (!TextUtils.isEmpty(mobAppKey) && !TextUtils.isEmpty(mobappSecret)) {
                initPlatform(context);
                isInit = true;
                MobSDK.init(context, mobAppKey, mobappSecret);
            } else {
                ToastUtils.showToast(context, "初始化失败，请检查平台参数");
            }
        }
    }

    /**
     * The Wechat and WechatMoments entries register their platform; every other entry goes to the
     * Weibo branch. A platform whose strings are empty is skipped without using up a SortId.
     */
    public void initPlatform(Context context) {
        // SortId counts only registrations that were made. With empty Weibo strings, index 0 is
        // skipped and Wechat at index 1 gets SortId "1".
        int num = 1;
        for (int i = 0; i < sharePlatform.length; i++) {
            if (Wechat.NAME.equals(sharePlatform[i]) || WechatMoments.NAME.equals(sharePlatform[i])) {
                // WeChat and WeChat Moments read the same app ID and secret, so both are
                // registered or both are skipped together.
                String wxAppKey = context.getString(R.string.Wechat_share_appId);
                String wxAppSecret = context.getString(R.string.Wechat_share_appSecret);
                if (!TextUtils.isEmpty(wxAppKey) && !TextUtils.isEmpty(wxAppSecret)) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("SortId", String.valueOf(num));
                    map.put("AppId", wxAppKey);
                    map.put("AppSecret", wxAppSecret);
                    map.put("Enable", "true");
                    if (Wechat.NAME.equals(sharePlatform[i])) {
                        ShareSDK.setPlatformDevInfo(Wechat.NAME, map);
                    } else {
                        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, map);
                    }
                } else {
                    // Continuing here skips num++, so a skipped platform does not use up a SortId.
                    continue;
                }
            } else {
                String wbAppKey = context.getString(R.string.SinaWeibo_share_appKey);
                String wbAppSecret = context.getString(R.string.SinaWeibo_share_appSecret);
                if (!TextUtils.isEmpty(wbAppKey) && !TextUtils.isEmpty(wbAppSecret)) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("SortId", String.valueOf(num));
                    map.put("AppKey", wbAppKey);
                    map.put("AppSecret", wbAppSecret);
                    map.put("ShareByAppClient", "true");
                    map.put("Enable", "true");
                    ShareSDK.setPlatformDevInfo(SinaWeibo.NAME, map);
                } else {
                    continue;
                }
            }
            num++;
        }
    }

    public void shareWithPlatform(Context context, Map<String, String> dataMap, ShareDialog.OnShareListener onShareListener) {
        // Only the exact stored string "true" counts as consent; a missing value or any other
        // value shows the privacy dialog first.
        String stringP = LocalKVUtil.INSTANCE.getConfigValue("isShowPrivacy");
        isShowPrivacy = TextUtils.equals("true", stringP);
        if (!isShowPrivacy) {
            showPrivacy(context, dataMap, onShareListener, "platform");
        } else {
            shareWithPlatformAfterPrivacy(context, dataMap, onShareListener);
        }
    }

    public void shareWithPlatformAfterPrivacy(Context context, Map<String, String> dataMap, ShareDialog.OnShareListener onShareListener) {
        // A missing "platform" key gives an empty name; whether ShareSDK throws or returns null
        // for a name, the user is told the component is not ready and nothing is shared.
        String platform = getHashMapValue(dataMap, "platform");
        Platform sharePlatform;
        try {
            sharePlatform = ShareSDK.getPlatform(platform);
        } catch (Exception e) {
            ToastUtils.showToast(context, "分享组件初始化未完成,请稍后尝试!");
            return;
        }
        if (sharePlatform == null) {
            ToastUtils.showToast(context, "分享组件初始化未完成,请稍后尝试!");
            return;
        }
        OnekeyShare oks = new OnekeyShare();
        oks.setDisappearShareToast(true);
        if (!TextUtils.isEmpty(platform)) {
            oks.setPlatform(platform);
        }
        oks.disableSSOWhenAuthorize();
        oks.setTitle(getHashMapValue(dataMap, "title"));
        oks.setTitleUrl(getHashMapValue(dataMap, "url"));

        String imgPath = getHashMapValue(dataMap, "imgPath"); // 本地图片地址
        // imgPath has priority; the resource ID is used only when no path is given, and 0 means no
        // image.
        int imgId = EpointWxShare.strToInt(getHashMapValue(dataMap, "imgId")); // 本地图片id
        if (!TextUtils.isEmpty(imgPath)) {
            oks.setImagePath(imgPath);
        } else if (imgId != 0) {
            oks.setImagePath(saveLogo(context, imgId));
        }
        // A network image URL is set in addition to any local image path chosen above.
        String imageUrl = getHashMapValue(dataMap, "imageUrl");
        if (!TextUtils.isEmpty(imageUrl)) {
            oks.setImageUrl(imageUrl);// 网络图片地址
        }

        // Weibo gets no separate link, so the URL is appended directly to the text with no
        // separator; for example content "abc" and url "xyz" give "abcxyz".
        if (!SinaWeibo.NAME.equals(platform)) {
            oks.setUrl(getHashMapValue(dataMap, "url"));
            oks.setText(getHashMapValue(dataMap, "content"));
        } else {
            oks.setText(getHashMapValue(dataMap, "content") + getHashMapValue(dataMap, "url"));
        }

        //是否启用截屏分享
        if (isScreenShot.equals(getHashMapValue(dataMap, "shareType"))) {
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                }
            });
        }

        // Results are forwarded with no null check, so this path needs a non-null listener, which
        // the dialog wrapper and EpointShareAction always pass.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                onShareListener.onShareSuccess(platform.getName());
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                onShareListener.onShareError();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                onShareListener.onShareCancle();
            }
        });

        // For WeChat chat, success is reported before the share UI even opens, whatever the user
        // does next; the onComplete callback can still report it again afterwards.
        if (Wechat.NAME.equals(platform)) {
            onShareListener.onShareSuccess(platform);
        }
        oks.show(context);
    }

    /**
     * This follows the same consent check as shareWithPlatform but tags the dialog with "dialog",
     * so that agreeing continues to the picker.
     */
    public void shareWithDialog(Context context, Map<String, String> dataMap, ShareDialog.OnShareListener onShareListener) {
        String stringP = LocalKVUtil.INSTANCE.getConfigValue("isShowPrivacy");
        isShowPrivacy = TextUtils.equals("true", stringP);
        if (!isShowPrivacy) {
            showPrivacy(context, dataMap, onShareListener, "dialog");
        } else {
            shareWithDialogAfterPrivacy(context, dataMap, onShareListener);
        }
    }

    /**
     * Holds the most recently built dialog, and is replaced on each call; onBeginShare dismisses
     * whatever this field points to at that moment.
     */
    private ShareDialog dialog;

    public void shareWithDialogAfterPrivacy(Context context, Map<String, String> dataMap, ShareDialog.OnShareListener onShareListener) {
        // Unlike the platform path, this path refuses to run until initSdk has succeeded.
        if (!isInit) {
            ToastUtils.showToast(context, "分享失败");
            return;
        }
        dialog = new ShareDialog(context);
        dialog.setListener(new ShareDialog.OnShareListener() {
            @Override
            public void onBeginShare(String platform) {
                // The picked platform is written into the caller's map, and the share re-enters
                // shareWithPlatform with this wrapper as listener; consent is already stored by
                // now, so it goes straight to the platform share.
                dataMap.put("platform", platform);
                shareWithPlatform(context, dataMap, this);
                dialog.dismiss();
            }

            @Override
            public void onShareSuccess(String platform) {
                // The caller's listener may be null here, so each forward is guarded.
                if (onShareListener != null) {
                    onShareListener.onShareSuccess(platform);
                }
            }

            @Override
            public void onShareError() {
                if (onShareListener != null) {
                    onShareListener.onShareError();
                }
            }

            @Override
            public void onShareCancle() {
                if (onShareListener != null) {
                    onShareListener.onShareCancle();
                }
            }
        });
        dialog.show();
    }

    /**
     * Returns a path to a JPEG copy of the drawable under the app's files directory; once the file
     * exists, it is returned for every later imgId, whatever image that ID names.
     */
    private static String saveLogo(Context context, int imgId) {
        String dir = context.getFilesDir().getAbsolutePath() + "/Temp/";// 获取保存目录
        File directory = new File(dir);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File savePath = new File(directory, "epoint_share.jpg");
        if (savePath.exists()) {
            return dir + "epoint_share.jpg";
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imgId);
        if (bitmap != null) {
            try {
                // The image is drawn over a white fill because JPEG has no alpha channel; without
                // the fill, transparent pixels would be written as black.
                Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(bitmap, 0f, 0f, null);
                OutputStream out = new FileOutputStream(savePath);
                output.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The path is returned even when writing failed, so it may point to a partial or
            // missing file.
            return savePath.getAbsolutePath();
        }
        // Returns null when the resource cannot be decoded as a bitmap.
        return null;
    }

    /**
     * Returns null when the package manager cannot find this app's own package.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    public String getHashMapValue(Map<String, String> map, String key) {
        // A missing key gives "", but a key that is present with a null value still returns null.
        return map.containsKey(key) ? map.get(key) : "";
    }

    /**
     * Unwraps ContextWrapper layers one by one until an Activity is found, and returns null if the
     * chain ends without one.
     */
    public static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    private void showPrivacy(final Context context, Map<String, String> dataMap, ShareDialog.OnShareListener onShareListener, String type) {
        DialogUtil.showConfirmDialog(context, context.getString(R.string.privacy_title1),
                "为了实现分享和推送功能，我们使用了MobTech的ShareSDK产品，此产品的隐私策略条款，可以参考：http://www.mob.com/about/policy", false,
                context.getString(R.string.privacy_agree), context.getString(R.string.privacy_refuse),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Consent is saved before continuing, so later share calls skip this
                        // dialog.
                        LocalKVUtil.INSTANCE.setConfigValue("isShowPrivacy", "true");
                        submitPrivacyGrantResult(true);
                        // The type string chooses which step follows consent; a value other than
                        // "dialog" or "platform" only saves consent.
                        if ("dialog".equals(type)) {
                            shareWithDialogAfterPrivacy(context, dataMap, onShareListener);
                        }
                        if ("platform".equals(type)) {
                            shareWithPlatformAfterPrivacy(context, dataMap, onShareListener);
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    // Refusing does nothing, and the caller's listener gets no result.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    private void submitPrivacyGrantResult(boolean granted) {
        // The consent result is sent to MobSDK, and both the success and the failure of that
        // submission are ignored.
        MobSDK.submitPolicyGrantResult(granted, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {
                // 隐私协议授权结果提交成功
            }

            @Override
            public void onFailure(Throwable t) {
                // 隐私协议授权结果提交失败
            }
        });
    }


}
