/*
 * Weex component that shows an HTML string from its "text" attribute in a single-line TextView
 * ending in an ellipsis. Each constructor copies the "text", "size" and "color" attributes into
 * fields. initComponentHostView applies the size and color to the new view. updateExtra parses the
 * stored text, not the extra value, with Html.fromHtml and sets the result on the host view.
 * Before Android N, "rgb(r, g, b);" colors are first rewritten to "#RRGGBB".
 */
package com.quaralia.ec.ui.weex

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.widget.TextView
import com.quaralia.platform.log.LogCreator
import com.quaralia.platform.log.sGlobalTag
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.ui.action.BasicComponentData
import com.taobao.weex.ui.component.WXComponent
import com.taobao.weex.ui.component.WXVContainer
import org.xml.sax.XMLReader
import timber.log.Timber

class ECWeexHtmlTextComponent : WXComponent<TextView> {

    private var mTextLabel: String? = null
    private var fontSize: Double? = null
    private var textColor: String? = null
    /**
     * Matches "rgb(" and three digit runs separated by a comma and exactly one space, then ");".
     * Group 1 holds the "r, g, b" part, so "rgb(255, 0, 16);" captures "255, 0, 16".
     */
    private val htmlRGBFindRegex = Regex("rgb\\((\\d+, \\d+, \\d+)\\);")

    constructor(
        instance: WXSDKInstance?,
        parent: WXVContainer<*>?,
        instanceId: String?,
        isLazy: Boolean,
        basicComponentData: BasicComponentData<*>?
    ) : super(instance, parent, instanceId, isLazy, basicComponentData) {
        buildBasicControls(basicComponentData)
    }

    constructor(
        instance: WXSDKInstance?,
        parent: WXVContainer<*>?,
        isLazy: Boolean,
        basicComponentData: BasicComponentData<*>?
    ) : super(instance, parent, isLazy, basicComponentData) {
        buildBasicControls(basicComponentData)
    }

    constructor(
        instance: WXSDKInstance?,
        parent: WXVContainer<*>?,
        basicComponentData: BasicComponentData<*>?
    ) : super(instance, parent, basicComponentData) {
        buildBasicControls(basicComponentData)
    }

    constructor(
        instance: WXSDKInstance?,
        parent: WXVContainer<*>?,
        type: Int,
        basicComponentData: BasicComponentData<*>?
    ) : super(instance, parent, type, basicComponentData) {
        buildBasicControls(basicComponentData)
    }

    fun buildBasicControls(basicComponentData: BasicComponentData<*>?) {
        (basicComponentData?.attrs?.get("text") as? String)?.let {
            mTextLabel = it
        }

        (basicComponentData?.attrs?.get("size") as? String)?.let {
            fontSize = it.toDouble()
        }

        (basicComponentData?.attrs?.get("color") as? String)?.let {
            textColor = it
        }
    }

    /**
     * The size is applied in pixels. Color.parseColor throws IllegalArgumentException for a color
     * string it does not recognise.
     */
    override fun initComponentHostView(context: Context): TextView {
        return TextView(context).apply {
            isSingleLine = true
            setLines(1)
            ellipsize = TextUtils.TruncateAt.END
            fontSize?.toFloat()?.let {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
            }
            textColor?.let {
                setTextColor(Color.parseColor(it))
            }
        }
    }

