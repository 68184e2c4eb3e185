/*
 * Manages the on-disk files of one applet, identified by an appid and a debug flag: it resolves
 * the cache folder, finds the folder that holds plugin.json, loads that file into a cached
 * PluginJsonBean and builds the local page path the applet should open. Static helpers measure and
 * delete the release root EPTH5_Caches and the debug root EPTH5_Caches.debug under the app's files
 * directory. Unpacked content is staged in an appid_unzipping folder and moved into place by
 * renameDeCompressedDir. After plugin.json changes, clearEpth5Config has to be called, otherwise
 * getEpth5Config keeps returning the bean read earlier. appendEpth5Path tries a newer joining rule
 * and falls back to appendEpth5Path_old when the joined path names no existing .html file.
 */
package com.quaralia.ejs.epth5.common;

import android.text.TextUtils;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.io.FileUtil;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ejs.epth5.bean.PluginJsonBean;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * EPTH5的文件管理器
 */
public class Epth5FileManager {

    public static final String EPTH5_COMPRESSED_FILE_SUFFIX = "zip";

    public static long getEpth5FileSizeL() {
        // Sums the debug and release roots, so the total covers the files of every appid in both.
        long localEpth5FileSize = FileUtil.getDirSize(new File(getEpth5FilesFolder(true)));
        localEpth5FileSize += FileUtil.getDirSize(new File(getEpth5FilesFolder(false)));
        return localEpth5FileSize;
    }

    /**
     * Deletes both roots wholesale, every applet's files included; a PluginJsonBean already cached
     * by an instance stays cached until clearEpth5Config is called on it.
     */
    public static void clearEpth5File() {
        //清理debug下文件
        FileUtil.deleteFile(new File(getEpth5FilesFolder(true)));
        //清理release下文件
        FileUtil.deleteFile(new File(getEpth5FilesFolder(false)));
    }

    /**
     * EPTH5在本地的存储文件夹
     *
     * @param isDebug 是否是调试文件夹
     * @return 本地存储文件夹路径
     */
    public static String getEpth5FilesFolder(boolean isDebug) {
        //本地文件夹/EPTH5_Caches
        String epth5FilesFolder = EpointUtil.getApplication().getFilesDir().getAbsolutePath() +
                File.separator + "EPTH5_Caches";
        // Debug content gets a sibling root with EPTH5_DEBUG_TAG appended to the folder name, such
        // as .../EPTH5_Caches.debug, which keeps the debug and release copies of one appid apart.
        if (isDebug) {
            epth5FilesFolder += Constants.EPTH5_DEBUG_TAG;
        }
        return epth5FilesFolder;
    }

    /**
     * Parsed plugin.json, filled lazily by getEpth5Config and reset to null by clearEpth5Config.
     */
    protected PluginJsonBean pluginJsonBean;
    /**
     * appid and isDebug are fixed at construction and together select the folders that the path
     * methods return.
     */
    protected final String appid;
    protected final boolean isDebug;
    protected final Gson gson;

    public Epth5FileManager(String appid, boolean isDebug) {
        this.appid = appid;
        this.isDebug = isDebug;
        gson = new Gson();
    }

    /**
     * Epth5文件所属文件夹（包含debug文件夹）
     *
     * @return File
     */
    public File getEpth5GuidDir() {
        // Resolves to <root>/<appid> under the root chosen by isDebug; java.io.File normalizes the
        // repeated separator, so the path has a single slash there.
        return new File(getEpth5FilesFolder(isDebug)
                + File.separator
                + File.separator
                + appid
                + File.separator);
    }

