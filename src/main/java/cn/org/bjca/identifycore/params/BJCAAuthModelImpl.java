package cn.org.bjca.identifycore.params;

public class BJCAAuthModelImpl {
    private String transId;
    private String randomNumber;
    private String certInfo;
    private String name;
    private String idNumber;
    private String validFrom;
    private String validEnd;
    private boolean showPersonInfo;
    private String photo;

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setRandomNumber(String randomNumber) {
        this.randomNumber = randomNumber;
    }

    public void setCertInfo(String certInfo) {
        this.certInfo = certInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public void setValidEnd(String validEnd) {
        this.validEnd = validEnd;
    }

    public void setShowPersonInfo(boolean showPersonInfo) {
        this.showPersonInfo = showPersonInfo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
