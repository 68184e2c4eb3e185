/*
 * Forwards scanning, QR code generation and QR code decoding straight to CaptureHelper, adding no
 * logic of its own; every result and failure comes from CaptureHelper.
 */
package com.quaralia.ec.business.delegators

import android.content.Context
import android.graphics.Bitmap

import com.quaralia.ec.delegators.IECScanDelegator
import com.quaralia.scan.CaptureHelper
import com.google.gson.JsonObject

open class ECDefaultScanDelegator : IECScanDelegator {

    override fun scan(context: Context?, configs: JsonObject?, callback: (String) -> Unit) {
        // The context is not passed on, so CaptureHelper receives only the configs and the
        // callback.
        CaptureHelper.startScan(configs = configs, callback = callback)
    }

    override fun generateQRCode(source: String, extraConfigs: JsonObject?): Bitmap? {
        return CaptureHelper.generateQRCode(source, extraConfigs)
    }

    override fun generateQRCodeBase64(source: String, extraConfigs: JsonObject?): String? {
        return CaptureHelper.generateQRCodeBase64(source, extraConfigs)
    }

    override fun decodeQRCodeFromPath(context: Context, path: String?): String? {
        return CaptureHelper.decodeQRCodeFromPathSync(context, path)
    }

    override fun decodeQRCodeFromBase64(context: Context, base64: String?): String? {
        return CaptureHelper.decodeQRCodeFromBase64(context, base64)
    }
}
