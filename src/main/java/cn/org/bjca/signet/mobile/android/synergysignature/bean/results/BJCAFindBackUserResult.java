/*
 * Pairs an msspID string with the error message and code held by BJCABaseResult.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.bean.results;

import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.base.BJCABaseResult;

public class BJCAFindBackUserResult extends BJCABaseResult {
    private String msspID;

    /**
     * The no-arg form leaves all three values unset, to be filled in through setters.
     */
    public BJCAFindBackUserResult(){}
    /**
     * The error-only form leaves msspID null.
     */
    public BJCAFindBackUserResult(String errMsg, String errCode) {
        super.setErrMsg(errMsg);
        super.setErrCode(errCode);
    }

    public BJCAFindBackUserResult(String msspID, String errMsg, String errCode) {
        this.msspID = msspID;
        super.setErrMsg(errMsg);
        super.setErrCode(errCode);
    }

    public String getMsspID() {
        return msspID;
    }

    public void setMsspID(String msspID) {
        this.msspID = msspID;
    }
}
