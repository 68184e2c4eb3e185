/*
 * Pairs a signImageSrc string with the error message and code from BJCABaseResult.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.bean.results;

import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.base.BJCABaseResult;

public class BJCASignImageResult extends BJCABaseResult {
    private String signImageSrc;

    /**
     * The error-only form leaves signImageSrc null.
     */
    public BJCASignImageResult(String errMsg, String errCode) {
        super.setErrCode(errCode);
        super.setErrMsg(errMsg);
    }

    /**
     * The image source comes first, ahead of errMsg and errCode; all three are Strings, so their
     * order goes unchecked.
     */
    public BJCASignImageResult(String signImageSrc, String errMsg, String errCode) {
        this.signImageSrc = signImageSrc;
        super.setErrCode(errCode);
        super.setErrMsg(errMsg);
    }

    public String getSignImageSrc() {
        return signImageSrc;
    }

    public void setSignImageSrc(String signImageSrc) {
        this.signImageSrc = signImageSrc;
    }
}
