/*
 * Receives the outcome of BJCAGetSignList, the pending-sign list request, as a
 * BJCAGetSignListResult.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.callback;

import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.BJCAGetSignListResult;

public interface GetSignatureTaskListCallBack {
    void onGetSignatureTaskList(BJCAGetSignListResult result);
}