    /**
     * Epth5资源所属文件夹
     *
     * @return File
     */
    public File getEpth5Dir() {
        // Finds where the unpacked content really starts: the appid folder itself if it holds
        // plugin.json, otherwise the first direct subfolder that does, so an archive that unpacks
        // into one wrapping folder still resolves.
        File epth5GuidDir = getEpth5GuidDir();
        List<File> childFileList = new ArrayList<>();
        childFileList.add(epth5GuidDir);

        //添加二级目录
        if (epth5GuidDir.exists() && epth5GuidDir.isDirectory()) {
            // File.listFiles gives no fixed order, so when several subfolders hold a plugin.json,
            // which one is picked depends on the file system.
            for (File file : epth5GuidDir.listFiles()) {
                if (file.isDirectory()) {
                    childFileList.add(file);
                }
            }
        }
        // The appid folder is tested before any subfolder because it was added to the list first.
        for (File file : childFileList) {
            //查找第一个plugin.json所属父级
            if (file.isDirectory() && new File(file, Constants.EPTH5_CONFIG_FILE_NAME).exists()) {
                epth5GuidDir = file;
                break;
            }
        }

        // When no candidate holds plugin.json, the appid folder is returned as it is, even if it
        // does not exist.
        return epth5GuidDir;
    }

    /**
     * Epth5临时资源所属文件夹
     *
     * @return File
     */
    public File getDeCompressEpth5Dir() {
        // Staging folder <root>/<appid>_unzipping, a sibling of the appid folder, so extraction
        // can fill it while the live folder stays untouched until renameDeCompressedDir moves it.
        return new File(getEpth5FilesFolder(isDebug)
                + File.separator
                + File.separator
                + appid
                + "_unzipping"
                + File.separator);
    }

    /**
     * 是否存在解压中Epth5本地资源
     *
     * @return boolean
     */
    public boolean localEpth5DeCompressedResourceAvailable() {
        File deCompressEpth5Dir = getDeCompressEpth5Dir();
        // A staging folder that exists but is empty counts as no staged resource.
        return deCompressEpth5Dir.exists() && deCompressEpth5Dir.list().length > 0;
    }

    /**
     * 是否存在Epth5本地资源
     *
     * @return boolean
     */
    public boolean localEpth5ResourceAvailable() {
        // The appid folder must exist, and plugin.json must be a regular file in the folder that
        // getEpth5Dir resolves, which may be a subfolder.
        return getEpth5GuidDir().exists()
                && getConfigFile().isFile();
    }

    /**
     * EPTH5的配置文件
     *
     * @return File
     */
    public File getConfigFile() {
        // Follows getEpth5Dir, so the config may sit one level below the appid folder.
        return new File(getEpth5Dir(), Constants.EPTH5_CONFIG_FILE_NAME);
    }

    public void clearEpth5Config() {
        pluginJsonBean = null;
    }

