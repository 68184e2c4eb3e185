/* Stand-in for the Weex SDK (com.taobao.weex), which renders through a native JS engine that does not run on the JVM: only the members that com.quaralia.ec calls. */
package com.taobao.weex.appfram.websocket;

public interface IWebSocketAdapter {
    void connect(String url, String protocol, EventListener listener);

    void send(String data);

    void close(int code, String reason);

    void destroy();

    interface EventListener {
        void onOpen();

        void onMessage(String data);

        void onClose(int code, String reason, boolean wasClean);

        void onError(String msg);
    }
}
