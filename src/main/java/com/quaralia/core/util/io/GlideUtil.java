/*
 * Clears Glide's image caches from a single shared instance that holds the application context, so
 * no activity is retained. Disk cache clearing is passed to a lazily created, reused FrmAsynTask
 * because Glide forbids it on the main thread. Memory cache clearing always runs on the main
 * thread, posted there when called from another thread.
 */
package com.quaralia.core.util.io;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.easythread.AsyncCallback;
import com.quaralia.core.util.task.FrmAsynTask;

/**
 * 清理 Glide 图片缓存
 */
public class GlideUtil
{
    private Context context;
    
    private GlideUtil()
    {
        context = EpointUtil.getApplication().getApplicationContext();
    }
    
    private static GlideUtil instance;
    
    /**
     * The class lock guards the lazy creation, so concurrent first calls build only one instance.
     */
    public static GlideUtil getInstance()
    {
        synchronized (GlideUtil.class)
        {
            if (instance == null)
            {
                synchronized (GlideUtil.class)
                {
                    if (instance == null)
                    {
                        instance = new GlideUtil();
                    }
                }
            }
            return instance;
        }
    }
    
    private FrmAsynTask task;

    /**
     * 清理磁盘缓存
     * 需要在子线程中执行
     */
    public void clearImageDiskCache()
    {
        // The task object is created on first use and reused for later clears.
        if (task == null)
        {
            task = new FrmAsynTask();
        }
        task.start(() ->
        {
            Glide.get(context).clearDiskCache();
            return true;
        }, new AsyncCallback<Boolean>()
        {
            // Both results are ignored, so callers get no notice of success or failure.
            @Override
            public void onSuccess(Boolean aBoolean)
            {
            }

            @Override
            public void onFailed(Throwable t)
            {

            }
        });
    }

    /**
     * 清理内存缓存
     * 需要在主线程中执行
     */
    public void clearImageMemoryCache()
    {
        // Glide's clearMemory must run on the main thread. From any other thread the call is
        // queued to the main looper and happens later, not before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            Glide.get(context).clearMemory();
        }
        else
        {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> Glide.get(context).clearMemory());
        }
    }


}
