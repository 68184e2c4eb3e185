/*
 * Receives the outcome of BJCAGetSignPic, using the same BJCASignImageResult type as
 * SetSignPicCallBack.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.callback;

import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.BJCASignImageResult;

public interface GetSignPicCallBack {
    void onGetSignPicResult(BJCASignImageResult result);
}
