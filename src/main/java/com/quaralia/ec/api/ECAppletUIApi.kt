/*
 * Shows native UI for a page's api calls and answers each call through its callback. Calls take
 * their Activity from the calling Fragment or Activity; selectMulti uses the top Activity instead,
 * and toast, closeWaiting and the pull-to-refresh calls need none. Some answer as soon as the UI
 * is shown, while dialogs, sheets and pickers answer when the user picks, confirms or cancels.
 * Pull-to-refresh is posted to eventLiveData for the page to observe, and refreshCallback and
 * waitingDialogRef keep state across calls. List parameters accept a JSON array, a string holding
 * one, or a comma-separated string.
 */
package com.quaralia.ec.api

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.graphics.Color
import android.widget.EditText

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.R
import com.quaralia.ec.core.bridge.helpers.invokeFail
import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.quaralia.ec.ecapi.annotation.IECApi
import com.quaralia.ec.ui.widget.dialog.factory.ECDialog
import com.quaralia.ec.ui.widget.dialog.factory.ECLoadingDialog
import com.quaralia.ec.ui.widget.toast.ECToastUtil
import com.quaralia.ec.ui.widget.view.WaterMark
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Locale

/**
 * EC Api "ui": native dialogs, pickers, toasts, the watermark and pull-to-refresh of the page that
 * called. Every answer goes through the callback as {code, msg, result}. A button answer carries
 * "which" (the index of the button or item; -1 when cancelled).
 */
open class ECAppletUIApi : IECApi {

    /**
     * Events for the page: (1, {color}) enables pull-to-refresh, whose pulls answer through
     * [refreshCallback]; (2, null) stops the refreshing.
     */
    val eventLiveData = SingleLiveData<Pair<Int, JsonObject?>>()

    /**
     * The callback of the last pullToRefreshEnable: each later pull answers on its port.
     */
    var refreshCallback: ((JsonObject) -> Unit)? = null

    /**
     * Weak, so this object does not keep a dismissed dialog, or its Activity, from being
     * collected; it holds at most the latest waiting dialog.
     */
    var waitingDialogRef: WeakReference<Dialog>? = null

    open fun addWaterMark(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // A LifecycleOwner that is neither a Fragment nor an Activity, or a Fragment no longer
        // attached, fails here; the other Activity-bound calls open with the same guard.
        val activity = activityOf(lifecycleOwner) ?: return failNoActor(callback)
        val content = activity.window.decorView.findViewById<android.view.View>(android.R.id.content)
        // The watermark is the foreground of the content view, drawn over the page and replacing
        // any earlier one; a missing title reaches WaterMark as null.
        content.foreground = WaterMark(params?.get("title")?.asString)
        callback?.invokeSuccess()
    }

    open fun removeWaterMark(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val activity = activityOf(lifecycleOwner) ?: return failNoActor(callback)
        activity.window.decorView.findViewById<android.view.View>(android.R.id.content).foreground = null
        callback?.invokeSuccess()
    }

    open fun toast(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val message = params?.get("message")?.asString
        // "long" gives a long toast; any other or missing duration gives a short one.
        if (params?.get("duration")?.asString == "long") {
            ECToastUtil.toastLong(message ?: "")
        } else {
            ECToastUtil.toastShort(message)
        }
        callback?.invokeSuccess()
    }

    open fun showDebugDialog(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val activity = activityOf(lifecycleOwner) ?: return failNoActor(callback)
        // Success is answered as soon as the dialog is shown, not when it closes.
        ECDialog(activity)
            .title(EpointUtil.getApplication().getString(R.string.ec_debug_mode))
            .content(params?.get("debugInfo")?.asString)
            .left(activity.getString(R.string.ec_confirm))
            .apply { show() }
        callback?.invokeSuccess()
    }

