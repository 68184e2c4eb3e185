// Stand-in for iFlytek MSC's InitListener (the speech SDK is not served).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
