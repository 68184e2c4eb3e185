/*
 * Carries the data for one signed document as strings: the document's name and URL, the data and
 * its signature, a serial number, business and sign job IDs, and the signing parameters and
 * result. It extends BJCABaseResult, so each instance also holds that base's error message and
 * code, and BJCASignDataResult keeps a list of these objects.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.bean.parmas;

import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.base.BJCABaseResult;

public class BJCASignDataInfo extends BJCABaseResult {
    /**
     * These fields have package access and no initial value. Each reads null until its setter
     * runs, and other classes in this package can read or write them directly, bypassing the
     * accessors.
     */
    String signParame;
    String signResult;
    String docuUrl;
    String data;
    String signature;
    String serialNum;
    String docuName;
    String businessId;
    String signJobId;

    public String getBusinessId() {
        return businessId;
    }

    public String getData() {
        return data;
    }

    public String getDocuName() {
        return docuName;
    }

    public String getDocuUrl() {
        return docuUrl;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public String getSignJobId() {
        return signJobId;
    }

    public String getSignParame() {
        return signParame;
    }

    public String getSignResult() {
        return signResult;
    }

    public String getSignature() {
        return signature;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDocuName(String docuName) {
        this.docuName = docuName;
    }

    public void setDocuUrl(String docuUrl) {
        this.docuUrl = docuUrl;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public void setSignJobId(String signJobId) {
        this.signJobId = signJobId;
    }

    public void setSignParame(String signParame) {
        this.signParame = signParame;
    }

    public void setSignResult(String signResult) {
        this.signResult = signResult;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
