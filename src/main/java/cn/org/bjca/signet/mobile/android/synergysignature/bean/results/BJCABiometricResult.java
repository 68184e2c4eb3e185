/*
 * Reports a biometric check as a boolean status, plus the error message and code kept by
 * BJCABaseResult.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.bean.results;

import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.base.BJCABaseResult;

public class BJCABiometricResult extends BJCABaseResult {
    private boolean bioStatus;

    public BJCABiometricResult(){}
    /**
     * In this error-only form bioStatus keeps its default of false, so bioStatus alone cannot tell
     * a failed check from an error.
     */
    public BJCABiometricResult(String errMsg, String errCode) {
        super.setErrMsg(errMsg);
        super.setErrCode(errCode);
    }

    public BJCABiometricResult(boolean bioStatus,String errMsg, String errCode) {
        this.bioStatus = bioStatus;
        super.setErrMsg(errMsg);
        super.setErrCode(errCode);
    }

    public boolean isBioStatus() {
        return bioStatus;
    }

    public void setBioStatus(boolean bioStatus) {
        this.bioStatus = bioStatus;
    }
}
