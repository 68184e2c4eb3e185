package com.quaralia.ec.delegators

import android.content.Context
import android.graphics.Bitmap
import com.google.gson.JsonObject

/**
 * 扫描代理类。
 */
interface IECScanDelegator {
    /**
     * 扫码。
     */
    fun scan( context: Context?, configs: JsonObject?, callback: (String) -> Unit)

    /**
     * 根据source生成二维码的Base64字符串。
     */
    fun generateQRCodeBase64(source: String, extraConfigs: JsonObject? = null): String?

    /**
     * 根据source生成二维码。
     */
    fun generateQRCode(source: String, extraConfigs: JsonObject? = null): Bitmap?

    /**
     * 根据图片的Base64字符串解析二维码结果。
     */
    fun decodeQRCodeFromBase64(context: Context, base64: String?): String?

    /**
     * 根据图片的路径解析二维码结果。
     */
    fun decodeQRCodeFromPath(context: Context, path: String?): String?
}
