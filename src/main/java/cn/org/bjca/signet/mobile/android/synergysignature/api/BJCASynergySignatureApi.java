/*
 * Exposes the SDK entry points: two factories that wrap entity construction and turn any exception
 * into null, and signetDispatch, which parses a JSON params string into SignetParams, builds a
 * SignetEntity and routes a method name to one of its calls. Each routed result object is
 * serialized to JSON and handed to the single DispatchResultCallBack. The asynchronous cases
 * answer from the entity's own callback, while a failed entity build, setShowPrivacyMode and an
 * unknown method answer synchronously before signetDispatch returns.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.api;

import android.content.Context;

import cn.org.bjca.signet.mobile.android.synergysignature.bean.entity.CossEntity;
import cn.org.bjca.signet.mobile.android.synergysignature.bean.entity.SignetEntity;
import cn.org.bjca.signet.mobile.android.synergysignature.bean.parmas.SignetParams;
import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.BJCAGetUserListResult;
import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.BJCAReqCertResult;
import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.BJCASignDataResult;
import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.BJCASignImageResult;
import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.base.BJCABaseResult;
import cn.org.bjca.signet.mobile.android.synergysignature.callback.DispatchResultCallBack;
import cn.org.bjca.signet.mobile.android.synergysignature.callback.GetUserListCallBack;
import cn.org.bjca.signet.mobile.android.synergysignature.callback.ReqCertCallBack;
import cn.org.bjca.signet.mobile.android.synergysignature.callback.SetBiometricFuncCallBack;
import cn.org.bjca.signet.mobile.android.synergysignature.callback.SetSignPicCallBack;
import cn.org.bjca.signet.mobile.android.synergysignature.callback.SignDataCallBack;
import cn.org.bjca.signet.mobile.android.synergysignature.consts.enums.BJCABioStateType;
import cn.org.bjca.signet.mobile.android.synergysignature.consts.enums.BJCABioType;
import cn.org.bjca.signet.mobile.android.synergysignature.consts.enums.BJCASetSignImgType;
import cn.org.bjca.signet.mobile.android.synergysignature.util.JsonUtil2;

/**
 * 协同签名APP sdk对外提供的接口方法
 */
public class BJCASynergySignatureApi {

