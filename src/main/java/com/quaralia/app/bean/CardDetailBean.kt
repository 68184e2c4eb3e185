/*
 * Holds one card's settings as nullable strings and turns them into values a view can use.
 * Heights, radius and margins are parsed to integers and converted from dp to pixels. The
 * background colour is built from a hex string plus an alpha byte chosen by istransparent.
 * cardtype is matched against the companion codes to tell the card kind. RightCornerEntrance reads
 * righteventtype, h5, android and minih5 from the same instance and exposes them through Entrance.
 * equals and hashCode use the same field list, so equal beans hash equally.
 */
package com.quaralia.app.bean

import android.graphics.Color
import android.text.TextUtils
import com.quaralia.core.util.common.StringUtil
import com.quaralia.core.util.device.DensityUtil
import java.io.Serializable
import java.util.Objects

/**
 * Open and Serializable, so subclasses can read the protected raw strings and instances can be
 * passed whole.
 */
open class CardDetailBean : Serializable {
    /**
     * rowguid : c7da93f8-e2ab-4290-93fd-22294e30bfac
     * cardguid : 2
     * cardname : 门户网站
     * defaultheight : 100
     * maxheight : 150
     * hasradius : 0
     * radius :
     * marginright :
     * marginleft :
     * backgroundcolor :
     * lefticon :
     * lefttitle :
     * lefttitlesize :
     * lefttitlecolor :
     * righteventtype : 0
     * righttitle : 跳转
     * righttitlecolor : #123456
     * righttitlesize : 16
     * righticon :
     * contenturl : https://www.baidu.com/
     */
    var rowguid = ""
    var cardguid: String? = null
    var cardname: String? = null
    /**
     * The protected raw strings from here to istransparent are only read through the derived
     * getters below, which do the parsing and unit conversion.
     */
    protected var defaultheight: String? = null
    protected var maxheight: String? = null
    var hasradius: String? = null
    protected var radius: String? = null
    protected var marginright: String? = null
    protected var marginleft: String? = null
    protected var backgroundcolor: String? = null
    /**
     * Only the exact string "1" makes the background fully transparent; null or any other value
     * keeps it opaque.
     */
    protected var istransparent: String? = null
    var lefticon: String? = null
    var lefttitle: String? = null
    var lefttitlesize: String? = null
    var lefttitlecolor: String? = null
    /**
     * Becomes RightCornerEntrance.entranceType, where "0" to "4" pick which target Entrance treats
     * as usable.
     */
    var righteventtype: String? = null
    var righttitle: String? = null
    var righttitlecolor: String? = null
    var righttitlesize: String? = null
    var righticon: String? = null

    /**
     * 链接
     */
    var contenturl: String? = null
    var applicationlist: List<ApplicationBean>? = null

    /**
     * banner相关
     */
    var bannerduring: Int = 0
    var bannerlist: List<BannerBean>? = null

    /**
     * Stored as text and compared with the companion's integer codes turned to strings, so "3"
     * marks a banner card.
     */
    var cardtype: String? = null
    var isclickneedlogin: Int = 0
    /**
     * h5, android and minih5 are the three targets RightCornerEntrance hands out for the
     * right-corner action.
     */
    var h5: String? = null
    var android: String? = null
    var minih5: String? = null

        get() = field

    //定义为 lazy 会在第一次访问时被初始化。
    val rightCornerEntrance: RightCornerEntrance by lazy {
        // The wrapper keeps this bean and reads its fields on every access, so later changes to
        // the fields still show through after the first access.
        RightCornerEntrance(this)
    }

    /**
     * @return the defaultheight
     */
    val defaultHeight: Int
        get() = StringUtil.parse2int(defaultheight)

    /**
     * For example, defaultheight "100" is parsed to 100 and converted from 100 dp to the device's
     * pixel count.
     */
    val defaultHeightPxValue: Int
        get() = DensityUtil.dp2px(StringUtil.parse2int(defaultheight).toFloat())

    /**
     * @return the maxheight
     */
    val maxHeight: Int
        get() = StringUtil.parse2int(maxheight)

    val maxHeightPxValue: Int
        get() = DensityUtil.dp2px(maxHeight.toFloat())


    /**
     * Java callers see this getter as getRadius_2().
     */
    @get:JvmName("getRadius_2")
    val radius2: Int
        get() = DensityUtil.dp2px(StringUtil.parse2int(radius, 0).toFloat())

    val marginRight: Int
        get() = DensityUtil.dp2px(StringUtil.parse2int(marginright, 0).toFloat())

    val marginLeft: Int
        get() = DensityUtil.dp2px(StringUtil.parse2int(marginleft, 0).toFloat())

    /**
     * Any parse failure leaves the colour white, never a partial or default-alpha colour.
     */
    val backgroundColor: Int
        get() {
            // Both null and "" skip parsing and return white.
            if (!TextUtils.isEmpty(backgroundcolor)) {
                try {
                    // With backgroundcolor "#123456" and istransparent "0", alpha is "FF" and the
                    // string becomes "#FF123456", an opaque colour in the #AARRGGBB form
                    // Color.parseColor accepts.
                    val alpha = alphaStr
                    val color = StringUtil.trim(backgroundcolor, "#")
                    return Color.parseColor("#$alpha$color")
                } catch (e: Exception) {
                    // A value that is already eight hex digits becomes ten digits here, so
                    // parseColor throws and the code falls through to white.
                    e.printStackTrace()
                }
            }
            return Color.WHITE
        }

