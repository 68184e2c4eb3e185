/*
 * Mutable holder of a seal outcome: a signature image string plus an error code and message. All
 * three are strings with plain getters and setters and no checks.
 */
package cn.org.bjca.signet.component.seal.bean;

public class SealResult {
    private String signImageSrc;
    private String errCode;
    private String errMsg;

    public String getSignImageSrc() {
        return signImageSrc;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setSignImageSrc(String signImageSrc) {
        this.signImageSrc = signImageSrc;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
