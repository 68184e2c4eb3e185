/*
 * Builds the actions shown in an applet's about menu and handles the built-in ones. A static
 * initializer fills a user-action list (type 0) and a setting-action list (type 1) with ids, icons
 * and titles from resources. getAboutActions returns both lists plus whatever a registered
 * onActionsCreate callback adds. Clicks are routed through onActionClickListener, which defaults
 * to onDefaultActionClick. The built-in handlers share the applet through a chat plugin, pin a
 * launcher shortcut, toggle the floating window through AppletsFloatWindowManger, post a re-enter
 * event or force a reload. Each callback kind is held in one static field, so registering again
 * replaces the earlier one.
 */
package com.quaralia.ejs.h5applets.common;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.ejs.R;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.bean.Epth5DetailBean;
import com.quaralia.ejs.epth5.bean.IEpth5DetailBean;
import com.quaralia.ejs.epth5.common.Constants;
import com.quaralia.ejs.epth5.db.Epth5PriDbUtil;
import com.quaralia.ejs.h5applets.bean.AboutActionBean;
import com.quaralia.ejs.h5applets.bean.FloatBean;
import com.quaralia.ejs.h5applets.view.Epth5AppletsAboutActivity;
import com.quaralia.ejs.h5applets.view.Epth5AppletsFragment;
import com.quaralia.ejs.h5applets.view.ShortcutTargetActivity;
import com.quaralia.ejs.h5applets.widget.ShortcutTipDialog;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 微应用关于相关操作的管理
 */
public class Epth5AppletsAboutActionsManager {

    /**
     * getAboutActions copies these lists, but the beans inside are the same objects. A change such
     * as setSelected on a returned bean therefore persists here for every later caller.
     */
    protected static List<AboutActionBean> defaultUseActionBeans = new ArrayList<>();
    protected static List<AboutActionBean> defaultSettingBeans = new ArrayList<>();

    /**
     * Null until registerOnActionsCreate is called; getAboutActions skips it while it is null.
     */
    protected static onActionsCreate onActionsCreate;//自定义的创建添加操作的回调
    /**
     * Registering another listener replaces this default entirely, so the built-in actions run
     * only if that listener calls onDefaultActionClick itself.
     */
    protected static onActionClickListener onActionClickListener = Epth5AppletsAboutActionsManager::onDefaultActionClick;//自定义的Action点击事件
    protected static onActionsShow onActionsShow;//自定义的显示监听Action事件

