/*
 * Receives the outcome of BJCAGetUserList as a BJCAGetUserListResult through onGetUserListResult.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.callback;

import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.BJCAGetUserListResult;

public interface GetUserListCallBack {
    void onGetUserListResult(BJCAGetUserListResult result);
}
