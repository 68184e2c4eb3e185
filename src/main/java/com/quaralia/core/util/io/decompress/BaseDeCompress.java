package com.quaralia.core.util.io.decompress;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RecoverySystem;

import java.io.File;

/**
 * 解压缩抽象类
 */
public abstract class BaseDeCompress
{

    /**
     * 调试标签
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * Created lazily on first use and then reused; it is bound to the main Looper.
     */
    private Handler mHandler;

    /**
     * 进度信息处理
     * 
     * @return 用于分发进度回调的Handler
     */
    public Handler getHandler()
    {
        if (mHandler == null)
        {
            try
            {
                // Lets a Handler be built on a worker thread that has no Looper yet; the catch
                // keeps getHandler from throwing here.
                Looper.prepare();
            }
            catch (Error | RuntimeException e)
            {
                e.printStackTrace();
            }
            mHandler = new Handler(Looper.getMainLooper())
            {
                @Override
                public void handleMessage(Message msg)
                {
                    super.handleMessage(msg);
                }
            };
        }
        // Progress callbacks posted through this Handler run on the thread whose Looper it was
        // bound to, not on the caller of post.
        return mHandler;

    }

    /**
     * 开始解压任务，请在子线程中调用
     * 
     * @param srcFile
     *            需要解压的文件
     * @param unrarPath
     *            解压到该文件夹下，如果该文件夹不存在，则会自动创建
     * @param password
     *            压缩包密码
     * @param listener
     *            解压进度的监听
     */
    public abstract void deCompression(String srcFile, String unrarPath, String password,
            IDeCompressListener listener);

    /**
     * 开始解压文件，同步方式，请在子线程中调用
     * 
     * @param srcFile
     *            需要解压的文件
     * @param destPath
     *            解压到该文件夹下，如果该文件夹不存在，则会自动创建
     * @param password
     *            压缩包密码
     * @return 状态
     */
    public abstract int deCompressionSync(String srcFile, String destPath, String password);

    /**
     * 开始解压文件，同步方式，请在子线程中调用
     * 
     * @param srcFile
     *            需要解压的文件
     * @param destPath
     *            解压到该文件夹下，如果该文件夹不存在，则会自动创建
     * @param password
     *            压缩包密码
     * @param listener
     *            监视解压进度
     * @return 状态
     */
    public abstract int deCompressionSync(String srcFile, String destPath, String password,
            RecoverySystem.ProgressListener listener);

    /**
     * 在子线程中执行此方法
     * 
     * @param file
     *            需要压缩的文件
     * @param destpath
     *            压缩文件的保存路径
     */
    public abstract void doCompress(File[] file, String destpath);

}
