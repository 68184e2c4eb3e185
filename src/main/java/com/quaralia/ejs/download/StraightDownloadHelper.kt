package com.quaralia.ejs.download

import android.net.Uri
import com.quaralia.core.util.EpointUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 *
 * @ClassName: StraightDownloadHelper
 */
object StraightDownloadHelper {

    private const val BUFFER_SIZE = 8192

    fun straightDownload(
        url: String?,
        dir: String?,
        fileName: String?
    ): Flowable<StraightFileProgressBean> {
        // Each missing argument ends the stream with an error before any request is made.
        if (url.isNullOrEmpty()) return Flowable.error(Throwable("empty url"))
        if (dir.isNullOrEmpty()) return Flowable.error(Throwable("empty dir"))
        if (fileName.isNullOrEmpty()) return Flowable.error(Throwable("empty fileName"))

        // Retrofit requires a base url; the real address is passed through @Url
        val builder = Retrofit.Builder()
            .baseUrl("https://f.s/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        return builder.create(IStraightDownloadService::class.java)
            .download(url)
            .flatMap {
                convertResponseProgress(it, dir, fileName)
            }
    }

    private fun convertResponseProgress(
        response: retrofit2.Response<okhttp3.ResponseBody>,
        dir: String,
        fileName: String
    ): Flowable<StraightFileProgressBean> {
        val file = File(dir)
        // The directory must exist before the output stream for the target file is opened.
        if (!file.exists()) file.mkdirs()
        val goalFile = File(dir, fileName)
        return Flowable.create({
            val bean = StraightFileProgressBean()
            val responseBody = response.body()
            if (responseBody != null) {
                responseBody.contentType()
                bean.fileUri = goalFile.path
                var inputStream: InputStream? = null
                var outputStream: OutputStream? = null
                var failed = false
                try {
                    val buffer = ByteArray(BUFFER_SIZE)
                    var len: Int
                    var writeCount = 0L
                    val mContentResolver = EpointUtil.getApplication().contentResolver
                    val fileUri = Uri.fromFile(goalFile)
                    inputStream = responseBody.byteStream()
                    outputStream = mContentResolver.openOutputStream(fileUri)

                    // contentLength() is -1 when the server sends no length; the download then
                    // counts as complete once the body has been read to its end.
                    bean.total = responseBody.contentLength()
                    // Reading stops once the subscriber cancels; the partial file is then deleted.
                    while (inputStream.read(buffer).also { len = it } != -1 && !it.isCancelled) {
                        outputStream!!.write(buffer, 0, len)
                        writeCount += len
                        bean.current = writeCount
                        // The same bean instance is emitted every time; with LATEST a slow
                        // consumer sees only the newest count.
                        it.onNext(bean)
                    }
                    outputStream!!.flush()
                } catch (e: Exception) {
                    failed = true
                    goalFile.delete() // 下载失败，将下载的文件删除
                    it.onError(e)
                } finally {
                    inputStream?.close()
                    outputStream?.close()
                    // Success requires the written byte count to match the announced length, when
                    // one is known; a short body ends in an error instead.
                    if (failed) {
                        // The error has already been signalled.
                    } else if (it.isCancelled) {
                        goalFile.delete()
                    } else if (bean.total == -1L || bean.current == bean.total) {
                        it.onComplete()
                    } else {
                        it.onError(Throwable("download unfinished"))
                    }
                }
            } else {
                it.onError(Throwable("empty response body"))
            }
        }, BackpressureStrategy.LATEST)
    }
}
