/*
 * Pairs a userStateCode string with the error message and code from BJCABaseResult.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.bean.results;

import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.base.BJCABaseResult;

public class BJCAGetUserStateResult extends BJCABaseResult {
    private String userStateCode;

    /**
     * The error-only form leaves userStateCode null.
     */
    public BJCAGetUserStateResult(String errMsg, String errCode) {
        super.setErrMsg(errMsg);
        super.setErrCode(errCode);
    }

    /**
     * All three arguments are Strings, so the compiler cannot catch a swap; the state code comes
     * first.
     */
    public BJCAGetUserStateResult(String userStateCode, String errMsg, String errCode) {
        this.userStateCode = userStateCode;
        super.setErrMsg(errMsg);
        super.setErrCode(errCode);
    }

    public String getUserStateCode() {
        return userStateCode;
    }

    public void setUserStateCode(String userStateCode) {
        this.userStateCode = userStateCode;
    }
}
