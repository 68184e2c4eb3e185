/*
 * Receives the outcome of BJCAGetUserState, a BJCAGetUserStateResult, through its single method
 * onGetUserState.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.callback;

import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.BJCAGetUserStateResult;

public interface GetUserStateCallBack {
    /**
     * 返回用户信息
     * @param result
     */
    void onGetUserState(BJCAGetUserStateResult result);
}
