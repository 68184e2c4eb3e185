/*
 * Receives the outcome of BJCASetSignPic, using the same BJCASignImageResult type as
 * GetSignPicCallBack.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.callback;

import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.BJCASignImageResult;

public interface SetSignPicCallBack {
    void onSetSignPicResult(BJCASignImageResult result);
}
