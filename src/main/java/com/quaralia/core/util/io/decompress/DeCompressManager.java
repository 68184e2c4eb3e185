/*
 * Picks a decompressor from the file extension and runs it. The callback form queues the work on
 * one shared background thread. The sync form runs on the caller's thread and returns a status.
 * Only "zip" and "7z" map to a decompressor, and both map to ZipDeCompress. Any other extension
 * gets none and ends as an error callback or -1. The single shared instance remembers the last
 * decompressor it chose.
 */
package com.quaralia.core.util.io.decompress;

import android.os.RecoverySystem;
import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 解压缩管理器
 */
public class DeCompressManager extends BaseDeCompress
{
    /**
     * 单例
     */
    private static volatile DeCompressManager mInstance = null;
    /**
     * 当前使用的解压缩器
     */
    private BaseDeCompress mCurrentDeCompress;
    /**
     * 线程池
     */
    private Executor mThreadPool;

    /**
     * 得到压缩管理器的实体
     * 
     * @return 压缩管理器的实体
     */
    public static DeCompressManager getInstance()
    {
        // Double-checked locking: the volatile field makes the constructed instance visible to
        // threads that skip the lock.
        if (mInstance == null)
        {
            synchronized (DeCompressManager.class)
            {
                if (mInstance == null)
                {
                    mInstance = new DeCompressManager();
                }
            }
        }
        return mInstance;
    }

    protected DeCompressManager()
    {
        // There is one worker thread, so queued deCompression calls run one after another in
        // submission order.
        mThreadPool = Executors.newSingleThreadExecutor();
    }

    /**
     * 压缩文件的后缀名
     */
    public static class DeCompressType
    {
        final static String _ZIP = "zip";
        final static String _RAR = "rar";
        final static String _7Z = "7z";
    }

    @Override
    public synchronized void deCompression(final String srcfile, final String unrarPath, final String password,
            final IDeCompressListener listener)
    {
        // The decompressor is chosen on the caller's thread before queuing. Each call builds a
        // fresh one, so queued jobs share no decompressor state.
        final BaseDeCompress deCompress = getCorrectDeCompress(getFileType(srcfile));
        mCurrentDeCompress = deCompress;

        mThreadPool.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // A type with no decompressor (rar, or none at all) is reported as a failure.
                if (deCompress == null)
                {
                    // Without a listener, the unsupported case ends silently.
                    if (listener != null)
                    {
                        getHandler().post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                listener.onErrorDeCompress("unsupported file type");
                            }
                        });
                    }
                    return;
                }
                // Runs on the worker thread; the decompressor itself posts the listener callbacks
                // to the main-thread handler.
                deCompress.deCompression(srcfile, unrarPath, password, listener);
            }
        });
    }

    /**
     * 开始解压任务，使用本方法解压不会有过程回调 本方法用于在异步线程中运行
     * 
     * @return 解压结果，>0表示成功
     */
    @Override
    public int deCompressionSync(String srcFile, String destPath, String password)
    {
        return deCompressionSync(srcFile, destPath, password, null);
    }

    /**
     * 开始解压任务 本方法用于在异步线程中运行
     * 
     * @return 解压结果，>0表示成功
     */
    @Override
    public int deCompressionSync(String srcFile, String destPath, String password,
            RecoverySystem.ProgressListener listener)
    {
        String extension = getFileType(srcFile);
        if (extension != null)
        {
            BaseDeCompress deCompress = getCorrectDeCompress(extension);
            mCurrentDeCompress = deCompress;
            if (deCompress != null)
            {
                return deCompress.deCompressionSync(srcFile, destPath, password, listener);
            }
        }
        // -1 covers an empty path and an extension with no decompressor, the same code a failed
        // extraction returns.
        return -1;
    }

    /**
     * 获得压缩文件的类型
     * 
     * @param srcFile
     *            压缩文件路径
     * @return 压缩文件的类型
     */
    private String getFileType(String srcFile)
    {
        if (TextUtils.isEmpty(srcFile))
        {
            return null;
        }
        // Returns the text after the last dot, e.g. "/sdcard/a.b/data.zip" gives "zip". With no
        // dot, lastIndexOf is -1, so the whole path is returned and then matches no type.
        return srcFile.substring(srcFile.lastIndexOf(".") + 1);
    }

    /**
     * 根据文件的类型选择对应的解压器
     * 
     * @param extension
     *            压缩文件的类型
     * @return 新的解压缩器
     */
    private BaseDeCompress getCorrectDeCompress(String extension)
    {
        if (extension == null)
        {
            return null;
        }
        // A switch on a string compares with equals, so the match is case-sensitive and "ZIP"
        // falls to default.
        switch (extension)
        {
            case DeCompressType._7Z:
            case DeCompressType._ZIP:
                return new ZipDeCompress();
            default:
                return null;
        }
    }

    @Override
    public void doCompress(File[] file, String destpath)
    {

    }
}
