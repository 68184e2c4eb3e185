/*
 * Extends the applet navigator bridge so that web fragments can place their own left and right
 * toolbar buttons from JSON parameters. Each button setter first rejects an empty port through the
 * callback. It then reads display flags from params and, when the owner is an ECWebFragment,
 * builds an ImageView or TextView into that fragment's toolbar helper. Clicking a built button
 * sends a JSON object carrying the port through callAliveEvent, and the callback is kept in
 * callbackPool under that port. The two search-bar methods only set isShow and forward to
 * setSearchBar.
 */
package com.quaralia.ec.business.businessapi

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner

import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.device.DensityUtil
import com.quaralia.ec.R
import com.quaralia.ec.api.ECAppletNavigatorApi
import com.quaralia.ec.core.bridge.helpers.invokeFail
import com.quaralia.ec.delegators.ECThirdLibDelegatorRegister
import com.quaralia.ec.view.ECWebFragment
import com.google.gson.JsonObject

open class ECBusinessNavigatorApi: ECAppletNavigatorApi() {

    @Deprecated("\u5197\u4f59\u65b9\u6cd5", ReplaceWith("setSearchBar(lifecycleOwner, params, callback)"))
    open fun showSearchBar(lifecycleOwner: LifecycleOwner, port: String?, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // When params is non-null, the caller's own JsonObject is changed, because isShow is added
        // to it in place; a null params becomes a fresh object holding only isShow.
        val showParams = params ?: JsonObject()
        showParams.addProperty("isShow", "1")
        setSearchBar(lifecycleOwner, port, showParams, callback)
    }
    
    @Deprecated("\u5197\u4f59\u65b9\u6cd5", ReplaceWith("setSearchBar(lifecycleOwner, params, callback)"))
    open fun hideSearchBar(lifecycleOwner: LifecycleOwner, port: String?, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Mirrors showSearchBar but forces isShow to "0", again writing into the caller's object
        // when one is given.
        val hideParams = params ?: JsonObject()
        hideParams.addProperty("isShow", "0")
        setSearchBar(lifecycleOwner, port, hideParams, callback)
    }

