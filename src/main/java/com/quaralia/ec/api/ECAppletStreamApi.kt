/*
 * Sends HTTP requests that carry binary streams and reports each outcome to a JSON callback. fetch
 * builds a GET or POST request from JSON params and runs it through ECStreamRequestHelper on the
 * IO dispatcher inside the owner's lifecycleScope. uploadMultipartFile turns a single "file" entry
 * into a "files" array, then handles one index at a time. doCompress checks the file and tries
 * Luban compression, and doUpload posts a multipart form and then calls doCompress for the next
 * index. A shared resultJsonArray gathers one entry per file in order, and the
 * allSuccess/allFailed flags carried through this recursion choose what is reported after the last
 * index.
 */
package com.quaralia.ec.api

import android.graphics.BitmapFactory
import android.net.Uri

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.core.bridge.helpers.invokeFail
import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.quaralia.ec.ecapi.annotation.IECApi
import com.quaralia.ec.util.ECStreamRequestHelper
import com.quaralia.platform.log.LogCreator
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody

import timber.log.Timber

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 二进制流上传与下载。
 */
class ECAppletStreamApi : IECApi {

    /**
     * 下载流
     *
     * @param lifecycleOwner LifecycleOwner
     * @param params JsonObject
     *      * 请求参数
     *      * - url : String，请求url
     *      * - method : String,POST或GET方法
     *      * - headers : JSONObject，请求头
     *      * - body : JSONObject，请求体
     *      * - type : String，代表返回值类型,如jpg、pdf
     * @param callback 执行的回调方法
     *      * @see invokeSuccess
     *      * @see invokeFail
     */
    fun fetch(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // params!! and the url and method reads throw straight out of fetch when params, url or
        // method is missing, so callback is never reached in those cases.
        val url: String = params!!["url"].asString //请求Url
        val method: String = params["method"].asString //请求方法
        val headerObj: JsonObject? = params["headers"]?.asJsonObject //参数
        val resultType: String? = params["type"]?.asString
        // This default applies only to a POST body, and only when headers has no Content-Type.
        var mediaType: String = "application/x-www-form-urlencoded"//传递的参数类型
        var body: String? = null
        if (headerObj != null) {
            mediaType = headerObj["Content-Type"]?.asString ?: mediaType //获取头部的内容类型
        }

        // A JSON object or array body is sent as its JSON text, a primitive is read as a string,
        // and an absent body leaves body null.
        val requestBody: Any? = if (params["body"]?.isJsonObject == true) {
            body = params["body"]!!.asJsonObject.toString()
            body
        } else if (params["body"]?.isJsonArray == true) {
            body = params["body"]?.asJsonArray.toString()
            body
        } else {
            body = params["body"]?.asString
            body
        } //参数类型，json或String类型
        // The check ignores case, so "get" or "Post" pass, while "PUT" is rejected through the
        // callback before any request is built.
        if (method.uppercase() != "GET" && method.uppercase() != "POST") {
            callback?.invokeFail("method must be POST or GET")
            return
        }

        val request: Request.Builder = Request.Builder().url(url)
        if (method.uppercase() == "GET") {
            request.get()
        } else {
            // A null body is posted as an empty string with mediaType, and a GET request ignores
            // the body entirely.
            request.post(
                RequestBody.create(
                    MediaType.parse(mediaType),
                    body ?: ""
                )
            )
        }

        // flowOn moves only the blocking request to Dispatchers.IO, while catch and collect run in
        // lifecycleScope, so the callback never fires if the owner is destroyed first; any
        // exception from the helper reaches invokeFail as its toString.
        lifecycleOwner.lifecycleScope.launch {
            flow {
                val requestResult: JsonObject =
                    ECStreamRequestHelper.request(headerObj, request, resultType)
                emit(requestResult)
            }.flowOn(Dispatchers.IO).catch { e: Throwable ->
                e.printStackTrace()
                callback?.invokeFail(e.toString())
            }.collect { result: JsonObject ->
                callback?.invokeSuccess(result)
            }
        }
    }

    /**
     * 上传文件
     *
     * @param lifecycleOwner LifecycleOwner
     * @param params JsonObject，请求参数
     *      - url : String，请求地址
     *      - headers : JSONObject，请求头
     *      - dataForm: JSONObject，请求参数,key，value类型
     *      - type: String, 代表返回值类型,如jpg、pdf
     *      - file: JsonObject, 单个文件属性
     *          - path: String,文件绝对路径
     *          - fileName: String,文件名
     *          - mediaType: String,文件媒体类型
     *          - name: String,文件对应的控件名称
     *      - files: JsonArray, 文件属性数组
     * @param callback 执行的回调方法
     *      - code : Int
     *      - msg : Object
     *      - result : JSONObject
     *          - files : JSONArray，每个文件的上传结果
     * @see invokeSuccess
     * @see invokeFail
     */
    fun uploadMultipartFile(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // fileObj may be null when params has no "file" entry.
        val fileObj = params?.get("file")?.asJsonObject
        var fileArray = params?.get("files")?.asJsonArray

        // When "files" is absent or empty, a one-element array holding "file" is stored back into
        // params, because doCompress and doUpload read only params["files"].
        if (fileArray == null || fileArray.size() == 0) {
            fileArray = JsonArray()
            fileArray.add(fileObj)
            params?.add("files", fileArray)
        }
        if (params != null) {
            // Processing starts at index 0 with no results and both flags true, and each file then
            // clears one of the flags.
            doCompress(lifecycleOwner, callback, params, JsonArray(), 0, true, true)
        } else {
            callback?.invokeFail("params is empty")
        }
    }

