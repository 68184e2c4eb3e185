/*
 * Controls loading and closing of an applet page, building on the offline loader it extends.
 * loadPage first runs checkBean, which makes sure appletsBean and its nav style exist and points
 * epth5Bean at the same object. It then sets up the fragment's menu, navigator and style, and
 * loads a sub page, the applet, or a plain URL. The close path runs from onClickCloseMenu to
 * closeApplets, which reads the page manager's task list for the current task. From that list it
 * either finishes the same-app pages itself or hands off to moveBackIfNormalElseClose.
 * pageNavStyle is a per-page copy of the bean's nav style and is what the fragment receives.
 */
package com.quaralia.ejs.h5applets.control;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.epth5.bean.PluginJsonBean;
import com.quaralia.ejs.epth5.control.OfflineEjsloaderControl;
import com.quaralia.ejs.h5applets.bean.AppletsBean;
import com.quaralia.ejs.h5applets.bean.NavStyleConfig;
import com.quaralia.ejs.h5applets.common.Epth5AppletsPageManager;
import com.quaralia.ejs.h5applets.common.IEpth5AppletsPage;
import com.quaralia.ejs.h5applets.view.Epth5AppletsFragment;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.quaralia.ejs.h5applets.view.IEpth5AppletsFragment;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.ui.baseactivity.control.IPageControl;

import java.util.ArrayList;
import java.util.List;

public class Epth5AppletsLoaderControl extends OfflineEjsloaderControl {

    /**
     * The same fragment is also passed to the superclass; this control drives its menu, navigator
     * and nav style.
     */
    protected final IEpth5AppletsFragment epth5EJSFragment;

    public Epth5AppletsLoaderControl(Epth5AppletsFragment epth5EJSFragment, EJSBean bean, AppletsBean epth5Bean, EJSWebView wv)
    {
        super(epth5EJSFragment, bean, epth5Bean, wv);
        this.appletsBean = epth5Bean;
        this.epth5EJSFragment = epth5EJSFragment;
    }

    public boolean isNotEpth5IndexPage() {
        return epth5EJSFragment.isNotEpth5IndexPage();
    }

    public AppletsBean appletsBean;

    @Override
    public void loadPage() {
        // checkBean has to run first so that appletsBean and pageNavStyle are non-null before
        // pageNavStyle goes to the fragment.
        checkBean(bean.pageUrl);

        epth5EJSFragment.loadEpth5Menu();
        epth5EJSFragment.initNavigator();
        epth5EJSFragment.setEpth5NavStyle(pageNavStyle);

        // A sub page takes precedence even when epth5UriBean is set; loadEpth5SubPage handles a
        // missing epth5UriBean itself.
        if (isNotEpth5IndexPage()) {
            loadEpth5SubPage();
        } else if (appletsBean.epth5UriBean != null) {
            loadEpth5();
        } else {
            loadNormalUrl(bean.pageUrl);
        }
    }

    @Override
    public AppletsBean getEpth5Bean() {
        return appletsBean;
    }

    /**
     * After the superclass check, converts epth5Bean if appletsBean is still null and supplies a
     * default style from NavStyleConfig.from(null). pageNavStyle then gets a copy, so changes to
     * the page style leave the bean's config untouched. Finally epth5Bean is made to refer to the
     * same bean object.
     */
    protected void checkBean(String url) {
        super.checkBean(url);
        if (appletsBean == null) {
            appletsBean = AppletsBean.fromEpth5Bean(epth5Bean);
        }

        if (appletsBean.navStyleConfig == null) {
            appletsBean.navStyleConfig = NavStyleConfig.from(null);
        }
        pageNavStyle = appletsBean.navStyleConfig.copy();
        epth5Bean = appletsBean;

    }

    public NavStyleConfig pageNavStyle;

    public void loadEpth5SubPage() {
        IPageControl pagecontrol = epth5EJSFragment.getPageControl();
        // Without applet data the nav bar is hidden, status 3 is shown, and no URL is loaded.
        if (appletsBean == null || appletsBean.epth5UriBean == null) {
            pagecontrol.getNbBar().hide();
            pagecontrol.getStatusPage().showStatus(3);
            return;
        }

        Activity activity = pagecontrol.getActivity();
        activity.overridePendingTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_right);
        if (activity instanceof IEpth5AppletsPage) {
            // Registers the hosting page with the page manager under the applet id, as
            // loadNormalEpth5 also does.
            Epth5AppletsPageManager.addEpth5Page(appletsBean.getAppid(), (IEpth5AppletsPage) activity);
        }

