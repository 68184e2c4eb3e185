package com.iflytek.mobilex.uniform;

// Stand-in for the iFlytek mobilex uniform SDK (not served): only the members that com.iflytek.cip
// calls. It keeps the route server's address that the Application gives it.

import android.content.Context;

public class ServerAPI {
    private static final ServerAPI INSTANCE = new ServerAPI();
    private String serverUrl;
    private boolean encrypt;

    public static ServerAPI getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String serverUrl, boolean encrypt) {
        this.serverUrl = serverUrl;
        this.encrypt = encrypt;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
