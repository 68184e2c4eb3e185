/*
 * Result of SignetToolApi.getUserCert: the base error code and message plus a string-to-string
 * certificate map, null when the reply had no certMap.
 */
package cn.org.bjca.signet.component.core.bean.results;

import java.util.HashMap;

public class GetCertResult extends SignetBaseResult {
    private HashMap<String, String> userCertMap;

    public HashMap<String, String> getUserCertMap() {
        return userCertMap;
    }

    public void setUserCertMap(HashMap<String, String> userCertMap) {
        this.userCertMap = userCertMap;
    }
}
