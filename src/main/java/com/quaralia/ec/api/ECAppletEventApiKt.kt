/*
 * Shared app-wide listener maps for on, once, emit and off, keyed by event, then owner, holding a
 * once flag and callback.
 */
package com.quaralia.ec.api

import com.google.gson.JsonObject

/**
 * 本类型存放的类型为 key::AppId
 * Pair第一个值为是否为once，第二个值为回调方法
 */
internal val ecGlobalEventPool = HashMap<String, HashMap<String, Pair<Boolean, ((JsonObject) -> Unit)?>>>()
internal val ecOnceGlobalEventPool = HashMap<String, HashMap<String, Pair<Boolean, ((JsonObject) -> Unit)?>>>()
