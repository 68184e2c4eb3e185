/*
 * Hosts a mini-program page as an activity that wraps one Epth5AppletsFragment and forwards most
 * queries and closing decisions to that fragment's Epth5AppletsLoaderControl. initEJSBean restores
 * bean and epth5Bean, preferring saved state over the intent. onCreate then works out whether this
 * page keeps the applet alive and writes an "enter" record. onDestroy writes the matching "leave"
 * record. onResume and onPause report show and hide to the float window manager by appid. An
 * EventBus re-enter message for the same appid replaces the fragment with a force-refreshed one.
 */
package com.quaralia.ejs.h5applets.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.control.WebloaderControl;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ejs.epth5.common.Constants;
import com.quaralia.ejs.epth5.control.IEpth5LoaderControl;
import com.quaralia.ejs.h5applets.common.AppletsFloatWindowManger;
import com.quaralia.ejs.h5applets.common.Epth5AppletsPageManager;
import com.quaralia.ejs.h5applets.common.IEpth5AppletsPage;
import com.quaralia.ejs.h5applets.control.Epth5AppletsLoaderControl;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.platform.log.EpointLogger;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Epth5AppletsWebLoader extends EJSWebLoader implements IEpth5AppletsPage {

    /**
     * Set only by addFragment; while it or its control is null, the delegating getters fall back
     * to false, "" or null.
     */
    protected Epth5AppletsFragment appletsFragment;
    /**
     * Assigned only in initEJSBean, so that must run before the check in onCreate, or the page is
     * treated as having no bean and no enter record is written.
     */
    private Epth5Bean epth5Bean;
    public boolean isKilled = false;
    /**
     * Starts true; onCreate recomputes it from the intent extra, the task root and the debug flag.
     */
    private boolean isCurrentPageRAMALive = true;
    private Handler handler = null;

    /**
     * Created lazily on first use and bound to the calling thread's looper. onDestroy clears its
     * queue only if it was ever created.
     */
    public synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    public boolean isCurrentPageRAMAlive() {
        return isCurrentPageRAMALive;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageControl.enableSlidClose(false);
        // EventBus throws if the same subscriber registers twice, so the guard makes repeated
        // onCreate calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The "isRAMAlive" extra wins when present; without it the value is true only if this
        // activity is the root of its task.
        isCurrentPageRAMALive = getIntent().getBooleanExtra("isRAMAlive", isTaskRoot());
        if (epth5Bean != null) {
            Epth5UriBean epth5UriBean = epth5Bean.epth5UriBean;
            if (epth5UriBean != null) {
                // A debug uri always forces false, e.g. extra true with isDebug() true gives
                // false.
                isCurrentPageRAMALive = isCurrentPageRAMALive && !epth5UriBean.isDebug();
                overridePendingTransition(R.anim.frm_epth5_slide_in_from_bottom, R.anim.frm_epth5_slide_out_to_bottom);
            }
            if (isCurrentPageRAMAlive()) {
                EpointLogger.d(() -> "当前的taskId：" + getTaskId());
                if (epth5UriBean != null) {
                    EpointLogger.d(() -> "当前的appid：" + epth5UriBean.getAppid());
                }
            }

            // Entry record: the actionguid is this object's hashCode, and onDestroy reuses it so
            // enter and leave share one guid. The log is sent as a type "7" write through the
            // router.
            if (!TextUtils.isEmpty(epth5Bean.getAppid())) {

                Map<String, String> json = new HashMap<>();
                json.put("actionguid",String.valueOf(this.hashCode()));
                json.put("appid", epth5Bean.getAppid());
                json.put("action", "enter");//此处为打开
                json.put("time", String.valueOf(System.currentTimeMillis()));

                Map<String, String> map = new HashMap<>();
                map.put("method", "write");
                map.put("log", new Gson().toJson(json));
                map.put("type", "7");
                PluginRouter.getInstance().route(EpointUtil.getApplication(), "dailyrecords.provider.localOperation", map, null);
            }
        } else {
            EpointLogger.w(() -> "empty epth5Bean");
        }
    }

    @Override
    public boolean isIndexPage() {
        if (appletsFragment != null) {
            Epth5AppletsLoaderControl control = appletsFragment.getEpth5Control();
            if (control != null) {
                return !control.isNotEpth5IndexPage();
            }
        }
        return false;
    }


    @Override
    public String getAppId() {
        if (appletsFragment != null) {
            Epth5AppletsLoaderControl control = appletsFragment.getEpth5Control();
            if (control != null) {
                return control.getAppid();
            }
        }
        return "";
    }

    @Override
    public Epth5Bean getEpth5Bean() {
        if (appletsFragment != null) {
            Epth5AppletsLoaderControl control = appletsFragment.getEpth5Control();
            if (control != null) {
                return control.getEpth5Bean();
            }
        }
        return null;
    }

    @Override
    public void initEJSBean(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("bean")) {
            bean = (EJSBean) savedInstanceState.getSerializable("bean");
        } else if (getIntent().hasExtra("bean")) {
            bean = (EJSBean) getIntent().getSerializableExtra("bean");
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("epth5bean")) {
            epth5Bean = (Epth5Bean) savedInstanceState.getSerializable("epth5bean");
        } else if (getIntent().hasExtra("epth5bean")) {
            epth5Bean = (Epth5Bean) getIntent().getSerializableExtra("epth5bean");
        }
        if (bean == null) {
            toast(getString(R.string.status_data_error));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only controls implementing IEpth5LoaderControl report the show to the float window
        // manager.
        WebloaderControl control = fragment.getWebloaderControl();
        if (control instanceof IEpth5LoaderControl) {
            AppletsFloatWindowManger.onAppletsShow(((IEpth5LoaderControl) control).getAppid());
        }
        // If no activities are registered for the task id given by the common info provider, the
        // user is warned and the page is closed after 3000 ms.
        if (isCurrentPageRAMALive) {
            ArrayList<Activity> activities = Epth5AppletsPageManager.taskArray.get(EpointServiceLoader.get(ICommonInfoProvider.class).getTaskId());
            if (activities == null || activities.isEmpty()) {
                ToastUtil.toastLong(getString(R.string.epth5_main_stack_dead_tip));
                // Posted on the lazily created handler; onDestroy removes this runnable if the
                // activity dies first.
                getHandler().postDelayed(() -> {
                    if (control instanceof IEpth5LoaderControl) {
                        // Closes every page of this appid through the page manager; without an
                        // applet control, only this page is force-finished.
                        Epth5AppletsPageManager.forceFinishEpth5(((IEpth5LoaderControl) control).getAppid());
                    } else {
                        forceFinish();
                    }
                }, 3000);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (appletsFragment != null) {
            Epth5AppletsLoaderControl control = appletsFragment.getEpth5Control();
            if (control != null) {
                // Hide is keyed by the same appid that onResume reported as shown.
                AppletsFloatWindowManger.onAppletsHide(control.getAppid());
            }
        }
    }

    @Override
    public void addFragment(int containerViewId) {
        // A plain add never forces a refresh.
        addFragment(containerViewId, false);
    }

    public void addFragment(int containerViewId, boolean isforcerefresh) {
        // Builds a new fragment on every call without removing the previous one. The old fragment,
        // if it is an applet fragment, still receives the flag before `fragment` is repointed.
        appletsFragment = Epth5AppletsFragment.newInstance(bean, epth5Bean);
        if (fragment instanceof Epth5AppletsFragment) {
            ((Epth5AppletsFragment) fragment).isforcerefresh = isforcerefresh;
        }
        appletsFragment.isforcerefresh = isforcerefresh;
        fragment = appletsFragment;
        getSupportFragmentManager().beginTransaction().add(containerViewId, appletsFragment).commit();
        // commit() only schedules the transaction, and onAttach is invoked directly on the new
        // fragment right after scheduling.
        appletsFragment.onAttach(this);
    }

    @Override
    public void finish() {
        overridePendingTransition(R.anim.frm_epth5_slide_in_from_bottom, R.anim.frm_epth5_slide_out_to_bottom);
        if (appletsFragment != null) {
            Epth5AppletsLoaderControl control = appletsFragment.getEpth5Control();
            if (control != null) {
                // Non-index pages are paused and torn down through the control.
                if (control.isNotEpth5IndexPage()) {
                    control.onPause();
                    if (!control.onDestroyView()) {
                        forceFinish();
                    }
                } else {
                    // On the index page a page that never showed content closes its whole task via
                    // finishIfOpenError and stops here.
                    if (finishIfOpenError()) {
                        return;
                    }
                    String appid = control.getAppid();
                    Activity activity = getActivity();
                    List<Activity> activities = Epth5AppletsPageManager.taskArray.get(getTaskId());
                    // The applet is kept alive when its appid is RAM-alive and this task holds
                    // fewer than two activities or this is its first one. For example, with two
                    // activities and this one at index 1, it is torn down instead.
                    if (Epth5AppletsPageManager.isRAMAlive(appid) && (activities.size() < 2 || activity == activities.get(0))) {
                        control.moveBackIfNormalElseClose(this, null);
                    } else {
                        control.onPause();
                        if (!control.onDestroyView()) {
                            forceFinish();
                        }
                    }
                }
            }
        }

    }

    /**
     * Delivered on the main thread, so the fragment transaction below runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent event) {
        String appId = getAppId();
        // Reacts only to a re-enter message whose appid matches this page.
        if (Constants.TYPE_APPLETS_RE_ENTER == event.type && event.data != null) {
            Object obj = event.data.get("appid");
            if (obj instanceof CharSequence && TextUtils.equals(appId, (CharSequence) obj)) {
                if (appletsFragment != null) {
                    Epth5AppletsLoaderControl control = appletsFragment.getEpth5Control();
                    // Only an index page rebuilds: other pages of the appid are closed, then the
                    // fragment is removed and a force-refreshed one is added to baseContent.
                    if (control != null && !control.isNotEpth5IndexPage()) {
                        Epth5AppletsPageManager.closeEpth5PageIfNotIndexPage(appId);
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.remove(appletsFragment);
                        transaction.commit();
                        addFragment(R.id.baseContent, true);
                    }
                }
            }
        }
    }

    public void onMoveToBack() {
        // Brings the main page forward first, then sends this whole task back; passing true lets
        // this work even when this activity is not the task root.
        Epth5AppletsPageManager.broughtMainToFront();
        moveTaskToBack(true);
    }

    /**
     * Returns false only when a fragment exists and its content is showing. It returns true when
     * it closed the task, and also when there is no fragment.
     */
    public boolean finishIfOpenError() {
        if (appletsFragment != null) {
            if (!appletsFragment.getEpth5Control().isContentShowing()) {
                Epth5AppletsPageManager.broughtMainToFront();
                finishAndRemoveTask();
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Leave record mirrors the enter record from onCreate, with the same actionguid and action
        // "leave".
        if (epth5Bean != null) {
            if (!TextUtils.isEmpty(epth5Bean.getAppid())) {

                Map<String, String> json = new HashMap<>();
                json.put("actionguid",String.valueOf(this.hashCode()));
                json.put("appid", epth5Bean.getAppid());
                json.put("action", "leave");//此处为离开
                json.put("time", String.valueOf(System.currentTimeMillis()));

                Map<String, String> map = new HashMap<>();
                map.put("method", "write");
                map.put("log", new Gson().toJson(json));
                map.put("type", "7");
                PluginRouter.getInstance().route(EpointUtil.getApplication(), "dailyrecords.provider.localOperation", map, null);
            }
        }
        if (handler != null) {
            // Drops any pending delayed close posted in onResume.
            handler.removeCallbacksAndMessages(null);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

}
