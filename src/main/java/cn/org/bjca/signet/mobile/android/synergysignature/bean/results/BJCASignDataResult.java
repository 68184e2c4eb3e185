/*
 * Gathers the output of a signing call: a signature, a certificate, a sign job ID, a PIN, a list
 * of BJCASignDataInfo entries and an offline sign result, alongside the error message and code
 * from BJCABaseResult. Each list entry is itself a BJCABaseResult, so each carries its own error
 * fields, separate from this object's.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.bean.results;

import cn.org.bjca.signet.mobile.android.synergysignature.bean.parmas.BJCASignDataInfo;
import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.base.BJCABaseResult;

import java.util.List;

public class BJCASignDataResult extends BJCABaseResult {
    private String signature;
    private String cert;
    private String signJobId;
    /**
     * The PIN is held as a plain String, and getPin returns it unchanged.
     */
    private String pin;
    /**
     * Package access. The no-arg and error-only constructors leave this list null rather than
     * empty.
     */
    List<BJCASignDataInfo> signDataInfoList;
    private String offlineSignResult;

    public BJCASignDataResult(){}

    public BJCASignDataResult(String errMsg, String errCode) {
        super.setErrMsg(errMsg);
        super.setErrCode(errCode);
    }

    /**
     * Five strings and the list come first, then errMsg and errCode. The string arguments share
     * one type, so a swapped order compiles unnoticed.
     */
    public BJCASignDataResult(String signature, String cert, String signJobId, String pin, List<BJCASignDataInfo> signDataInfoList, String offlineSignResult, String errMsg, String errCode) {
        this.signature = signature;
        this.cert = cert;
        this.signJobId = signJobId;
        this.pin = pin;
        this.signDataInfoList = signDataInfoList;
        this.offlineSignResult = offlineSignResult;
        super.setErrMsg(errMsg);
        super.setErrCode(errCode);
    }

    public String getCert() {
        return cert;
    }

    public String getOfflineSignResult() {
        return offlineSignResult;
    }

    public String getPin() {
        return pin;
    }

    /**
     * Returns the stored list reference, not a copy made here.
     */
    public List<BJCASignDataInfo> getSignDataInfoList() {
        return signDataInfoList;
    }

    public String getSignJobId() {
        return signJobId;
    }

    public String getSignature() {
        return signature;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public void setOfflineSignResult(String offlineSignResult) {
        this.offlineSignResult = offlineSignResult;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setSignDataInfoList(List<BJCASignDataInfo> signDataInfoList) {
        this.signDataInfoList = signDataInfoList;
    }

    public void setSignJobId(String signJobId) {
        this.signJobId = signJobId;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
