package com.quaralia.ui.component.filechoose.impl;

import com.quaralia.ui.baseactivity.control.IBaseView;

import java.io.File;
import java.util.List;

/**
 * 本地文件夹
 *
 */
public interface IFileChooseLocal {

    /**
     * 视图层接口
     */
    interface IView extends IBaseView {

        /**
         * 显示文档列表
         */
        void showFileList(List<File> fileList, Boolean isroot);

        /**
         * get root error
         */
        void showError();
    }
}