    /**
     * 压缩图片流
     *
     * @param lifecycleOwner LifecycleOwner
     * @param callback 回调
     * @param params JsonObject
     * @param num Int 文件数组索引
     * @param allSuccess Boolean
     * @param allFailed Boolean
     */
    private fun doCompress(
        lifecycleOwner: LifecycleOwner,
        callback: ((JsonObject) -> Unit)?,
        params: JsonObject,
        resultJsonArray: JsonArray,
        num: Int,
        allSuccess: Boolean,
        allFailed: Boolean
    ) {
        // A missing path becomes "", and File("") does not exist, so it takes the missing-file
        // branch below.
        val fileObj = params["files"]?.asJsonArray?.get(num)?.asJsonObject //单个文件path
        val filePath = fileObj?.get("path")?.asString ?: ""

        //Android 原生文件对象
        val file = File(filePath)

        // A missing file is recorded in the same shape as a failed upload (statusCode 0, empty
        // header), so the results stay aligned with the files by index.
        if (!file.exists()) {
            //文件不存在
            val jsonObject = JsonObject()
            jsonObject.addProperty("data", "file path is not exist")
            jsonObject.addProperty("statusCode", 0)
            jsonObject.addProperty("header", "")
            resultJsonArray.add(jsonObject)
            //判断是否还有剩余的文件
            if(num < (params["files"].asJsonArray.size() - 1)){
                // Passing allSuccess as false records this failure, while allFailed keeps its
                // value.
                doCompress(lifecycleOwner, callback, params, resultJsonArray, num + 1, false, allFailed)
            } else {
                // A single file reports a plain failure, and a batch reports the list with code 0
                // only if no file uploaded; for example, a missing first file followed by a good
                // second one ends with code 1.
                if ((params["files"].asJsonArray.size() == 1)) {
                    callback?.invokeFail("file path is not exist")
                } else if(allFailed){
                    result(callback, resultJsonArray, 0)
                } else {
                    result(callback, resultJsonArray, 1)
                }
            }
            // Returning here keeps the missing file away from compression and upload.
            return
        }

        try {
            // decodeFile returns null for data it cannot decode as an image, so reading width
            // throws for non-images and the catch below uploads the original file instead.
            BitmapFactory.decodeFile(filePath).width
            // Compression runs asynchronously, and every listener path ends in doUpload for this
            // same index, so the chain keeps going whether or not compression works.
            Luban.with(EpointUtil.getApplication())
                .load(filePath) //传入要压缩的图片
                .filter { path: String? ->
                    !path.isNullOrEmpty() && (path.lowercase()
                        .endsWith(".png") ||
                        path.lowercase().endsWith(".jpg") ||
                        path.lowercase().endsWith(".jpeg") ||
                        path.lowercase().endsWith(".bmp"))
                } //只压缩图片格式的文件
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {

                    }

                    // If Luban gives no compressed file, the original is uploaded.
                    override fun onSuccess(compressedFile: File?) {
                        doUpload(lifecycleOwner, callback, params, compressedFile ?: file, resultJsonArray, num, allSuccess, allFailed)
                    }

                    // A compression error still uploads the uncompressed original.
                    override fun onError(e: Throwable) {
                        doUpload(lifecycleOwner, callback, params, file, resultJsonArray, num, allSuccess, allFailed)
                    }
                }).launch() //启动压缩
        } catch (e: Exception) {
            // Any exception while setting up compression is only logged, and the original file is
            // still uploaded.
            Timber.tag("EC").e(LogCreator.create(e.toString()))
            doUpload(lifecycleOwner, callback, params, file, resultJsonArray, num, allSuccess, allFailed)
        }

    }

    /**
     * 上传文件
     *
     * @param lifecycleOwner LifecycleOwner
     * @param callback 回调
     * @param params JsonObject
     * @param file File
     * @param num Int 文件数组索引
     * @param allSuccess Boolean
     * @param allFailed Boolean
     */
    private fun doUpload(
        lifecycleOwner: LifecycleOwner,
        callback: ((JsonObject) -> Unit)?,
        params: JsonObject,
        file: File,
        resultJsonArray: JsonArray,
        num: Int,
        allSuccess: Boolean,
        allFailed: Boolean
    ) {
        // url, headers, dataForm and the file entry's "name" are read without fallbacks, while
        // fileName, mediaType and type have defaults.
        val url: String = params["url"].asString //请求Url
        val headerObj = params["headers"].asJsonObject //参数
        // The top-level isAutoProxy is copied into the headers object given to the helper; this
        // changes params itself, and each later file overwrites the same key.
        headerObj.add("isAutoProxy", params["isAutoProxy"])

        val dataForm = params["dataForm"].asJsonObject  //请求的body 中的原有的参数key，value类型
        val fileArray = params["files"].asJsonArray
        val fileObj = fileArray[num].asJsonObject
        val fileName: String = fileObj["fileName"]?.asString ?: "" //文件名
        val contentName: String = fileObj["name"].asString  //请求的body 中的原有的参数key，文件类型
        var contentType: String = fileObj["mediaType"]?.asString ?: "*/*"   //文件类型
        var resultType: String? = params["type"]?.asString //请求需要的类型
        // Any occurrence of the raw file name in the url is replaced with its percent-encoded
        // form; for example, "a b.jpg" becomes "a%20b.jpg".
        val encodeFileName =  Uri.encode(fileName)
        val encodeUrl = url.replace(fileName,encodeFileName)
        //RequestBody
        val requestBuild: Request.Builder = Request.Builder().url(encodeUrl)
        val formBuilder: MultipartBody.Builder = MultipartBody.Builder()
        formBuilder.setType(
            ECStreamRequestHelper.getMediaType(
                headerObj,
                MultipartBody.FORM
            )
        )
        //添加文件表单项
        formBuilder.addFormDataPart(Uri.encode(contentName),Uri.encode(fileName),RequestBody.create(MediaType.parse(contentType),file))

        // Each dataForm value is read with asString, so every value must be a JSON primitive;
        // these parts follow the file part.
        dataForm.keySet()?.forEach {
            formBuilder.addFormDataPart(it,dataForm[it].asString)
        }
        requestBuild.post(formBuilder.build())

        lifecycleOwner.lifecycleScope.launch {
            flow {
                val requestResult: JsonObject =
                    ECStreamRequestHelper.request(
                        headerObj,
                        requestBuild,
                        resultType,
                        true
                    )
                emit(requestResult)
            }.flowOn(Dispatchers.IO).catch { e: Throwable ->
                val jsonObject = JsonObject()
                // A failed request is recorded in the same shape as a missing file, so the caller
                // sees one entry per file either way.
                jsonObject.addProperty("data", e.toString())
                jsonObject.addProperty("statusCode", 0)
                jsonObject.addProperty("header", "")

                resultJsonArray.add(jsonObject)
                // With files left, the chain goes on to the next index with allSuccess cleared.
                if(num < (fileArray.size() - 1)){
                    doCompress(lifecycleOwner, callback, params, resultJsonArray, num + 1, false, allFailed)
                } else {
                    // At the last index, a single file that failed reports invokeFail with the
                    // error, a batch where nothing uploaded reports code 0, and a mixed batch
                    // reports code 1.
                    if(allFailed){
                        if(fileArray.size() == 1){
                            callback?.invokeFail(e.toString())
                        } else {
                            result(callback, resultJsonArray, 0)
                        }
                    } else {
                        result(callback, resultJsonArray, 1)
                    }
                }
            }.collect { response: JsonObject ->
                resultJsonArray.add(response)
                // A success clears allFailed, so a later failure in the batch cannot produce code
                // 0.
                if(num < (fileArray.size() - 1)){
                    doCompress(lifecycleOwner, callback, params, resultJsonArray, num + 1, allSuccess, false)
                } else {
                    // A single successful file passes back the helper's raw response, while any
                    // batch, fully successful or mixed, gets the summary with code 1.
                    if(allSuccess){
                        if(fileArray.size() == 1){
                            callback?.invokeSuccess(response)
                        } else {
                            result(callback, resultJsonArray, 1)
                        }
                    } else {
                        result(callback, resultJsonArray, 1)
                    }

                }
            }
        }
    }

    // 汇总所有文件的上传结果并回调
    private fun result(callback: ((JsonObject) -> Unit)?, resultJsonArray: JsonArray, code: Int){
        // The callback is invoked directly, not through invokeSuccess or invokeFail, and nothing
        // happens when it is null.
        if (callback != null) {
            val result = JsonObject()
            result.addProperty("code", code)
            val dataObj = JsonObject()
            dataObj.add("files", resultJsonArray)
            result.add("result", dataObj)
            // Only code 0 repeats the files summary as JSON text in msg; for code 1, msg stays
            // empty.
            if (code == 0) {
                result.addProperty("msg", dataObj.toString())
            } else {
                result.addProperty("msg", "")
            }
            callback.invoke(result)
        }
    }
}
