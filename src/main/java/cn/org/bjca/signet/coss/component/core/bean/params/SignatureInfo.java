/*
 * View of one signing job with getters only: its job id, signature and result string.
 */
package cn.org.bjca.signet.coss.component.core.bean.params;

public class SignatureInfo {
    private String signJobId;
    private String signature;
    private String signResult;

    public String getSignJobId() {
        return signJobId;
    }

    public String getSignature() {
        return signature;
    }

    public String getSignResult() {
        return signResult;
    }
}
