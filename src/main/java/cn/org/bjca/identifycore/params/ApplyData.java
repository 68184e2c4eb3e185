package cn.org.bjca.identifycore.params;

public class ApplyData {
    private String appName;
    private String appVersion;
    private String authCodeControlVersion;
    private String cardReaderVersion;
    private String authMode;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAuthCodeControlVersion(String authCodeControlVersion) {
        this.authCodeControlVersion = authCodeControlVersion;
    }

    public void setCardReaderVersion(String cardReaderVersion) {
        this.cardReaderVersion = cardReaderVersion;
    }

    public void setAuthMode(String authMode) {
        this.authMode = authMode;
    }
}
