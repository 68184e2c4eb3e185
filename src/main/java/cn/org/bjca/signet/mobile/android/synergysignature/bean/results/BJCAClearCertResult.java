/*
 * Carries only an error message and code, which its one constructor sets on BJCABaseResult; it
 * adds no fields.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.bean.results;

import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.base.BJCABaseResult;

public class BJCAClearCertResult extends BJCABaseResult {
    public BJCAClearCertResult(String errMsg, String errCode) {
        super.setErrMsg(errMsg);
        super.setErrCode(errCode);
    }
}
