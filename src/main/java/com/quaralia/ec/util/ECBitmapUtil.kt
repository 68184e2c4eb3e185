package com.quaralia.ec.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.Base64
import android.view.View

import com.quaralia.core.util.EpointUtil

import java.io.ByteArrayOutputStream

/**
 * Bitmaps of the floating ball and the reminders: Base64 to store them as text, a snapshot of a
 * view, icons decoded from resources.
 */
object ECBitmapUtil {

    fun bitmapToBase64(bitmap: Bitmap?): String {
        if (bitmap == null) return ""
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }

    fun base64ToBitmap(base64: String): Bitmap? {
        if (base64.isEmpty()) return null
        return try {
            val bytes = Base64.decode(base64, Base64.NO_WRAP)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /** Draws the view as it is laid out now; null while it has no size. */
    fun getBitmapFromView(view: View): Bitmap? {
        if (view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    fun decodeBitmapFromResource(resId: Int): Bitmap? =
        BitmapFactory.decodeResource(EpointUtil.getApplication().resources, resId)

    /** Whether a colour given as "#RRGGBB" or "#AARRGGBB" is dark; an absent colour is not. */
    fun isDark(color: String?): Boolean {
        if (color == null || color.length < 6) return false
        val rgb = color.substring(color.length - 6)
        return try {
            rgb.substring(0, 2).toInt(16) * 0.299 + rgb.substring(2, 4).toInt(16) * 0.578 +
                    rgb.substring(4, 6).toInt(16) * 0.114 < 192
        } catch (e: NumberFormatException) {
            false
        }
    }
}
