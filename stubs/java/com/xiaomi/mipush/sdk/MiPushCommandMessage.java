// Stand-in for Xiaomi push's MiPushCommandMessage (the SDK is not served).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushCommandMessage implements Serializable {
}
