/*
 * Shared by all four certificate import methods: BJCAReqCert, BJCAReqCertWithPin, BJCAQrReqCert
 * and BJCAQrReqCertWithPin.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.callback;

import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.BJCAReqCertResult;

public interface ReqCertCallBack {
    /**
        * 导入激活的证书
        * @param result
        */
    void onReqCert(BJCAReqCertResult result);
}
