/*
 * Declares a plain GET whose full URL is supplied at call time.
 */
package com.quaralia.ejs.restapi;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface IHttpApi {

    @GET
    Call<ResponseBody> requestGet(@Url String fullUrl);
}
