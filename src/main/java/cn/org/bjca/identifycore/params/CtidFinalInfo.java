package cn.org.bjca.identifycore.params;

public class CtidFinalInfo {
    private String transId;
    private String randomNumber;

    public String getTransId() {
        return transId;
    }

    public String getRandomNumber() {
        return randomNumber;
    }
}
