/*
 * Result holding the base error fields plus a user state code kept as a string.
 */
package cn.org.bjca.signet.component.core.bean.results;

public class UserStateResult extends SignetBaseResult {
    private String userStateCode;

    public String getUserStateCode() {
        return userStateCode;
    }

    public void setUserStateCode(String userStateCode) {
        this.userStateCode = userStateCode;
    }
}
