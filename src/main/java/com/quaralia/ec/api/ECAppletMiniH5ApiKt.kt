package com.quaralia.ec.api

import com.google.gson.JsonObject

/**
 * 所有类型的wrapper共用一份事件回调池
 * 此处需要保证key值唯一
 * 比如native.video
 * navigateTo 的回调，按 appId 存放，目标小程序关闭时回传结果
 */
internal val globalMiniH5Pool = HashMap<String, ((JsonObject) -> Unit)?>()
