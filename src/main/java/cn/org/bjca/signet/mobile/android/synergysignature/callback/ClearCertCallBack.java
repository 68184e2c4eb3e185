/*
 * Receives the outcome of BJCAClearCert as a BJCAClearCertResult through onClearCertResult.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.callback;

import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.BJCAClearCertResult;

public interface ClearCertCallBack {
    void onClearCertResult(BJCAClearCertResult result);
}
