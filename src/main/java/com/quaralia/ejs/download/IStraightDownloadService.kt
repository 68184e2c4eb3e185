/*
 * Declares a Retrofit GET endpoint that streams a response body from an absolute URL, delivered as
 * a Flowable of the raw response.
 */
package com.quaralia.ejs.download

import io.reactivex.Flowable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 *
 * @ClassName: IStraightDownloadService
 * @Description: 直接下载文件，okhttp接口
 */
interface IStraightDownloadService {

    @Streaming
    @GET
    fun download(@Url url: String): Flowable<Response<ResponseBody>>
}
