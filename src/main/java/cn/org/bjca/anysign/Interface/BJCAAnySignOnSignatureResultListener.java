package cn.org.bjca.anysign.Interface;

import cn.org.bjca.anysign.core.domain.BJCAAnySignSignResult;

/**
 * Receives the outcome of a signature session.
 */
public interface BJCAAnySignOnSignatureResultListener {

    void onSignResult(BJCAAnySignSignResult result);

    void onCancel();

    void onClear();
}
