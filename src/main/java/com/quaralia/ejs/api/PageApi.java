/*
 * Implements the "page" bridge module that a web page calls to open web or native pages, close
 * activities, reload, show a status page or replace its URL. callMethod dispatches on the method
 * name to one of six handlers, and provideMethodNames lists the same six names. open and openLocal
 * start activities for result, using the callback's port as the request code. They record that
 * port under "OnPageResult" with the fragment's web loader control. close either finishes several
 * activities from the app's activity stack or finishes the current one, optionally returning
 * resultData to the opener.
 */
package com.quaralia.ejs.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.fragment.app.Fragment;

import com.quaralia.core.util.EpointAppManager;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.common.EJSUtil;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.control.WebloaderControl;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ejs.h5applets.common.Epth5AppletsPageManager;
import com.quaralia.ejs.h5applets.common.Epth5Launcher;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.plugin.OpenNewPageAction;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.IEJSFragment;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.component.media.ShootActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageApi implements IBridgeImpl {

    public static String RegisterName = "page";

    public PageApi() {
    }

    //打开页面
    public void open(IEJSFragment fragment, EJSWebView ejsWebView, JSONObject param, Callback cb) {
        // Defaults when keys are absent: pageStyle 1, orientation 1, openStyle 0, applicationguid
        // empty.
        String pageUrl = param.optString("pageUrl");
        int pageOpenStyle = param.optInt("pageStyle", 1);
        int orientation = param.optInt("orientation", 1);
        int openStyle = param.optInt("openStyle", 0);
        String applicationguid = param.optString("applicationguid", "");

        // An orientation of -1 is mapped to 2 before any ejs_orientation override in the URL is
        // applied.
        if (orientation == -1) {
            orientation = 2;
        }
        // 去除开头的BOM字符\uFEFF
        if (pageUrl.startsWith("\uFEFF")) {
            pageUrl = pageUrl.substring(1);
        }

        // On an empty URL nothing is started and no port is recorded.
        if (TextUtils.isEmpty(pageUrl)) {
            cb.applyFail(fragment.getPageControl().getContext().getString(R.string.status_request_error));
            return;
        }
        //检查是否存在强制orientation参数
        Uri u = Uri.parse(pageUrl);
        // getQueryParameter throws UnsupportedOperationException on opaque URIs such as
        // "mailto:x", so only hierarchical URIs are inspected.
        if (u != null && u.isHierarchical()) {
            String ejs_orientation = u.getQueryParameter("ejs_orientation");
            if (!TextUtils.isEmpty(ejs_orientation)) {
                // A URL such as "a.html?ejs_orientation=0" sets orientation to 0 even if the param
                // said 1; the current value is passed as the second argument.
                orientation = StringUtil.parse2int(ejs_orientation, orientation);
            }
        }

        EJSBean bean = new EJSBean(pageUrl);
        bean.pageStyle = pageOpenStyle;
        bean.orientation = orientation;
        bean.openStyle = openStyle;
        bean.h5appguid = applicationguid;
        Intent intent = new Intent();
        intent.setClass(ejsWebView.getContext(), EJSWebLoader.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("bean", bean);
        mBundle.putInt("orientation", orientation);
        // A non-numeric port makes parseInt throw out of this method. A Fragment's
        // startActivityForResult accepts only 16-bit request codes, so, for example, "70000"
        // becomes INTENT_REQUEST_CODE.
        int portInt = Integer.parseInt(cb.getPort());
        if (portInt < 0 || portInt >= 0x10000) {
            portInt = WebloaderControl.INTENT_REQUEST_CODE;
        }
        // A non-null result means the URL uses the epth5 scheme; it then goes to Epth5Launcher and
        // the intent built above is not used.
        Epth5UriBean epth5UriBean = Epth5UriBean.parse(pageUrl);
        if (epth5UriBean != null) {    //epth5协议的相关处理
            String alive = param.optString("alive", "0");
            // alive defaults to "0", which passes true as the third argument.
            Epth5Launcher.openAppletsByEpth5UriBean(ejsWebView.getContext(), epth5UriBean, TextUtils.equals(alive, "0"), "", "", mBundle, portInt);

        } else {
            // Inside an applet environment, non-network URLs (relative or local) open in
            // Epth5AppletsWebLoader carrying the applet bean. Network URLs still use EJSWebLoader.
            if (Epth5AppletsPageManager.isAppletsEnvPage(fragment) && !URLUtil.isNetworkUrl(pageUrl)) {
                mBundle.putSerializable("epth5bean", Epth5AppletsPageManager.getAppletEnvBean(fragment));
                intent.setClass(ejsWebView.getContext(), Epth5AppletsWebLoader.class);
            }

            Fragment mFragment = fragment.getPageControl().getFragment();
            // Without a hosting fragment no page is started, yet the port is still recorded below.
            if (mFragment != null) {
                intent.putExtras(mBundle);
                mFragment.startActivityForResult(intent, portInt);
            }
        }
        //记录端口
        fragment.getWebloaderControl().addPort("OnPageResult", cb.getPort());
    }

    //打开本地页面
    public static void openLocal(IEJSFragment fragment, EJSWebView ejsWebView, JSONObject param, Callback cb) {
        // className is tried as a router path starting with "/", then as a plugin URI, then as a
        // fully qualified activity class, in that order.
        String className = param.optString("className");
        String data = param.optString("data");

        Bundle mBundle = new Bundle();
        // A JSON array or object string becomes bundle extras. Other text is ignored, and
        // malformed JSON fails the callback and stops here.
        if (!TextUtils.isEmpty(data)) {
            try {
                if (data.startsWith("[")) {
                    JSONArray array = new JSONArray(data);
                    EJSUtil.putExtra(array, mBundle);
                } else if (data.startsWith("{")) {
                    JSONObject jObject = new JSONObject(data);
                    EJSUtil.putExtra(jObject, mBundle);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                cb.applyFail(e.toString());
                return;
            }
        }

        //如果当前page在epth5小程序环境中,则标记
        if (Epth5AppletsPageManager.isAppletsEnvPage(fragment)) {
            Epth5AppletsPageManager.markAppletsEnv(mBundle, Epth5AppletsPageManager.getAppletEnvBean(fragment));
        }

        if (tryOpenPageRouter(fragment, className, mBundle)) {
            return;
        }

        if (OpenNewPageAction.openPluginUri(ejsWebView.getContext(), className, mBundle)) {
            return;
        }

        String oldChoosePerson = "com.quaralia.baseapp.component.chooseperson.PersonChooseActivity";
        String newChoosePerson = "com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity";
        String oldNewChoosePerson = "com.quaralia.app.widget.chooseperson.ChoosePersonActivity";
        String oldShootActivity = "com.quaralia.baseapp.component.media.ShootActivity";
        String newShootActivity = ShootActivity.class.getName();
        String commonSearchActivity = "com.quaralia.baseapp.component.search.CommonSearchActivity";
        try {
            // Checks whether the newer chooser class exists; if not, the older
            // "oldNewChoosePerson" name becomes the target.
            Class.forName(newChoosePerson);
        } catch (Exception e) {
            e.printStackTrace();
            newChoosePerson = oldNewChoosePerson;
        }
        // Both legacy chooser names are redirected to whichever chooser class was found above.
        if (TextUtils.equals(className, oldChoosePerson) || TextUtils.equals(className, oldNewChoosePerson)) {
            className = newChoosePerson;
        }
        if (TextUtils.equals(className, oldShootActivity)) {
            className = newShootActivity;
        }
        if (TextUtils.equals(className, commonSearchActivity)) {
            cb.applyFail("请通过invokePluginApi调用组件API的方式打开搜索界面");
            return;
        }
        // An empty or unknown className makes Class.forName throw, and the catch below reports the
        // exception text.
        try {
            Class cls = Class.forName(className);
            Intent intent = new Intent(fragment.getPageControl().getContext(), cls);
            intent.putExtra("from", "ejs");

            String openExist = param.optString("isOpenExist");
            // isOpenExist "1" adds FLAG_ACTIVITY_CLEAR_TOP.
            if ("1".equals(openExist)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            intent.putExtras(mBundle);
            // Without a hosting fragment nothing starts and no port is recorded.
            if (fragment.getPageControl().getFragment() != null) {
                int portInt = Integer.parseInt(cb.getPort());
                if (portInt < 0 || portInt >= 0x10000) {
                    portInt = WebloaderControl.INTENT_REQUEST_CODE;
                }
                // maxDuration is accepted from 1 to 120 and passed multiplied by 100; for example,
                // the default 20 is passed as 2000.
                int duration = param.optInt("maxDuration", 20);
                // The shoot screen is started through ShootActivity.go rather than the built
                // intent, so the bundle extras and isOpenExist flag are not applied. An
                // out-of-range duration fails the callback, but the port below is still recorded.
                if (className.contains("ShootActivity")) {
                    if (duration >= 1 && duration <= 120) {
                        ShootActivity.go(fragment.getPageControl().getActivity(), portInt, duration * 100);
                    } else {
                        cb.applyFail("视频录制最长时间在1-120秒之间");
                    }
                } else {
                    fragment.getPageControl().getFragment().startActivityForResult(intent, portInt);
                }
                // The chooser gets a slide-from-bottom transition.
                if (TextUtils.equals(className, newChoosePerson)) {
                    fragment.getPageControl().getActivity().overridePendingTransition(R.anim.frm_slide_in_from_bottom, R.anim.frm_slide_out_to_bottom);
                }
                //记录端口
                fragment.getWebloaderControl().addPort("OnPageResult", cb.getPort());
            }
        } catch (Exception e) {
            e.printStackTrace();
            cb.applyFail(e.toString());
        }

    }

    //关闭页面
    public void close(IEJSFragment fragment, EJSWebView ejsWebView, JSONObject param, Callback cb) {
        // Values of 1 or less take the single-page branch.
        final int popPageNumber = param.has("popPageNumber") ? param.optInt("popPageNumber", 1) : 1;//要关闭的页面数
        if (popPageNumber > 1) {
            List<Activity> activityList = EpointAppManager.getInstance().getStackActivityList();
            // Walks from the top of the stack, but i < size - 1 keeps the bottom-most activity.
            // For example, with a stack of 3 and popPageNumber 5, only the top two are filled.
            // Unfilled slots stay null and are skipped.
            Activity[] activities = new Activity[popPageNumber];
            if (activityList != null) {
                for (int i = 0; i < popPageNumber; i++) {
                    if (i < activityList.size() - 1) {
                        activities[i] = activityList.get(activityList.size() - i - 1);
                    }
                }
            }
            for (Activity activity : activities) {
                if (activity != null) {
                    activity.finish();
                }
            }
        } else {
            // resultData is attached with RESULT_OK only when the key is present; otherwise the
            // activity finishes with no result. close does not invoke the callback on either
            // branch.
            String resultData = param.optString("resultData");
            if (!param.has("resultData")) {
                fragment.getPageControl().getActivity().finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("resultData", resultData);
                fragment.getPageControl().getActivity().setResult(Activity.RESULT_OK, intent);
                fragment.getPageControl().getActivity().finish();
            }
        }
    }

    //刷新页面
    public void reload(IEJSFragment fragment, EJSWebView ejsWebView, JSONObject param, Callback cb) {
        ejsWebView.reload();
        // Success is reported as soon as the reload is requested, not when loading finishes.
        cb.applySuccess();
    }

    //显示错误页面
    public void showError(IEJSFragment fragment, EJSWebView ejsWebView, JSONObject param, Callback cb) {
        // type defaults to 1 and is passed straight to the status page.
        int stype = param.optInt("type", 1);
        fragment.getPageControl().getStatusPage().showStatus(stype);
        cb.applySuccess();
    }

    //用指定地址替换当前页面
    public void replace(IEJSFragment fragment, EJSWebView ejsWebView, JSONObject param, Callback cb) {
        String pageUrl = param.optString("url");
        if (TextUtils.isEmpty(pageUrl)) {
            cb.applyFail(EpointUtil.getApplication().getString(R.string.ejs_page_replace_url_null));
        } else {
            // The history list lives in pageLoad, so a missing control or pageLoad fails before
            // anything changes.
            if (fragment.getWebloaderControl() == null || fragment.getWebloaderControl().pageLoad == null) {
                cb.applyFail(EpointUtil.getApplication().getString(R.string.ejs_page_replace_null));
                return;
            }

            // The last history URL is dropped because location.replace substitutes the current
            // entry instead of adding one.
            List<String> list = fragment.getWebloaderControl().pageLoad.getHistoryUrl();
            if (list != null && list.size() > 0) {
                list.remove(list.size() - 1);
            }

            // JSONObject.quote escapes quotes and backslashes, so the URL is embedded as a
            // JavaScript string literal. Success is reported before navigation completes.
            ejsWebView.evaluateJavascript("window.location.replace(" + JSONObject.quote(pageUrl) + ")", null);
            cb.applySuccess();
        }

    }

    /**
     * 以/开头的路径尝试通过PageRouter打开
     */
    private static boolean tryOpenPageRouter(IEJSFragment fragment, String className, Bundle mBundle) {
        // Any className not starting with "/" returns false without touching the router.
        boolean success = false;
        Fragment mFragment = fragment.getPageControl().getFragment();
        if (className.startsWith("/")) {
            Bundle bundle = mBundle == null ? new Bundle() : mBundle;
            Object hope = PageRouter.getsInstance().build(className).withTarget(mFragment).withBundle(bundle).navigation();
            // Any non-null navigation result counts as opened, and openLocal then stops trying
            // other routes.
            success = hope != null;
        }
        return success;
    }

    @Override
    public void callMethod(String name, IEJSFragment fragment, EJSWebView ejsWebView, JSONObject param, Callback cb) {
        // An unknown name matches no case, and the callback is not invoked.
        switch (name) {
            case "open":
                open(fragment, ejsWebView, param, cb);
                break;
            case "openLocal":
                openLocal(fragment, ejsWebView, param, cb);
                break;
            case "close":
                close(fragment, ejsWebView, param, cb);
                break;
            case "reload":
                reload(fragment, ejsWebView, param, cb);
                break;
            case "showError":
                showError(fragment, ejsWebView, param, cb);
                break;
            case "replace":
                replace(fragment, ejsWebView, param, cb);
                break;
        }
    }

    @Override
    public ArrayList<String> provideMethodNames() {
        ArrayList<String> list = new ArrayList<>();
        list.add("open");
        list.add("openLocal");
        list.add("close");
        list.add("reload");
        list.add("showError");
        list.add("replace");
        return list;
    }
}
