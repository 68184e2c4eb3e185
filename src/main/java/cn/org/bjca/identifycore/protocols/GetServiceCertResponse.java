/*
 * Reply with no setters, holding a status string and a nested data object whose single field is a
 * certificate string.
 */
package cn.org.bjca.identifycore.protocols;

public class GetServiceCertResponse {
    private String status;
    private CertData data;

    public String getStatus() {
        return status;
    }

    public CertData getData() {
        return data;
    }

    public static class CertData {
        private String cert;

        public String getCert() {
            return cert;
        }
    }
}
