/*
 * Receives the outcome of BJCASetBiometricFunc as the plain BJCABaseResult rather than a dedicated
 * result subtype.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.callback;

import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.base.BJCABaseResult;

public interface SetBiometricFuncCallBack {
    void onSetBiometricFunc(BJCABaseResult result);
}