    static {//默认的用户操作和设置操作
        // Titles are resolved once, when the class loads, so they keep the locale in effect at
        // that moment.
        Application application = EpointUtil.getApplication();

        AboutActionBean addUsual = new AboutActionBean(R.id.epth5_user_action_addusual);
        addUsual.setIconResid(R.drawable.ic_epth5_addusual);
        addUsual.setTitle(application.getString(R.string.epth5_add_uasual));
        // Type 0 beans go into defaultUseActionBeans and type 1 beans into defaultSettingBeans.
        addUsual.setType(0);
        defaultUseActionBeans.add(addUsual);

        AboutActionBean intro = new AboutActionBean(R.id.epth5_user_action_intro);
        intro.setIconResid(R.drawable.ic_epth5_intro);
        intro.setTitle(application.getString(R.string.epth5_intro));
        intro.setType(0);
        defaultUseActionBeans.add(intro);

        AboutActionBean share = new AboutActionBean(R.id.epth5_user_action_share);
        share.setIconResid(R.drawable.ic_epth5_share2);
        share.setTitle(application.getString(R.string.epth5_share));
        share.setType(0);
        defaultUseActionBeans.add(share);

        AboutActionBean opinion = new AboutActionBean(R.id.epth5_setting_action_opinion);
        opinion.setIconResid(R.drawable.ic_epth5_opinion);
        opinion.setTitle(application.getString(R.string.epth5_opinion));
        opinion.setType(1);
        defaultSettingBeans.add(opinion);

        AboutActionBean setting = new AboutActionBean(R.id.epth5_setting_action_problem);
        setting.setIconResid(R.drawable.ic_epth5_problem);
        setting.setTitle(application.getString(R.string.epth5_opinion));
        setting.setType(1);
        defaultSettingBeans.add(setting);

        AboutActionBean security = new AboutActionBean(R.id.epth5_setting_action_reenter);
        security.setIconResid(R.drawable.ic_epth5_reenter);
        security.setTitle(application.getString(R.string.epth5_reenter));
        security.setType(1);
        defaultSettingBeans.add(security);

        AboutActionBean floatBean = new AboutActionBean(R.id.epth5_setting_action_float);
        floatBean.setIconResid(R.drawable.ic_epth5_float2);
        // The float action also has a selected icon and title, for the state that
        // onDefaultActionClick toggles with setSelected.
        floatBean.setSelectedIconResid(R.drawable.ic_epth5_cancel_float2);
        floatBean.setTitle(application.getString(R.string.epth5_float));
        floatBean.setSelectedTitle(application.getString(R.string.epth5_close_float));
        floatBean.setType(1);
        defaultSettingBeans.add(floatBean);

        AboutActionBean update = new AboutActionBean(R.id.epth5_setting_action_check_update);
        update.setIconResid(R.drawable.ic_epth5_check_update);
        update.setTitle(application.getString(R.string.epth5_check_update));
        update.setType(1);
        defaultSettingBeans.add(update);

        // Added after the setting beans but into the user list. The user order is therefore
        // addusual, intro, share, addwork, addshortcut, followed by opinion, problem, reenter,
        // float, check_update, setting.
        AboutActionBean addToWorkBean = new AboutActionBean(R.id.epth5_user_action_addwork);
        addToWorkBean.setIconResid(R.drawable.iv_epth5_addwork);
        addToWorkBean.setTitle(application.getString(R.string.epth5_add_to_work));
        addToWorkBean.setSelectedIconResid(R.drawable.ic_epth5_deletework);
        addToWorkBean.setSelectedTitle(application.getString(R.string.epth5_remove_from_work));
        addToWorkBean.setType(0);
        defaultUseActionBeans.add(addToWorkBean);

        AboutActionBean shortcutBean = new AboutActionBean(R.id.epth5_user_action_addshortcut);
        shortcutBean.setIconResid(R.drawable.ic_epth5_add_shortcut);
        shortcutBean.setTitle(application.getString(R.string.epth5_add_shortcut));
        shortcutBean.setType(0);
        defaultUseActionBeans.add(shortcutBean);

        AboutActionBean settingBean = new AboutActionBean(R.id.epth5_setting_action_setting);
        settingBean.setIconResid(R.drawable.ic_epth5_setting);
        settingBean.setTitle(application.getString(R.string.epth5_setting));
        settingBean.setType(1);
        defaultSettingBeans.add(settingBean);
    }

    /**
     * Sends the applet as a link message through a chat plugin. If neither plugin is enabled,
     * nothing happens.
     */
    public static void shareApplets(Epth5AppletsFragment epth5AppletsFragment, Epth5Bean epth5) {
        ICommonInfoProvider iCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
        String targetPlugin = null;
        if (iCommonInfoProvider.pluginEnable("ccim")) {
            targetPlugin = "ccim";
        }
        // Checked second, so "rongy" wins when both plugins are enabled.
        if (iCommonInfoProvider.pluginEnable("rongy")) {
            targetPlugin = "rongy";
        }
        if (!TextUtils.isEmpty(targetPlugin)) {
            IEpth5DetailBean epth5Detail = epth5.epth5Detail;
            // The capacity of five fits the most keys ever put: method, title, description, icon
            // and url.
            Map<String, String> param = new HashMap<>(5);
            param.put("method", "sendlinkmsg");
            if (epth5Detail != null) {
                //Epth5Detail可能为null，此时不传标题等信息
                param.put("title", epth5Detail.getName());
                if (epth5Detail instanceof Epth5DetailBean) {
                    Epth5DetailBean epth5DetailBean = (Epth5DetailBean) epth5Detail;
                    param.put("description", epth5DetailBean.getDes());
                    param.put("icon", epth5DetailBean.getIcon());
                }
            }
            StringBuilder url = new StringBuilder("h5");
            url.append("://");
            url.append(epth5.getAppid());
            if (epth5.isDebug()) {
                url.append(".debug");
            }
            param.put("url", url.toString());
            // Routes to the plugin's "provider" serverOperation with no callback, so the result is
            // not observed here.
            PluginRouter.getInstance().route(epth5AppletsFragment.getContext(), targetPlugin, "provider", "serverOperation", param, null);
        }
    }

