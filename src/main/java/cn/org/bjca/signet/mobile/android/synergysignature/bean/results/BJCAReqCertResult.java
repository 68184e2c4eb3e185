/*
 * Pairs an msspID, a name and a mobile number with the error message and code from BJCABaseResult.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.bean.results;

import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.base.BJCABaseResult;

public class BJCAReqCertResult extends BJCABaseResult {
    private String msspID;
    private String name;
    private String mobile;

    /**
     * The no-arg form leaves every field null until its setter runs.
     */
    public BJCAReqCertResult(){}
    public BJCAReqCertResult(String errMsg, String errCode) {
        super.setErrMsg(errMsg);
        super.setErrCode(errCode);
    }

    /**
     * All five arguments are Strings, so the compiler does not check their order. They must come
     * as msspID, name, mobile, then errMsg and errCode.
     */
    public BJCAReqCertResult(String msspID, String name, String mobile, String errMsg, String errCode) {
        this.msspID = msspID;
        this.name = name;
        this.mobile = mobile;
        super.setErrMsg(errMsg);
        super.setErrCode(errCode);
    }

    public String getMobile() {
        return mobile;
    }

    public String getMsspID() {
        return msspID;
    }

    public String getName() {
        return name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMsspID(String msspID) {
        this.msspID = msspID;
    }

    public void setName(String name) {
        this.name = name;
    }
}
