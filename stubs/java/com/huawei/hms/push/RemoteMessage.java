// Stand-in for Huawei HMS Push's RemoteMessage (the SDK is not served): a received message whose
// data payload is a string.
package com.huawei.hms.push;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getData() {
        return bundle.getString("data");
    }
}