    /**
     * "00" is a zero alpha byte, meaning fully transparent, and "FF" means opaque.
     */
    val alphaStr: String
        get() =//0~1
            if (TextUtils.equals("1", istransparent))
                "00"
            else
                "FF"

    /**
     * @return 是否为Banner卡片
     */
    val isBannerCard: Boolean
        get() = TextUtils.equals(cardtype, CARD_TYPE_BANNER.toString() + "")

    /**
     * @return 是否为功能模块卡片
     */
    val isApplicationCard: Boolean
        get() = TextUtils.equals(cardtype, CARD_TYPE_APPLICATION.toString() + "")

    /**
     * @return 是否为普通门户网站卡片
     */// 普通网页类型
    val isNormalWebCard: Boolean
        get() = TextUtils.equals(cardtype, CARD_TYPE_NORMAL.toString() + "")

    /**
     * @return 是否为固定门户网站卡片(用于内容固定的卡片,如温馨提示)
     */
    val isCustomWebCard: Boolean
        get() = TextUtils.equals(cardtype, CARD_TYPE_CUSTOM.toString() + "")

    /**
     * @return 是否为可折叠的卡片.样式和普通卡片无异.用于内容较多的情况
     */
    val isFoldableWebCard: Boolean
        get() = TextUtils.equals(cardtype, CARD_TYPE_FOLDABLE.toString() + "")

    // js插件小程序
    val isMiniH5Card: Boolean
        get() = TextUtils.equals(cardtype, CARD_TYPE_MINIH5.toString() + "")

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        // Comparing javaClass means an instance of a subclass is never equal to a plain
        // CardDetailBean, even when every field matches.
        if (obj == null || javaClass != obj.javaClass) {
            return false
        }

        val that = obj as CardDetailBean

        // The lists are compared with their own equals, so two banner lists only match when their
        // elements do.
        return rowguid == that.rowguid && cardguid == that.cardguid && cardname == that.cardname && defaultheight == that.defaultheight && maxheight == that.maxheight && hasradius == that.hasradius && radius == that.radius && marginright == that.marginright && marginleft == that.marginleft && backgroundcolor == that.backgroundcolor && istransparent == that.istransparent && lefticon == that.lefticon && lefttitle == that.lefttitle && lefttitlesize == that.lefttitlesize && lefttitlecolor == that.lefttitlecolor && righteventtype == that.righteventtype && righttitle == that.righttitle && righttitlecolor == that.righttitlecolor && righttitlesize == that.righttitlesize && righticon == that.righticon && contenturl == that.contenturl && applicationlist == that.applicationlist && bannerduring == that.bannerduring && bannerlist == that.bannerlist && cardtype == that.cardtype && h5 == that.h5 && android == that.android && minih5 == that.minih5
    }

    /**
     * Hashes exactly the fields equals compares, so equal beans always give equal hash codes.
     */
    override fun hashCode(): Int {
        return Objects.hash(rowguid, cardguid, cardname, defaultheight, maxheight, hasradius, radius, marginright, marginleft, backgroundcolor, istransparent, lefticon, lefttitle, lefttitlesize, lefttitlecolor, righteventtype, righttitle, righttitlecolor, righttitlesize, righticon, contenturl, applicationlist, bannerduring, bannerlist, cardtype, h5, android, minih5)
    }

    

    /**
     * Reading rightCornerEntrance here creates the lazy wrapper if nothing has touched it yet.
     */
    override fun toString(): String {
        return "CardDetailBean(rowguid='$rowguid', cardguid=$cardguid, cardname=$cardname, defaultheight=$defaultheight, maxheight=$maxheight, hasradius=$hasradius, radius=$radius, marginright=$marginright, marginleft=$marginleft, backgroundcolor=$backgroundcolor, istransparent=$istransparent, lefticon=$lefticon, lefttitle=$lefttitle, lefttitlesize=$lefttitlesize, lefttitlecolor=$lefttitlecolor, righteventtype=$righteventtype, righttitle=$righttitle, righttitlecolor=$righttitlecolor, righttitlesize=$righttitlesize, righticon=$righticon, contenturl=$contenturl, applicationlist=$applicationlist, bannerduring=$bannerduring,bannerlist=$bannerlist, cardtype=$cardtype, h5=$h5, android=$android, minih5=$minih5" + ", rightCornerEntrance=" + rightCornerEntrance + ")"
    }

    /**
     * Each getter maps a null field to "", so Entrance's checks never see null.
     */
    class RightCornerEntrance(protected var cardDetailBean: CardDetailBean) : Entrance {
        override val entranceType: String
            get() = cardDetailBean.righteventtype ?: ""

        override val h5Entrance: String
            get() = cardDetailBean.h5 ?: ""

        override val androidEntrance: String
            get() = cardDetailBean.android ?: ""

        override val EPH5Entrance: String
            get() = cardDetailBean.minih5 ?: ""

        /**
         * Always empty, because the card has no separate identifier for its right-corner action.
         */
        override val guid: String
            get() = ""
    }

    /**
     * Card kind codes, compared as strings against cardtype by the is…Card getters.
     */
    companion object {
        const val CARD_TYPE_APPLICATION = 0
        const val CARD_TYPE_NORMAL = 1
        const val CARD_TYPE_CUSTOM = 2
        const val CARD_TYPE_BANNER = 3
        const val CARD_TYPE_FOLDABLE = 4
        const val CARD_TYPE_MINIH5 = 5
    }
}
