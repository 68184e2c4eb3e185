package cn.org.bjca.identifycore.params;

public class BJCAAuthModel {
    private String certInfo;
    private String name;
    private String idNumber;
    private String validFrom;
    private String validEnd;
    private boolean showPersonInfo;

    public String getCertInfo() {
        return certInfo;
    }

    public String getName() {
        return name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public String getValidEnd() {
        return validEnd;
    }

    public boolean isShowPersonInfo() {
        return showPersonInfo;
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
}
