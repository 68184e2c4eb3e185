/*
 * Turns a Gson JSON tree into an Android Bundle. Boolean, number and string members of an object
 * become typed Bundle entries, and array members become nested Bundles. An array at the top is
 * flattened by merging each element into the same Bundle. Members whose value is JSON null or a
 * nested object are not copied. Any exception while parsing is printed, and the partly filled
 * Bundle is still returned.
 */
package com.quaralia.ec.util

import android.os.Bundle

import com.quaralia.platform.log.LogCreator
import com.google.gson.JsonElement

import timber.log.Timber

object ECJsonConverter {

    /**
     * Never returns null; null or JSON-null input gives an empty Bundle.
     */
    fun convertJsonToBundle(json: JsonElement?): Bundle {
        val bundle = Bundle()
        try {
            parseJsonObjectIntoBundle(json, bundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bundle
    }

    private fun parseJsonObjectIntoBundle(json: JsonElement?, bundle: Bundle) {
        if (json == null || json.isJsonNull) return
        if (json.isJsonObject) {
            val keySet = json.asJsonObject.keySet()
            if (keySet != null) {
                for (key in keySet) {
                    val value = json.asJsonObject[key]
                    if (value != null && value.isJsonPrimitive) {
                        val primitive = value.asJsonPrimitive
                        if (primitive.isBoolean) {
                            bundle.putBoolean(key, primitive.asBoolean)
                        } else if (primitive.isNumber) {
                            val src = primitive.asString
                            // The number type follows the literal text: "1.5" becomes a Double and
                            // "3" becomes an Int, or a Long when it is outside the Int range.
                            if (src.contains(".")) {
                                bundle.putDouble(key, primitive.asDouble)
                            } else {
                                val number = primitive.asLong
                                // For example, 3000000000 is above 2147483647, so it is stored
                                // with putLong.
                                if (number in Int.MIN_VALUE..Int.MAX_VALUE) {
                                    bundle.putInt(key, number.toInt())
                                } else {
                                    bundle.putLong(key, number)
                                }
                            }
                        } else if (primitive.isString) {
                            bundle.putString(key, primitive.asString)
                        }
                    } else if (value != null && value.isJsonArray) {
                        // Every array member becomes a child Bundle under the member's key, even
                        // an empty array.
                        val childBundle = Bundle()
                        val array = value.asJsonArray
                        for (item in array) {
                            if (item.isJsonObject || item.isJsonArray) {
                                // Objects and arrays inside the array are merged into this one
                                // child Bundle. Keys from several object elements therefore share
                                // one namespace, and a later value overwrites an earlier one.
                                parseJsonObjectIntoBundle(item, childBundle)
                            } else if (item.isJsonPrimitive) {
                                // Numbers and strings are collected under the array's own key
                                // inside the child Bundle, so "a": [1, 2] yields a child Bundle
                                // whose "a" entry is the list [1, 2].
                                if (item.asJsonPrimitive.isNumber) {
                                    // Each number keeps the type of its literal, as a value does
                                    // above: Int, Long outside the Int range, or Double.
                                    val number: Number = if (item.asString.contains(".")) item.asDouble
                                        else item.asLong.let { if (it in Int.MIN_VALUE..Int.MAX_VALUE) it.toInt() else it }
                                    @Suppress("UNCHECKED_CAST")
                                    val list = childBundle.getSerializable(key) as? ArrayList<Number>
                                    // A missing or empty list is replaced by a new one; otherwise
                                    // the list already stored in the Bundle is appended to.
                                    if (list == null || list.isEmpty()) {
                                        childBundle.putSerializable(key, arrayListOf(number))
                                    } else {
                                        list.add(number)
                                    }
                                } else if (item.asJsonPrimitive.isString) {
                                    val list = childBundle.getStringArrayList(key)
                                    if (list == null || list.isEmpty()) {
                                        childBundle.putStringArrayList(key, arrayListOf(item.asString))
                                    } else {
                                        childBundle.getStringArrayList(key)!!.add(item.asString)
                                    }
                                }
                            }
                        }
                        bundle.putBundle(key, childBundle)
                    }
                }
            }
        } else if (json.isJsonArray) {
            // An array, at the top or nested in an array, logs a warning and merges each element
            // into the same Bundle.
            Timber.tag("EC").w(LogCreator.create("call json array"))
            val array = json.asJsonArray
            for (item in array) {
                parseJsonObjectIntoBundle(item, bundle)
            }
        }
    }
}
