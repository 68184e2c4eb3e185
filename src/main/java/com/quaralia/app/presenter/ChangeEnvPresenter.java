/*
 * Presenter for the screen that switches the platform URL and app key. clickSave writes the new
 * pair into the common info provider, then requests the app config through InitModel. On failure,
 * resetConfig writes back the last pair the model holds, so a rejected pair does not stay in the
 * provider. start shows that last pair, while clickReset shows defaults read from string
 * resources. onDestroy clears view and pageControl, which the config callbacks check for null.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.impl.IChangeEnv;
import com.quaralia.app.impl.IInit;
import com.quaralia.app.model.InitModel;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class ChangeEnvPresenter implements IChangeEnv.IPresenter {
    private IPageControl pageControl;
    private IChangeEnv.IView view;
    private final IInit.IModel model;

    private final ICommonInfoProvider mCommonInfoProvider;

    public ChangeEnvPresenter(IPageControl iPageControl, IChangeEnv.IView iView) {
        this.pageControl = iPageControl;
        this.view = iView;
        model = new InitModel();
        // Shared service holding the live platform URL and app key that clickSave and resetConfig
        // overwrite.
        mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
    }

    @Override
    public void start() {
        view.showUrlKey(model.getLastPlatformURL(), model.getLastAppKey());
    }

    @Override
    public void onDestroy() {
        if (view != null) {
            view = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
    }

    /**
     * 保存配置修改
     *
     * @param strPlatformUrl
     * @param strAppkey
     */
    @Override
    public void clickSave(String strPlatformUrl, String strAppkey) {
        pageControl.showLoading();
        // The pair is set before requestAppConfig runs; on failure resetConfig undoes both writes.
        mCommonInfoProvider.setPlatformRestUrl(strPlatformUrl);
        mCommonInfoProvider.setAppKey(strAppkey);
        requestAppConfig();
    }

    /**
     * 获取app配置
     */
    public void requestAppConfig() {
        model.requestAppConfig(new SimpleCallBack() {
            @Override
            public void onResponse(Object o) {
                if (view != null) {
                    view.onChangeEnvSuccess();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (view != null) {
                    view.onChangeEnvFailure(errorMsg);
                }
                // Runs after the view is told, and even when the view is already gone, so the
                // provider is restored either way.
                resetConfig();
            }
        });
    }

    /**
     * 检查移动端版本
     */
    public void checkMobileVersion() {
        // Both outcomes end in onChangeEnvSuccess and, when the sso plugin is enabled, route
        // destroySsoModel to it.
        model.checkMobileVersion(new SimpleCallBack() {
            @Override
            public void onResponse(Object o) {
                if (mCommonInfoProvider.pluginEnable("sso")) {
                    // 移动端SSO流程
                    Map<String, String> params = new HashMap<>();
                    params.put("method", "destroySsoModel");// 销毁sso单例对象
                    PluginRouter.getInstance().route(pageControl.getContext(), "sso.provider.localOperation", params, null);
                }
                view.onChangeEnvSuccess();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                // A failure with code 0 and a message is shown to the user: loading is hidden and
                // the message appears in an image dialog whose title adds mobile_version_support
                // when that string exists.
                if (errorCode == 0 && !TextUtils.isEmpty(errorMsg)) {
                    pageControl.hideLoading();
                    int id = ResManager.getStringInt("mobile_version_support");
                    String versionInfo = id == 0 ? "" : pageControl.getContext().getString(id);
                    DialogUtil.showImageDialog(pageControl.getContext(), R.mipmap.img_update_pic, "mobile version:" + versionInfo, errorMsg, true, "确定", null, null);
                }
                if (mCommonInfoProvider.pluginEnable("sso")) {
                    // 移动端SSO流程
                    Map<String, String> params = new HashMap<>();
                    params.put("method", "destroySsoModel");// 销毁sso单例对象
                    PluginRouter.getInstance().route(pageControl.getContext(), "sso.provider.localOperation", params, null);
                }
                view.onChangeEnvSuccess();
            }
        });
    }

    /**
     * 请求失败时还原为缓存值
     */
    public void resetConfig() {
        mCommonInfoProvider.setPlatformRestUrl(model.getLastPlatformURL());
        mCommonInfoProvider.setAppKey(model.getLastAppKey());
    }

    /**
     * 恢复出厂设置
     */
    @Override
    public void clickReset() {
        // Only the view is updated here; nothing reaches the provider until clickSave.
        String platformurl = getDefaultPlatformUrl();
        String appKey = getDefaultAppKey();
        view.showUrlKey(pageControl.getContext().getString(R.string.app_name), platformurl, appKey);
    }

    public String getDefaultAppKey() {
        // The resource is looked up by name; id 0 means it is missing and gives an empty string.
        int id = ResManager.getStringInt("app_key");
        return id == 0 ? "" : pageControl.getContext().getString(id);
    }

    public String getDefaultPlatformUrl() {
        int id = ResManager.getStringInt("platform_url");
        return id == 0 ? "" : pageControl.getContext().getString(id);
    }

    public IInit.IModel getModel() {
        return model;
    }

    public IPageControl getPageControl() {
        return pageControl;
    }

    public IChangeEnv.IView getView() {
        return view;
    }

}
