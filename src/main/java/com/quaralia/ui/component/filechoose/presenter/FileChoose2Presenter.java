/*
 * Holds the shared state of one file selection session and turns the final selection into the
 * result passed to EJSUtil. One instance is reached through getInstance and shared by the tab
 * presenters. Those presenters forward check changes to onCheckedChanged so the view can refresh
 * the count, the total size and whether any image is selected. Callers set multi and fromEjs, call
 * init with the view, and edit the selection with add, remove and clear. They then call submit,
 * which encodes the result, drops the singleton and finishes the activity.
 */
package com.quaralia.ui.component.filechoose.presenter;

import android.app.Activity;

import com.quaralia.core.util.common.EJSUtil;
import com.quaralia.core.util.io.FileUtil;
import com.quaralia.ui.component.filechoose.impl.IFileChoose2;
import com.quaralia.ui.component.filechoose.model.FileChoose2Model;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileChoose2Presenter {

    /**
     * Stays null until init, so onCheckedChanged checks it before use.
     */
    private IFileChoose2.IView view;
    //外层数据
    private FileChoose2Model model = new FileChoose2Model();
    //ejs传递过来的判断条件
    private int multi = 0;
    //该选择控件是否来自ejs模块
    private boolean fromEjs = false;
    //手动回传给ejs数据
    private Gson gson;

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile FileChoose2Presenter singleton = null;

    public static FileChoose2Presenter getInstance() {
        // The unlocked check skips the lock once an instance exists; the second check inside the
        // lock stops two threads that both saw null from each creating one.
        if (singleton == null) {
            synchronized (FileChoose2Presenter.class) {
                if (singleton == null) {
                    singleton = new FileChoose2Presenter();
                }
            }
        }
        return singleton;
    }

    /**
     * Must run before submit, because gson stays null until it does. Each call starts with a
     * fresh, empty selection.
     */
    public void init(IFileChoose2.IView iView) {
        this.view = iView;
        this.model = new FileChoose2Model();
        this.gson = new Gson();
    }

    public int getMulti() {
        return multi;
    }

    public void setMulti(int multi) {
        this.multi = multi;
    }

    public boolean isFromEjs() {
        return fromEjs;
    }

    public void setFromEjs(boolean fromEjs) {
        this.fromEjs = fromEjs;
    }

    public List<File> getSelectedList() {
        return model.getSelectedList();
    }

    public ArrayList<String> getImgList() {
        return model.getImgList();
    }

    public boolean isFileSelect(File file) {
        return model.isFileSelect(file);
    }

    public void remove(File file) {
        model.remove(file);
    }

    public void add(File file) {
        model.add(file);
    }

    public void clear() {
        model.clear();
    }

    public void submit(Activity activity) {
        Object result = null;
        // There are four result shapes. From ejs with multi 1 it is a list of absolute paths, and
        // from ejs otherwise it is one path string. Not from ejs, the same split applies but each
        // entry is a map of path and size. Any multi other than 1, including the default 0, takes
        // the single branch, which reads element 0 and so needs at least one selected file.
        if (fromEjs) {
            //来自ejs的调用，返回绝对路径
            if (multi == 1) {
                //多选
                List<String> tempList = new ArrayList<>();
                result = tempList;
                for (File file : model.getSelectedList()) {
                    tempList.add(file.getAbsolutePath());
                }
            } else {
                //单选
                result = model
                        .getSelectedList()
                        .get(0)
                        .getAbsolutePath();
            }
        } else {
            //原生app的调用，返回一个Map包含路径和大小
            if (multi == 1) {
                //多选
                List<Map<String, String>> tempList = new ArrayList<>();
                result = tempList;
                for (File file : model.getSelectedList()) {
                    Map<String, String> tempMap = new HashMap<>(2);
                    tempMap.put("path", file.getAbsolutePath());
                    // File.length gives bytes, so a 2048-byte file is stored as size "2048".
                    tempMap.put("size", String.valueOf(file.length()));
                    tempList.add(tempMap);
                }
            } else {
                //单选
                File file = model
                        .getSelectedList()
                        .get(0);
                Map<String, String> tempMap = new HashMap<>(2);
                tempMap.put("path", file.getAbsolutePath());
                tempMap.put("size", String.valueOf(file.length()));
                result = tempMap;
            }
        }
        // The next getInstance builds a fresh presenter, so multi and fromEjs fall back to 0 and
        // false; this call still finishes with the old fields.
        singleton = null;
        // Only the single ejs path is a String and is sent as it is; lists and maps are turned
        // into JSON by gson.
        EJSUtil.ejsResult(activity, result instanceof String ? result.toString() : gson.toJson(result));
        activity.finish();
    }

    /**
     * 选择状态改变
     */
    public void onCheckedChanged() {
        // Reports the selected count, the total size formatted by FileUtil.formetFileSize, and
        // whether the image list is non-empty.
        if (view != null)
            view.changeSelected(model.getSelectedList().size(), FileUtil.formetFileSize(model.getTotalsize()), model.getImgList().size() > 0);
    }

}
