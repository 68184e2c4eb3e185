/*
 * Gathers files from one or more root folders into five lists by type, and sorts each by
 * modification time for the app-file tabs. The constructor reads the title and an optional path
 * from the launching Activity's intent and calls initPath to fix the roots. scanFilesFromPath then
 * walks those roots recursively, fills the per-type lists and exposes them through getFileLists.
 * Types are decided by matching the lowercase file suffix against string-array resources.
 */
package com.quaralia.ui.component.filechoose.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.common.FileExternalSavePath;
import com.quaralia.core.util.common.FileSavePath;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App列表
 */
public class FileChooseAppModel {

    /**
     * After a scan this holds, by index, 0 all files, 1 word, 2 media, 3 zip and 4 other.
     */
    private List<List<File>> fileLists = new ArrayList<>();
    private Context context;
    private boolean isSelect;
    private String title;
    /**
     * Root folders to scan, set by initPath and possibly replaced by the plugin callback.
     */
    private String[] attachPath;
    private List<File> fileAll = new ArrayList<>();
    private List<File> fileWord = new ArrayList<>();
    private List<File> fileMedia = new ArrayList<>();
    private List<File> fileZip = new ArrayList<>();
    private List<File> fileOther = new ArrayList<>();
    private List<String> wordType;
    private List<String> mediaType;
    private List<String> zipType;
    private boolean isDesc = true;

    public FileChooseAppModel(Activity context) {
        this.context = context;
        isSelect = context.getIntent().getBooleanExtra("isSelect", false);
        title = context.getIntent().getStringExtra("title");
        String path = context.getIntent().getStringExtra("path");
        // With isDesc true, the comparator below puts newer files first (descending lastModified).
        // With false, older files come first.
        isDesc = TextUtils.equals("0", context.getResources().getString(R.string.file_sort));
        initPath(path);
        wordType = Arrays.asList(context.getResources().getStringArray(R.array.file_type_word));
        mediaType = Arrays.asList(context.getResources().getStringArray(R.array.file_type_media));
        zipType = Arrays.asList(context.getResources().getStringArray(R.array.file_type_zip));
    }

    public List<List<File>> getFileLists() {
        return fileLists;
    }

    public String getTitle() {
        return title;
    }

    public void scanFilesFromPath() {
        // Clearing every list first keeps repeated scans from piling up duplicates. fileLists is
        // refilled with the same five list objects.
        fileLists.clear();
        fileAll.clear();
        fileWord.clear();
        fileMedia.clear();
        fileZip.clear();
        fileOther.clear();
        scanFilesFromPaths(attachPath);
        fileLists.add(fileAll);
        fileLists.add(fileWord);
        fileLists.add(fileMedia);
        fileLists.add(fileZip);
        fileLists.add(fileOther);

        for (List<File> list : fileLists) {
            // Each list is sorted separately, so fileAll is ordered by time across all types.
            Collections.sort(list, new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    // Returning the sign of the long difference avoids truncating it to int. For
                    // example, with isDesc true, times 2000 and 1000 give -1, so the 2000 file goes
                    // first.
                    long diff = 0;
                    if (isDesc) {
                        diff = file2.lastModified() - file1.lastModified();
                    } else {
                        diff = file1.lastModified() - file2.lastModified();
                    }
                    if (diff == 0) {
                        return 0;
                    } else if (diff > 0) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            });
        }
    }

    /**
     * A non-empty path from the intent becomes the only root. Otherwise the attach folder is used,
     * and the enabled plugin is asked for more roots.
     */
    private void initPath(String appPath) {
        if (!TextUtils.isEmpty(appPath)) {
            attachPath = new String[]{appPath};
        } else {
            String wppath = FileSavePath.getAttachFolder();
            attachPath = new String[]{wppath};
            // Only one plugin is consulted: "rongy" is asked only when "ccim" is not enabled.
            if (EpointServiceLoader.get(ICommonInfoProvider.class).pluginEnable("ccim")) {
                getFileRootPath(wppath, false, "ccim");
            } else if (EpointServiceLoader.get(ICommonInfoProvider.class).pluginEnable("rongy")) {
                getFileRootPath(wppath, false, "rongy");
            }
        }
    }

    /**
     * Asks the plugin's localOperation provider for its file roots and rebuilds attachPath from
     * the "infolist" array. scanFilesFromPath reads attachPath when it runs, so the extra roots
     * are scanned only once this response has arrived.
     */
    private void getFileRootPath(String wpPath, boolean isCCIMOnPlusEnable, String pluginName) {
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("method", "getFileRootPath");
        PluginRouter.getInstance().route(context, pluginName + ".provider.localOperation", parameter,
                new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject jsonObject) {
                        if (jsonObject != null) {
                            if (jsonObject.get("infolist") instanceof JsonArray) {
                                JsonArray array = jsonObject.get("infolist").getAsJsonArray();
                                // With the flag false and an infolist of 2 entries, the array has
                                // length 3: [wpPath, entry0, entry1]. With the flag true, slot 1
                                // holds the external attach folder and entries start at index 2.
                                int index = 1;
                                if (isCCIMOnPlusEnable) {
                                    attachPath = new String[array.size() + 2];
                                    attachPath[1] = FileExternalSavePath.getAttachFolder();
                                    index = 2;
                                } else {
                                    attachPath = new String[array.size() + 1];
                                }
                                attachPath[0] = wpPath;
                                for (int i = 0; i < array.size(); i++) {
                                    attachPath[i + index] = array.get(i).getAsString();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int i, String s, JsonObject jsonObject) {
                    }
                });
    }

    private void scanFilesFromPath(String path) {
        // A null or missing root is skipped silently, so one bad root does not stop the others.
        if (path == null) {
            return;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                String filename = file.getName().toLowerCase();
                // Files ending in ".temp" are left out of every list. For example,
                // "Report.Final.DOCX" gives the suffix ".docx" from its last dot.
                if (file.isFile() && !filename.endsWith(".temp")) {
                    String suffix = "";
                    int point = filename.lastIndexOf(".");
                    if (point > -1) {
                        suffix = filename.substring(point, filename.length());
                    }
                    // The checks run in order word, media, zip, so a suffix listed in more than
                    // one array goes to the first. Anything unmatched lands in fileOther.
                    if (wordType.contains(suffix)) {
                        fileWord.add(file);
                    } else if (mediaType.contains(suffix)) {
                        fileMedia.add(file);
                    } else if (zipType.contains(suffix)) {
                        fileZip.add(file);
                    } else {
                        fileOther.add(file);
                    }
                    fileAll.add(file);
                } else if (file.isDirectory() && !file.getAbsolutePath().contains(".thumnail")) {
                    scanFilesFromPath(file.getAbsolutePath());
                }
            }
        }
    }

    private void scanFilesFromPaths(String[] paths) {
        if (paths != null) {
            for (String aPath : paths) {
                scanFilesFromPath(aPath);
            }
        }
    }
}
