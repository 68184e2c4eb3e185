package com.quaralia.ec.api

import com.google.gson.JsonObject

/**
 * 所有类型的wrapper共用一份事件回调池
 * 此处需要保证key值唯一
 * 比如native.video
 */
internal val globalMiniH5Pool = HashMap<String, ((JsonObject) -> Unit)>()
