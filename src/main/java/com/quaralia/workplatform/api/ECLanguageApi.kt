/*
 * Answers a language query with the current locale from WplLanguageUtil.
 */
package com.quaralia.workplatform.api

import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.quaralia.ec.ecapi.annotation.IECApi
import com.quaralia.workplatform.util.WplLanguageUtil
import com.google.gson.JsonObject

class ECLanguageApi : IECApi {
    fun getLanguageType(
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // With a null callback nothing is computed, and params is never read.
        if (callback != null) {
            val obj = JsonObject()
            // The locale goes back under the key "languagetype" through invokeSuccess.
            obj.addProperty("languagetype", WplLanguageUtil.getLocale())
            callback.invokeSuccess(obj)
        }
    }
}
