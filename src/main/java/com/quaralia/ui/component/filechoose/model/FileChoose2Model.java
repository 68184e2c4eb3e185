/*
 * Holds the selected files, their summed byte size and the absolute paths of the selected image
 * files. add and remove keep these three in step, and clear resets all of them. The getters hand
 * out the live lists, not copies.
 */
package com.quaralia.ui.component.filechoose.model;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选中的文件缓存
 */
public class FileChoose2Model {

    private List<File> selectedList = new ArrayList<File>();
    private ArrayList<String> imgList = new ArrayList<String>();
    /**
     * Sum of file.length() values added. remove subtracts the length read at that moment.
     */
    private long totalsize;
    private List<String> imgType;

    public FileChoose2Model() {
        selectedList.clear();
        totalsize = 0;

        imgType = Arrays.asList(".jpg", ".jpeg", ".png", ".bmp", ".gif");
    }

    public long getTotalsize() {
        return totalsize;
    }

    public List<File> getSelectedList() {
        return selectedList;
    }

    public ArrayList<String> getImgList() {
        return imgList;
    }

    public boolean isFileSelect(File file) {
        return selectedList.contains(file);
    }

    public void remove(File file) {
        selectedList.remove(file);
        imgList.remove(file.getAbsolutePath());
        // Subtraction is skipped once the total has reached 0.
        if (totalsize > 0) {
            totalsize -= file.length();
        }
    }

    public void add(File file) {
        selectedList.add(file);
        totalsize += file.length();
        String filename = file.getName().toLowerCase();
        // For example, "Photo.JPG" is lowercased to "photo.jpg", its suffix ".jpg" matches
        // imgType, and its path joins imgList. Files ending in ".temp" still count toward
        // selectedList and totalsize.
        if (file.isFile() && !filename.endsWith(".temp")) {
            String suffix = "";
            int point = filename.lastIndexOf(".");
            if (point > -1) {
                suffix = filename.substring(point, filename.length());
            }
            if (imgType.contains(suffix)) {
                imgList.add(file.getAbsolutePath());
            }
        }
    }

    public void clear() {
        selectedList.clear();
        imgList.clear();
        totalsize = 0;
    }
}
