/*
 * Pairs a raw HashMap, userListMap, with the error message and code from BJCABaseResult.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.bean.results;

import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.base.BJCABaseResult;

import java.util.HashMap;

public class BJCAGetUserListResult extends BJCABaseResult {
    /**
     * Raw type, so entries are untyped. The error-only constructor leaves the map null, so readers
     * must check for null.
     */
    private HashMap userListMap;
    public BJCAGetUserListResult(String errMsg, String errCode) {
        super.setErrMsg(errMsg);
        super.setErrCode(errCode);
    }

    public BJCAGetUserListResult(HashMap userListMap, String errMsg, String errCode) {
        this.userListMap = userListMap;
        super.setErrMsg(errMsg);
        super.setErrCode(errCode);
    }

    public HashMap getUserListMap() {
        return userListMap;
    }

    public void setUserListMap(HashMap userListMap) {
        this.userListMap = userListMap;
    }
}
