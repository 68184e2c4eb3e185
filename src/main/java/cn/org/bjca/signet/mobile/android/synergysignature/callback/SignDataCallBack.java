/*
 * Shared by all seven signing methods of SynergySignatureApi, including batch signing.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.callback;

import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.BJCASignDataResult;

public interface SignDataCallBack {
    void onSignData(BJCASignDataResult result);
}