    /**
     * 添加桌面快捷图标
     *
     * @param epth5AppletsFragment 当前fragment
     * @param epth5Detail          epth5的实体
     */
    public static void addAppletsDesktopShortcut(Epth5AppletsFragment epth5AppletsFragment, Epth5DetailBean epth5Detail) {
        // Needs both a context and the fragment's icon bitmap; otherwise only a failure toast is
        // shown.
        Context fragmentContext = epth5AppletsFragment.getContext();
        Bitmap iconBitmap = epth5AppletsFragment.getIconBitmap();
        if (fragmentContext != null && iconBitmap != null) {
            IconCompat iconCompat = IconCompat.createWithAdaptiveBitmap(iconBitmap);
            Bundle bundle = new Bundle();
            bundle.putString("appid", epth5Detail.getAppid());
            // The id "epth5-" plus the appid gives the same applet the same shortcut id each time,
            // and the appid also travels in the launch intent extras.
            addShortCut(fragmentContext, "epth5-" + epth5Detail.getAppid(), epth5Detail.getName(), iconCompat, bundle, ShortcutTargetActivity.class);

            // The tip dialog is shown unless the config "hide_shortcut_tip_" plus the user guid
            // equals "1". It appears even when addShortCut only showed its unsupported toast.
            String hideTip = LocalKVUtil.INSTANCE.getConfigValue("hide_shortcut_tip_" + EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("userguid"));
            if (!TextUtils.equals(hideTip, "1")) {//提示不是隐藏
                new ShortcutTipDialog().show(epth5AppletsFragment.getChildFragmentManager(), "short_cut_tip");
            }
        } else {
            epth5AppletsFragment.toast(EpointUtil.getApplication().getString(R.string.epth5_add_shortcut_failed));
        }
    }

