/*
 * Lists a directory's non-hidden entries sorted with folders first, then by name.
 */
package com.quaralia.core.util.io;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 目录内容排序
 */
public class FileSorter {

    /**
     * 目录下的文件（不含隐藏文件）：文件夹在前，各自按名称排序（不区分大小写）；目录不可读时为空列表
     */
    public static List<File> sortByName(String path) {
        File[] files = new File(path).listFiles(file -> !file.isHidden());
        // listFiles returns null when the path is not a readable directory, and that becomes an
        // empty list.
        if (files == null) {
            return new ArrayList<>();
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        Collections.sort(list, (a, b) -> {
            // Directories sort before files. Within each group, names compare ignoring case, so
            // "a" comes before "B".
            if (a.isDirectory() != b.isDirectory()) {
                return a.isDirectory() ? -1 : 1;
            }
            return a.getName().compareToIgnoreCase(b.getName());
        });
        return list;
    }
}
