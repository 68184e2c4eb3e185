package com.quaralia.ec.core.bridge.helpers

import java.util.HashMap

/**
 * H5通过EpointJSBridgeURL发出的超长消息内容
 */
val globalLongMessageHolderMap: HashMap<String, String> = hashMapOf()