    /**
     * When the launcher supports pinning, builds a shortcut that opens targetActivityCls with the
     * given extras, using the same short and long label. Otherwise it only shows a toast.
     */
    public static void addShortCut(Context context, String shortCutId, String shortCutName, IconCompat icon, Bundle extra, Class<?> targetActivityCls) {
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            Intent shortcutIntent = new Intent(context, targetActivityCls);
            // Shortcut intents must carry an action, so ACTION_VIEW is set here.
            shortcutIntent.setAction(Intent.ACTION_VIEW);
            shortcutIntent.putExtras(extra);
            ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, shortCutId)
                    .setIcon(icon)
                    .setShortLabel(shortCutName)
                    .setLongLabel(shortCutName)
                    .setIntent(shortcutIntent).build();
            Intent serviceIntent = new Intent(context, AddShortCutReceiver.class);
            // After pinning, the launcher fires this broadcast to AddShortCutReceiver. Request
            // code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every shortcut.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            ShortcutManagerCompat.requestPinShortcut(context, info, pendingIntent.getIntentSender());
        } else {
            ToastUtil.toastShort(EpointUtil.getApplication().getString(R.string.epth5_unspport_shortcut));
        }
    }

    /**
     * 菜单自带的操作：关于、分享、桌面快捷方式、悬浮、重新进入、检查更新；其余的由注册的监听处理
     */
    public static void onDefaultActionClick(Epth5AppletsFragment fragment, Epth5Bean epth5, AboutActionBean bean) {
        // Handles intro, share, addshortcut (only when the detail is an Epth5DetailBean), float,
        // reenter and check_update. The ids addusual, addwork, opinion, problem and setting fall
        // through with no effect here.
        int id = bean.getId();
        if (id == R.id.epth5_user_action_intro) {
            Epth5AppletsAboutActivity.go(fragment.getActivity(), epth5);
        } else if (id == R.id.epth5_user_action_share) {
            shareApplets(fragment, epth5);
        } else if (id == R.id.epth5_user_action_addshortcut && epth5.epth5Detail instanceof Epth5DetailBean) {
            addAppletsDesktopShortcut(fragment, (Epth5DetailBean) epth5.epth5Detail);
        } else if (id == R.id.epth5_setting_action_float) {
            FloatBean floatBean = new FloatBean(epth5);
            // Toggles the float state. A selected bean gives false, and the applet is unpinned. An
            // unselected bean is pinned if the limit allows. With four other applets pinned,
            // isFloat becomes true. With five already pinned, addShowingBean returns false,
            // cancelFloat runs, and the action stays unselected.
            boolean isFloat = !bean.isSelected() && AppletsFloatWindowManger.addShowingBean(floatBean);
            if (!isFloat) {
                AppletsFloatWindowManger.cancelFloat(floatBean);
            }
            bean.setSelected(isFloat);
            // The per-applet float flag, keyed by appid and debug, is written to match the new
            // selection either way.
            Epth5PriDbUtil.getEpth5PriDbUtil(epth5.getAppid(), epth5.isDebug()).saveAppletIsFloat(isFloat);
        } else if (id == R.id.epth5_setting_action_reenter) {
            Map<String, Object> data = new HashMap<>();
            data.put("appid", epth5.getAppid());
            // Posts a TYPE_APPLETS_RE_ENTER MessageEvent carrying the appid on the default
            // EventBus; this method does nothing else for re-entry.
            EventBus.getDefault().post(new MessageEvent(Constants.TYPE_APPLETS_RE_ENTER, data));
        } else if (id == R.id.epth5_setting_action_check_update) {
            fragment.getEpth5Control().forceReloadEpth5();
        }
    }

    /**
     * 注册自定义Action的创建回调，会在getAboutActions的时候添加进去
     */
    public static void registerOnActionsCreate(onActionsCreate actionsCreate) {
        Epth5AppletsAboutActionsManager.onActionsCreate = actionsCreate;
    }

    /**
     * 拿到默认的和自定义创建的Action
     */
    public static List<AboutActionBean> getAboutActions(Epth5Bean epth5) {
        // The defaults come first and the callback's actions are appended after them. A null list
        // from onCreate would make addAll throw NullPointerException.
        ArrayList<AboutActionBean> rel = new ArrayList<>(defaultUseActionBeans);//复制一份，不返回原始集合
        rel.addAll(defaultSettingBeans);
        if (onActionsCreate != null) {
            rel.addAll(onActionsCreate.onCreate(epth5));
        }
        return rel;
    }

    public static onActionClickListener getOnActionClickListener() {
        return onActionClickListener;
    }

    /**
     * Replaces the current listener, including the default onDefaultActionClick.
     */
    public static void registerOnActionsClick(Epth5AppletsAboutActionsManager.onActionClickListener listener) {
        Epth5AppletsAboutActionsManager.onActionClickListener = listener;
    }

    public static Epth5AppletsAboutActionsManager.onActionsCreate getOnActionsCreate() {
        return onActionsCreate;
    }

    public static Epth5AppletsAboutActionsManager.onActionsShow getOnActionsShow() {
        return onActionsShow;
    }

    /**
     * Only one show callback is kept; it stays null until this is called and is read back through
     * getOnActionsShow.
     */
    public static void registerOnActionShow(onActionsShow show) {
        Epth5AppletsAboutActionsManager.onActionsShow = show;
    }

    /**
     * Action的点击事件
     */
    public interface onActionClickListener {
        void onActionClick(Epth5AppletsFragment epth5AppletsFragment, Epth5Bean epth5, AboutActionBean bean);
    }

    public interface onActionsCreate {
        /**
         * The returned list is appended after the default actions, so it must not be null.
         */
        List<AboutActionBean> onCreate(Epth5Bean epth5);
    }

    /**
     * 返回是否需要显示
     */
    public interface onActionsShow {
        boolean onActionsShow(Epth5Bean epth5Bean, AboutActionBean actionBean, JsonObject apiParam);
    }

}
