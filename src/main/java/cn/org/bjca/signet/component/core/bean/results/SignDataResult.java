/*
 * Result of a signing operation: the base error fields, a certificate string, an offline sign
 * result, the job id and a list of per-item SignDataInfos. The setter stores the list reference
 * and the getter returns that same list, so changes made by the caller show through. The list is
 * null until set.
 */
package cn.org.bjca.signet.component.core.bean.results;

import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;
import java.util.List;

public class SignDataResult extends SignetBaseResult {
    private String cert;
    private String offlineSignResult;
    private String signDataJobId;
    /**
     * Each element has its own errCode and errMsg, separate from this result's.
     */
    private List<SignDataInfos> signDataInfos;

    public String getCert() {
        return cert;
    }

    public String getOfflineSignResult() {
        return offlineSignResult;
    }

    public String getSignDataJobId() {
        return signDataJobId;
    }

    public List<SignDataInfos> getSignDataInfos() {
        return signDataInfos;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public void setOfflineSignResult(String offlineSignResult) {
        this.offlineSignResult = offlineSignResult;
    }

    public void setSignDataJobId(String signDataJobId) {
        this.signDataJobId = signDataJobId;
    }

    public void setSignDataInfos(List<SignDataInfos> signDataInfos) {
        this.signDataInfos = signDataInfos;
    }
}
