/*
 * Holds one advertisement and maps its fields onto the ImageBannerItem and Entrance properties;
 * guid is always empty and entranceType comes from clicktype. equals, hashCode and toString share
 * the same seven fields and leave out needlogin and params.
 */
package com.quaralia.app.bean

import com.quaralia.ui.widget.banner.widget.bean.ImageBannerItem
import java.util.Objects

/**
 * 广告
 */
open class BannerBean : ImageBannerItem, Entrance {
    override val EPH5Entrance: String
        get() = minih5
    override val guid: String
        get() = ""
    override val entranceType: String
        get() = clicktype
    override val h5Entrance: String
        get() = h5
    override val androidEntrance: String
        get() = android
    override val imageUrl: String
        get() = imgurl
    override val title: String
        get() = name

    var imgurl = "" //广告图url
    var cardguid = ""
        /**
         * Only this class and its subclasses can assign cardguid; other code can only read it.
         */
        protected set//广告卡片guid
    var name //广告名称
            = ""
    var clicktype = "1"//广告点击类型
    var h5 = "" //广告H5入口
    var android = "" //广告Android入口
    var minih5 = ""//小程序入口连接
    var needlogin = "2"
    var params: Map<String, String> = mutableMapOf()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val bannerBean = other as BannerBean
        // entranceType returns clicktype, so this compares click types; hashCode hashes the same
        // values, so equal banners hash alike.
        return imgurl == bannerBean.imgurl && cardguid == bannerBean.cardguid && name == bannerBean.name && entranceType == bannerBean.entranceType && h5 == bannerBean.h5 && android == bannerBean.android && minih5 == bannerBean.minih5
    }

    override fun toString(): String {
        return "BannerBean(imgurl='$imgurl', cardguid='$cardguid', name='$name', clicktype='$clicktype', h5='$h5', android='$android', minih5='$minih5')"
    }

    override fun hashCode(): Int {
        return Objects.hash(imgurl, cardguid, name, entranceType, h5, android, minih5)
    }
}