    override fun setLeftBtn(
        lifecycleOwner: LifecycleOwner,
        port: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // An empty or null port cannot key callbackPool, so the request fails at once and nothing
        // is drawn.
        if (port.isNullOrEmpty()) {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_empty_port))
            return
        } else {
            // Any isShow other than "0", including a missing key, counts as shown, while the arrow
            // appears only for an explicit "1".
            val isShow = params?.get("isShow")?.asString != "0"
            val imageUrl = params?.get("imageUrl")?.asString
            val text = params?.get("text")?.asString
            val isShowArrow = params?.get("isShowArrow")?.asString == "1"
            val direction = params?.get("direction")?.asString

            // Custom drawing happens only for an ECWebFragment whose appId is null or empty; every
            // other owner, or a fragment with an appId, falls through to the inherited setLeftBtn.
            when (lifecycleOwner) {
                is ECWebFragment -> {
                    val appId = lifecycleOwner.provideAppId()
                    if (appId.isNullOrEmpty()) {
                        // A text button is used only when shown without an image URL; otherwise an image button
                        if (!isShow || !imageUrl.isNullOrEmpty()) {

                            lifecycleOwner.toolbarHelper.apply {
                                addLeftView(ImageView(lifecycleOwner.requireContext()).apply {
                                    setPadding(DensityUtil.dp2px(8F), DensityUtil.dp2px(8F), DensityUtil.dp2px(8F), DensityUtil.dp2px(8F))
                                    // If no image delegator is registered, the null-checked call
                                    // skips loading and the view shows no image.
                                    ECThirdLibDelegatorRegister.imageDelegator?.loadImage(lifecycleOwner.requireContext(), imageUrl, this, null, null)
                                    setOnClickListener {
                                        // The click payload is the port plus a copy of every entry
                                        // in params, so port "p1" with params {text: "Back"} sends
                                        // port "p1" and text "Back".
                                        val businessCallbackResult = JsonObject().apply {
                                            addProperty("port", port)
                                            params?.keySet()?.forEach { key ->
                                                add(key, params[key])
                                            }
                                        }
                                        callAliveEvent(businessCallbackResult)
                                        // Here the callback is registered only when the button is
                                        // clicked, whereas setRightBtn registers it as soon as the
                                        // button is built.
                                        callbackPool[port] = callback
                                    }
                                }, R.id.toolbar_left_c, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
                            }
                            // Returning here keeps the inherited setLeftBtn from also configuring
                            // the left button.
                            return
                        }else {

                            lifecycleOwner.toolbarHelper.apply {
                                addLeftView(
                                    TextView(lifecycleOwner.requireContext()).apply {
                                        setText(text)
                                        if (isShowArrow){
                                            // Any direction other than "bottom", including none,
                                            // gives the upward arrow.
                                            if (direction == "bottom"){
                                                setCompoundDrawablesRelativeWithIntrinsicBounds(null,null, ContextCompat.getDrawable(lifecycleOwner.requireContext(),R.drawable.ec_arrow_blue_down),null)
                                            }else{
                                                setCompoundDrawablesRelativeWithIntrinsicBounds(null,null, ContextCompat.getDrawable(lifecycleOwner.requireContext(),R.drawable.ec_arrow_blue_up),null)
                                            }
                                        }
                                        gravity=Gravity.CENTER
                                        // The text size is a fixed 42-pixel value converted to sp
                                        // through DensityUtil.
                                        textSize=DensityUtil.px2sp(42F)
                                        setTextColor(ContextCompat.getColor(lifecycleOwner.requireContext(),R.color.ec_primary_blue))
                                        setOnClickListener {
                                            val businessCallbackResult = JsonObject().apply {
                                                addProperty("port", port)
                                                params?.keySet()?.forEach { key ->
                                                    add(key, params[key])
                                                }
                                            }
                                            callAliveEvent(businessCallbackResult)
                                            callbackPool[port] = callback
                                        }
                                    }, R.id.toolbar_left_c)
                            }
                            return
                        }
                    }
                }
                else -> {}
            }
        }
        super.setLeftBtn(lifecycleOwner, port, params, callback)
    }

    override fun setRightBtn(
        lifecycleOwner: LifecycleOwner,
        port: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        if (port.isNullOrEmpty()) {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_empty_port))
            return
        } else {
            val isShow = params?.get("isShow")?.asString != "0"
            val text = params?.get("text")?.asString
            val imageUrl = params?.get("imageUrl")?.asString
            // A missing which selects slot 0 and toolbar_right_a, 1 selects toolbar_right_b, and
            // any other value, such as 2 or 7, falls to toolbar_right_c.
            val which = params?.get("which")?.asInt ?: 0
            val btnWidth = params?.get("btnWidth")?.asFloat

            when (lifecycleOwner) {
                is ECWebFragment -> {
                    val viewId	= when (which) {
                        0 -> R.id.toolbar_right_a
                        1 -> R.id.toolbar_right_b
                        else -> R.id.toolbar_right_c
                    }
                    val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
                    // btnWidth is read in dp and converted to pixels; without it the button wraps
                    // its content.
                    if (btnWidth !=null){
                        lp.width = DensityUtil.dp2px(btnWidth)
                    }
                    // An image URL takes priority over text, so with both present only the image
                    // button is built.
                    if (isShow && !imageUrl.isNullOrEmpty()){
                        // The slot is set visible before the new view is added, since the hidden
                        // path below may have left it invisible.
                        lifecycleOwner.toolbarHelper.toolbarBinding.rightContainer.findViewById<View>(viewId)?.visibility=View.VISIBLE
                        lifecycleOwner.toolbarHelper.addRightView( ImageView(lifecycleOwner.requireContext()).apply {
                            setPadding(DensityUtil.dp2px(4F), DensityUtil.dp2px(8F), DensityUtil.dp2px(4F), DensityUtil.dp2px(8F))
                            // Unless isImageAlwaysOriginal is 1, the icon is tinted with the
                            // toolbar title's default text color so that it matches the title.
                            if (params?.get("isImageAlwaysOriginal")?.asInt != 1){
                                setColorFilter(lifecycleOwner.toolbarHelper.toolbarBinding.toolbarTitle.textColors.defaultColor)
                            }
                            ECThirdLibDelegatorRegister.imageDelegator?.loadImage(lifecycleOwner.requireContext(), imageUrl, this, null, null)
                        },viewId,lp).apply {
                            // Unlike the left button, the right-button click payload carries only
                            // the port and none of the other params.
                            setOnClickListener {
                                val businessCallbackResult = JsonObject().apply {
                                    addProperty("port", port)
                                }
                                callAliveEvent(businessCallbackResult)
                            }
                        }
                        // The callback is stored when the button is built, before any click.
                        callbackPool[port] = callback
                        return
                    }else if (isShow && !text.isNullOrEmpty()){
                        // Color.parseColor accepts forms such as "#RRGGBB" or named colors and
                        // throws IllegalArgumentException for anything it cannot parse; a missing
                        // textColor leaves the default color.
                        val textColor=params?.get("textColor")?.asString?.let{Color.parseColor(it)}
                        lifecycleOwner.toolbarHelper.toolbarBinding.rightContainer.findViewById<View>(viewId)?.visibility=View.VISIBLE
                        lifecycleOwner.toolbarHelper.addRightView(TextView(EpointUtil.getApplication()).apply {
                            setText(text)
                            if (textColor!=null){
                                setTextColor(textColor)
                            }
                            gravity=Gravity.CENTER
                            setPadding(DensityUtil.dp2px(4F), DensityUtil.dp2px(8F), DensityUtil.dp2px(4F), DensityUtil.dp2px(8F))
                        },viewId,lp).apply {
                            setOnClickListener {
                                val businessCallbackResult = JsonObject().apply {
                                    addProperty("port", port)
                                }
                                callAliveEvent(businessCallbackResult)
                            }
                        }
                        callbackPool[port] = callback
                        return
                    }
                    // This is reached when the button is hidden or when neither image nor text is
                    // given: the slot becomes invisible, which keeps its layout space, and the
                    // callback is still stored below.
                    lifecycleOwner.toolbarHelper.toolbarBinding.rightContainer.findViewById<View>(viewId)?.visibility=View.INVISIBLE
                }
                else -> {}
            }
        }
        // For owners that are not an ECWebFragment, nothing is drawn and the inherited setRightBtn
        // is not called; only the callback is recorded under the port.
        callbackPool[port] = callback
    }

}
