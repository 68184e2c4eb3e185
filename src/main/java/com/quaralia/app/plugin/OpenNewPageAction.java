/*
 * Opens app screens for plugin calls, choosing the target by the "method" parameter without regard
 * to case. The targets are file download, contact detail, downloaded-file list, file chooser,
 * person chooser, file preview, login, a link-card URL, the personal drawer, and configured
 * application entrances. The first invoke reads every parameter up front and needs an Activity
 * context for the chooser screens. The second invoke takes a Fragment as the host for the
 * choosers. Only the download, contact and downloaded-file branches answer the callback, with
 * null. The chooser branches pass a request code instead, and unmatched methods go to dataError.
 */
package com.quaralia.app.plugin;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.quaralia.app.R;
import com.quaralia.app.bean.ApplicationBean;
import com.quaralia.app.util.OpenModuleUtil;
import com.quaralia.app.util.VersionUtil;
import com.quaralia.app.view.DownloadActivity;
import com.quaralia.app.view.FileManageActivity;
import com.quaralia.app.view.MainActivity;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.app.widget.previewfile.PreviewFileActivity;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.plugin.PluginAction;
import com.quaralia.ui.component.filechoose.FileChoose2Activity;
import com.quaralia.workplatform.util.WplOpenUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class OpenNewPageAction extends PluginAction {
    /**
     * Method names are matched without regard to case. A constant's name can differ from its
     * value: GoPersonalCenter matches "openPersonalCenter".
     */
    public static final String ccimopenlinkcard = "ccimopenlinkcard";
    public static final String GoDownloadFile = "goDownloadFile";
    public static final String GoContactDetail = "goContactDetail";
    public static final String GoShowDownloadFile = "goShowDownloadFile";
    public static final String GoSelectDownloadFile = "goSelectDownloadFile";
    public static final String GoSelectPerson = "goSelectPerson";
    public static final String GoPreview = "goPreview";
    public static final String GoLogin = "goLogin";
    //打开我的
    public static final String GoPersonalCenter = "openPersonalCenter";
    public static final String GoJumpToWithSetting = "jumpToWithSetting";
    /**
     * Turns the "params" JSON of openJumpToWithSetting into a map.
     */
    protected final Gson gson = new Gson();

    @Override
    public void invoke(Context context, Map<String, String> params, SimpleCallBack<JsonObject> callBack) {
        if (!checkNotNull(params, callBack)) {
            return;
        }

        String method = params.get("method");

        String userGuid = params.get("userguid");
        String sequenceId = params.get("sequenceid");

        // Every parameter is read whatever the method, and absent ones stay null. Each branch uses
        // only its own subset.
        String downloadUrl = params.get("url");
        String fileName = params.get("filename");
        String contentType = params.get("type");
        String needReDownload = params.get("redownload");
        String needOpenAfterOneClick = params.get("autoopen");
        String downloadFlag = params.get("autostart");
        String attachGuid = params.get("attachguid");

        String requestCode = params.get("requestcode");
        String bSingleSelect = params.get("issingle");
        String chosenUserGuids = params.get("selectedusers");
        String chosenOuGuids = params.get("selectedous");
        String unAbleCanChoosePersonGuids = params.get("unableselectusers");
        String bOnlyOu = params.get("isouonly");

        String zipPath = params.get("path");
        String subTitle = params.get("title");

        String isGroupEnable = params.get("isgroupenable");
        String maxChooseCount = params.get("maxchoosecount");
        String multi = params.get("multi");
        String custom = params.get("custom");
        String previewUrl = params.get("previewurl");
        String previewDownloadUrl = params.get("downloadurl");
        String openIndex = params.get("orientation");
        String msgOnly = params.get("ismsgonly");
        // url is required for downloads. The three flags are true only when their value is exactly
        // "1", so "true" counts as false.
        if (GoDownloadFile.equalsIgnoreCase(method)) {
            if (!checkNotNull(downloadUrl, callBack)) {
                return;
            }
            DownloadActivity.go(context, attachGuid, downloadUrl, fileName, contentType,//
                    "1".equals(needReDownload), "1".equals(needOpenAfterOneClick), "1".equals(downloadFlag), previewUrl);
            if (callBack != null) {
                callBack.onResponse(null);
            }
        } else if (GoContactDetail.equalsIgnoreCase(method)) {
            // At least one of userguid and sequenceid must be present; the other may be passed on
            // as null.
            if (userGuid == null && sequenceId == null) {
                dataError(callBack);
                return;
            }
            // Contact frame version 7 opens ContactDetailActivity. Every other version opens
            // contactPeopleDetailActivity with the same extras and slide transition.
            if (VersionUtil.getMbFrameVersionContact() == 7) {
                PageRouter.getsInstance()
                        .build("/activity/ContactDetailActivity")//
                        .withString("userguid", userGuid)//
                        .withString("sequenceid", sequenceId)//
                        .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)//
                        .navigation(context);
            } else {
                PageRouter.getsInstance()
                        .build("/activity/contactPeopleDetailActivity")//
                        .withString("userguid", userGuid)//
                        .withString("sequenceid", sequenceId)//
                        .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)//
                        .navigation(context);
            }

            if (callBack != null) {
                callBack.onResponse(null);
            }
        } else if (GoShowDownloadFile.equalsIgnoreCase(method)) {
            FileManageActivity.go(context, zipPath, subTitle);
            if (callBack != null) {
                callBack.onResponse(null);
            }
        } else if (GoSelectDownloadFile.equalsIgnoreCase(method) && context instanceof Activity) {
            // multi and requestcode are parsed with a default of 0.
            FileChoose2Activity.goFileChooseActivity((Activity) context, //
                    StringUtil.parse2int(multi, 0), //
                    false, StringUtil.parse2int(requestCode, 0));
        } else if (GoSelectPerson.equalsIgnoreCase(method) && context instanceof Activity) {
            // Flags count as set only for "1". The selected, unable and custom values are passed
            // through as JSON strings, and network data is always used on this path.
            ChoosePersonActivity.Builder.newInstance(((Activity) context))//
                    .setSingle(TextUtils.equals("1", bSingleSelect))//
                    .setOuOnly(TextUtils.equals("1", bOnlyOu))//
                    .setGroupEnable(TextUtils.equals("1", isGroupEnable))//
                    .setMaxChooseCount(maxChooseCount)//
                    .setSelectedUserguidsJson(chosenUserGuids)//
                    .setSelectedOuguidsJson(chosenOuGuids)//
                    .setUnableUsersJson(unAbleCanChoosePersonGuids)//
                    .setAlwaysUseNetData(true)//
                    .setMsgOnly(TextUtils.equals("1", msgOnly))//
                    .setSelectRange(custom)//
                    .go(StringUtil.parse2int(requestCode, 0));
        } else if (GoPreview.equalsIgnoreCase(method)) {
            // Neither the preview nor the login branch below answers the callback.
            PreviewFileActivity.go(context, previewUrl, fileName, previewDownloadUrl, openIndex, true);
        } else if (GoLogin.equalsIgnoreCase(method)) {
            PageRouter.getsInstance().build("/activity/loginaccount").navigation();
        } else if (ccimopenlinkcard.equalsIgnoreCase(method)) {
            // Reads "pageUrl" with a capital U, unlike the other lowercase keys. The URL is opened
            // with the process lifecycle owner rather than the caller's context.
            final String pageUrl = params.get("pageUrl");
            WplOpenUtil.INSTANCE.openUrl(ProcessLifecycleOwner.get(), pageUrl);
        } else if (GoPersonalCenter.equalsIgnoreCase(method)) {
            // Only a MainActivity context has a drawer to open. Any other context is ignored, and
            // the callback is not answered.
            openUserCenterFragment(context);
        } else if (GoJumpToWithSetting.equalsIgnoreCase(method)) {
            openJumpToWithSetting(context, params);
        } else {
            dataError(callBack);
        }
    }

    /**
     * This variant serves fragment-hosted callers. The person chooser needs objects to be a
     * framework Fragment. The file chooser accepts either a framework Fragment or an AndroidX
     * Fragment. Anything else goes to dataError. Unlike the Activity path, the person chooser here
     * does not force network data.
     */
    @Override
    public void invoke(Context context, Map<String, String> params, Object objects, SimpleCallBack<JsonObject> callBack) {
        if (!checkNotNull(params, callBack)) {
            return;
        }
        String method = params.get("method");
        String bSingleSelect = params.get("issingle");
        String bOnlyOu = params.get("isouonly");
        String chosenUserGuids = params.get("selectedusers");
        String chosenOuGuids = params.get("selectedous");
        String unAbleCanChoosePersonGuids = params.get("unableselectusers");
        String requestCode = params.get("requestcode");
        String isGroupEnable = params.get("isgroupenable");
        String maxChooseCount = params.get("maxchoosecount");
        String msgOnly = params.get("ismsgonly");
        String custom = params.get("custom");
        if (GoSelectPerson.equalsIgnoreCase(method) && objects instanceof Fragment) {
            ChoosePersonActivity.Builder.newInstance(((Fragment) objects))//
                    .setSingle(TextUtils.equals("1", bSingleSelect))//
                    .setOuOnly(TextUtils.equals("1", bOnlyOu))//
                    .setGroupEnable(TextUtils.equals("1", isGroupEnable))//
                    .setMaxChooseCount(maxChooseCount)//
                    .setSelectedUserguidsJson(chosenUserGuids)//
                    .setSelectedOuguidsJson(chosenOuGuids)//
                    .setUnableUsersJson(unAbleCanChoosePersonGuids)//
                    .setMsgOnly(TextUtils.equals("1", msgOnly))//
                    .setSelectRange(custom)//
                    .go(StringUtil.parse2int(requestCode, 0));
        } else if (GoSelectDownloadFile.equalsIgnoreCase(method) &&//
                (objects instanceof androidx.fragment.app.Fragment || objects instanceof Fragment)) {
            // The host is passed untyped, and only the request code is given, so "multi" is not
            // read on this path.
            FileChoose2Activity.goFileChooseActivity(objects, StringUtil.parse2int(requestCode, 0));
        } else {
            dataError(callBack);
        }
    }

    private void openUserCenterFragment(Context context) {
        if (context instanceof MainActivity) {
            ((MainActivity) context).openDrawer();
        }
    }

    /**
     * Builds an ApplicationBean and hands it to OpenModuleUtil to open. Missing or empty type, h5
     * and android values become "", while applicationguid is passed on as is.
     */
    private void openJumpToWithSetting(Context context, Map<String, String> params) {
        String type = params.get("type");
        String h5 = params.get("h5");
        String android = params.get("android");
        String mp = params.get("mp");
        String minih5 = params.get("minih5");
        String pageparams = params.get("params");
        String applicationguid = params.get("applicationguid");
        ApplicationBean mBean = new ApplicationBean();
        mBean.setApplicationtype(TextUtils.isEmpty(type) ? "" : type);
        mBean.setH5(TextUtils.isEmpty(h5) ? "" : h5);
        mBean.setAndroid(TextUtils.isEmpty(android) ? "" : android);
        // mp takes precedence over minih5. For example, mp="a" with minih5="b" gives "a", and an
        // empty mp with minih5="b" gives "b".
        mBean.setMinih5(TextUtils.isEmpty(mp) ? (TextUtils.isEmpty(minih5) ? "" : minih5) : mp);
        mBean.setApplicationguid(applicationguid);
        // The "params" value must be a JSON object whose values are strings. It is parsed only
        // when non-empty; otherwise the bean's params are left unset.
        if (!TextUtils.isEmpty(pageparams)) {
            Map<String, String> mParams = new HashMap<>();
            Type paramsType = new TypeToken<Map<String, String>>() {
            }.getType();
            mParams = gson.fromJson(JsonParser.parseString(pageparams), paramsType);
            mBean.setParams(mParams);
        }
        HashMap<String, Object> mHashMap = new HashMap<>();
        // The same context fills both of the first two arguments, and the extra map is empty.
        OpenModuleUtil.getInstance().openEntrance(context, context, mBean, mHashMap);
    }
}
