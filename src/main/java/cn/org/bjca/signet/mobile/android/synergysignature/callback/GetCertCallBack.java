/*
 * Receives the outcome of BJCAGetCert as a BJCAGetCertResult; implementers override
 * onGetCertResult.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.callback;

import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.BJCAGetCertResult;

public interface GetCertCallBack {
    /**
     * 获取证书回调
     * @param result
     */
    void onGetCertResult(BJCAGetCertResult result);
}
