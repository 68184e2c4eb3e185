/*
 * Request body holding only the app version, set through its one setter.
 */
package cn.org.bjca.identifycore.protocols;

public class GetServiceCertRequest {
    private String appVersion;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
