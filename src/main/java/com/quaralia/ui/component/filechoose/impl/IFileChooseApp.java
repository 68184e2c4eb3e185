package com.quaralia.ui.component.filechoose.impl;

import com.quaralia.ui.baseactivity.control.IBaseView;

import java.io.File;
import java.util.List;

/**
 * App列表
 */
public interface IFileChooseApp {

    /**
     * 视图层接口
     */
    interface IView extends IBaseView {

        /**
         * 加载不同类型的文件
         */
        void showFileList(List<List<File>> list, int size);

        /**
         * tab切换动画
         */
        void changeTabAnim(int position, int transType, int translationY);
    }
}
