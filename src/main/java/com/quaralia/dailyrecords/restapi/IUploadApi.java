/*
 * Retrofit declaration for a multipart POST to uploaderrorlog, relative to the base URL, sending a
 * text "params" part and one file part.
 */
package com.quaralia.dailyrecords.restapi;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface IUploadApi {

    @Multipart
    @POST("uploaderrorlog")
    Observable<BaseData<JsonObject>> uploaderrorlog(@Part("params") RequestBody params, @Part MultipartBody.Part file);
}
