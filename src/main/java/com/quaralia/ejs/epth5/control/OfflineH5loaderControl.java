package com.quaralia.ejs.epth5.control;

import android.net.Uri;
import android.text.TextUtils;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.core.util.io.FileUtil;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.control.WebloaderControl;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ejs.epth5.bean.PluginJsonBean;
import com.quaralia.ejs.epth5.view.OfflineH5Fragment;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * webview H5页面加载控制实现类，实现对H5页面加载过程的管理
 */
@Deprecated
public class OfflineH5loaderControl extends WebloaderControl {

    protected final OfflineH5Fragment offlineH5Fragment;
    protected Gson gson = new Gson();

    /**
     * Public and created in loadPage when null, so callers may preset extraData and path before
     * loading.
     */
    public Epth5Bean epth5Bean;

    public OfflineH5loaderControl(OfflineH5Fragment fragment, EJSBean bean, Epth5Bean epth5Bean, EJSWebView wv) {
        super(fragment, bean, wv);
        authBridge.setAuthSuccess(true);
        this.epth5Bean = epth5Bean;
        this.offlineH5Fragment = fragment;
    }

    @Override
    public void loadPage() {
        if (bean != null && bean.pageUrl != null) {
            if (epth5Bean == null){
                epth5Bean = new Epth5Bean();
            }
            Epth5UriBean epth5UriBean = Epth5UriBean.parse(bean.pageUrl);
            // A URL that fails to parse leaves any URI bean already preset on epth5Bean in place,
            // so loading still takes the EPTH5 path in that case.
            if(epth5UriBean != null){
                epth5Bean.epth5UriBean = epth5UriBean;
            }
            if (epth5Bean.epth5UriBean != null){
                loadEpth5();
            }else {
                loadNormalUrl(bean.pageUrl);
            }
        } else {
            ejsFragment.getPageControl().getStatusPage().showStatus(0);
        }
    }

    /**
     * 加载EPTH5
     */
    protected void loadEpth5() {
        loadLocalEpth5();
    }

    protected void loadLocalEpth5() {
        try {
            if (checkAssetsConfig() == 1) {
                String indexHtmlFile = "android_asset/" + StringUtil.trim(StringUtil.trim(epth5Bean.epth5UriBean.getIndexPage(), "local://"), "/");
                showEpth5(indexHtmlFile);
                return;
            } else if (checkLocalConfig() == 1) {
                String indexHtmlFile = StringUtil.trim(StringUtil.trim(epth5Bean.epth5UriBean.getIndexPage(), "local://"), "/");
                showEpth5(indexHtmlFile);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when neither config check returns 1 or when either check throws.
        offlineH5Fragment.getPageControl().getStatusPage().showStatus(3);
    }

    protected int checkAssetsConfig() {
        try {
            String indexHtmlFile = Uri.parse(epth5Bean.epth5UriBean.getIndexPage()).getHost();
            String osjsonPadth = indexHtmlFile + "/plugin.json";
            StringBuilder stringBuilder = new StringBuilder();
            try (InputStream inputStream = EpointUtil.getApplication().getResources().getAssets().open(osjsonPadth);
                 BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
            // Returns 1 only if the content parses; a missing asset throws IOException and gives
            // -1.
            return parseConfigInfo(stringBuilder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }


    protected int checkLocalConfig() {
        try {
            String indexHtmlFile = StringUtil.trim(epth5Bean.epth5UriBean.getIndexPage(), "local://");
            File fileIndexPage = new File(indexHtmlFile);
            if (fileIndexPage.exists()) {
                File parentFile = fileIndexPage.getParentFile();
                // Walks up from the index page's folder, looking for plugin.json in each ancestor,
                // and stops with -1 once the next ancestor up cannot be read.
                while (true) {
                    File file = new File(parentFile, "plugin.json");
                    parentFile = parentFile.getParentFile();
                    if (file.exists() || !parentFile.canRead()) {
                        if (file.exists()) {
                            return parseConfigInfo(FileUtil.readFile(file));
                        } else {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 解析plugin.json配置信息,获取index.html文件的路径
     */
    public int parseConfigInfo(CharSequence readFile) {
        int code = -1;
        try {

            // Any JSON that Gson maps to a non-null bean counts as success; empty input makes Gson
            // return null and keeps -1, and parse or Uri errors are caught with the same result.
            PluginJsonBean pluginJsonBean = gson.fromJson(readFile.toString(), PluginJsonBean.class);
            if (pluginJsonBean != null) {
                String indexURL = pluginJsonBean.getIndexURL();
                Uri uri = Uri.parse(indexURL);
                String query = uri.getQuery();
                String newIndexUrl = "";
                if (TextUtils.isEmpty(query)) {
                    newIndexUrl = uri.getPath();
                } else {
                    newIndexUrl = uri.getPath() + "?" + query;
                }
                // The config fills in the index page only when the URI carried none, so a page
                // named in the URI wins.
                if (TextUtils.isEmpty(epth5Bean.epth5UriBean.getIndexPage())) {
                    epth5Bean.epth5UriBean.setIndexPage(newIndexUrl);
                }
                code = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    public void showEpth5(String indexFilePage) {
        if (!TextUtils.isEmpty(epth5Bean.extraData)) {
            // extraData is joined with & when path already holds a ?, otherwise with ?.
            if (epth5Bean.path.contains("?")) {
                indexFilePage += "&" + epth5Bean.extraData;
            } else {
                indexFilePage += "?" + epth5Bean.extraData;
            }
        }

        if (wv != null) {
            loadUrl("file:///" + indexFilePage);
        }
    }

    private void loadUrl(String url) {
        wv.loadUrl(url);
    }

    @Override
    public void setDomContentLoaded(boolean domContentLoaded) {
        super.setDomContentLoaded(domContentLoaded);
        tryCallbackMiniResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        tryCallbackMiniResume();
    }

    @Override
    protected void tryCallbackPageCreate() {
        // Requires DOM content loaded as well as page creation and a registered listener, so the
        // callback waits for whichever happens last.
        if (domContentLoaded && pageCreated && autoCallbackEvent.isRegist("OnPageCreated")) {
            autoCallbackEvent.onPageCreated();
        }
    }

    protected void tryCallbackMiniResume() {
        // Called from both setDomContentLoaded and onResume, so it fires after whichever of the
        // two comes last, and again on later resumes while the conditions hold.
        if (domContentLoaded && pageResumedOnce && autoCallbackEvent.isRegist("OnMiniPageResume")) {
            autoCallbackEvent.onMiniPageResume();
        }
    }

    @Override
    public void domUnloaded() {
        // A pending close-all swallows one unload: the flag is cleared and the parent's handling
        // is skipped that time.
        if(isCloseAll){
            isCloseAll = false;
        }else {
            super.domUnloaded();
        }
    }
}
