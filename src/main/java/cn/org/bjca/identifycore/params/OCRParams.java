/*
 * Serializable holder for a recognised identity-card result: an error code and message, the mode
 * it ran under, and card text fields and image strings. Every field is a String except the mode
 * enum, so the whole object can go through Java serialization. The accessors store and return
 * values as given with no checks, so any field may be null.
 */
package cn.org.bjca.identifycore.params;

import cn.org.bjca.identifycore.enums.CtidModelEnum;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances be written and read with standard Java object streams.
 */
public class OCRParams implements Serializable {
    /**
     * This is the only field that toString leaves out.
     */
    private CtidModelEnum ctidModelEnum;
    /**
     * The error code and message sit beside the card fields and nothing here links them, so both
     * can be set at the same time.
     */
    private String errCode;
    private String errMsg;
    private String userName;
    private String userIDCardNumber;
    /**
     * Validity dates are plain strings; no format is parsed or enforced here, so any comparison is
     * up to the reader.
     */
    private String startDate;
    private String endDate;
    private String userFolk;
    private String userBirthDay;
    private String userSex;
    private String userAddress;
    private String userIdCardIssue;
    /**
     * The period is a separate string from startDate and endDate; setting one does not update the
     * others.
     */
    private String userIdCardPeriod;
    private String userHeading;
    /**
     * Images are held as strings rather than byte arrays, and toString prints each one in full.
     */
    private String userIdCardInfoSideImg;
    private String userIdCardFlagSideImg;

    public CtidModelEnum getCtidModelEnum() {
        return ctidModelEnum;
    }

    public void setCtidModelEnum(CtidModelEnum ctidModelEnum) {
        this.ctidModelEnum = ctidModelEnum;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIDCardNumber() {
        return userIDCardNumber;
    }

    public void setUserIDCardNumber(String userIDCardNumber) {
        this.userIDCardNumber = userIDCardNumber;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getUserFolk() {
        return userFolk;
    }

    public void setUserFolk(String userFolk) {
        this.userFolk = userFolk;
    }

    public String getUserBirthDay() {
        return userBirthDay;
    }

    public void setUserBirthDay(String userBirthDay) {
        this.userBirthDay = userBirthDay;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getUserIdCardIssue() {
        return userIdCardIssue;
    }

    public void setUserIdCardIssue(String userIdCardIssue) {
        this.userIdCardIssue = userIdCardIssue;
    }

    public String getUserIdCardPeriod() {
        return userIdCardPeriod;
    }

    public void setUserIdCardPeriod(String userIdCardPeriod) {
        this.userIdCardPeriod = userIdCardPeriod;
    }

    public String getUserHeading() {
        return userHeading;
    }

    public void setUserHeading(String userHeading) {
        this.userHeading = userHeading;
    }

    public String getUserIdCardInfoSideImg() {
        return userIdCardInfoSideImg;
    }

    public void setUserIdCardInfoSideImg(String userIdCardInfoSideImg) {
        this.userIdCardInfoSideImg = userIdCardInfoSideImg;
    }

    public String getUserIdCardFlagSideImg() {
        return userIdCardFlagSideImg;
    }

    public void setUserIdCardFlagSideImg(String userIdCardFlagSideImg) {
        this.userIdCardFlagSideImg = userIdCardFlagSideImg;
    }


    @Override
    public String toString() {
        // Joins every field except ctidModelEnum. A null field prints as the text null inside the
        // quotes, for example errCode='null'.
        return "OCRParams{" +
                "errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", userName='" + userName + '\'' +
                ", userIDCardNumber='" + userIDCardNumber + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", userFolk='" + userFolk + '\'' +
                ", userBirthDay='" + userBirthDay + '\'' +
                ", userSex='" + userSex + '\'' +
                ", userAddress='" + userAddress + '\'' +
                ", userIdCardIssue='" + userIdCardIssue + '\'' +
                ", userIdCardPeriod='" + userIdCardPeriod + '\'' +
                ", userHeading='" + userHeading + '\'' +
                ", userIdCardInfoSideImg='" + userIdCardInfoSideImg + '\'' +
                ", userIdCardFlagSideImg='" + userIdCardFlagSideImg + '\'' +
                '}';
    }
}
