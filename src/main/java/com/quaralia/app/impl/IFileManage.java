/*
 * Declares the file-manager contracts. The model scans storage roots into file lists grouped by
 * tab, reverses their order, and copies and deletes files through SimpleCallBack; it also tracks
 * multi-select mode and sort direction. The presenter turns clicks, long presses, tab changes,
 * select-all, rename and search into model calls, and the view shows the current tab's files,
 * toggles edit mode and opens a popup per file.
 */
package com.quaralia.app.impl;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;

import java.io.File;
import java.util.List;

public interface IFileManage {
    /**
     * showFileList receives every tab's list at once, with the outer index being the tab, as the
     * model's getFileLists also describes.
     */
    interface IView extends IBaseView {
        /**
         * 显示列表
         */
        void showFileList(List<List<File>> files, int position);

        /**
         * 显示多选状态
         */
        void showEditState();

        /**
         * 显示单选状态
         */
        void cancelEditState();

        /**
         * 设置全选状态
         */
        void selectAll(boolean isSelect, int totalCount);

        /**
         * 切换tab 若有动画，tab的移动效果
         */
        void changeTabAnim(int before, int after, int all);

        /**
         * 显示弹窗
         */
        void showPop(String filename, int filesize);

        /**
         * Sets the heading text, which the model supplies through getTitle.
         */
        void showTitle(String title);
    }

    interface IPresenter extends IBasePresenter {
        /**
         * 获取当前页面下标
         */
        int getPageIndex();

        /**
         * 点击文件
         */
        void clickFile(int position);

        /**
         * 长按文件
         */
        void longClickFile(int position);

        /**
         * 选择全选
         */
        void selectAll(boolean isSelect);

        /**
         * 更新数据
         */
        void updateFiles();

        /**
         * 点击底部删除
         */
        void deleteFiles(List<File> delFile);

        /**
         * 弹窗中分享
         */
        void popShare(int position);

        /**
         * 弹窗中删除
         */
        void popDel(int position);

        /**
         * 切换tab
         */
        void changeTab(int index);

        /**
         * 点击更多
         */
        void clickMore(int index);

        /**
         * 倒序显示
         */
        void reverseList();

        /**
         * 复制文件和选择文件的返回值 添加到界面显示的Adapter
         */
        void returnSelected(String actionKey);

        /**
         * 点击 本地文档 重命名
         */
        void clickRename(int index);

        /**
         * 搜索文件
         */
        void searchFile(boolean isLocalTab);
    }

    interface IModel {
        /**
         * 获取序列后的数据集合 （外层根据tab状态来区分）
         */
        List<List<File>> getFileLists();

        /**
         * 删除文件
         */
        void deleteFiles(List<File> delFiles, SimpleCallBack callBack);

        /**
         * 扫描文件并转化成树形结构
         */
        void scanFilesFromPath();

        /**
         * 复制文件到（单位、全局。私有）
         */
        void copyFile(SimpleCallBack callBack);

        /**
         * The presenter and the model both declare reverseList; isDesc is the model's read-back of
         * the current direction.
         */
        void reverseList();

        /**
         * 获取当前是否为多选状态
         */
        boolean isSelectModel();

        /**
         * 获取所有根路径
         */
        String[] getRootPath();

        /**
         * 是否是倒序显示
         */
        boolean isDesc();
        /**
         * 获取文件类型列表标题
         */
        String getTitle();
    }
}
