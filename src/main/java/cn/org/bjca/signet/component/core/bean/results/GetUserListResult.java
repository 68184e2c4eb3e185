/*
 * Result of SignetToolApi.getUserList: the base error fields plus a map from strings to lists of
 * strings, parsed by Gson and null when the reply has no userListMap.
 */
package cn.org.bjca.signet.component.core.bean.results;

import java.util.HashMap;
import java.util.List;

public class GetUserListResult extends SignetBaseResult {
    private HashMap<String, List<String>> userListMap;

    public HashMap<String, List<String>> getUserListMap() {
        return userListMap;
    }

    public void setUserListMap(HashMap<String, List<String>> userListMap) {
        this.userListMap = userListMap;
    }
}
