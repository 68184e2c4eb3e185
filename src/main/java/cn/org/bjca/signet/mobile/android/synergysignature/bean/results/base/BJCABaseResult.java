/*
 * Holds an error code and an error message as two mutable strings, both null until set; the
 * getters and setters only read and write them.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.bean.results.base;

public class BJCABaseResult {
    private String errCode;
    private String errMsg;

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
