/*
 * Finds the files under one or more root folders and sorts them into four categories by extension:
 * word, media, zip and other. It orders each category by modification time, and the UI reads them
 * as fileLists pages 0 to 3. scanFilesFromPath clears all lists, resolves the roots through
 * initPath when none are set, walks every root recursively and then sorts. isDesc holds the
 * current direction, which reverseList flips without rescanning. deleteFiles and copyFile change
 * files on disk and then rescan, and copyFile reports which page the copied file landed on.
 */
package com.quaralia.app.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.impl.IFileManage;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.app.widget.sendto.SendToUtil;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.common.FileSavePath;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.core.util.easythread.AsyncCallback;
import com.quaralia.core.util.io.FileUtil;
import com.quaralia.core.util.task.AsynTask;
import com.quaralia.core.util.task.FrmAsynTask;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class FileManageModel implements IFileManage.IModel {

    private final boolean   isSelect;

    /**
     * Holds the four category lists in the fixed order word, media, zip, other; getPageIndex
     * returns positions in this same order.
     */
    private final List<List<File>> fileLists;
    private final List<File>       fileWord;
    private final List<File>       fileMedia;
    private final List<File>       fileZip;
    private final List<File>       fileOther;

    /**
     * Extension lists from resources; entries are compared against lower-cased suffixes that
     * include the dot, such as ".docx".
     */
    private final List<String> wordType;
    private final List<String> mediaType;
    private final List<String> zipType;

    /**
     * Root folders to scan; null until initPath or a scan fills it.
     */
    private String[] attachPath;
    private String targetPath;

    private final FrmAsynTask task;
    private boolean isDesc = true;
    private final Context context;
    private final String title;

    public FileManageModel(Activity activity) {
        fileLists = new ArrayList<>();
        fileWord = new ArrayList<>();
        fileMedia = new ArrayList<>();
        fileZip = new ArrayList<>();
        fileOther = new ArrayList<>();
        context = activity;
        isSelect = activity.getIntent().getBooleanExtra("isSelect", false);
        title = activity.getIntent().getStringExtra("title");
        targetPath = activity.getIntent().getStringExtra("path");
        wordType = Arrays.asList(activity.getResources().getStringArray(R.array.file_type_word));
        mediaType = Arrays.asList(activity.getResources().getStringArray(R.array.file_type_media));
        zipType = Arrays.asList(activity.getResources().getStringArray(R.array.file_type_zip));
        // Overrides the field default: descending order only when the file_sort resource is
        // exactly "0".
        isDesc = TextUtils.equals("0", activity.getResources().getString(R.string.file_sort));
        task = new FrmAsynTask();
    }


    public String[] getAttachPath() {
        return attachPath;
    }


    public List<File> getFileWord() {
        return fileWord;
    }


    public List<File> getFileMedia() {
        return fileMedia;
    }


    public List<File> getFileZip() {
        return fileZip;
    }


    public List<File> getFileOther() {
        return fileOther;
    }


    public List<String> getWordType() {
        return wordType;
    }


    public List<String> getMediaType() {
        return mediaType;
    }


    public List<String> getZipType() {
        return zipType;
    }


    public FrmAsynTask getTask() {
        return task;
    }


    public Context getContext() {
        return context;
    }


    @Override
    public List<List<File>> getFileLists() {
        return fileLists;
    }


    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void scanFilesFromPath() {

        // All five lists are cleared first; without this, a rescan would add every file a second
        // time and append the category lists to fileLists again.
        fileLists.clear();
        fileWord.clear();
        fileMedia.clear();
        fileZip.clear();
        fileOther.clear();
        if (attachPath == null || attachPath.length <= 0) {
            initPath();
        }
        scanFilesFromPaths(attachPath);
        fileLists.add(fileWord);
        fileLists.add(fileMedia);
        fileLists.add(fileZip);
        fileLists.add(fileOther);

        // Each category is sorted on its own, so the order never mixes files across pages.
        for (List<File> list : fileLists) {
            Collections.sort(list, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {

                    // The long difference is mapped to -1, 0 or 1 rather than cast to int, which
                    // avoids overflow on large timestamp gaps. When isDesc is true, this orders
                    // files by descending lastModified; when false, by ascending.
                    long diff = isDesc ? rhs.lastModified() - lhs.lastModified() : lhs.lastModified() - rhs.lastModified();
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

    @Override
    public void reverseList() {
        isDesc = !isDesc;
        for (int i = 0; i < fileLists.size(); i++) {
            Collections.reverse(fileLists.get(i));
        }
    }

    @Override
    public boolean isSelectModel() {
        return isSelect;
    }

    @Override
    public boolean isDesc() {
        return isDesc;
    }

    @Override
    public String[] getRootPath() {
        return attachPath;
    }

    @Override
    public void deleteFiles(final List<File> files, final SimpleCallBack callBack) {
        task.start(new Callable() {
            @Override
            public Object call() throws Exception {
                for (File file : files) {
                    file.delete();
                }
                scanFilesFromPath();
                return null;
            }
        }, new AsyncCallback() {
            @Override
            public void onSuccess(Object object) {
                callBack.onResponse(null);
            }

            @Override
            public void onFailed(Throwable e) {

            }
        });
        task.asynTask = new AsynTask() {
            @Override
            public Object handle() {
                for (File file : files) {
                    file.delete();
                }
                scanFilesFromPath();
                return null;
            }
        };
    }

    /**
     * An explicit "path" extra wins. Otherwise the attach folder is the only root, unless file
     * management is enabled, in which case the IM plugin may add more roots.
     */
    public void initPath() {
        if (!TextUtils.isEmpty(targetPath)) {
            attachPath = new String[1];
            attachPath[0] = targetPath;
        } else {
            final String path = FileSavePath.getAttachFolder();
            attachPath = new String[1];
            attachPath[0] = path;


            if (IMAuthUtil.getInstance().enableFileMange()) {
                Map<String, String> map = new HashMap<>();
                map.put("method", "getFileRootPath");
                // The provider name is the IM plugin name plus ".provider.localOperation". The
                // reply arrives through a callback, so attachPath is replaced only when the
                // response comes.
                PluginRouter.getInstance().route(context, IMAuthUtil.getInstance().getImPluginName() + ".provider.localOperation",
                        map, new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject object) {
                        if (object != null && object.get("infolist") instanceof JsonArray) {
                            JsonArray array = object.get("infolist").getAsJsonArray();
                            // Example: infolist ["p1", "p2"] gives roots [attachFolder, p1, p2]; a
                            // missing or non-array infolist leaves the single attach folder.
                            attachPath = new String[array.size() + 1];
                            attachPath[0] = path;
                            for (int i = 0; i < array.size(); i++) {
                                attachPath[i + 1] = array.get(i).getAsString();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorInfo, JsonObject object) {

                    }
                });
            }
        }
    }

    /**
     * Walks a folder depth-first, adding files to the category lists without clearing them, so
     * callers reset the lists beforehand.
     */
    public void scanFilesFromPath(String path) {
        final File file = new File(path);
        if (file.exists()) {
            final File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File temp : files) {
                    String name = temp.getName().toLowerCase();
                    // Names ending in ".temp" and empty files are skipped, so partial or zero-byte
                    // files are never listed.
                    if (temp.isFile() && !name.endsWith(".temp")) {
                        if (temp.length() > 0) {
                            int index = name.lastIndexOf(".");
                            // The suffix keeps its dot: "report.docx" gives ".docx", and a name
                            // without a dot gives "".
                            String lastOfSplitString = index > -1 ? name.substring(index) : "";
                            if (wordType.contains(lastOfSplitString)) {
                                fileWord.add(temp);
                            } else if (mediaType.contains(lastOfSplitString)) {
                                fileMedia.add(temp);
                            } else if (zipType.contains(lastOfSplitString)) {
                                fileZip.add(temp);
                            } else {
                                fileOther.add(temp);
                            }
                        }
                    } else if (temp.isDirectory() && !temp.getAbsolutePath().contains(".thumnail")) {
                        scanFilesFromPath(temp.getAbsolutePath());
                    }
                }
            }
        }
    }

    public void scanFilesFromPaths(String[] paths) {
        if (paths != null && paths.length > 0) {
            for (String path : paths) {
                scanFilesFromPath(path);
            }
        }
    }

    @Override
    public void copyFile(final SimpleCallBack simpleCallBack) {

        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // The target folder is created when missing, so the copy has a destination.
                File file = new File(FileSavePath.getAttachFolder("share"));
                if (!file.exists()) {
                    file.mkdirs();
                }
                FileUtil.copyFile(SendToUtil.getInstance().sendFileUrl, FileSavePath.getAttachFolder("share")
                        + FileUtil.getFileNameFromPath(SendToUtil.getInstance().sendFileUrl));
                // The index is taken before SendToUtil is cleared, while sendFileUrl still holds
                // the source path.
                int index = getPageIndex(SendToUtil.getInstance().sendFileUrl);
                SendToUtil.getInstance().clear();
                scanFilesFromPath();
                emitter.onNext(index);
            }
        }).observeOn(AndroidSchedulers.mainThread()).concatMap(new Function<Integer, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Integer integer) throws Exception {
                ToastUtil.toastLong(context.getString(R.string.wpl_myfile_save_file_success));
                if (simpleCallBack != null) {
                    simpleCallBack.onResponse(integer);
                }
                return Observable.just(integer);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any error in the copy chain is reported as code -1 with the throwable's message
                // and a null object.
                if (simpleCallBack != null) {
                    simpleCallBack.onFailure(-1, throwable.getMessage(), null);
                }
            }
        });
    }

    /**
     * The extension is lower-cased before comparison, as in the scan.
     */
    public int getPageIndex(String path) {
        String lastOfSplitString = "";
        int index = path.lastIndexOf(".");
        if (index > -1) {
            lastOfSplitString = path.substring(index).toLowerCase();
        }
        // Example: "clip.MP4" gives ".mp4", which returns 1 when media types include it; each
        // return value is that category's position in fileLists.
        if (wordType.contains(lastOfSplitString)) {
            return 0;
        } else if (mediaType.contains(lastOfSplitString)) {
            return 1;
        } else if (zipType.contains(lastOfSplitString)) {
            return 2;
        } else {
            return 3;
        }
    }
}
