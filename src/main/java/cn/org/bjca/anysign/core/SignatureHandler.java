package cn.org.bjca.anysign.core;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnSignatureResultListener;

/**
 * Hands the submitted signature object and the result listener to the signature screen.
 */
final class SignatureHandler {
    private static final SignatureHandler INSTANCE = new SignatureHandler();

    private BJCAAnySignOnSignatureResultListener resultListener;
    private BJCAAnySignSignatureObj signatureObj;

    static SignatureHandler getInstance() {
        return INSTANCE;
    }

    BJCAAnySignOnSignatureResultListener getResultListener() {
        return resultListener;
    }

    BJCAAnySignSignatureObj getSignatureObj() {
        return signatureObj;
    }

    void setResultListener(BJCAAnySignOnSignatureResultListener resultListener) {
        this.resultListener = resultListener;
    }

    void setSignatureObj(BJCAAnySignSignatureObj signatureObj) {
        this.signatureObj = signatureObj;
    }

    void clear() {
        resultListener = null;
        signatureObj = null;
    }
}
