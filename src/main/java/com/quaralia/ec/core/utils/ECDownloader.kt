/*
 * Downloads a URL into a folder and returns the saved file's path. The default folder is the
 * app-private "_ecode" folder. Each call builds its own OkHttp and Retrofit client and adds any
 * extra interceptors from the optional network service provider, fed with the security parameter
 * from the common info provider. The file name comes from the caller or the Content-disposition
 * header, and it must resolve inside the target folder. The body is streamed in chunks. After each
 * chunk a single shared ECFileProgressBean is updated and passed to the listener. A byte count
 * that differs from the declared length raises a localized error.
 */
package com.quaralia.ec.core.utils

import android.net.Uri
import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.R
import com.quaralia.ec.core.launcher.domain.ECFileProgressBean
import com.quaralia.ec.ecservice.ECServiceLoader
import com.quaralia.ec.ecservice.IECInternalCommonInfoProvider
import com.quaralia.ec.ecservice.IECInternalNetworkServiceProvider
import com.quaralia.ec.network.IECNetworkService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.security.SecureRandom
import javax.net.ssl.SSLContext

object ECDownloader {

    /**
     * The folder path ends with a separator, so the plain string join of path and name in
     * downloadToCustomPath forms a valid file path.
     */
    suspend fun downloadToCacheFolder(url: String?, progressListener: ((bean: ECFileProgressBean) -> Unit)?): String {
        val path = EpointUtil.getApplication().filesDir.toString() + File.separator + "_ecode" + File.separator
        return downloadToCustomPath(url, path, progressListener = progressListener)
    }

    suspend fun downloadToCustomPath(url: String?, path: String?, customFileName: String? = null, progressListener: ((bean: ECFileProgressBean) -> Unit)?): String {

        // A null or empty url is rejected before any client is built.
        if (url.isNullOrEmpty()) {
            throw Exception("empty url")
        }
        val provider = ECServiceLoader.getNullable(IECInternalNetworkServiceProvider::class.java)
        val securityProvider = ECServiceLoader.getNullable(IECInternalCommonInfoProvider::class.java)
        val builder = Retrofit.Builder()
        val okBuilder = OkHttpClient().newBuilder()
        provider?.run {
            // Without a common info provider the security parameter defaults to Pair(0, empty
            // array); interceptors are added only when the network provider exists and returns a
            // non-null list.
            val list = provideExtraInterceptors(securityProvider?.getSecurityParam()
                                                        ?: Pair(0, arrayOf<String>()), true)
            list?.forEach { okBuilder.addInterceptor(it) }
        }

        // In debug builds, use the trust manager supplied by the network service provider
        if (EpointUtil.getDebug() && provider?.provideTrustManager() != null) {
            try {
                val sslContext = SSLContext.getInstance("SSL")
                sslContext.init(null, arrayOf(provider.provideTrustManager()), SecureRandom())
                okBuilder.sslSocketFactory(sslContext.socketFactory)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // A base URL is set because Retrofit's builder refuses to build without one.
        val retrofit = builder.client(okBuilder.build()).baseUrl("http://download.example")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        val service = retrofit.create(IECNetworkService::class.java)
        val response = service.download(url)
        // One bean instance is mutated for the whole download, so the listener receives the same
        // object on every call with fileUri, total and current updated in place.
        val fileUri = ECFileProgressBean()
        val resBody = response.body() ?: throw Throwable("empty response body")
        val headerString = response.headers().get("Content-disposition")
        var resultFileName = customFileName
        // Example: header `attachment; filename="a.zip"` matches `filename="a.zip"`, the text
        // after "=" is `"a.zip"`, the trailing quote is cut to give `"a.zip`, and the text after
        // the leading quote gives `a.zip`.
        if (resultFileName.isNullOrEmpty()) {
            resultFileName = fileNamePattern.find(headerString ?: "")?.value
            resultFileName = resultFileName?.substringAfter("=")
            if (resultFileName?.endsWith("\"") == true) {
                resultFileName = resultFileName.substringBeforeLast("\"")
            }
            if (resultFileName?.contains("\"") == true) {
                resultFileName = resultFileName.substringAfter("\"")
            }
        }
        if (resultFileName.isNullOrEmpty()) {
            throw Exception("empty file name")
        }
        // Rejects names that escape the folder, such as "../x", before anything is written.
        if (!isInsideFolder(path, resultFileName)) {
            throw Exception("invalid file name")
        }
        fileUri.fileUri = path + resultFileName
        var count: Long = 0
        val buffer = ByteArray(BUFFER_SIZE)
        var input: InputStream? = null
        var output: OutputStream? = null
        try {
            input = resBody.byteStream()
            val directory = File(path)
            if (!directory.exists()) {
                directory.mkdirs()
            }
            val file = File(path, resultFileName)
            // Any existing file of that name is deleted first so that its old content is replaced,
            // not appended to.
            if (file.exists()) {
                file.delete()
            }
            output = EpointUtil.getApplication().contentResolver.openOutputStream(
                Uri.fromFile(
                    File(
                        path,
                        resultFileName
                    )
                )
            )
            // contentLength is -1 when the server declares no length; in that case the
            // completeness check after the loop is skipped.
            fileUri.total = resBody.contentLength()
            do {
                val reads = input.read(buffer)
                if (reads == -1) {
                    break
                }
                output?.write(buffer, 0, reads)
                count += reads.toLong()
                fileUri.current = count
                // The listener runs synchronously after every chunk, so a slow listener slows the
                // download.
                progressListener?.invoke(fileUri)
            } while (true)
            output?.flush()
        } catch (e: Throwable) {
            input?.close()
            output?.close()
            if (fileUri.current != fileUri.total) {
                throw Exception(
                    EpointUtil.getApplication().getString(R.string.ec_error_download_unfinished)
                )
            }
            throw e
        }
        input?.close()
        output?.close()
        // When a content length is declared, a download counts as complete only when the bytes
        // read equal it.
        if (fileUri.total >= 0 && fileUri.current != fileUri.total) {
            throw Exception(
                EpointUtil.getApplication().getString(R.string.ec_error_download_unfinished)
            )
        }
        return fileUri.fileUri
    }

    /**
     * Compares canonical paths. For example, folder "/d/_ecode/" with "a.zip" gives
     * "/d/_ecode/a.zip", which is accepted, while "../x" gives "/d/x", which lacks the prefix and
     * is rejected. The length check also rejects names such as "." that resolve to the folder
     * itself.
     */
    private fun isInsideFolder(folder: String?, fileName: String): Boolean {
        val base = File(folder ?: "").canonicalPath
        val prefix = if (base.endsWith(File.separator)) base else base + File.separator
        val target = File(folder, fileName).canonicalPath
        return target.startsWith(prefix) && target.length > prefix.length
    }

    /**
     * Read chunk size, which also sets how often progress is reported.
     */
    private const val BUFFER_SIZE: Int = 1024
    /**
     * Captures everything after "filename=" or "fileName=" to the end of the header, so
     * surrounding quotes are stripped afterwards.
     */
    private val fileNamePattern = Regex("file[Nn]ame=(.*)")
}
