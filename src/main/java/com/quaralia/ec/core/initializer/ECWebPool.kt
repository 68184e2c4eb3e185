/*
 * Keeps a stack of prebuilt ECWebView instances, so a page can get a WebView without building one
 * on demand. preload fills the stack during idle time. getWebView takes a view and points its
 * MutableContextWrapper at the caller's Context, and recycleWebView resets the view to the
 * Application Context. Each new view is created only after the per-process data directory and its
 * lock file have been handled.
 */
package com.quaralia.ec.core.initializer

import android.content.Context
import android.content.MutableContextWrapper
import android.os.Build
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView

import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.ECHelper
import com.quaralia.ec.core.bridge.ECWebView
import com.quaralia.platform.log.LogCreator
import com.quaralia.platform.log.sGlobalTag

import java.io.File
import java.io.RandomAccessFile
import java.util.Stack

import timber.log.Timber

/**
 * 网页视图实例的缓冲池。
 */
object ECWebPool {
    /**
     * 最大提前缓存个数。
     */
    private const val MAX_STACK_NUM = 1

    /**
     * 缓存的 WebView 栈。
     */
    private val webStackPool = Stack<ECWebView>()

    /**
     * 预加载。
     */
    fun preload() {
        // Returning false removes the handler after one idle pass, so each preload call adds at
        // most one view, and only while the stack holds fewer than MAX_STACK_NUM.
        Looper.myQueue().addIdleHandler {
            if (webStackPool.size < MAX_STACK_NUM) {
                webStackPool.push(createWebView())
            }
            false
        }
    }

    /**
     * 获取一个 WebView。
     * @param context Context
     * @return ECWebView
     */
    fun getWebView(context: Context): ECWebView {
        // A popped view goes to only one caller, and only preload refills the stack; when the
        // stack is empty, a new view is built synchronously.
        val webView = if (webStackPool.isEmpty()) {
            createWebView()
        } else {
            webStackPool.pop()
        }
        // 避免可能残留的上个页面的历史记录。
        webView?.clearHistory()
        // 替换为调用方的 Context。
        (webView.context as MutableContextWrapper).baseContext = context
        return webView
    }

    /**
     * 回收 WebView。清除 Context 避免内存泄漏。
     * @param webView ECWebView?
     */
    fun recycleWebView(webView: ECWebView?) {
        // 换回全局的 Application Context。
        (webView?.context as MutableContextWrapper?)?.baseContext =
            EpointUtil.getApplication()
        // The view is not pushed back onto the stack; it is only stopped, detached from its
        // parent, and stripped of its history and chrome client.
        webView?.stopLoading()
        (webView?.parent as ViewGroup?)?.removeView(webView)
        webView?.clearHistory()
        webView?.webChromeClient = null
    }

    /**
     * 创建一个用于缓存到 Stack 的 WebView 实例。
     *
     * 使用 [MutableContextWrapper] 作为 [ECWebView] 构造时的 Context，以方便灵活更换 Context。
     * 避免传递 Activity Context 从而导致内存泄漏。
     *
     * @return ECWebView
     */
    @Synchronized
    private fun createWebView(): ECWebView {
        // The directory setup runs first, because the data directory suffix must be set before the
        // process creates its first WebView.
        handleWebViewDir()
        return ECWebView(MutableContextWrapper(EpointUtil.getApplication()))
    }

    private fun handleWebViewDir() {
        // Per-process WebView data directories exist only from Android P onward, so earlier
        // versions skip this step.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return
        try {
            val suffix = if (ECHelper.isMainProcess()) {
                ""
            } else {
                "_" + ECHelper.getCurrentProcessName()
            }
            // 非主进程使用带进程名后缀的 WebView 数据目录：
            // /data/data/包名/app_webview${suffix}
            WebView.setDataDirectorySuffix(suffix)

            // 检查数据目录的锁文件，无法加锁时删除并重建。
            tryLockOrRecreateFile(suffix)
        } catch (e: Throwable) {
            // ignore
        }
    }

    private fun tryLockOrRecreateFile(suffix: String) {
        val dataDir = EpointUtil.getApplication()
            .dataDir.absolutePath
        val lockFilePath =
            dataDir + "/app_webview" + suffix + "/webview_data.lock"
        val exists = File(lockFilePath)
        if (!exists.exists()) {
            return
        }
        Timber.tag(sGlobalTag).e(LogCreator.create("file exists"))
        runCatching {
            // If tryLock succeeds, no other holder has the file, so the lock is released at once;
            // a null result means another holder has it, so the file is deleted and recreated.
            RandomAccessFile(exists, "rw").use { raf ->
                val lock = raf.channel.tryLock()
                if (lock != null) {
                    Timber.tag(sGlobalTag).e(LogCreator.create("lock not null"))
                    lock.close()
                } else {
                    Timber.tag(sGlobalTag).e(LogCreator.create("lock null"))
                    createFile(exists, exists.delete())
                }
            }

        }.onFailure {
            val deleted = if (exists.exists()) exists.delete() else false
            createFile(exists, deleted)
        }
    }

    private fun createFile(file: File, deleted: Boolean) {
        runCatching {
            // The file is recreated only when the delete succeeded and the file is gone, so a
            // failed delete leaves it untouched.
            if (deleted && !file.exists()) {
                file.createNewFile()
            }
        }.onFailure {
            // ignore
        }
    }
}