    open fun confirm(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val activity = activityOf(lifecycleOwner) ?: return failNoActor(callback)
        // An absent or empty buttons list falls back to cancel and confirm.
        val buttons = stringList(params?.get("buttons")).ifEmpty {
            listOf(activity.getString(R.string.ec_cancel), activity.getString(R.string.ec_confirm))
        }
        val dialog = ECDialog(activity)
            .title(params?.get("title")?.asString)
            .content(params?.get("message")?.asString)
            .cancelable(params?.get("cancelable")?.asString != "0")
            .left(buttons[0]) { callback?.invokeSuccess(which(0)) }
        // With one button there is no right button, and buttons past the second are ignored.
        if (buttons.size > 1) {
            dialog.right(buttons[1]) {
                callback?.invokeSuccess(which(1))
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    open fun prompt(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val activity = activityOf(lifecycleOwner) ?: return failNoActor(callback)
        val editText = EditText(activity).apply {
            hint = params?.get("hint")?.asString
            setText(params?.get("text")?.asString)
            // "lines" sets the field height in lines, defaulting to 1.
            setLines(params?.get("lines")?.asInt ?: 1)
        }
        val dialog = ECDialog(activity)
            .title(params?.get("title")?.asString)
            .view(editText)
            .cancelable(params?.get("cancelable")?.asString != "0")
            .left(activity.getString(R.string.ec_cancel)) {
                // Both buttons answer with the trimmed text, so the page gets what was typed even
                // on cancel.
                callback?.invokeSuccess(which(0).apply { addProperty("content", editText.text.toString().trim()) })
            }
        dialog.right(activity.getString(R.string.ec_confirm)) {
            callback?.invokeSuccess(which(1).apply { addProperty("content", editText.text.toString().trim()) })
            dialog.dismiss()
        }
        dialog.show()
    }

    open fun showWaiting(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val activity = activityOf(lifecycleOwner) ?: return failNoActor(callback)
        // An earlier waiting dialog is dismissed first, so only the newest one shows and
        // closeWaiting can reach it.
        waitingDialogRef?.get()?.dismiss()
        val dialog = ECLoadingDialog(activity).setMessage(params?.get("message")?.asString)
        dialog.show()
        waitingDialogRef = WeakReference(dialog)
        callback?.invokeSuccess()
    }

    open fun closeWaiting(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Succeeds whether or not a waiting dialog is still showing.
        waitingDialogRef?.get()?.dismiss()
        waitingDialogRef = null
        callback?.invokeSuccess()
    }

    open fun select(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val activity = activityOf(lifecycleOwner) ?: return failNoActor(callback)
        val items = stringList(params?.get("items"))
        // An empty list is rejected here, before the single- or multi-choice branch.
        if (items.isEmpty()) {
            callback?.invokeFail(activity.getString(R.string.ec_error_params_not_correct))
            return
        }
        // Only "1" switches to multi-choice, which showMulti answers.
        if (params?.get("isMultiSelect")?.asString == "1") {
            showMulti(activity, params, items, callback)
            return
        }
        AlertDialog.Builder(activity)
            .setTitle(params?.get("title")?.asString)
            .setSingleChoiceItems(items.toTypedArray(), params?.get("selectedItemIndex")?.asInt ?: -1) { d, index ->
                d.dismiss()
                callback?.invokeSuccess(which(index).apply { addProperty("content", items[index]) })
            }
            .setOnCancelListener { callback?.invokeSuccess(which(-1)) }
            .show()
    }

    open fun selectMulti(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Takes the top Activity instead of a LifecycleOwner, and an empty items list is not
        // rejected here.
        val activity = com.quaralia.ec.ECHelper.getTopActivity()
            ?: return failNoActor(callback)
        showMulti(activity, params, stringList(params?.get("items")), callback)
    }

    open fun actionSheet(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val activity = activityOf(lifecycleOwner) ?: return failNoActor(callback)
        val items = stringList(params?.get("items"))
        // Tapping an item closes the sheet with its index and text, while the cancel button and
        // back both answer -1, so each showing answers once.
        AlertDialog.Builder(activity)
            .setTitle(params?.get("title")?.asString)
            .setItems(items.toTypedArray()) { _, index ->
                callback?.invokeSuccess(which(index).apply { addProperty("content", items[index]) })
            }
            .setNegativeButton(params?.get("cancelTxt")?.asString ?: activity.getString(R.string.ec_cancel)) { _, _ ->
                callback?.invokeSuccess(which(-1))
            }
            .setOnCancelListener { callback?.invokeSuccess(which(-1)) }
            .show()
    }

    open fun popWindow(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val activity = activityOf(lifecycleOwner) ?: return failNoActor(callback)
        // items are strings or objects with a "text"
        val items = (params?.get("items")?.let { if (it.isJsonArray) it.asJsonArray else parseArray(it.asString) } ?: JsonArray())
            .map { if (it.isJsonObject) it.asJsonObject.get("text")?.asString ?: "" else it.asString }
        // An object without "text" shows as an empty line; the answer carries only which, and
        // dismissing without a choice sends no answer.
        AlertDialog.Builder(activity)
            .setItems(items.toTypedArray()) { _, index -> callback?.invokeSuccess(which(index)) }
            .show()
    }

    open fun pickDate(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val activity = activityOf(lifecycleOwner) ?: return failNoActor(callback)
        // A missing or unparsable datetime opens the picker at the current date.
        val c = calendarOf(params?.get("datetime")?.asString, "yyyy-MM-dd")
        // DatePickerDialog months are 0-based, so the answer adds 1: month 0 is written "01".
        DatePickerDialog(activity, { _, y, m, d ->
            callback?.invokeSuccess(JsonObject().apply { addProperty("date", String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, d)) })
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).apply {
            setTitle(params?.get("title")?.asString)
        }.show()
    }

    open fun pickMonth(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val activity = activityOf(lifecycleOwner) ?: return failNoActor(callback)
        val c = calendarOf(params?.get("datetime")?.asString, "yyyy-MM")
        // Only year and month are read; the picker's day starts at 1 and is left out of the
        // answer.
        DatePickerDialog(activity, { _, y, m, _ ->
            callback?.invokeSuccess(JsonObject().apply { addProperty("month", String.format(Locale.US, "%04d-%02d", y, m + 1)) })
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1).apply {
            setTitle(params?.get("title")?.asString)
        }.show()
    }

    open fun pickTime(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val activity = activityOf(lifecycleOwner) ?: return failNoActor(callback)
        val c = calendarOf(params?.get("datetime")?.asString, "HH:mm")
        // 24-hour picker; hour 9 and minute 5 answer "09:05".
        TimePickerDialog(activity, { _, h, min ->
            callback?.invokeSuccess(JsonObject().apply { addProperty("time", String.format(Locale.US, "%02d:%02d", h, min)) })
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).apply {
            setTitle(params?.get("title")?.asString)
        }.show()
    }

    open fun pickDateTime(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val activity = activityOf(lifecycleOwner) ?: return failNoActor(callback)
        val c = calendarOf(params?.get("datetime")?.asString, "yyyy-MM-dd HH:mm")
        // The time picker opens only after a date is set, starting from datetime's time;
        // cancelling either step sends no answer.
        DatePickerDialog(activity, { _, y, m, d ->
            TimePickerDialog(activity, { _, h, min ->
                callback?.invokeSuccess(JsonObject().apply {
                    addProperty("datetime", String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", y, m + 1, d, h, min))
                })
            }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).apply {
                setTitle(params?.get("title2")?.asString)
            }.show()
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).apply {
            setTitle(params?.get("title1")?.asString)
        }.show()
    }

    open fun pullToRefreshEnable(lifecycleOwner: LifecycleOwner, port: String?, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // An empty or missing port fails the call before any event is posted.
        if (port.isNullOrEmpty()) {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_empty_port))
            return
        }
        // "00897B" is #00897B; a malformed color throws here and so fails the call.
        val color = params?.get("color")?.asString?.let { Color.parseColor("#$it") }
        // Replaces any earlier refresh callback; the call itself gets no immediate answer.
        refreshCallback = callback
        // LiveData.setValue must run on the main thread; the event carries the parsed color int,
        // or an empty object when no color was given.
        eventLiveData.value = Pair(1, JsonObject().apply { color?.let { addProperty("color", it) } })
    }

    open fun pullToRefreshStop(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Posts the stop event without checking that refresh was enabled, and answers at once.
        eventLiveData.value = Pair(2, null)
        callback?.invokeSuccess()
    }

    private fun showMulti(activity: Activity, params: JsonObject?, items: List<String>, callback: ((JsonObject) -> Unit)?) {
        val states = stringList(params?.get("choiceState"))
        // choiceState entries map by position: items [a, b, c] with ["1", "0"] start as checked,
        // unchecked, unchecked.
        val checked = BooleanArray(items.size) { states.getOrNull(it) == "1" }
        AlertDialog.Builder(activity)
            .setTitle(params?.get("title")?.asString)
            .setMultiChoiceItems(items.toTypedArray(), checked) { _, index, isChecked -> checked[index] = isChecked }
            .setPositiveButton(activity.getString(R.string.ec_confirm)) { _, _ ->
                callback?.invokeSuccess(JsonObject().apply {
                    // checked is updated on every toggle, so confirm answers the final state of
                    // every item as "1" or "0", with no which field.
                    add("choiceState", JsonArray().apply { checked.forEach { add(if (it) "1" else "0") } })
                })
            }
            .setNegativeButton(activity.getString(R.string.ec_cancel)) { _, _ -> callback?.invokeSuccess(which(-1)) }
            .show()
    }

    /**
     * Fragment.activity is null when the fragment is detached.
     */
    private fun activityOf(lifecycleOwner: LifecycleOwner): Activity? = when (lifecycleOwner) {
        is Fragment -> lifecycleOwner.activity
        is Activity -> lifecycleOwner
        else -> null
    }

    private fun failNoActor(callback: ((JsonObject) -> Unit)?) {
        callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
    }

    private fun which(index: Int) = JsonObject().apply { addProperty("which", index) }

    /**
     * items come as a JSON array or as a string that holds one (or a comma-separated list).
     */
    private fun stringList(element: com.google.gson.JsonElement?): List<String> {
        // Null or JSON null gives an empty list; an element that is a nested object has no string
        // form and throws.
        if (element == null || element.isJsonNull) return emptyList()
        val array = if (element.isJsonArray) element.asJsonArray else parseArray(element.asString)
        return array.map { it.asString }
    }

    private fun parseArray(text: String): JsonArray = try {
        // A string that is not a JSON array is split on commas, dropping empty pieces without
        // trimming: "a,,b" gives [a, b] and "a, b" gives [a, " b"]. A plain word parses as a JSON
        // primitive, fails asJsonArray and becomes a one-item list.
        JsonParser.parseString(text).asJsonArray
    } catch (e: Exception) {
        JsonArray().apply { text.split(",").filter { it.isNotEmpty() }.forEach { add(it) } }
    }

    private fun calendarOf(text: String?, pattern: String): Calendar = Calendar.getInstance().apply {
        try {
            // The Calendar starts at now and changes only on a successful parse; fields outside
            // pattern take SimpleDateFormat's defaults, which the pickers do not read.
            if (!text.isNullOrEmpty()) time = java.text.SimpleDateFormat(pattern, Locale.US).parse(text)!!
        } catch (ignore: Exception) {
        }
    }
}
