package cn.org.bjca.anysign.core;

final class BJCAAnySignOCRObj {
    private static final BJCAAnySignOCRObj SINGLETON = new BJCAAnySignOCRObj();

    private BJCAAnySignOCRCapture capture;

    static BJCAAnySignOCRObj getSingleton() {
        return SINGLETON;
    }

    void setOCRCapture(BJCAAnySignOCRCapture capture) {
        this.capture = capture;
    }
}
