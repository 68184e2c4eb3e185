/*
 * Delivers a result as a raw String instead of a typed result object.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.callback;

public interface DispatchResultCallBack {
    void onResult(String result);
}
