/*
 * Starts a download through IEpth5Api, turns the response into a flow of progress beans, passes
 * each percentage to an optional listener and settles a CallbackTransformResult on error or
 * completion. Each subscription is kept so that destroy() can cancel every running download at
 * once.
 */
package com.quaralia.ejs.epth5.updater

import android.os.RecoverySystem
import com.quaralia.core.net.CallbackTransformResult
import com.quaralia.core.net.OkHttpUtil
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.ejs.restapi.IEpth5Api
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import okhttp3.ResponseBody

/**
 *
 * @ClassName: Epth5NewDownloader
 */
@Deprecated("尚未投入使用")
class Epth5NewDownloader {

    /**
     * Holds every subscription started by downloadFile; once destroy has disposed it, any
     * subscription added later is disposed at once.
     */
    private val compositeDisposable = CompositeDisposable()


    fun downloadFile(
        url: String,
        fileName: String,
        fileParentPath: String,
        progressListener: RecoverySystem.ProgressListener? = null,
        callback: SimpleCallBack<File>?
    ): CallbackTransformResult<File, String> {
        val result = CallbackTransformResult<File, String>()
        val disposable =
            OkHttpUtil.getApi("", IEpth5Api::class.java).download(url).flatMap {
                DownloadHandler().downloadFile(it, fileName)
            }.subscribe({
                progressListener?.onProgress(it.getPercentNumber())
            }, {
                // Uses -1 as the error code and passes the throwable's message as both text
                // fields.
                result.error(-1, it.message, it.message)
            }, {
                result.success()
            })
        compositeDisposable.add(disposable)
        // Returned before the download ends; the subscription settles it later.
        return result
    }

    fun destroy() {
        compositeDisposable.dispose()
    }

    private class DownloadHandler {
        fun downloadFile(
            response: ResponseBody,
            fileName: String
        ): Flowable<Epth5DownloadBean> {
            return Flowable.create({

            }, BackpressureStrategy.LATEST)
        }
    }
}
