package com.quaralia.app.impl;

import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;

/**
 * Contract for the file download screen.
 */
public interface IDownload {

    /**
     * showProgress takes progress and max in the same unit as the file size. speed is already
     * formatted text.
     */
    interface IView extends IBaseView {
        /**
         * 显示文件信息
         *
         * @param filename 文件名称
         * @param fileLen  文件大小
         */
        void showFileInfo(String filename, String fileLen);

        /**
         * 显示进度和下载速度
         *
         * @param progress 进度
         * @param max      文件总大小
         * @param speed    下载速度
         */
        void showProgress(long progress, long max, String speed);

        /**
         * 显示已暂停
         */
        void showPauseState();

        /**
         * 显示继续,下载中
         */
        void showStartState();

        /**
         * 已完成
         */
        void showCompleted();
    }

    /**
     * Read-only settings of one download, supplied when the screen starts.
     */
    interface IModel {
        String getUrl();

        String getFilename();

        /**
         * Returned as text, not as an enum.
         */
        String getType();

        /**
         * 获取下载完成后是否需要自动打开
         *
         * @return 下载完成后是否需要自动打开
         */
        boolean getIsAutoOpen();

        /**
         * 获取初始加载后是否需要自动下载
         *
         * @return 获取初始加载后是否需要自动下载
         */
        boolean getIsDefaultStart();

        /**
         * 获取该文件是否可以预览
         *
         * @return 该文件是否可以预览
         */
        boolean canPreview();

        boolean getReDownload();


        /**
         * Used only when canPreview is true.
         */
        String getPreviewUrl();

        String getMD5Url();
    }

    /**
     * reStart covers both the first start and resume after a pause. start is the overridden base
     * entry point.
     */
    interface IPresenter extends IBasePresenter {
        /**
         * 开始或者继续
         */
        void reStart();

        /**
         * 暂停
         */
        void pause();

        /**
         * 打开文件
         */
        void openFile();


        /**
         * 转发文件
         */
        void transpondFile();

        /**
         * 开始
         */
        @Override
        void start();

        /**
         * Called when the screen is destroyed, so a running download callback does not reach a
         * dead view.
         */
        void onDestroy();
    }
}
