package com.quaralia.core.application;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 工具类，对外提供一些有用的方法
 * <p>
 * 该类整体过时
 * <br>{@link FrmApplication}
 */

@Deprecated
public class AppUtil {

    /**
     * 获取Application
     * @return Application
     * @deprecated 使用 {@link FrmApplication#getInstance()}
     */
    @Deprecated
    public static FrmApplication getApplication() {
        return FrmApplication.getInstance();
    }

    /**
     * 获取ImageLoader的Options
     * @param showOnLoading 图片加载中显示的图片
     * @param emptyImage 加载失败显示的图片
     * @param cacheMemory 是否缓存到内存中
     * @param cacheDisk 是否缓存到磁盘
     * @return ImageLoader的Options
     */
    public static DisplayImageOptions getImageLoaderOptions(int showOnLoading, int emptyImage, boolean cacheMemory, boolean cacheDisk){
        // The same image is shown on an empty URI and on failure. RGB_565 uses 2 bytes per pixel
        // instead of 4, which halves bitmap memory but drops the alpha channel.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(showOnLoading)
                .showImageForEmptyUri(emptyImage)
                .showImageOnFail(emptyImage)
                .cacheInMemory(cacheMemory)
                .cacheOnDisk(cacheDisk)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 获取ImageLoader的Options，默认允许缓存内存,磁盘
     * @param emptyImage 图片加载中和加载失败显示的图片
     * @return ImageLoader的Options
     */
    public static DisplayImageOptions getImageLoaderOptions(int emptyImage){
        // One resource serves loading, empty URI and failure. Both memory and disk caching are on.
        return getImageLoaderOptions(emptyImage, emptyImage, true, true);
    }
}
