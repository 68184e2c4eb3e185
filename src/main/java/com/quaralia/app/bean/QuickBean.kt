/*
 * A serializable quick-entry record whose text fields are filled from outside and whose Entrance
 * getters pass on clicktype and the h5, minih5 and android targets, so callers can route a tap
 * without knowing these field names. Two deprecated checks inspect the android target. A shared
 * SHOW_MORE_BEAN is marked by a fixed rowguid and a local icon.
 */
package com.quaralia.app.bean

import android.text.TextUtils
import androidx.annotation.DrawableRes
import com.quaralia.app.R
import java.io.Serializable

open class QuickBean : Serializable, Entrance {
    var imgurl: String = ""
    @DrawableRes
    var iconRes = R.mipmap.frm_pic_load_fail
    var name: String = ""
    var clicktype: String = ""
    var h5: String = ""
    var minih5: String = ""
    var android: String = ""
    var rowguid: String = ""
    var isclickneedlogin: Int = 0
    var applicationguid: String = ""

    /**
     * Returns an empty string whatever rowguid holds, so guid never tells instances apart.
     */
    override val guid: String
        get() {
            return ""
        }

    override val entranceType get() = clicktype
    override val h5Entrance get() = h5
    override val androidEntrance get() = android
    override val EPH5Entrance get() = minih5

    override fun toString(): String {
        return "QuickBean(imgurl='$imgurl', iconRes=$iconRes, name='$name', clicktype='$clicktype', h5='$h5', minih5='$minih5', android='$android', rowguid='$rowguid', applicationguid='$applicationguid', guid='$guid')"
    }

    /**
     * 是否发起群聊快捷入口
     */
    @Deprecated("使用func路由")
    val isCreateGroup: Boolean
        get() {
            // hasAndroidEntrance comes from Entrance; this is a substring test, so any android
            // value containing creatGroup counts.
            return hasAndroidEntrance() && android.contains("creatGroup")
        }

    /**
     * 是否扫码快捷入口
     */
    @Deprecated("使用func路由")
    val isScanCapture: Boolean
        get() {
            // Unlike isCreateGroup, this needs the whole android value to equal the class name
            // exactly.
            return hasAndroidEntrance() && TextUtils.equals(
                android,
                "com.quaralia.ui.component.scan.ScanCaptureActivity"
            )
        }

    companion object {

        const val SHOW_MORE_GUID = "show_more"

        /**
         * 显示所有应用按钮
         */
        @JvmStatic
        val SHOW_MORE_BEAN = QuickBean().also {
            // Other code can match this rowguid against SHOW_MORE_GUID; the companion builds one
            // instance, so changing its fields affects every user.
            it.rowguid = SHOW_MORE_GUID
            it.name = "更多"
            it.iconRes = R.mipmap.img_more_add
        }
    }
}