    /**
     * 读取EPTH5的配置文件
     *
     * @return 配置文件映射类
     */
    public PluginJsonBean getEpth5Config() {
        // The file is read only while nothing is cached. A read or parse failure is printed and
        // leaves the field null, so the next call tries again and callers have to handle a null
        // result.
        if (pluginJsonBean == null) {
            try {
                String json = FilesKt.readText(getConfigFile(), Charsets.UTF_8);
                pluginJsonBean = gson.fromJson(json, PluginJsonBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pluginJsonBean;
    }

    /**
     * 拼接原生全路径
     *
     * @param epth5Bean EPTH5详细信息
     * @return 原生路径
     */
    public String appendEpth5Path(Epth5Bean epth5Bean) {
        // Checks the appid and debug flag by default; a mismatch yields an empty string.
        return appendEpth5Path(epth5Bean, true);
    }

    /**
     * 合并路径（旧规则）
     * <pre>
     * 指定跳转路径为锚点时拼接在入口页之后，否则替换入口页；
     * 入口页为空时读取plugin.json中的入口页
     * </pre>
     *
     * @param epth5Bean  架构地址bean
     * @param checkAppId 是否校验appId与debug状态
     * @return 原生路径
     */
    @Deprecated
    public String appendEpth5Path_old(Epth5Bean epth5Bean, boolean checkAppId) {
        // With checkAppId set, an Epth5Bean whose appid or debug flag differs from this instance
        // yields an empty string at once.
        if (checkAppId) {
            //校验传入path的appId跟当前appId要一致
            if (!TextUtils.equals(epth5Bean.getAppid(), appid) || epth5Bean.isDebug() != isDebug) {
                return "";
            }
        }

        // The target is assembled from a page part (indexPathSuffix), an anchor part starting with
        // '#' (hrefSuffix) and a sub path (pathPathSuffix).
        String indexPathSuffix = epth5Bean.epth5UriBean.getIndexPage();
        String hrefSuffix = "";
        String pathPathSuffix = "";

        // 指定跳转路径：锚点或子路径
        if (TextUtils.isEmpty(pathPathSuffix) && !TextUtils.isEmpty(epth5Bean.path)) {
            if (epth5Bean.path.startsWith("#")) {
                hrefSuffix = epth5Bean.path;
            } else {
                pathPathSuffix = epth5Bean.path;
            }
        }

        //拼接锚点地址，有子路径时替换入口页
        if (TextUtils.isEmpty(pathPathSuffix) && !TextUtils.isEmpty(indexPathSuffix)) {
            if (indexPathSuffix.startsWith("#")) {
                hrefSuffix = indexPathSuffix;
                indexPathSuffix = pathPathSuffix;
            }
        } else {
            indexPathSuffix = pathPathSuffix;
        }

        //兼容处理错误的基本path
        if (TextUtils.isEmpty(indexPathSuffix)) {
            // 读取默认路径
            PluginJsonBean epth5Config = getEpth5Config();
            if (epth5Config != null) {
                String configIndexPath = epth5Config.getIndexURL();
                Epth5UriBean configEpth5UriBean = Epth5UriBean.parse(configIndexPath);
                if (configEpth5UriBean != null) {
                    configIndexPath = configEpth5UriBean.getIndexPage();
                }

                if (!TextUtils.isEmpty(configIndexPath)) {
                    if (configIndexPath.startsWith("#")) {
                        hrefSuffix = configIndexPath;
                    } else {
                        indexPathSuffix = configIndexPath;
                    }
                }
            }
        }

        File epth5Dir = getEpth5Dir();
        String finallyPath = StringsKt.trimEnd(epth5Dir.getAbsolutePath(), new char[]{});
        if (!TextUtils.isEmpty(indexPathSuffix)) {
            finallyPath += "/" + StringsKt.trim(indexPathSuffix, new char[]{});
        }
        if (!TextUtils.isEmpty(hrefSuffix)) {
            finallyPath += hrefSuffix;
        }

        // 如果索引与最终地址一致
        if (TextUtils.equals(epth5Dir.getAbsolutePath(), finallyPath)) {
            return "";
        }

        // extraData becomes the query, joined with '&' when the path already has a '?', otherwise
        // with '?'.
        String query = epth5Bean.extraData;
        if (!TextUtils.isEmpty(query)) {
            if (finallyPath.contains("?")) {
                finallyPath += "&" + query;
            } else {
                finallyPath += "?" + query;
            }
        }
        return finallyPath;
    }

    /**
     * Newer joining rule: it starts from the resolved content folder and uses the bean's
     * Epth5UriBean, or the parsed indexURL from plugin.json when the bean's index page is empty.
     * The result is kept only if its .html file exists; otherwise appendEpth5Path_old runs with
     * the appid check skipped, since it was done here already.
     */
    public String appendEpth5Path(Epth5Bean epth5Bean, boolean checkAppId) {
        if (checkAppId) {
            //校验传入path的appId跟当前appId要一致
            if (!TextUtils.equals(epth5Bean.getAppid(), appid) || epth5Bean.isDebug() != isDebug) {
                return "";
            }
        }


        File epth5Dir = getEpth5Dir();
        StringBuilder path = new StringBuilder(StringsKt.trimEnd(epth5Dir.getAbsolutePath(), new char[]{}));

        Epth5UriBean indexEpth5UriBean = epth5Bean.epth5UriBean;
        if (TextUtils.isEmpty(indexEpth5UriBean.getIndexPage())) {
            // 兼容处理错误的基本path,读取默认路径
            PluginJsonBean epth5Config = getEpth5Config();
            if (epth5Config != null) {
                String pluginIndexPage = epth5Config.getIndexURL();
                Epth5UriBean pluginEpth5UriBean = Epth5UriBean.parse(pluginIndexPage);
                if (pluginEpth5UriBean != null && !TextUtils.isEmpty(pluginEpth5UriBean.getIndexPage())) {
                    indexEpth5UriBean = pluginEpth5UriBean;
                }
            }
        }

        // Epth5Bean.path decides the shape: a leading '/' is appended to the folder as it is, a
        // name containing .html is put in the entry page's folder, a leading '#' is added after
        // the entry path as its anchor, and any other value is ignored in favour of the entry path
        // and its anchor.
        String pathPath = epth5Bean.path;
        if (!TextUtils.isEmpty(pathPath)) {
            if (pathPath.startsWith("/")) {
                path.append(pathPath);
            } else {
                //无前置'/'不合并
                String indexPath = indexEpth5UriBean.getPath();
                // Example: entry path "pages/index.html" with path "list.html" gives
                // <dir>/pages/list.html.
                if (pathPath.contains(".html")) {//一级目录
                    if (indexPath.contains(".html")) {
                        //如果有拼接.html，则取父级（入口页在根目录时为空）
                        indexPath = indexPath.substring(0, Math.max(indexPath.lastIndexOf('/'), 0));
                    }
                    path.append('/');
                    path.append(StringsKt.trim(indexPath, new char[]{}));
                    path.append('/');
                    path.append(pathPath);
                } else if (pathPath.startsWith("#")) {
                    path.append('/');
                    path.append(StringsKt.trim(indexPath, new char[]{}));
                    path.append(pathPath);
                } else {
                    path.append('/');
                    path.append(StringsKt.trim(indexEpth5UriBean.getPath(), new char[]{}));

                    String anchorPath = indexEpth5UriBean.getAnchorPath();
                    if (!TextUtils.isEmpty(anchorPath)) {
                        path.append('#');
                        path.append(anchorPath);
                    }
                }
            }
        } else {
            path.append('/');
            path.append(StringsKt.trim(indexEpth5UriBean.getPath(), new char[]{}));

            String anchorPath = indexEpth5UriBean.getAnchorPath();
            if (!TextUtils.isEmpty(anchorPath)) {
                path.append('#');
                path.append(anchorPath);
            }
        }
        String query;
        // A non-empty extraData replaces the query carried by the entry URI; the two are never
        // merged.
        if (!TextUtils.isEmpty(epth5Bean.extraData)) {
            query = epth5Bean.extraData;
        } else {
            query = indexEpth5UriBean.getQuery();
        }

        if (!TextUtils.isEmpty(query)) {
            // A '?' already in the path, for example from a path that starts with '/', counts as
            // an existing query, so the new part is joined with '&'.
            if (path.indexOf("?") > 0) {
                path.append('&');
            } else {
                path.append('?');
            }
            path.append(StringsKt.trim(query, new char[]{}));
        }

        String finalEJSPath = path.toString();
        // Only the text up to and including the first ".html" (5 characters) is tested on disk, so
        // an anchor or query after it does not affect the test; a path without ".html" always
        // falls back to the old rule.
        int indexHtml = finalEJSPath.indexOf(".html");
        if (indexHtml > -1 && new File(finalEJSPath.substring(0, indexHtml + 5)).exists()) {
            //路径存在校验通过
            return finalEJSPath;
        }
        //其他情况按旧规则拼接
        return appendEpth5Path_old(epth5Bean, false);
    }

    /**
     * 重命名临时文件夹为正式文件夹
     */
    public boolean renameDeCompressedDir() {
        // The target is whatever getEpth5Dir resolves, so when plugin.json sat in a subfolder,
        // that subfolder rather than the appid folder is replaced. The cached PluginJsonBean is
        // not reset here; clearEpth5Config is needed before the new plugin.json is read.
        boolean isRenameDone = false;
        File deCompressEpth5Dir = getDeCompressEpth5Dir();
        // 解压完成
        if (deCompressEpth5Dir.exists()) {
            File newEpth5Dir = getEpth5Dir();
            // 删除之前老的
            if (FilesKt.deleteRecursively(newEpth5Dir)) {
                //重命名deCompress文件夹
                isRenameDone = deCompressEpth5Dir.renameTo(newEpth5Dir);
            }
        }

        if (isRenameDone) {
            // Success also requires that the staging path is removed after the rename.
            isRenameDone = FilesKt.deleteRecursively(deCompressEpth5Dir);
        }

        return isRenameDone;
    }


}
