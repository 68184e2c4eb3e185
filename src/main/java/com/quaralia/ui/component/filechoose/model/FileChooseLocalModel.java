/*
 * Tracks browsing of local folders from the external storage root. files holds the entries of the
 * folder currently shown, as returned by FileSorter.sortByName. backflaglist is a stack of the
 * folders opened so far, which getBackDirFile uses to step back up.
 */
package com.quaralia.ui.component.filechoose.model;

import android.os.Environment;
import android.text.TextUtils;

import com.quaralia.core.util.io.FileSorter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileChooseLocalModel {

    private List<File> files = new ArrayList<>();
    /**
     * Pushed by getNextDirFile and popped by getBackDirFile. The top entry is the folder now
     * shown.
     */
    private ArrayList<String> backflaglist = new ArrayList<>();
    private String rootPath;

    public FileChooseLocalModel() {
        rootPath = Environment.getExternalStorageDirectory().getPath();
    }

    public void start() {
        if (!TextUtils.isEmpty(rootPath)) {
            // Appends to files rather than replacing them, so it is meant to run once before any
            // navigation.
            files.addAll(getData(rootPath));
        } else {
            files = new ArrayList<File> ();
        }
    }

    public List<File> getFiles() {
        return files;
    }

    public ArrayList<String> getBackflaglist() {
        return backflaglist;
    }

    /**
     * 获得下一级文件列表
     */
    public void getNextDirFile(String dir) {
        this.backflaglist.add(dir);
        // files is refilled in place, so a reference taken from getFiles sees the new folder.
        files.clear();
        files.addAll(getData(dir));
    }

    /**
     * 返回上一级文件列表
     */
    public void getBackDirFile() {
        // Needs at least one entry on the stack. For example, [A, A/B] reloads A and leaves [A],
        // while [A] reloads the root and leaves an empty stack.
        if (this.backflaglist.size() == 1) {
            this.files.clear();
            this.files.addAll(getData(rootPath));
        } else {
            this.files.clear();
            this.files.addAll(getData(backflaglist.get(backflaglist.size() - 2)));
        }
        if (this.backflaglist.size() > 0) {
            this.backflaglist.remove(this.backflaglist.size() - 1);
        }
    }

    /**
     * 获得数据
     */
    private List<File> getData(String path) {
        return FileSorter.sortByName(path);
    }
}
