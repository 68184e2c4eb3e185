/*
 * Registration result that carries the user's msspID, name and mobile number as strings besides
 * the base errCode and errMsg. All three start null and are filled through their setters.
 */
package cn.org.bjca.signet.component.core.bean.results;

public class RegisterResult extends SignetBaseResult {
    private String msspID;
    private String userName;
    private String userMobile;

    public String getMsspID() {
        return msspID;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setMsspID(String msspID) {
        this.msspID = msspID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }
}
