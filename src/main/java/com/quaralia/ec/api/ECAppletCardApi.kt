/*
 * Groups card title, tip, title-bar, action-bar, button, visibility and content-height operations
 * under the IECApi type. Each method takes a nullable JSON parameter object and a nullable
 * callback that receives a JsonObject. As written, every method returns without reading its
 * arguments or invoking the callback.
 */
package com.quaralia.ec.api

import com.quaralia.ec.ecapi.annotation.IECApi
import com.google.gson.JsonObject

class ECAppletCardApi : IECApi {
   fun setTitle(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {}
   fun showTip(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {}
   fun hideTip(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {}
   fun hideTitleBar(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {}
   fun hideActionBar(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {}
   fun setTitleBtn(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {}
   fun addActionBtns(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {}
   fun hide(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {}
   fun setContentHeight(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {}
}
