/*
 * Gives Weex a new ECWeexWebSocketAdapter on every call, so each socket keeps its own listener and
 * delegator.
 */
package com.quaralia.ec.weex.websocket

import com.taobao.weex.appfram.websocket.IWebSocketAdapter
import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory

class ECWeexWebSocketFactory : IWebSocketAdapterFactory{
    override fun createWebSocketAdapter(): IWebSocketAdapter {
        return ECWeexWebSocketAdapter()
    }
}
