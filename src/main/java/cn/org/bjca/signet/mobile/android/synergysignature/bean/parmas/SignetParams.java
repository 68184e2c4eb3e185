/*
 * Groups the string parameters for a signing call: the verification type, the app and business
 * system IDs, the mode, the PIN, the biometric type and the sign-package settings. It is a plain
 * holder with no defaults, so each field stays null until it is set. No setter checks its value
 * against the codes listed in the field comments.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.bean.parmas;

public class SignetParams {
    //签名时验证类型
    private  String signImgType;
    //应用唯一标识ID
    private  String msspID;
    //业务系统唯一标识ID
    private  String signId;
    /**
     * mode and pin have no documented format here; they are stored and returned exactly as given.
     */
    private  String mode;
    private  String pin;
    //bioType 生物特征验证方式 0无  1人脸识别
    private  String bioType;
    //签名包类型，参数：1：authCode+provinceCode模式；2：authCodeInfo模式
    private  String stateType;
    //授权码+省份码，格式：授权码的sha-1摘要串+字母之间以|分隔+省份码；备注：stateType=1时生效；
    private  String authCodeInfo;

    /**
     * The field comment says this value takes effect only when stateType is 1. Nothing in this
     * class links the two, and the getter returns the value whatever stateType holds.
     */
    public String getAuthCodeInfo() {
        return authCodeInfo;
    }

    public String getBioType() {
        return bioType;
    }

    public String getMode() {
        return mode;
    }

    public String getMsspID() {
        return msspID;
    }

    public String getPin() {
        return pin;
    }

    public String getSignId() {
        return signId;
    }

    public String getSignImgType() {
        return signImgType;
    }

    public String getStateType() {
        return stateType;
    }

    public void setAuthCodeInfo(String authCodeInfo) {
        this.authCodeInfo = authCodeInfo;
    }

    public void setBioType(String bioType) {
        this.bioType = bioType;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setMsspID(String msspID) {
        this.msspID = msspID;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public void setSignImgType(String signImgType) {
        this.signImgType = signImgType;
    }

    /**
     * Any string is accepted, not only the 1 or 2 listed in the field comment.
     */
    public void setStateType(String stateType) {
        this.stateType = stateType;
    }
}
