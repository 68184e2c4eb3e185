/*
 * Holds one application entry and exposes it through the ImageBannerItem and Entrance properties,
 * each mapped onto one of the plain fields filled in from data. Two getters add fallbacks: h5
 * prefers h5url, and EPH5Entrance builds an entry from appkey when minih5 is empty. equals and
 * hashCode use the same nine fields, so the two stay consistent.
 */
package com.quaralia.app.bean

import android.text.TextUtils
import com.quaralia.ui.widget.banner.widget.bean.ImageBannerItem
import java.io.Serializable

open class ApplicationBean : ImageBannerItem, Entrance, Serializable {

    override val entranceType: String
        get() = applicationtype
    override val guid: String
        get() = applicationguid
    override val h5Entrance: String
        get() = h5
    override val androidEntrance: String
        get() = android
    override val EPH5Entrance: String
        get() = if (TextUtils.isEmpty(minih5)) "h5:$appkey" else minih5
    override val imageUrl: String
        get() = imgurl
    override val title: String
        get() = applicationname

    var imgurl: String = ""
    var minih5: String = ""
    var android: String = ""
    var applicationguid: String = ""
    var applicationtype: String = ""
    var h5: String = ""
        get() {
            // A non-empty h5url wins over any value stored in h5, so h5Entrance follows h5url.
            return if (TextUtils.isEmpty(h5url)) field else h5url
        }
    var h5url: String = ""
    var applicationname: String = ""
    var applicationdesc: String = ""
    var appkey: String = ""
    var added: Int = 0// 0未添加， 1已添加。
    var classifyname: String = ""
    var params: Map<String, String> = mutableMapOf()
    var cardGuid: String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact classes, so a subclass instance never equals a plain ApplicationBean.
        // applicationdesc, added, params, cardGuid and the h5 field itself are not compared.
        if (other?.javaClass != javaClass) return false

        other as ApplicationBean

        if (imgurl != other.imgurl) return false
        if (minih5 != other.minih5) return false
        if (android != other.android) return false
        if (applicationguid != other.applicationguid) return false
        if (applicationtype != other.applicationtype) return false
        if (h5url != other.h5url) return false
        if (applicationname != other.applicationname) return false
        if (appkey != other.appkey) return false
        if (classifyname != other.classifyname) return false

        return true
    }

    override fun hashCode(): Int {
        var result = imgurl.hashCode()
        result = 31 * result + minih5.hashCode()
        result = 31 * result + android.hashCode()
        result = 31 * result + applicationguid.hashCode()
        result = 31 * result + applicationtype.hashCode()
        result = 31 * result + h5url.hashCode()
        result = 31 * result + applicationname.hashCode()
        result = 31 * result + appkey.hashCode()
        result = 31 * result + classifyname.hashCode()
        return result
    }
}
