/*
 * Scanning entry point plus QR helpers. startScan starts CaptureHolderActivity from the
 * application context and parks the callback in the shared globalCallback for that page to call.
 * The shared scanning flag blocks a second page while one is open. generateQRCode renders a ZXing
 * bit matrix into an ARGB bitmap, and generateQRCodeBase64 PNG-encodes that bitmap. Both decode
 * paths turn a file or Base64 image into a Bitmap and pass it to the private decode, which runs
 * MultiFormatReader on its pixels.
 */
package com.quaralia.scan

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Base64
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeWriter
import com.quaralia.core.util.EpointUtil
import com.quaralia.scan.middleware.CaptureHolderActivity
import java.io.ByteArrayOutputStream

/**
 * 扫码入口：打开扫码页并把结果交给回调；生成和识别二维码图片
 */
object CaptureHelper {

    /**
     * 本次扫码的回调，扫码页拿到结果后调用，关闭时清空
     */
    var globalCallback: ((String) -> Unit)? = null

    /**
     * 扫码页是否已打开，打开期间再次调用不会重复打开
     */
    var scanning = false

    /**
     * 打开扫码页，configs中的type为要识别的码制（HmsScan的类型值），不传时识别二维码和Data Matrix
     */
    fun startScan(needResult: Boolean? = true, configs: JsonObject? = null, callback: (String) -> Unit) {
        // A call made while a scan page is open returns without storing its callback, so the first
        // caller's callback stays in place.
        if (scanning) return
        scanning = true
        globalCallback = callback
        val context = EpointUtil.getApplication()
        val intent = Intent(context, CaptureHolderActivity::class.java)
        // The application context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Only a primitive "type" is forwarded, as a string, so {"type":1} sends "1". Object,
        // array or missing values send nothing.
        configs?.get("type")?.takeIf { it.isJsonPrimitive }?.let { intent.putExtra("type", it.asString) }
        context.startActivity(intent)
    }

    /**
     * 生成二维码图片，extraConfigs可给出width、height（像素，默认400）
     */
    fun generateQRCode(source: String, extraConfigs: JsonObject? = null): Bitmap? {
        val width = extraConfigs?.get("width")?.asInt ?: 400
        // Height falls back to the width rather than to 400, so {"width":300} gives a 300x300
        // code.
        val height = extraConfigs?.get("height")?.asInt ?: width
        return try {
            val matrix = QRCodeWriter().encode(
                source, BarcodeFormat.QR_CODE, width, height,
                mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1)
            )
            // Fills the pixels in row-major order: index i maps to column i % width and row i /
            // width. With width 400, i = 805 is pixel (5, 2).
            val pixels = IntArray(width * height) { i ->
                if (matrix.get(i % width, i / width)) Color.BLACK else Color.WHITE
            }
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 生成二维码图片的Base64（PNG）
     */
    fun generateQRCodeBase64(source: String, extraConfigs: JsonObject? = null): String? {
        val bitmap = generateQRCode(source, extraConfigs) ?: return null
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        // NO_WRAP keeps the whole PNG encoding on one line with no line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }

    /**
     * 识别图片文件中的码，识别不出时为null
     */
    fun decodeQRCodeFromPathSync(context: Context, path: String?): String? {
        if (path.isNullOrEmpty()) return null
        // BitmapFactory.decodeFile returns null for a missing or unreadable file, and decode then
        // returns null.
        return decode(BitmapFactory.decodeFile(path))
    }

    /**
     * 识别Base64图片（可带data:image/...;base64,前缀）中的码，识别不出时为null
     */
    fun decodeQRCodeFromBase64(context: Context, base64: String?): String? {
        if (base64.isNullOrEmpty()) return null
        return try {
            // substringAfter returns the whole string when "base64," is absent, so bare Base64
            // works too; "data:image/png;base64,AAAA" becomes "AAAA". Malformed Base64 throws
            // IllegalArgumentException, which is caught below as null.
            val bytes = Base64.decode(base64.substringAfter("base64,"), Base64.DEFAULT)
            decode(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    private fun decode(bitmap: Bitmap?): String? {
        bitmap ?: return null
        val pixels = IntArray(bitmap.width * bitmap.height)
        // Copies the bitmap into ARGB ints with a stride of one row width, the layout
        // RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return try {
            // TRY_HARDER makes the reader spend more time looking. No code found, or any other
            // reader error, returns null.
            MultiFormatReader().decode(
                BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))),
                mapOf(DecodeHintType.TRY_HARDER to true)
            ).text
        } catch (e: Exception) {
            null
        }
    }
}