    /**
     * The extra value is only passed to super. A null or empty label skips parsing and leaves the
     * view's text unchanged.
     */
    override fun updateExtra(extra: Any?) {
        extra.run {
            super.updateExtra(this)
            if (mTextLabel.isNullOrEmpty().not()) {//不为空
                val tagHandler = object : Html.TagHandler {
                    override fun handleTag(
                        opening: Boolean,
                        tag: String?,
                        output: Editable?,
                        xmlReader: XMLReader?
                    ) {
                        // Html calls this only for tags it does not handle itself. A name outside
                        // the isHtmlTag list is written back as literal text when it opens, and
                        // its closing tag adds nothing. For example, "<foo>x</foo>" displays as
                        // "<foo>x".
                        if (tag.isNullOrEmpty().not() && isHtmlTag(tag.toString()).not()) {//不是html标签
                            if (opening) {//和真实标签不同,这里只有一个,解析时认为是开始标签
                                output?.append("<$tag>")
                            }
                        }
                    }

                }
                // The image getter is null in both branches. Only the pre-N branch rewrites rgb
                // colors first.
                val html = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(mTextLabel.toString(), Html.FROM_HTML_MODE_LEGACY, null, tagHandler)
                } else {
                    Html.fromHtml(convertHtmlText(mTextLabel.toString()), null, tagHandler)
                }
                // If there is no host view, createViewImpl is called so the assignment below has a
                // view to write to.
                if (hostView == null) {
                    Timber.tag(sGlobalTag).e(LogCreator.create("null host view"))
                    createViewImpl()
                }
                hostView.text = html
            }
        }
    }

    /**
     * Comparison ignores case. A true result makes the tag handler leave the tag alone.
     */
    private fun isHtmlTag(tag:String):Boolean{
        return tag.equals("html",true)||
                tag.equals("head",true)||
                tag.equals("title",true)||
                tag.equals("body",true)||
                tag.equals("header",true)||
                tag.equals("nav",true)||
                tag.equals("section",true)||
                tag.equals("article",true)||
                tag.equals("aside",true)||
                tag.equals("footer",true)||
                tag.equals("h1",true)||
                tag.equals("h2",true)||
                tag.equals("h3",true)||
                tag.equals("h4",true)||
                tag.equals("h5",true)||
                tag.equals("h6",true)||
                tag.equals("h7",true)||
                tag.equals("p",true)||
                tag.equals("div",true)||
                tag.equals("span",true)||
                tag.equals("ul",true)||
                tag.equals("ol",true)||
                tag.equals("li",true)||
                tag.equals("a",true)||
                tag.equals("img",true)||
                tag.equals("table",true)||
                tag.equals("tr",true)||
                tag.equals("td",true)||
                tag.equals("th",true)||
                tag.equals("form",true)||
                tag.equals("input",true)||
                tag.equals("textarea",true)||
                tag.equals("button",true)||
                tag.equals("select",true)||
                tag.equals("option",true)||
                tag.equals("label",true)
    }

    // Replaces "rgb(r, g, b);" colors with "#RRGGBB" for the legacy Html parser
    private fun convertHtmlText(content: String): String {
        // Replacements build up in html. String.replace swaps every occurrence, so a repeated
        // color is converted on its first match and later identical matches change nothing.
        var html = content
        htmlRGBFindRegex.findAll(content).iterator().forEach {
            // The regex has one group, so groupValues holds the whole match and the digits. The
            // trailing ";" is part of the match and is dropped, so "color:rgb(255, 0, 16);"
            // becomes "color:#FF0010".
            if (it.groupValues.size == 2) {
                html = html.replace(it.groupValues[0], convertColor(it.groupValues[1], it.groupValues[0]))
            }
        }
        return html
    }

    /**
     * Returns def unless the color splits into exactly three trimmed parts.
     */
    private fun convertColor(color: String, def: String): String {
        val strArray = color.split(",").map {
            it.trim()
        }
        if (strArray.size != 3) {
            return def
        }
        // Each part is parsed as an int and written as hex, padded to two digits. For "255, 0, 16"
        // this gives "ff", "00" and "10", which becomes "#FF0010". A digit run too long for an int
        // makes parseInt throw, and getOrDefault then returns def.
        return runCatching {
            val sb = StringBuilder().apply {
                append("#")
                strArray.forEach {
                    val hex = Integer.toHexString(Integer.parseInt(it))
                    append(if (hex.length == 1) "0" else "")
                    append(hex)
                }
            }
            return@runCatching sb.toString().uppercase()
        }.getOrDefault(def)
    }

}