        // If the network type reads -1 and the page URL is a network URL, status 0 is shown
        // instead; local URLs still load without a network.
        if (DeviceUtil.getNetWorkType(wv.getContext()) == -1 && URLUtil.isNetworkUrl(bean.pageUrl)) {
            pagecontrol.getStatusPage().showStatus(0);
        } else {
            loadUrl(dealLoadUrl(bean.pageUrl));
        }
    }

    @Override
    protected void loadNormalEpth5() {
        Activity activity = epth5EJSFragment.getPageControl().getActivity();
        if (activity instanceof IEpth5AppletsPage) {
            Epth5AppletsPageManager.addEpth5Page(appletsBean.getAppid(), (IEpth5AppletsPage) activity);
        }
        super.loadNormalEpth5();
    }

    @Override
    public void showEpth5IndexPage(String path) {
        // When the applet config is available, the bean's nav style is rebuilt from its window
        // section and copied again. The navigator is re-initialised before the index page is
        // shown, and the menu is updated after it.
        PluginJsonBean epth5Config = updateChecker.getEpth5FileManager().getEpth5Config();
        if (epth5Config != null) {
            PluginJsonBean.WindowConfig windowConfig = epth5Config.getWindow();
            appletsBean.navStyleConfig = NavStyleConfig.from(windowConfig);
            pageNavStyle = appletsBean.navStyleConfig.copy();
        }
        epth5EJSFragment.initNavigator();
        epth5EJSFragment.setEpth5NavStyle(pageNavStyle);
        super.showEpth5IndexPage(path);
        epth5EJSFragment.updateEpth5Menu();
    }


    public void onClickCloseMenu() {
        // If script registered OnClickMiniH5Close, only the event is sent and the applet stays
        // open.
        if (autoCallbackEvent.isRegist("OnClickMiniH5Close")) {
            autoCallbackEvent.OnClickMiniH5Close();
        } else {
            closeApplets();
        }
    }

    public void closeApplets() {
        Activity curActivity = epth5EJSFragment.getPageControl().getActivity();

        // Activities that are not Epth5AppletsWebLoader are just finished, without touching the applet task
        // list.
        if (!(curActivity instanceof Epth5AppletsWebLoader)) {
            curActivity.finish();// 退出非本平台webview
            return;
        }

        Epth5AppletsWebLoader webLoader = (Epth5AppletsWebLoader) curActivity;
        // A missing task list counts as size 0, which ends in the forceFinish branch.
        List<Activity> epth5TaskList = Epth5AppletsPageManager.taskArray.get(webLoader.getTaskId());
        int size = 0;
        if (epth5TaskList != null) {
            size = epth5TaskList.size();
        }

        List<Activity> closeActivityList = new ArrayList<>();
        // The list starts with the current loader, so its size includes it.
        closeActivityList.add(webLoader);
        // Only handled normally when the current activity is the last entry of its task list.
        if (size > 0 && epth5TaskList.get(size - 1) == curActivity) {
            if (size > 1) {// 1.关闭该任务栈下所有页面（除主页面和单页面）2.返回主页3.关闭小程序 都由此逻辑进行处理
                boolean isMain = webLoader == epth5TaskList.get(0);
                // Walks from the second-to-last entry down to index 0. Applet pages with the same
                // app id are collected, skipping index 0 unless isMain. Applet-environment pages
                // are collected whatever their app. Example: for [other-app page, same-app page,
                // current], only the middle page is added, giving 2 of 3 entries.
                for (int i = epth5TaskList.size() - 2; i >= 0; i--) {// 最后一个是当前小程序，可以不算
                    Activity activity = epth5TaskList.get(i);
                    if (activity instanceof IEpth5AppletsPage) {
                        if (i != 0 || isMain) {// 若为主任务栈，每个都关，否则第一个页面不关闭
                            if (TextUtils.equals(((IEpth5AppletsPage) activity).getAppId(), getAppid())) {
                                closeActivityList.add(activity);
                            }
                        }
                    } else if (Epth5AppletsPageManager.isAppletsEnvPage(activity)) {
                        closeActivityList.add(activity);
                    }
                }

                // If every entry of the task would be closed, the whole task goes through
                // moveBackIfNormalElseClose.
                if (closeActivityList.size() == epth5TaskList.size()) {
                    moveBackIfNormalElseClose(webLoader, closeActivityList);//关闭当前任务栈
                } else {
                    // When onDestroyView returns true, nothing is finished now and only
                    // closeEpth5AllPage is set. Pages already finishing are skipped.
                    if (!epth5EJSFragment.getWebloaderControl().onDestroyView()) {
                        for (Activity a : closeActivityList) {
                            if (a.isFinishing()) {
                                continue;
                            }
                            if (a instanceof IEpth5AppletsPage) {
                                ((IEpth5AppletsPage) a).forceFinish();
                            } else {
                                a.finish();
                            }
                        }
                    } else {
                        closeEpth5AllPage = true;
                    }
                }
            } else {// 关闭当前显示Epth5页面，返回主页或者关闭所有该平台页面（包含原生），或者当前页面是主页切换到后台
                moveBackIfNormalElseClose(webLoader, closeActivityList);
            }
        } else {// 错误情况，直接关闭
            // Reached when the task list is empty or the current loader is not its last entry.
            webLoader.forceFinish();
        }
    }

    /**
     * Does nothing if finishIfOpenError returns true. Two conditions close the pages: keepInMemory
     * equal to "dead", or isLasted together with local decompressed resources. Otherwise the
     * loader is only moved to the back.
     */
    public void moveBackIfNormalElseClose(Epth5AppletsWebLoader webloader, List<Activity> closeActivityList) {
        if (!webloader.finishIfOpenError()) {
            PluginJsonBean epth5Config = epth5FileManager.getEpth5Config();
            if (epth5Config != null && TextUtils.equals(epth5Config.getKeepInMemory(), "dead")) {
                Epth5AppletsPageManager.broughtMainToFront();
                //设置此页面退出
                if (closeActivityList != null && closeActivityList.size() > 1) {
                    for (Activity activity : closeActivityList) {
                        if (activity.isFinishing()) {
                            continue;
                        }
                        if (activity instanceof IEpth5AppletsPage) {
                            ((IEpth5AppletsPage) activity).forceFinish();
                        } else {
                            activity.finish();
                        }
                    }
                } else {
                    webloader.forceFinish();
                }
                // Marked killed and removed from the page manager only after the finish calls.
                webloader.isKilled = true;
                Epth5AppletsPageManager.removeActivity(webloader);
                return;
            }

            if (isLasted && epth5FileManager.localEpth5DeCompressedResourceAvailable()) {
                Epth5AppletsPageManager.broughtMainToFront();
                //设置此页面退出
                if (closeActivityList != null && closeActivityList.size() > 1) {
                    for (Activity activity : closeActivityList) {
                        if (activity.isFinishing()) {
                            continue;
                        }
                        if (activity instanceof IEpth5AppletsPage) {
                            ((IEpth5AppletsPage) activity).forceFinish();
                        } else {
                            activity.finish();
                        }
                    }
                } else {
                    webloader.forceFinish();
                }
                webloader.isKilled = true;
                Epth5AppletsPageManager.removeActivity(webloader);
            } else {
                // The loader stays alive in the background, so reopening can reuse it.
                webloader.onMoveToBack();
            }
        }
    }


    /**
     * Set by closeApplets when onDestroyView deferred the close.
     */
    public boolean closeEpth5AllPage = false;

    protected void tryCallbackPageCreate() {
        // Fires only once both DOM-loaded and page-created flags are set and a handler is
        // registered, and only for the index page; sub pages never trigger it.
        if (domContentLoaded && pageCreated && autoCallbackEvent.isRegist("OnPageCreated") && !isNotEpth5IndexPage()) {
            autoCallbackEvent.onPageCreated();
        }
    }

    @Override
    public void domUnloaded() {
        // isCloseAll is reset before the forced finish, so a later unload takes the normal
        // superclass path.
        if (isCloseAll) {
            isCloseAll = false;
            Epth5AppletsPageManager.forceFinishEpth5(getAppid());
        } else {
            //卸载原Dom时立即执行原的销毁资源
            super.domUnloaded();
        }
    }

}
