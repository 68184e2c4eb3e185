/*
 * Presenter for the personal "mine" page. It reads the user's name, organisation, title and
 * portrait from the shared common-info provider and shows them. Depending on the framework
 * version, it then asks the model for the secondary OUs the user can switch to. changeOU sends the
 * switch request and merges the returned OU fields into the stored user info. It then re-marks the
 * model's OU list, refreshes the per-login cached tab list and posts an event. clearCache asks for
 * confirmation before wiping image, temp, WebView and Glide caches. onDestroy nulls the view, so
 * async callbacks check it before use.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.impl.IMainMine;
import com.quaralia.app.model.MainMineModel;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.app.util.VersionUtil;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.FileSavePath;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.core.util.io.FileUtil;
import com.quaralia.core.util.io.GlideUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MainMinePresenter implements IMainMine.IPresenter {

    private final IPageControl pageControl;
    private final IMainMine.IModel model;
    /**
     * Not final because onDestroy clears it; every asynchronous callback here checks it for null
     * first.
     */
    private IMainMine.IView settingView;


    /**
     * Event code posted by ouChangedSuccess for listeners reacting to an OU switch.
     */
    public final static int TYPE_OU_CHANGE = 4113;
    /**
     * Resolved at field initialisation, before the constructor body runs; holds the user info JSON
     * that this class both reads and rewrites.
     */
    ICommonInfoProvider mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);

    public IPageControl getPageControl() {
        return pageControl;
    }

    public IMainMine.IModel getModel() {
        return model;
    }

    public IMainMine.IView getSettingView() {
        return settingView;
    }

    public MainMinePresenter(IPageControl pageControl, IMainMine.IView settingView) {
        this.settingView = settingView;
        // Uses the constructor argument, not the field, since pageControl is assigned afterwards.
        this.model = new MainMineModel(pageControl.getContext());
        this.pageControl = pageControl;
    }

    @Override
    public void start() {

        // optString yields an empty string for a missing key, so absent fields show as blank
        // rather than failing.
        String name = mCommonInfoProvider.getUserInfo().optString("displayname");
        String organ = mCommonInfoProvider.getUserInfo().optString("ouname");
        String job = mCommonInfoProvider.getUserInfo().optString("title");
        String portrait = mCommonInfoProvider.getMyHeadUrl();
        if (settingView != null) {
            settingView.showMyInfo(name, organ, portrait, job);
        }

        // On the V8 user center the OU list arrives later through checkSecondOu; otherwise the
        // view is told at once that there is nothing to switch.
        if (VersionUtil.mbFrameVersionUserCenterIsV8()) {
            checkSecondOu();
        } else {
            settingView.onGetCanChangeSecondOuList(null);
        }
    }


    @Override
    public void changeOU(String ouguid) {
        // Stays visible through both requests; it is hidden only when the tab-list request ends or
        // the OU change itself fails.
        pageControl.showLoading();
        model.changeOU(ouguid, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {

                // A null response skips the user-info update but still falls through to the
                // tab-list refresh below.
                if(jsonObject!=null){
                    JSONObject userInfo = mCommonInfoProvider.getUserInfo();
                    try {
                        // Missing keys are stored as empty strings rather than left unchanged,
                        // e.g. a response without "title" blanks the stored title.
                        userInfo.put("baseouguid",jsonObject.get("baseouguid")==null?"":jsonObject.get("baseouguid").getAsString());
                        userInfo.put("ouguid",jsonObject.get("ouguid")==null?"":jsonObject.get("ouguid").getAsString());
                        userInfo.put("baseouname",jsonObject.get("baseouname")==null?"":jsonObject.get("baseouname").getAsString());
                        userInfo.put("title",jsonObject.get("title")==null?"":jsonObject.get("title").getAsString());
                        userInfo.put("ouname",jsonObject.get("ouname")==null?"":jsonObject.get("ouname").getAsString());

                        // Edits the model's own maps in place, so later getUserOuList calls see
                        // the new login OU. Entries whose ouguid equals the returned one get "1",
                        // all others "0".
                        List<Map<String, String>> userOuList = model.getUserOuList();

                        String ouguid = jsonObject.get("ouguid")==null?"":jsonObject.get("ouguid").getAsString();
                        for (Map<String, String> map : userOuList) {
                            if (TextUtils.equals(ouguid,map.get("ouguid"))) {
                                map.put("isLogin", "1");
                            } else {
                                map.put("isLogin", "0");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Outside the try, so fields put before a JSONException are still saved.
                    mCommonInfoProvider.setUserInfo(String.valueOf(userInfo));
                    IMAuthUtil.getInstance().setIMPluginName();
                }


                // Requested after the OU change whether or not its response was null, so the tab
                // set matches the new OU.
                model.getTabList(new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject jsonObject) {
                        pageControl.hideLoading();

                        // Read after the update above; the cache key is per login, e.g.
                        // "tab_list_" plus the login id.
                        String loginId = mCommonInfoProvider.getUserInfo().optString("loginid");
                        if (jsonObject != null && jsonObject.has("tablist")) {
                            String tabList = jsonObject.get("tablist").getAsJsonArray().toString();
                            // Writes only when the array text differs from the cached value, so an
                            // unchanged list causes no write.
                            if (!TextUtils.equals(tabList, LocalKVUtil.INSTANCE.getConfigValue("tab_list_" + loginId))) {
                                LocalKVUtil.INSTANCE.setConfigValue("tab_list_" + loginId, tabList);
                            }
                        }
                        // Posted on both success and failure so listeners refresh even when the
                        // cached tabs were not updated.
                        EventBus.getDefault().post(new MessageEvent(3134));
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                        pageControl.hideLoading();
                        EventBus.getDefault().post(new MessageEvent(3134));
                    }
                });

            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                // On failure, no tab refresh happens and user info is untouched; the toast shows
                // only for a non-empty message.
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtil.toastLong(errorMsg);
                }
                pageControl.hideLoading();
            }
        });

    }

    @Override
    public void ouChangedSuccess() {
        EventBus.getDefault().post(new MessageEvent(TYPE_OU_CHANGE));
    }


    @Override
    public void checkSecondOu() {
        model.requestSecondOuList(new SimpleCallBack<Void>() {
            @Override
            public void onResponse(Void jsonObject) {
                if (settingView != null) {
                    // The view receives null, not an empty list, when switching is not allowed or
                    // the request fails.
                    if (model.isCanChangeOu()) {
                        settingView.onGetCanChangeSecondOuList(model.getUserOuList());
                    } else {
                        settingView.onGetCanChangeSecondOuList(null);
                    }
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (settingView != null) {
                    settingView.onGetCanChangeSecondOuList(null);
                }
            }
        });
    }

    public void clearCache() {

        // The dialog message is the cache-size text from the model; the lambda runs only on
        // confirm, and null leaves cancel with no handler.
        DialogUtil.showConfirmDialog(pageControl.getContext(),
                "立即清理缓存文件",
                model.getAllFileCache(),
                (dialog, which) -> {
                    //清理缓存
                    ImageLoader.getInstance().clearMemoryCache();
                    ImageLoader.getInstance().clearDiskCache();
                    //清理Uri缓存
                    FileSavePath.clearTempFile();
                    //清理webview缓存
                    FileUtil.deleteFile(new File(pageControl.getContext().getCacheDir().getAbsolutePath()));
                    // Removes the WebView database files by name from the app's database
                    // directory, after the cache directory itself.
                    pageControl.getContext().deleteDatabase("webview.db");
                    pageControl.getContext().deleteDatabase("webviewCache.db");
                    // 清理Glide缓存
                    GlideUtil.getInstance().clearImageDiskCache();
                    GlideUtil.getInstance().clearImageMemoryCache();
                    // After clearing, the size tip is found by the tag built from set_clear_cache
                    // plus "_tip" and reset to "0B"; the cast requires that view to exist as a
                    // TextView.
                    pageControl.toast(pageControl.getContext().getString(R.string.set_clear_cache_success));
                    ((TextView) pageControl.getBaseContent()
                            .findViewWithTag(pageControl.getContext().getString(R.string.set_clear_cache) + "_tip")).setText("0B");

                }, null);

    }


    @Override
    public void onDestroy() {
        // Dropping the reference keeps pending model callbacks from reaching a destroyed view.
        if (settingView != null) {
            settingView = null;
        }
    }
}