    /**
     * 创建CossEntity,创建失败时返回null
     *
     * @param context - activity上下文
     * @param appId   - 云证书平台获取应用的标识
     * @return 订制的CossEntity
     */
    public static CossEntity getBJCACoss(Context context, String platID, String appId) {
        // Any Exception from the constructor is printed and swallowed, so callers must check for
        // null instead of catching.
        try {
            return new CossEntity(context, platID, appId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 创建SignetEntity,创建失败时返回null
     *
     * @param context - activity上下文
     * @param appId   - 云证书平台获取应用的标识
     * @return 订制的SignetEntity
     */
    public static SignetEntity getBJCASignet(Context context, String platID, String appId) {
        // Same pattern as getBJCACoss; signetDispatch relies on this null to send its init-failure
        // result.
        try {
            return new SignetEntity(context, platID, appId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 按method分发到对应的接口,结果以JSON字符串回调
     */
    public static final void signetDispatch(Context context, String appId, String platId, String method, String params, DispatchResultCallBack callBack) {

        // Parsed before the entity is built; each case then reads only the fields it needs, and
        // getUserList reads none.
        SignetParams signetParams = JsonUtil2.fromJson(params, SignetParams.class);
        // Shared by the places that build their result here instead of waiting for a callback.
        BJCABaseResult baseResult;
        // A new SignetEntity is built for each dispatched call. One that can't be built (an empty
        // server url or app id, a failed SDK init) is reported as such instead of being used.
        SignetEntity signet = getBJCASignet(context, appId, platId);
        // Error code 0x10000002 is also the value ErrorCodeMap gives for 0x12100000 and
        // 0x10000001.
        if (signet == null) {
            baseResult = new BJCABaseResult();
            baseResult.setErrCode("0x10000002");
            baseResult.setErrMsg("信步云初始化失败");
            callBack.onResult(JsonUtil2.toJson(baseResult));
            return;
        }
        // A switch on a String throws NullPointerException when method is null, so that case never
        // reaches the callback.
        switch (method) {
            case "activationWithCode":
                // Result objects are passed through unchanged apart from JSON serialization.
                signet.BJCAReqCert(context, signetParams.getAuthCodeInfo(), new ReqCertCallBack() {
                    @Override
                    public void onReqCert(BJCAReqCertResult bjcaReqCertResult) {
                        callBack.onResult(JsonUtil2.toJson(bjcaReqCertResult));
                    }
                });
                break;
            case "activationWithCodeAndPin":
                // Same as activationWithCode, but the PIN from params is passed along.
                signet.BJCAReqCertWithPin(context, signetParams.getAuthCodeInfo(), signetParams.getPin(), new ReqCertCallBack() {
                    @Override
                    public void onReqCert(BJCAReqCertResult bjcaReqCertResult) {
                        callBack.onResult(JsonUtil2.toJson(bjcaReqCertResult));
                    }
                });
                break;
            case "signData":
                // Takes msspID and signId; the three signing variants below differ only in the
                // entity call and its PIN argument.
                signet.BJCASignData(context, signetParams.getMsspID(), signetParams.getSignId(), new SignDataCallBack() {
                    @Override
                    public void onSignData(BJCASignDataResult bjcaSignDataResult) {
                        callBack.onResult(JsonUtil2.toJson(bjcaSignDataResult));
                    }
                });
                break;
            case "signDataWithPin":
                signet.BJCASignDataWithPin(context, signetParams.getMsspID(), signetParams.getSignId(), signetParams.getPin(), new SignDataCallBack() {
                    @Override
                    public void onSignData(BJCASignDataResult bjcaSignDataResult) {
                        callBack.onResult(JsonUtil2.toJson(bjcaSignDataResult));
                    }
                });
                break;
            case "qrSignData":
                // Only msspID is needed here; no signId is read.
                signet.BJCAQrSignData(context, signetParams.getMsspID(), new SignDataCallBack() {
                    @Override
                    public void onSignData(BJCASignDataResult bjcaSignDataResult) {
                        callBack.onResult(JsonUtil2.toJson(bjcaSignDataResult));
                    }
                });
                break;
            case "signDataBackPin":
                // Takes the same arguments as signData, with no PIN from params.
                signet.BJCASignDataBackPin(context, signetParams.getMsspID(), signetParams.getSignId(), new SignDataCallBack() {
                    @Override
                    public void onSignData(BJCASignDataResult bjcaSignDataResult) {
                        callBack.onResult(JsonUtil2.toJson(bjcaSignDataResult));
                    }
                });
                break;
            case "setSignPic":
                // Only the exact string "0" selects SET_HANDWRITING; any other value, null
                // included since "0".equals(null) is false, selects PICTURE_HANDWRITING. Example:
                // "1" gives PICTURE_HANDWRITING.
                BJCASetSignImgType bjcaSetSignImgType = "0".equals(signetParams.getSignImgType()) ? BJCASetSignImgType.SET_HANDWRITING : BJCASetSignImgType.PICTURE_HANDWRITING;
                signet.BJCASetSignPic(context, signetParams.getMsspID(), bjcaSetSignImgType, new SetSignPicCallBack() {
                    @Override
                    public void onSetSignPicResult(BJCASignImageResult bjcaSignImageResult) {
                        callBack.onResult(JsonUtil2.toJson(bjcaSignImageResult));
                    }
                });
                break;
            case "getUserList":
                signet.BJCAGetUserList(context, new GetUserListCallBack() {
                    @Override
                    public void onGetUserListResult(BJCAGetUserListResult bjcaGetUserListResult) {
                        callBack.onResult(JsonUtil2.toJson(bjcaGetUserListResult));
                    }
                });
                break;
            case "setBiometric":
                BJCABioType bjcaBioType = null;
                // "0", "1" and "2" map to FINGER, FACEID and ALL; any other string leaves
                // bjcaBioType null and passes null on, and a null bioType throws
                // NullPointerException from the string switch.
                switch (signetParams.getBioType()) {
                    case "0":
                        bjcaBioType = BJCABioType.FINGER;
                        break;
                    case "1":
                        bjcaBioType = BJCABioType.FACEID;
                        break;
                    case "2":
                        bjcaBioType = BJCABioType.ALL;
                        break;
                }

                // "0" disables; every other value, null included, enables.
                BJCABioStateType bjcaBioStateType = "0".equals(signetParams.getStateType()) ? BJCABioStateType.DISABLE : BJCABioStateType.ENABLE;

                signet.BJCASetBiometricFunc(context, signetParams.getMsspID(), signetParams.getPin(), bjcaBioType, bjcaBioStateType, new SetBiometricFuncCallBack() {
                    @Override
                    public void onSetBiometricFunc(BJCABaseResult bjcaBaseResult) {
                        callBack.onResult(JsonUtil2.toJson(bjcaBaseResult));
                    }
                });
                break;
            case "setShowPrivacyMode":
                // Integer.valueOf throws NumberFormatException for a non-numeric mode such as
                // "abc", which leaves dispatch without any callback.
                Integer mode = Integer.valueOf(signetParams.getMode());
                signet.BJCASetShowPrivacyMode(context, mode);
                // Success is reported right after the call, with no result read back from the
                // entity.
                baseResult = new BJCABaseResult();
                baseResult.setErrCode("0x00000000");
                baseResult.setErrMsg("成功");
                callBack.onResult(JsonUtil2.toJson(baseResult));
                break;
            default:
                // Unmatched names answer with 0x12000001, the same value ErrorCodeMap gives for
                // 0x12200001.
                baseResult = new BJCABaseResult();
                baseResult.setErrCode("0x12000001");
                baseResult.setErrMsg("暂不支持该方法");
                callBack.onResult(JsonUtil2.toJson(baseResult));
        }

    }

}
