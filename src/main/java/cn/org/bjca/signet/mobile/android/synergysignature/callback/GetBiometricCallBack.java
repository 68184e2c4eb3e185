/*
 * Receives the outcome of BJCAGetBiometricFunc, a BJCABiometricResult, through onGetBiometricFunc.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.callback;

import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.BJCABiometricResult;

public interface GetBiometricCallBack {
    void onGetBiometricFunc(BJCABiometricResult result);
}
