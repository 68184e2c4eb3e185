/*
 * Receives the outcome of BJCAFindBackUser as a BJCAFindBackUserResult via onFindBackUser.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.callback;

import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.BJCAFindBackUserResult;

public interface FindBackUserCallBack {
    void onFindBackUser(BJCAFindBackUserResult result);
}
