/*
 * Holds one signed-in user's account record as String fields, each with a plain getter and setter.
 * It also has two methods that convert three of those fields between plain text and AES/Base64
 * text through AESEncryptorUtils. enCode and deCode rewrite token, password and sfzh in place, so
 * the same object carries either form depending on which of them ran last. No field records which
 * form is present, so callers must alternate the two calls; a second enCode encodes the
 * already-encoded text again. Every other field passes through both methods untouched.
 */
package com.iflytek.cip.domain;

import com.iflytek.cip.util.AESEncryptorUtils;

public class CIPAccount implements java.io.Serializable {
    /**
     * Field names keep their mixed upper and camel case, and each accessor copies the name exactly
     * (AREA_CODE gives getAREA_CODE, communityMc gives getCommunityMc). A rename here must be
     * mirrored in its getter and setter. Because the class is Serializable with the default
     * field-based form, a rename also changes how earlier serialized copies map onto the fields.
     */
    private String AREA_CODE;
    private String AUTH_STATUS;
    private String AUTH_TYPE;
    private String communityMc;
    private String countryMc;
    private String id;
    private String isShow;
    /**
     * Coordinates are kept as text; nothing in this class parses them, so whatever number format
     * reaches the setter comes back unchanged.
     */
    private String LATITUDE;
    private String LONGITUDE;
    private String loginName;
    private String MOBILE_PHONE;
    private String name;
    private String nickName;
    private String photoUrl;
    private String RESIDENCE_DETAIL;
    private String RESIDENCE_FULL;
    private String SEX;
    /**
     * One of the three values that enCode and deCode rewrite; it holds plain text or Base64 AES
     * text according to which of those calls ran last.
     */
    private String sfzh;
    /**
     * Follows the same two-form rule as sfzh, so code that reads it needs to know whether enCode
     * or deCode ran last.
     */
    private String token;
    private String townMc;
    private String USC_CODE;
    private String USER_TYPE;
    private String AIC_CODE;
    private String AUTHENTICATE_LEVEL;
    private String AUTH_STATUS_ALL;
    private String AUTH_TYPE_ALL;
    private String BUILD_TIME;
    private String COMPANY_EMIAL;
    private String COMPANY_TYPE;
    private String did;
    private String gestureCbStatus;
    /**
     * Not among the values enCode and deCode touch, so it keeps whatever form its setter received.
     */
    private String gesturePassword;
    private String HAND_PHOTO_URL;
    private String IDCARD_BACK_URL;
    private String IDCARD_FRONT_URL;
    private String INVITED_CODE;
    private String LAST_LOGIN_TIME;
    private String LEGAL_PERSON_TYPE;
    private String LEGAL_REPRESENTATIVE_IDCARD;
    private String LEGAL_REPRESENTATIVE_NAME;
    private String OFFICE_PHONE;
    private String ORG_CODE;
    private String OTHER_CODE;
    /**
     * Rewritten by enCode and deCode together with token and sfzh.
     */
    private String password;
    private String REALNAME_CODE;
    private String TAX_CODE;
    private String USER_ID;

    public String getAREA_CODE() {
        return AREA_CODE;
    }

    public void setAREA_CODE(String AREA_CODE) {
        this.AREA_CODE = AREA_CODE;
    }

    public String getAUTH_STATUS() {
        return AUTH_STATUS;
    }

    public void setAUTH_STATUS(String AUTH_STATUS) {
        this.AUTH_STATUS = AUTH_STATUS;
    }

    public String getAUTH_TYPE() {
        return AUTH_TYPE;
    }

    public void setAUTH_TYPE(String AUTH_TYPE) {
        this.AUTH_TYPE = AUTH_TYPE;
    }

    public String getCommunityMc() {
        return communityMc;
    }

    public void setCommunityMc(String communityMc) {
        this.communityMc = communityMc;
    }

    public String getCountryMc() {
        return countryMc;
    }

