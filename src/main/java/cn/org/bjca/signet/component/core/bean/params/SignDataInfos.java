/*
 * Mutable bean for one signed item inside a SignDataResult list: signature and data, document name
 * and URL, business id, serial number, job id, sign parameters, and an error code and message for
 * the item. Every field is a String with a plain getter and setter and no checks. Any field
 * therefore stays null until set, and a setter accepts null.
 */
package cn.org.bjca.signet.component.core.bean.params;

public class SignDataInfos {
    private String signature;
    private String data;
    private String businessId;
    private String docuName;
    private String docuUrl;
    private String serialNum;
    /**
     * Spelled with a capital ID, while SignDataResult names its own job field signDataJobId.
     */
    private String signDataJobID;
    private String signParame;
    /**
     * Error code and message for this item alone, apart from the errCode and errMsg the enclosing
     * SignDataResult inherits.
     */
    private String errCode;
    private String errMsg;

    public String getSignature() {
        return signature;
    }

    public String getData() {
        return data;
    }

    public String getBusinessId() {
        return businessId;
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

    public String getSignDataJobID() {
        return signDataJobID;
    }

    public String getSignParame() {
        return signParame;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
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

    public void setSignDataJobID(String signDataJobID) {
        this.signDataJobID = signDataJobID;
    }

    public void setSignParame(String signParame) {
        this.signParame = signParame;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
