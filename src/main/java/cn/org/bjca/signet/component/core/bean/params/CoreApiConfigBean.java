/*
 * Holder with getters only for the app id, the signet server URL and a useSelfSignCert flag that
 * is kept as a string, not a boolean.
 */
package cn.org.bjca.signet.component.core.bean.params;

public class CoreApiConfigBean {
    private String appId;
    private String signetServUrl;
    private String useSelfSignCert;

    public String getAppId() {
        return appId;
    }

    public String getSignetServUrl() {
        return signetServUrl;
    }

    public String getUseSelfSignCert() {
        return useSelfSignCert;
    }
}