    public void setCountryMc(String countryMc) {
        this.countryMc = countryMc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getLATITUDE() {
        return LATITUDE;
    }

    public void setLATITUDE(String LATITUDE) {
        this.LATITUDE = LATITUDE;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }

    public void setLONGITUDE(String LONGITUDE) {
        this.LONGITUDE = LONGITUDE;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getMOBILE_PHONE() {
        return MOBILE_PHONE;
    }

    public void setMOBILE_PHONE(String MOBILE_PHONE) {
        this.MOBILE_PHONE = MOBILE_PHONE;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getRESIDENCE_DETAIL() {
        return RESIDENCE_DETAIL;
    }

    public void setRESIDENCE_DETAIL(String RESIDENCE_DETAIL) {
        this.RESIDENCE_DETAIL = RESIDENCE_DETAIL;
    }

    public String getRESIDENCE_FULL() {
        return RESIDENCE_FULL;
    }

    public void setRESIDENCE_FULL(String RESIDENCE_FULL) {
        this.RESIDENCE_FULL = RESIDENCE_FULL;
    }

    public String getSEX() {
        return SEX;
    }

    public void setSEX(String SEX) {
        this.SEX = SEX;
    }

    public String getSfzh() {
        return sfzh;
    }

    /**
     * Stores the value as given; a later enCode treats it as plain text.
     */
    public void setSfzh(String sfzh) {
        this.sfzh = sfzh;
    }

    /**
     * Returns the field in its current form: after enCode the caller gets Base64 text, not the
     * value originally set.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTownMc() {
        return townMc;
    }

    public void setTownMc(String townMc) {
        this.townMc = townMc;
    }

    public String getUSC_CODE() {
        return USC_CODE;
    }

    public void setUSC_CODE(String USC_CODE) {
        this.USC_CODE = USC_CODE;
    }

    public String getUSER_TYPE() {
        return USER_TYPE;
    }

    public void setUSER_TYPE(String USER_TYPE) {
        this.USER_TYPE = USER_TYPE;
    }

    public String getAIC_CODE() {
        return AIC_CODE;
    }

    public void setAIC_CODE(String AIC_CODE) {
        this.AIC_CODE = AIC_CODE;
    }

    public String getAUTHENTICATE_LEVEL() {
        return AUTHENTICATE_LEVEL;
    }

    public void setAUTHENTICATE_LEVEL(String AUTHENTICATE_LEVEL) {
        this.AUTHENTICATE_LEVEL = AUTHENTICATE_LEVEL;
    }

    public String getAUTH_STATUS_ALL() {
        return AUTH_STATUS_ALL;
    }

    public void setAUTH_STATUS_ALL(String AUTH_STATUS_ALL) {
        this.AUTH_STATUS_ALL = AUTH_STATUS_ALL;
    }

    public String getAUTH_TYPE_ALL() {
        return AUTH_TYPE_ALL;
    }

    public void setAUTH_TYPE_ALL(String AUTH_TYPE_ALL) {
        this.AUTH_TYPE_ALL = AUTH_TYPE_ALL;
    }

    public String getBUILD_TIME() {
        return BUILD_TIME;
    }

    public void setBUILD_TIME(String BUILD_TIME) {
        this.BUILD_TIME = BUILD_TIME;
    }

    public String getCOMPANY_EMIAL() {
        return COMPANY_EMIAL;
    }

    public void setCOMPANY_EMIAL(String COMPANY_EMIAL) {
        this.COMPANY_EMIAL = COMPANY_EMIAL;
    }

    public String getCOMPANY_TYPE() {
        return COMPANY_TYPE;
    }

    public void setCOMPANY_TYPE(String COMPANY_TYPE) {
        this.COMPANY_TYPE = COMPANY_TYPE;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getGestureCbStatus() {
        return gestureCbStatus;
    }

    public void setGestureCbStatus(String gestureCbStatus) {
        this.gestureCbStatus = gestureCbStatus;
    }

    public String getGesturePassword() {
        return gesturePassword;
    }

    public void setGesturePassword(String gesturePassword) {
        this.gesturePassword = gesturePassword;
    }

    public String getHAND_PHOTO_URL() {
        return HAND_PHOTO_URL;
    }

    public void setHAND_PHOTO_URL(String HAND_PHOTO_URL) {
        this.HAND_PHOTO_URL = HAND_PHOTO_URL;
    }

    public String getIDCARD_BACK_URL() {
        return IDCARD_BACK_URL;
    }

    public void setIDCARD_BACK_URL(String IDCARD_BACK_URL) {
        this.IDCARD_BACK_URL = IDCARD_BACK_URL;
    }

    public String getIDCARD_FRONT_URL() {
        return IDCARD_FRONT_URL;
    }

    public void setIDCARD_FRONT_URL(String IDCARD_FRONT_URL) {
        this.IDCARD_FRONT_URL = IDCARD_FRONT_URL;
    }

    public String getINVITED_CODE() {
        return INVITED_CODE;
    }

    public void setINVITED_CODE(String INVITED_CODE) {
        this.INVITED_CODE = INVITED_CODE;
    }

    public String getLAST_LOGIN_TIME() {
        return LAST_LOGIN_TIME;
    }

    public void setLAST_LOGIN_TIME(String LAST_LOGIN_TIME) {
        this.LAST_LOGIN_TIME = LAST_LOGIN_TIME;
    }

    public String getLEGAL_PERSON_TYPE() {
        return LEGAL_PERSON_TYPE;
    }

    public void setLEGAL_PERSON_TYPE(String LEGAL_PERSON_TYPE) {
        this.LEGAL_PERSON_TYPE = LEGAL_PERSON_TYPE;
    }

    public String getLEGAL_REPRESENTATIVE_IDCARD() {
        return LEGAL_REPRESENTATIVE_IDCARD;
    }

    public void setLEGAL_REPRESENTATIVE_IDCARD(String LEGAL_REPRESENTATIVE_IDCARD) {
        this.LEGAL_REPRESENTATIVE_IDCARD = LEGAL_REPRESENTATIVE_IDCARD;
    }

    public String getLEGAL_REPRESENTATIVE_NAME() {
        return LEGAL_REPRESENTATIVE_NAME;
    }

    public void setLEGAL_REPRESENTATIVE_NAME(String LEGAL_REPRESENTATIVE_NAME) {
        this.LEGAL_REPRESENTATIVE_NAME = LEGAL_REPRESENTATIVE_NAME;
    }

    public String getOFFICE_PHONE() {
        return OFFICE_PHONE;
    }

    public void setOFFICE_PHONE(String OFFICE_PHONE) {
        this.OFFICE_PHONE = OFFICE_PHONE;
    }

    public String getORG_CODE() {
        return ORG_CODE;
    }

    public void setORG_CODE(String ORG_CODE) {
        this.ORG_CODE = ORG_CODE;
    }

    public String getOTHER_CODE() {
        return OTHER_CODE;
    }

    public void setOTHER_CODE(String OTHER_CODE) {
        this.OTHER_CODE = OTHER_CODE;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Stores the value as given; passing an already-encoded value and then calling enCode encodes
     * it a second time.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getREALNAME_CODE() {
        return REALNAME_CODE;
    }

    public void setREALNAME_CODE(String REALNAME_CODE) {
        this.REALNAME_CODE = REALNAME_CODE;
    }

    public String getTAX_CODE() {
        return TAX_CODE;
    }

    public void setTAX_CODE(String TAX_CODE) {
        this.TAX_CODE = TAX_CODE;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    /** Encodes the values that must not be stored in plain text (token, password, ID number); the id stays as it is, for lookups. If one value fails, all three stay as they are. */
    public void enCode() {
        // Each value is encoded into a local first, and the fields are assigned only after all
        // three calls return. This is how a throw from any one call leaves all three unchanged;
        // assigning field by field would leave a mix of forms.
        try {
            String encToken = AESEncryptorUtils.encode(token);
            String encPassword = AESEncryptorUtils.encode(password);
            String encSfzh = AESEncryptorUtils.encode(sfzh);
            // Reached only when every encode succeeded; these three assignments cannot throw.
            token = encToken;
            password = encPassword;
            sfzh = encSfzh;
        } catch (Exception e) {
            // The failure is only printed; the caller gets no signal, and the fields keep their
            // previous form.
            e.printStackTrace();
        }
    }

    /** Decodes what enCode encoded; if one value fails, all three stay as they are. */
    public void deCode() {
        // Same two-phase order as enCode: decode into locals first, then assign.
        try {
            // decode maps null to "" while encode leaves null as null, so a null token becomes ""
            // after one enCode followed by one deCode.
            String decToken = AESEncryptorUtils.decode(token);
            String decPassword = AESEncryptorUtils.decode(password);
            String decSfzh = AESEncryptorUtils.decode(sfzh);
            token = decToken;
            password = decPassword;
            sfzh = decSfzh;
        } catch (Exception e) {
            // Input that is not Base64, or not valid cipher text for the key, makes decode throw
            // and ends up here; as in enCode, the fields stay unchanged.
            e.printStackTrace();
        }
    }
}
