/*
 * Pairs a raw HashMap, certMap, with the error message and code held by BJCABaseResult.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.bean.results;

import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.base.BJCABaseResult;

import java.util.HashMap;

public class BJCAGetCertResult extends BJCABaseResult {
    /**
     * The map is a raw type, so its key and value types go unchecked and readers must cast. The
     * error-only constructor leaves it null.
     */
    private HashMap certMap;

    public BJCAGetCertResult(String errMsg, String errCode) {
        super.setErrCode(errCode);
        super.setErrMsg(errMsg);
    }

    public BJCAGetCertResult(HashMap certMap, String errMsg, String errCode) {
        this.certMap = certMap;
        super.setErrCode(errCode);
        super.setErrMsg(errMsg);
    }

    public HashMap getCertMap() {
        return certMap;
    }

    public void setCertMap(HashMap certMap) {
        this.certMap = certMap;
    }
}
