/*
 * Exposes app actions to a bridge: each public method takes the calling lifecycle owner, a JSON
 * parameter object and a callback. Results are wrapped with ECCallbackGenerator as success or
 * failure. Actions route to screens by path, read or write a per-account notification flag in the
 * local key-value store, clear caches after a confirmation dialog, log out, or open the agreement
 * pages and the file manager. clearStorage and openFileManage first resolve an Activity from the
 * owner and fail with the params_error text when none is found.
 */
package com.quaralia.workarea.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.quaralia.app.view.FileManageActivity;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.FileSavePath;
import com.quaralia.core.util.io.FileUtil;
import com.quaralia.core.util.io.GlideUtil;
import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator;
import com.quaralia.ec.ecapi.annotation.IECApi;
import com.quaralia.ec.weex.ECWeexCardView;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.workarea.R;
import com.quaralia.workarea.widget.CSTPrivacyAgreementDialog;
import com.quaralia.workplatform.helper.WplLogoutHepler;
import com.quaralia.workplatform.helper.WplPersonalCenterHelper;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CSTApi implements IECApi {

    /**
     * Starts the login screen with the update check switched off and reports success right after
     * the navigation request, without waiting for the screen.
     */
    public void backToLogin(LifecycleOwner lifecycleOwner, JsonObject jsonObject, Function1<JsonObject, Unit> callback) {
        PageRouter.getsInstance().build("/activity/loginaccount").withBoolean("needCheckUpdate", false).navigation();
        JsonObject result = new JsonObject();
        result.addProperty("result", "success");
        callback.invoke(ECCallbackGenerator.INSTANCE.applySuccess(result));
    }

    public void goToAbout(LifecycleOwner lifecycleOwner, JsonObject jsonObject, Function1<JsonObject, Unit> callback) {
        PageRouter.getsInstance().build("/activity/aboutActivity").navigation();
        JsonObject result = new JsonObject();
        result.addProperty("result", "success");
        callback.invoke(ECCallbackGenerator.INSTANCE.applySuccess(result));
    }

    /**
     * Passes WplPersonalCenterHelper's cache text through as "result"; clearStorage shows the same
     * text as its dialog message.
     */
    public void getStorage(LifecycleOwner lifecycleOwner, JsonObject jsonObject, Function1<JsonObject, Unit> callback){
        String cstPrivacyAgreementDialog = WplPersonalCenterHelper.INSTANCE.getCache();
        JsonObject result = new JsonObject();
        result.addProperty("result",cstPrivacyAgreementDialog);
        callback.invoke(ECCallbackGenerator.INSTANCE.applySuccess(result));
    }

    public void clearStorage(LifecycleOwner lifecycleOwner, JsonObject jsonObject, Function1<JsonObject, Unit> callback) {
        // Resolution order is a Fragment's host Activity (null when the fragment is detached),
        // then the owner itself if it is an Activity, then a card view whose context is an
        // Activity; any other owner leaves this null.
        Activity currentActivity = null;
        if(lifecycleOwner instanceof Fragment){
            currentActivity = ((Fragment) lifecycleOwner).getActivity();
        }else if(lifecycleOwner instanceof Activity){
            currentActivity = (Activity) lifecycleOwner;
        }else if(lifecycleOwner instanceof ECWeexCardView){
            if(((ECWeexCardView) lifecycleOwner).getContext() instanceof Activity){
                currentActivity = (Activity) ((ECWeexCardView) lifecycleOwner).getContext();
            }
        }
        if (currentActivity == null) {
            callback.invoke(ECCallbackGenerator.INSTANCE.applyFail(EpointUtil.getApplication().getString(R.string.params_error)));
            return;
        }
        // The lambda below needs an effectively final reference, and currentActivity is reassigned
        // above.
        Activity finalCurrentActivity = currentActivity;
        // The callback runs only from the confirm handler; the negative action is null, so
        // cancelling the dialog leaves the callback uninvoked.
        DialogUtil.showConfirmDialog(
                currentActivity,
                currentActivity.getString(R.string.wpl_setting_clear_cache_now),
                WplPersonalCenterHelper.INSTANCE.getCache(),
                (dialog, which) -> {
                    // Empties both image loaders' disk and memory caches, temp files, the app
                    // cache directory and two WebView databases, and only then reports success.
                    ImageLoader.getInstance().clearDiskCache();
                    ImageLoader.getInstance().clearMemoryCache();
                    FileSavePath.clearTempFile();
                    FileUtil.deleteFile(new File(finalCurrentActivity.getCacheDir().getAbsolutePath()));
                    finalCurrentActivity.deleteDatabase("webview.db");
                    finalCurrentActivity.deleteDatabase("webviewCache.db");
                    GlideUtil.getInstance().clearImageDiskCache();
                    GlideUtil.getInstance().clearImageMemoryCache();
                    JsonObject result = new JsonObject();
                    result.addProperty("result", "success");
                    callback.invoke(ECCallbackGenerator.INSTANCE.applySuccess(result));
                },
                null
        );
    }

    // 按登录账号保存通知状态
    public void setNotificationStatus(LifecycleOwner lifecycleOwner, JsonObject jsonObject, Function1<JsonObject, Unit> callback){
        // "status" must be present: a missing key makes get return null and getAsString throw
        // before any callback is sent.
        String status = jsonObject.get("status").getAsString();
        // The key is the prefix plus the login id, e.g. login id "u01" stores under
        // "cst_notification_status" followed by "u01", so each account keeps its own value.
        String loginId = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid");
        LocalKVUtil.INSTANCE.setConfigValue("cst_notification_status" + loginId, status);
        JsonObject result = new JsonObject();
        result.addProperty("result", "success");
        callback.invoke(ECCallbackGenerator.INSTANCE.applySuccess(result));
    }

    public void getNotificationStatus(LifecycleOwner lifecycleOwner, JsonObject jsonObject, Function1<JsonObject, Unit> callback){
        String loginId = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid");
        // Uses the same key scheme as setNotificationStatus, so the value read back belongs to the
        // account logged in now.
        String status = LocalKVUtil.INSTANCE.getConfigValue("cst_notification_status" + loginId);
        JsonObject result = new JsonObject();
        result.addProperty("result", status);
        callback.invoke(ECCallbackGenerator.INSTANCE.applySuccess(result));
    }

    public void logout(LifecycleOwner lifecycleOwner, JsonObject jsonObject, Function1<JsonObject, Unit> callback){
        // Success is reported as soon as quitAndReLogin returns.
        WplLogoutHepler.INSTANCE.quitAndReLogin(false, false);
        JsonObject result = new JsonObject();
        result.addProperty("result", "success");
        callback.invoke(ECCallbackGenerator.INSTANCE.applySuccess(result));
    }

    // type: privacy 或 service
    public void jumpPrivacy(LifecycleOwner lifecycleOwner, JsonObject jsonObject, Function1<JsonObject, Unit> callback){
        // "type" is required, and a missing key throws here; "privacy" and "service" answer with
        // an empty-string success, and any other value gets the params_error failure.
        String type = jsonObject.get("type").getAsString();
        switch (type){
            case "privacy":
                CSTPrivacyAgreementDialog.openPrivacyPage(lifecycleOwner);
                callback.invoke(ECCallbackGenerator.INSTANCE.applySuccess(""));
                break;
            case "service":
                CSTPrivacyAgreementDialog.openServicePage(lifecycleOwner);
                callback.invoke(ECCallbackGenerator.INSTANCE.applySuccess(""));
                break;
            default:
                callback.invoke(ECCallbackGenerator.INSTANCE.applyFail(EpointUtil.getApplication().getString(R.string.params_error)));
        }
    }


    /**
     * Resolves the Activity the same way as clearStorage; if nothing matches, the call fails as
     * clearStorage does.
     */
    public void openFileManage(LifecycleOwner lifecycleOwner, JsonObject jsonObject, Function1<JsonObject, Unit> callback) {
        Activity activity = null;
        if(lifecycleOwner instanceof Fragment){
            activity = ((Fragment) lifecycleOwner).getActivity();
        }else if(lifecycleOwner instanceof Activity){
            activity = (Activity) lifecycleOwner;
        }else if(lifecycleOwner instanceof ECWeexCardView){
            if(((ECWeexCardView) lifecycleOwner).getContext() instanceof Activity){
                activity = (Activity) ((ECWeexCardView) lifecycleOwner).getContext();
            }
        }
        if (activity == null) {
            callback.invoke(ECCallbackGenerator.INSTANCE.applyFail(EpointUtil.getApplication().getString(R.string.params_error)));
            return;
        }
        // Success means the file manager was launched, not that the user finished anything there.
        FileManageActivity.go(activity);
        JsonObject result = new JsonObject();
        result.addProperty("result", "success");
        callback.invoke(ECCallbackGenerator.INSTANCE.applySuccess(result));
    }
}
