/*
 * Wraps a collaborative-signature SDK behind the SynergySignatureApi interface by turning each
 * call into a parameter map and an integer operation code for BJCAMobileACFApi.apiCossSDK, which
 * answers through an Android Handler whose Message carries a JSONObject. Each public method
 * follows the same path: it checks the shared initFailed flag, validates its arguments locally,
 * builds the map, and in the handler maps errCode through mapErrorCode, compares it with
 * successCode and builds a typed result for the caller's callback. The constructor must run first,
 * because it registers the service URL and app id with the SDK and sets initFailed. Private
 * helpers convert certificate enums to numeric codes and turn Gson's raw lists into the
 * interface's own bean types.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.bean.entity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.org.bjca.mobile.android.cframework.api.BJCAMobileACFApi;
import cn.org.bjca.signet.component.seal.utils.StringUtil;
import cn.org.bjca.signet.coss.component.core.bean.params.SignatureInfo;
import cn.org.bjca.signet.coss.params.SignData;
import cn.org.bjca.signet.mobile.android.synergysignature.api2.SynergySignatureApi;
import cn.org.bjca.signet.mobile.android.synergysignature.bean.parmas.BJCASignData;
import cn.org.bjca.signet.mobile.android.synergysignature.bean.parmas.BJCASignDataInfo;
import cn.org.bjca.signet.mobile.android.synergysignature.bean.parmas.SignListInfo;
import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.BJCABiometricResult;
import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.BJCAClearCertResult;
import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.BJCAFindBackUserResult;
import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.BJCAGetCertResult;
import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.BJCAGetSignListResult;
import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.BJCAGetUserListResult;
import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.BJCAGetUserStateResult;
import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.BJCAReqCertResult;
import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.BJCASignDataResult;
import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.BJCASignImageResult;
import cn.org.bjca.signet.mobile.android.synergysignature.callback.ClearCertCallBack;
import cn.org.bjca.signet.mobile.android.synergysignature.callback.FindBackUserCallBack;
import cn.org.bjca.signet.mobile.android.synergysignature.callback.GetBiometricCallBack;
import cn.org.bjca.signet.mobile.android.synergysignature.callback.GetCertCallBack;
import cn.org.bjca.signet.mobile.android.synergysignature.callback.GetSignPicCallBack;
import cn.org.bjca.signet.mobile.android.synergysignature.callback.GetSignatureTaskListCallBack;
import cn.org.bjca.signet.mobile.android.synergysignature.callback.GetUserListCallBack;
import cn.org.bjca.signet.mobile.android.synergysignature.callback.GetUserStateCallBack;
import cn.org.bjca.signet.mobile.android.synergysignature.callback.ReqCertCallBack;
import cn.org.bjca.signet.mobile.android.synergysignature.callback.SetBiometricFuncCallBack;
import cn.org.bjca.signet.mobile.android.synergysignature.callback.SetSignPicCallBack;
import cn.org.bjca.signet.mobile.android.synergysignature.callback.SignDataCallBack;
import cn.org.bjca.signet.mobile.android.synergysignature.consts.enums.BJCABioStateType;
import cn.org.bjca.signet.mobile.android.synergysignature.consts.enums.BJCABioType;
import cn.org.bjca.signet.mobile.android.synergysignature.consts.enums.BJCACertType;
import cn.org.bjca.signet.mobile.android.synergysignature.consts.enums.BJCAFindBackUserType;
import cn.org.bjca.signet.mobile.android.synergysignature.consts.enums.BJCASetSignImgType;
import cn.org.bjca.signet.mobile.android.synergysignature.errcode.ErrorCodeMap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Apart from the constructor, every method reports through its callback, except
 * BJCASetShowPrivacyMode, which has none. No method returns a value. A method that finds
 * initFailed set shows a toast and returns without invoking the callback, so callers must not wait
 * on a callback in that case.
 */
public class CossEntity implements SynergySignatureApi {

    private String serviceUrl;
    private String appId;
    /**
     * Shared gate read by every public method. The constructor sets it before each throw. The init
     * handler sets it later, when the SDK answers, so until that message is handled it keeps its
     * previous value.
     */
    private boolean initFailed = false;

    /**
     * The SDK's success code. Each handler compares it case-insensitively, so a returned code that
     * differs only in letter case still counts as success.
     */
    private String successCode = "0x00000000";

    /**
     * Fails fast with an exception if serviceUrl or appId is empty, or if the framework's error
     * resource list contains the entry "SignetCossApi". The SDK itself reports its init outcome
     * later, only through the handler. A constructor that returns without throwing therefore does
     * not mean the SDK accepted the configuration.
     */
    public CossEntity(Context context, String serviceUrl, String appId) throws Exception {
        if (StringUtil.isEmpty(serviceUrl) || StringUtil.isEmpty(appId))
        {
            initFailed = true;
            throw new Exception("协同签名初始化失败");
        }
        
        // apiInit loads the framework and returns the names of resources that failed. The loop
        // throws as soon as the required signature component appears in that list, before any
        // field is stored.
        List<String> errorResLists =  BJCAMobileACFApi.apiInit(context).getErrorResLists();
        for (String errMsg : errorResLists) {
            if ("SignetCossApi".equals(errMsg)) {
                initFailed = true;
                throw new Exception("缺少协同签名发布物");
            }
        }
        // The fields are assigned only after both validation steps pass, so a thrown constructor
        // leaves no configured instance behind.
        this.serviceUrl = serviceUrl;
        this.appId = appId;

        // The init request carries only these two keys, "appId" and "url". The operation code 0
        // passed below selects initialisation in the SDK call.
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("appId", appId);
        map.put("url", serviceUrl);
        try {
            // Handler's no-argument constructor binds to the calling thread's Looper and throws if
            // that thread has none. This applies to every method in this class, so each must be
            // called from a Looper thread such as the main thread. Here that throw is caught below
            // and rethrown as an init failure.
            BJCAMobileACFApi.apiCossSDK(context, 0, map, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject jsonObj = (JSONObject) msg.obj;
                    String errCode = jsonObj.optString("errCode");
                    String errMsg = jsonObj.optString("errMsg");
                    // Unlike the other handlers, this one compares the raw errCode without passing
                    // it through mapErrorCode first. Success clears initFailed, and any other code
                    // sets it so that later calls are refused.
                    if (errCode.equalsIgnoreCase(successCode)) {
                        Log.e("InitResult",errMsg);
                        initFailed = false;
                    } else {
                        initFailed = true;
                        new Exception(errMsg);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception from apiCossSDK, including the Handler Looper error, is reported as a
            // generic init failure and the original cause is dropped.
            initFailed = true;
            throw new Exception("协同签名初始化失败");
        }
    }

    /**
     * Signs several jobs in one SDK call. The whole list goes up as a single JSON string, and the
     * per-job results come back as a list converted by convertSignatureInfos.
     */
    @Override
    public void BJCABatchSign(Context context, final String msspID, String pin, ArrayList<String> signListInfo, final SignDataCallBack signDataCallBack) {
        // Guard repeated in every public method. When initFailed is set, the user sees a short
        // toast, the callback is never invoked and the SDK is never called.
        if(initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        // Rejects an empty msspID or an empty list with the local parameter-error code without
        // contacting the SDK. signListInfo must not be null, because size() is called on it
        // directly. pin is not checked here and is forwarded as given.
        if (StringUtil.isEmpty(msspID) || signListInfo.size() == 0) {
            signDataCallBack.onSignData(new BJCASignDataResult("参数异常:参数不能为空", "0x10000002"));
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("msspID", msspID);
        map.put("pin", pin);
        // The SDK takes the job list as a JSON array string. For example, the jobs ["a","b"]
        // become the string ["a","b"] under the key "signListInfo".
        map.put("signListInfo", new Gson().toJson(signListInfo));

        try {
            // Operation code 8 is used only by this method in the shown code.
            BJCAMobileACFApi.apiCossSDK(context, 8, map, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject jsonObj = (JSONObject) msg.obj;
                    // The SDK code is translated before the success comparison, so success is
                    // judged on the mapped value.
                    String errCode = mapErrorCode(jsonObj.optString("errCode"));
                    String errMsg = jsonObj.optString("errMsg");
                    if (!errCode.equalsIgnoreCase(successCode)) {
                        signDataCallBack.onSignData(new BJCASignDataResult(errMsg, errCode));
                        return;
                    }
                    String pin = jsonObj.optString("pin");
                    // With the raw ArrayList class, Gson fills the list with generic map objects
                    // rather than SignatureInfo instances. convertSignatureInfos repairs this by
                    // re-serialising each element.
                    List<SignatureInfo> signatureList = new Gson().fromJson(jsonObj.optString("signatureList"), ArrayList.class);
                    // Only the pin returned by the SDK, the converted signature list and the
                    // status fields are filled in. The single-signature fields are passed as null.
                    signDataCallBack.onSignData(new BJCASignDataResult(null,null,null,pin,convertSignatureInfos(signatureList),null, errMsg, errCode));
                }
            });
        } catch (Exception e) {
            // A synchronous failure of the SDK call is delivered to the callback with the
            // exception message and the local parameter-error code. This way the caller still
            // receives exactly one result.
            e.printStackTrace();
            signDataCallBack.onSignData(new BJCASignDataResult(e.getMessage(), "0x10000002"));
        }
    }

    /**
     * Sends msspID and the numeric certificate type under operation code 13. Whatever the SDK
     * answers, success or not, is forwarded as a clear-cert result.
     */
    @Override
    public void BJCAClearCert(Context context, String msspID, BJCACertType certType, final ClearCertCallBack callBack) {
        if(initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        if (StringUtil.isEmpty(msspID)) {
            callBack.onClearCertResult(new BJCAClearCertResult("参数异常:参数不能为空", "0x10000002"));
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("msspID", msspID);
        // certType must be non-null, because certTypeToCode switches on it.
        map.put("certType", certTypeToCode(certType));

        try {
            BJCAMobileACFApi.apiCossSDK(context, 13, map, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject jsonObj = (JSONObject) msg.obj;
                    String errCode = mapErrorCode(jsonObj.optString("errCode"));
                    String errMsg = jsonObj.optString("errMsg");
                    // There is no success branch: the mapped code and message are passed on
                    // unchanged, and the caller decides what they mean.
                    callBack.onClearCertResult(new BJCAClearCertResult(errMsg, errCode));
                }
            });
        } catch (Exception e) {
            // Here, and in the other non-signing methods, a synchronous exception is only printed.
            // The callback is not called, so a caller waiting for it receives nothing.
            e.printStackTrace();
        }
    }

    /**
     * Never contacts the SDK. After the init guard it always answers with the "not supported"
     * message and code 0x10000001, whatever findBackType is.
     */
    @Override
    public void BJCAFindBackUser(Context context, BJCAFindBackUserType findBackType, FindBackUserCallBack callBack) {
        if(initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        BJCAFindBackUserResult result = new BJCAFindBackUserResult();
        result.setErrMsg("暂不支持此功能");
        result.setErrCode("0x10000001");
        callBack.onFindBackUser(result);
    }

    /**
     * Queries the biometric setting for a user under operation code 15. Only the fingerprint type
     * is forwarded to the SDK.
     */
    @Override
    public void BJCAGetBiometricFunc(Context context, String msspID, BJCABioType bioType, final GetBiometricCallBack callBack) {
        if(initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }

        if (StringUtil.isEmpty(msspID)) {
            callBack.onGetBiometricFunc(new BJCABiometricResult("参数异常:参数不能为空", "0x10000002"));
            return;
        } else if (!"FINGER".equals(bioType.toString())) {
            BJCABiometricResult result = new BJCABiometricResult();
            result.setErrMsg("暂不支持此功能");
            result.setErrCode("0x10000001");
            callBack.onGetBiometricFunc(result);
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("msspID", msspID);
        try {
            BJCAMobileACFApi.apiCossSDK(context, 15, map, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject jsonObj = (JSONObject) msg.obj;
                    String errCode = mapErrorCode(jsonObj.optString("errCode"));
                    String errMsg = jsonObj.optString("errMsg");
                    if (!errCode.equalsIgnoreCase(successCode)) {
                        callBack.onGetBiometricFunc(new BJCABiometricResult(errMsg, errCode));
                        return;
                    }
                    // optBoolean gives false when "status" is missing or not a boolean, so a
                    // success reply without the field reads as disabled.
                    boolean status = jsonObj.optBoolean("status");
                    callBack.onGetBiometricFunc(new BJCABiometricResult(status, errMsg, errCode));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches certificates for a user under operation code 12. The SDK returns them as a JSON
     * object string under "certMap".
     */
    @Override
    public void BJCAGetCert(Context context, String msspID, BJCACertType certType, final GetCertCallBack callBack) {
        if(initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }

        if (StringUtil.isEmpty(msspID)) {
            callBack.onGetCertResult(new BJCAGetCertResult("参数异常:参数不能为空", "0x10000002"));
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("msspID", msspID);
        map.put("certType", certTypeToCode(certType));

        try {
            BJCAMobileACFApi.apiCossSDK(context, 12, map, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject jsonObj = (JSONObject) msg.obj;
                    String errCode = mapErrorCode(jsonObj.optString("errCode"));
                    String errMsg = jsonObj.optString("errMsg");
                    if (!errCode.equalsIgnoreCase(successCode)) {
                        callBack.onGetCertResult(new BJCAGetCertResult(errMsg, errCode));
                        return;
                    }
                    String certMapStr = jsonObj.optString("certMap");
                    // The map is parsed with Gson's raw HashMap class, so its contents are
                    // whatever Gson produces for that JSON object. The declared key and value
                    // types are not checked at runtime.
                    HashMap<Integer, String> certMap = new Gson().fromJson(certMapStr, HashMap.class);
                    callBack.onGetCertResult(new BJCAGetCertResult(certMap, errMsg, errCode));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one page of pending signature jobs under operation code 17. signListInfo is
     * serialised to JSON as the query.
     */
    @Override
    public void BJCAGetSignList(Context context, String msspID, SignListInfo signListInfo, final GetSignatureTaskListCallBack callBack) {
        if(initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }

        if (StringUtil.isEmpty(msspID)) {
            callBack.onGetSignatureTaskList(new BJCAGetSignListResult("参数异常:参数不能为空", "0x10000002"));
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("msspID", msspID);
        // Gson serialises a null signListInfo as the string "null" rather than throwing, so only
        // msspID is enforced here.
        map.put("signListInfo", new Gson().toJson(signListInfo));
        try {
            BJCAMobileACFApi.apiCossSDK(context, 17, map, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject jsonObj = (JSONObject) msg.obj;
                    String errCode = mapErrorCode(jsonObj.optString("errCode"));
                    String errMsg = jsonObj.optString("errMsg");
                    if (!errCode.equalsIgnoreCase(successCode)) {
                        callBack.onGetSignatureTaskList(new BJCAGetSignListResult(errMsg, errCode));
                        return;
                    }
                    // The paging numbers are read with optInt, which gives 0 for a missing or
                    // non-numeric field. A reply without paging data therefore reports zero pages
                    // and zero totals.
                    int currentNum = jsonObj.optInt("currentNum");
                    int pageNum = jsonObj.optInt("pageNum");
                    int pageSize = jsonObj.optInt("pageSize");
                    int totalNum = jsonObj.optInt("totalNum");
                    int totalPage = jsonObj.optInt("totalPage");
                    // As in the batch-sign handler, the raw ArrayList holds generic maps.
                    // convertSignDatas turns each one into a BJCASignData.
                    List<SignData> signList = new Gson().fromJson(jsonObj.optString("signList"), ArrayList.class);
                    callBack.onGetSignatureTaskList(new BJCAGetSignListResult(convertSignDatas(signList), pageNum, pageSize, currentNum, totalNum, totalPage, errMsg, errCode));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches a stored signature image under operation code 10. signImgId is forwarded as given,
     * without any emptiness check.
     */
    @Override
    public void BJCAGetSignPic(Context context, String msspID, String signImgId, final GetSignPicCallBack callBack) {
        if(initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }

        if (StringUtil.isEmpty(msspID)) {
            callBack.onGetSignPicResult(new BJCASignImageResult("参数异常:参数不能为空", "0x10000002"));
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("msspID", msspID);
        map.put("signImgId", signImgId);
        try {
            BJCAMobileACFApi.apiCossSDK(context, 10, map, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject jsonObj = (JSONObject) msg.obj;
                    String errCode = mapErrorCode(jsonObj.optString("errCode"));
                    String errMsg = jsonObj.optString("errMsg");
                    if (!errCode.equalsIgnoreCase(successCode)) {
                        callBack.onGetSignPicResult(new BJCASignImageResult(errMsg, errCode));
                        return;
                    }
                    // The image arrives as a string under "signPic" and is returned unchanged in
                    // the result's image field.
                    String base64 = jsonObj.optString("signPic");
                    callBack.onGetSignPicResult(new BJCASignImageResult(base64, errMsg, errCode));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the users known to the SDK under operation code 11. Its map is empty because the
     * request needs no parameters.
     */
    @Override
    public void BJCAGetUserList(Context context, final GetUserListCallBack callBack) {
        if(initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            BJCAMobileACFApi.apiCossSDK(context, 11, map, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject jsonObj = (JSONObject) msg.obj;
                    String errCode = mapErrorCode(jsonObj.optString("errCode"));
                    String errMsg = jsonObj.optString("errMsg");
                    if (!errCode.equalsIgnoreCase(successCode)) {
                        callBack.onGetUserListResult(new BJCAGetUserListResult(errMsg, errCode));
                        return;
                    }

                    String userListMapStr = jsonObj.optString("userListMap");
                    // As with certMap, the user list is parsed as a raw HashMap from a JSON object
                    // string.
                    HashMap<Integer, String> userListMap = new Gson().fromJson(userListMapStr, HashMap.class);
                    callBack.onGetUserListResult(new BJCAGetUserListResult(userListMap, errMsg, errCode));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the SDK for a user's state under operation code 16. The state is taken from the
     * "status" field as a string, not as a boolean.
     */
    @Override
    public void BJCAGetUserState(Context context, String msspID, final GetUserStateCallBack callBack) {
        if(initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }

        if (StringUtil.isEmpty(msspID)) {
            callBack.onGetUserState(new BJCAGetUserStateResult("参数异常:参数不能为空", "0x10000002"));
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("msspID", msspID);
        try {
            BJCAMobileACFApi.apiCossSDK(context, 16, map, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject jsonObj = (JSONObject) msg.obj;
                    String errCode = mapErrorCode(jsonObj.optString("errCode"));
                    String errMsg = jsonObj.optString("errMsg");
                    if (!errCode.equalsIgnoreCase(successCode)) {
                        callBack.onGetUserState(new BJCAGetUserStateResult(errMsg, errCode));
                        return;
                    }
                    String state = jsonObj.optString("status");
                    callBack.onGetUserState(new BJCAGetUserStateResult(state, errMsg, errCode));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts certificate enrolment under operation code 2 with an empty parameter map.
     * BJCAQrReqCertWithPin uses the same code and differs only in adding "pin".
     */
    @Override
    public void BJCAQrReqCert(Context context, final ReqCertCallBack callBack) {
        if(initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            BJCAMobileACFApi.apiCossSDK(context, 2, map, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject jsonObj = (JSONObject) msg.obj;
                    String errCode = mapErrorCode(jsonObj.optString("errCode"));
                    String errMsg = jsonObj.optString("errMsg");

                    // Unlike most handlers, this one does not check success first. msspID and name
                    // are read and delivered together with whatever code came back, so the caller
                    // must inspect errCode.
                    String msspID = jsonObj.optString("msspID");
                    String name = jsonObj.optString("name");
                    callBack.onReqCert(new BJCAReqCertResult(msspID, name, null, errMsg, errCode));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
}

    /**
     * The same operation code 2 as BJCAQrReqCert, with the caller's pin added to the map. The pin
     * is not validated locally.
     */
    @Override
    public void BJCAQrReqCertWithPin(Context context, String pin, final ReqCertCallBack callBack) {
        if(initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pin", pin);
        try {
            BJCAMobileACFApi.apiCossSDK(context, 2, map, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject jsonObj = (JSONObject) msg.obj;
                    String errCode = mapErrorCode(jsonObj.optString("errCode"));
                    String errMsg = jsonObj.optString("errMsg");

                    String msspID = jsonObj.optString("msspID");
                    String name = jsonObj.optString("name");
                    callBack.onReqCert(new BJCAReqCertResult(msspID, name, null, errMsg, errCode));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs for a user under operation code 5. The request carries only msspID, and the reply
     * contains a signature, a certificate and a signature id.
     */
    @Override
    public void BJCAQrSignData(Context context, String msspID, final SignDataCallBack signDataCallBack) {
        if(initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        if (StringUtil.isEmpty(msspID)) {
            signDataCallBack.onSignData(new BJCASignDataResult("参数异常:参数不能为空", "0x10000002"));
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("msspID", msspID);

        try {
            BJCAMobileACFApi.apiCossSDK(context, 5, map, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject jsonObj = (JSONObject) msg.obj;
                    String errCode = mapErrorCode(jsonObj.optString("errCode"));
                    String errMsg = jsonObj.optString("errMsg");
                    if (!errCode.equalsIgnoreCase(successCode)) {
                        signDataCallBack.onSignData(new BJCASignDataResult(errMsg, errCode));
                        return;
                    }

                    // The "signature", "cert" and "signId" fields fill the first three result
                    // slots. The pin and list slots are left null.
                    String pkcs7 = jsonObj.optString("signature");
                    String encCert = jsonObj.optString("cert");
                    String id = jsonObj.optString("signId");
                    signDataCallBack.onSignData(new BJCASignDataResult(pkcs7, encCert, id, null, null, null, errMsg, errCode));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Signing methods deliver synchronous failures to the callback, unlike the query
            // methods above.
            signDataCallBack.onSignData(new BJCASignDataResult(e.getMessage(), "0x10000002"));
        }
    }

    /**
     * The same operation code 5 as BJCAQrSignData, plus a caller-supplied pin. The result is built
     * from the same three reply fields.
     */
    @Override
    public void BJCAQrSignDataWithPin(Context context, final String msspID, String pin, final SignDataCallBack signDataCallBack) {
        if(initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        if (StringUtil.isEmpty(msspID)) {
            signDataCallBack.onSignData(new BJCASignDataResult("参数异常:参数不能为空", "0x10000002"));
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("msspID", msspID);
        map.put("pin", pin);
        try {
            BJCAMobileACFApi.apiCossSDK(context, 5, map, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject jsonObj = (JSONObject) msg.obj;
                    String errCode = mapErrorCode(jsonObj.optString("errCode"));
                    String errMsg = jsonObj.optString("errMsg");
                    if (!errCode.equalsIgnoreCase(successCode)) {
                        signDataCallBack.onSignData(new BJCASignDataResult(errMsg, errCode));
                        return;
                    }

                    String pkcs7 = jsonObj.optString("signature");
                    String encCert = jsonObj.optString("cert");
                    String id = jsonObj.optString("signId");
                    signDataCallBack.onSignData(new BJCASignDataResult(pkcs7, encCert, id, null, null, null, errMsg, errCode));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            signDataCallBack.onSignData(new BJCASignDataResult(e.getMessage(), "0x10000002"));
        }
    }

    /**
     * Requests a certificate with an authorisation code under operation code 1. authCode is not
     * checked for emptiness, and the reply is forwarded without a success check.
     */
    @Override
    public void BJCAReqCert(Context context, String authCode, final ReqCertCallBack callBack) {
        if(initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        // The key "authCode" is the only parameter. The PIN variant below adds "pin" to the same
        // operation code.
        map.put("authCode", authCode);

        try {
            BJCAMobileACFApi.apiCossSDK(context, 1, map, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject jsonObj = (JSONObject) msg.obj;
                    String errCode = mapErrorCode(jsonObj.optString("errCode"));
                    String errMsg = jsonObj.optString("errMsg");
                    String name = jsonObj.optString("name");
                    String msspID = jsonObj.optString("msspID");
                    callBack.onReqCert(new BJCAReqCertResult(msspID, name, null, errMsg, errCode));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Identical to BJCAReqCert except that "pin" is added to the map. The handler likewise passes
     * msspID and name through whatever the result code.
     */
    @Override
    public void BJCAReqCertWithPin(Context context, String authCode, String pin, final ReqCertCallBack callBack) {
        if(initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pin", pin);
        map.put("authCode", authCode);
        try {
            BJCAMobileACFApi.apiCossSDK(context, 1, map, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject jsonObj = (JSONObject) msg.obj;
                    String errCode = mapErrorCode(jsonObj.optString("errCode"));
                    String errMsg = jsonObj.optString("errMsg");
                    String name = jsonObj.optString("name");
                    String msspID = jsonObj.optString("msspID");
                    callBack.onReqCert(new BJCAReqCertResult(msspID, name, null, errMsg, errCode));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
}

    /**
     * Turns fingerprint use on or off under operation code 14. The same FINGER-only check as the
     * getter applies, and bioState must be non-null.
     */
    @Override
    public void BJCASetBiometricFunc(Context context, String msspID, String pin, BJCABioType bioType, BJCABioStateType bioState, final SetBiometricFuncCallBack callBack) {
        if(initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }

        if (StringUtil.isEmpty(msspID)) {
            callBack.onSetBiometricFunc(new BJCABiometricResult("参数异常:参数不能为空", "0x10000002"));
            return;
        } else if (!"FINGER".equals(bioType.toString())) {
            BJCABiometricResult result = new BJCABiometricResult();
            result.setErrMsg("暂不支持此功能");
            result.setErrCode("0x10000001");
            callBack.onSetBiometricFunc(result);
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("msspID", msspID);
        // The state enum is sent as its lower-cased toString, so a constant whose toString is ABC
        // travels as abc. toLowerCase uses the default locale.
        map.put("type", bioState.toString().toLowerCase());
        map.put("pin", pin);
        try {
            BJCAMobileACFApi.apiCossSDK(context, 14, map, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject jsonObj = (JSONObject) msg.obj;
                    String errCode = mapErrorCode(jsonObj.optString("errCode"));
                    String errMsg = jsonObj.optString("errMsg");
                    // Only the code and message are reported. Nothing else is read from the reply,
                    // even on success.
                    BJCABiometricResult result = new BJCABiometricResult();
                    result.setErrCode(errCode);
                    result.setErrMsg(errMsg);
                    callBack.onSetBiometricFunc(result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
}

    /**
     * Passes the mode integer to the SDK under operation code 18. There is no callback and no
     * local validation of the mode value.
     */
    @Override
    public void BJCASetShowPrivacyMode(Context context, int mode) {
        if(initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mode", mode);

        try {
            BJCAMobileACFApi.apiCossSDK(context, 18, map, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // The reply is received but ignored, so the caller has no way to learn whether
                    // the mode was applied.
                    super.handleMessage(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Captures a new signature image under operation code 9. Only the handwriting type is
     * accepted, and signImgType must be non-null because its toString is compared.
     */
    @Override
    public void BJCASetSignPic(Context context, String msspID, BJCASetSignImgType signImgType, final SetSignPicCallBack callBack) {
        if(initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        if (StringUtil.isEmpty(msspID)) {
            callBack.onSetSignPicResult(new BJCASignImageResult("参数异常:参数不能为空", "0x10000002"));
            return;
        } else if (!"SET_HANDWRITING".equals(signImgType.toString())) {
            // Any other image type returns the "not supported" code 0x10000001 through the
            // two-argument result constructor.
            callBack.onSetSignPicResult(new BJCASignImageResult("暂不支持此功能", "0x10000001"));
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("msspID", msspID);
        // The enum's toString, which is always SET_HANDWRITING at this point, is sent as the type
        // string.
        map.put("signImgType", signImgType.toString());
        try {
            BJCAMobileACFApi.apiCossSDK(context, 9, map, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject jsonObj = (JSONObject) msg.obj;
                    String errCode  = mapErrorCode(jsonObj.optString("errCode"));
                    String errMsg  = jsonObj.optString("errMsg");
                    if (!errCode.equalsIgnoreCase(successCode)) {
                        callBack.onSetSignPicResult(new BJCASignImageResult(errMsg, errCode));
                        return;
                    }

                    // This reply uses the key "image", whereas the signature-image getter reads
                    // "signPic".
                    String base64 = jsonObj.optString("image");
                    callBack.onSetSignPicResult(new BJCASignImageResult(base64, errMsg, errCode));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PIN-confirmed signing under operation code 7. It returns the pin field from the reply
     * alongside the signature, certificate and id.
     */
    @Override
    public void BJCASignChallengePinBackPin(Context context, String msspID, String pin, final SignDataCallBack signDataCallBack) {
        if(initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        if (StringUtil.isEmpty(msspID)) {
            signDataCallBack.onSignData(new BJCASignDataResult("参数异常:参数不能为空", "0x10000002"));
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("msspID", msspID);
        map.put("pin", pin);
        try {
            BJCAMobileACFApi.apiCossSDK(context, 7, map, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject jsonObj = (JSONObject) msg.obj;
                    String errCode = mapErrorCode(jsonObj.optString("errCode"));
                    String errMsg = jsonObj.optString("errMsg");
                    if (!errCode.equalsIgnoreCase(successCode)) {
                        signDataCallBack.onSignData(new BJCASignDataResult(errMsg, errCode));
                        return;
                    }
                    
                    String pkcs7 = jsonObj.optString("signature");
                    String encCert = jsonObj.optString("cert");
                    // This pin is the value in the SDK reply, not the pin argument that was sent.
                    // It shadows the method parameter inside the handler.
                    String pin = jsonObj.optString("pin");
                    String id = jsonObj.optString("signId");
                    signDataCallBack.onSignData(new BJCASignDataResult(pkcs7, encCert, id,pin,null, null, errMsg, errCode));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            signDataCallBack.onSignData(new BJCASignDataResult(e.getMessage(), "0x10000002"));
        }
}

    /**
     * Signs one pending job. Both msspID and signJobId are required, and the request goes out
     * under operation code 4.
     */
    @Override
    public void BJCASignData(Context context, final String msspID, String signJobId, final SignDataCallBack signDataCallBack) {
        if(initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        // An empty value in either identifier yields the local parameter-error result without an
        // SDK call.
        if (StringUtil.isEmpty(msspID) || StringUtil.isEmpty(signJobId)) {
            signDataCallBack.onSignData(new BJCASignDataResult("参数异常:参数不能为空", "0x10000002"));
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("msspID", msspID);
        map.put("signJobId", signJobId);

        try {
            BJCAMobileACFApi.apiCossSDK(context, 4, map, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject jsonObj = (JSONObject) msg.obj;
                    String errCode = mapErrorCode(jsonObj.optString("errCode"));
                    String errMsg = jsonObj.optString("errMsg");
                    if (!errCode.equalsIgnoreCase(successCode)) {
                        signDataCallBack.onSignData(new BJCASignDataResult(errMsg, errCode));
                        return;
                    }
                    String pkcs7 = jsonObj.optString("signature");
                    String encCert = jsonObj.optString("cert");
                    // Because this variant reads no pin from the reply, the pin slot of the result
                    // is null.
                    String id = jsonObj.optString("signId");
                    signDataCallBack.onSignData(new BJCASignDataResult(pkcs7, encCert, id, null, null, null, errMsg, errCode));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            signDataCallBack.onSignData(new BJCASignDataResult(e.getMessage(), "0x10000002"));
        }
    }

    /**
     * Same inputs as BJCASignData, but under operation code 6. The handler additionally reads
     * "pin" from the reply.
     */
    @Override
    public void BJCASignDataBackPin(Context context, final String msspID, String signJobId, final SignDataCallBack signDataCallBack) {
        if(initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        if (StringUtil.isEmpty(msspID) || StringUtil.isEmpty(signJobId)) {
            signDataCallBack.onSignData(new BJCASignDataResult("参数异常:参数不能为空", "0x10000002"));
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("msspID", msspID);
        map.put("signJobId", signJobId);

        try {
            BJCAMobileACFApi.apiCossSDK(context, 6, map, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject jsonObj = (JSONObject) msg.obj;
                    String errCode = mapErrorCode(jsonObj.optString("errCode"));
                    String errMsg = jsonObj.optString("errMsg");
                    if (!errCode.equalsIgnoreCase(successCode)) {
                        signDataCallBack.onSignData(new BJCASignDataResult(errMsg, errCode));
                        return;
                    }
                    String pkcs7 = jsonObj.optString("signature");
                    String encCert = jsonObj.optString("cert");
                    String pin = jsonObj.optString("pin");
                    String id = jsonObj.optString("signId");
                    signDataCallBack.onSignData(new BJCASignDataResult(pkcs7, encCert, id, pin, null, null, errMsg, errCode));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            signDataCallBack.onSignData(new BJCASignDataResult(e.getMessage(), "0x10000002"));
        }
    }

    /**
     * Sends the caller's pin with the job under the same operation code 4 as BJCASignData. It
     * reads "pin" back from the reply the way the BackPin variant does.
     */
    @Override
    public void BJCASignDataWithPin(Context context, String msspID, String signJobId, String pin, final SignDataCallBack signDataCallBack) {
        if(initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        if (StringUtil.isEmpty(msspID) || StringUtil.isEmpty(signJobId)) {
            signDataCallBack.onSignData(new BJCASignDataResult("参数异常:参数不能为空", "0x10000002"));
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("msspID", msspID);
        map.put("signJobId", signJobId);
        map.put("pin", pin);

        try {
            BJCAMobileACFApi.apiCossSDK(context, 4, map, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject jsonObj = (JSONObject) msg.obj;
                    String errCode = mapErrorCode(jsonObj.optString("errCode"));
                    String errMsg = jsonObj.optString("errMsg");
                    if (!errCode.equalsIgnoreCase(successCode)) {
                        signDataCallBack.onSignData(new BJCASignDataResult(errMsg, errCode));
                        return;
                    }
                    String pkcs7 = jsonObj.optString("signature");
                    String encCert = jsonObj.optString("cert");
                    // The pin in the result comes from the reply, so it is empty if the SDK does
                    // not return one. It is not the argument.
                    String pin = jsonObj.optString("pin");
                    String id = jsonObj.optString("signId");
                    signDataCallBack.onSignData(new BJCASignDataResult(pkcs7, encCert, id, pin, null, null, errMsg, errCode));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            signDataCallBack.onSignData(new BJCASignDataResult(e.getMessage(), "0x10000002"));
        }
    }

    /**
     * Maps each certificate enum constant to the integer the SDK expects, from 1 to 7 in
     * declaration order. For example, SM2_SIGN_CERT maps to 3. A null certType throws
     * NullPointerException at the switch.
     */
    private static int certTypeToCode(BJCACertType certType) {
        int code = 0;
        switch (certType) {
            /* RSA签名证书 */
            case RSA_SIGN_CERT:
                code = 1;
                break;
            case RSA_AUTH_CERT:
                code = 2;
                break;
            /* SM2签名证书 */
            case SM2_SIGN_CERT:
                code = 3;
                break;
            case SM2_AUTH_CERT:
                code = 4;
                break;
            // The all-offline-certificates constant maps to 5, which sits between the online pairs
            // (1 to 4) and the single offline types (6 and 7).
            case ALL_OFFLINE_CERT:
                code = 5;
                break;
            /* RSA离线单证书 */
            case RSA_OFFLINE_SIGN_CERT:
                code = 6;
                break;
            /* SM2离线单证书 */
            case SM2_OFFLINE_SIGN_CERT:
                code = 7;
                break;
            // Any constant not listed keeps the initial value 0.
            default:
        }
        return code;
    }

    /**
     * Translates an SDK error code through the static ErrorCodeMap table. A code with no entry is
     * returned unchanged, so unknown codes still reach callers. Every handler except the
     * constructor's runs its code through here before comparing it with successCode.
     */
    private String mapErrorCode(String source) {
        String ret = source;
        if(ErrorCodeMap.codeMap.containsKey(source)) {
            ret = ErrorCodeMap.codeMap.get(source);
        }
        return ret;
    }

    /**
     * Turns the generic maps produced by the raw Gson list parse into BJCASignData beans by
     * copying the fields one by one. srcs must be non-null.
     */
    private List<BJCASignData> convertSignDatas(List<SignData> srcs){
        List<BJCASignData> dsts = new ArrayList<>();
        // A new Gson is built per call. The complex-map-key option only changes how maps with
        // non-string keys are written during the round trip below.
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();

        BJCASignData dst;
        SignData src;

        for (int i = 0; i < srcs.size();i++) {
            dst = new BJCASignData();
            // Serialising the generic map back to JSON and parsing it as SignData gives typed
            // getters for each element.
            src = gson.fromJson(gson.toJson(srcs.get(i)), SignData.class);

            dst.setCreatetime(src.getCreatetime());
            dst.setDataType(src.getDataType());
            dst.setDescription(src.getDescription());
            dst.setSignImgId(src.getSignImgId());
            // The SDK's job id field is exposed to callers as signJobId.
            dst.setSignJobId(src.getId());
            dst.setStatus(src.getStatus());
            dst.setTitle(src.getTitle());
            dst.setUpdatetime(src.getUpdatetime());

            dsts.add(dst);
        }
        return dsts;
    }

    /**
     * Toast.makeText needs a usable Context, and the toast is shown from the calling thread, which
     * must have a Looper.
     */
    private void showToast(Context context, String msg) {
        Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
    };

    /**
     * Does the same round trip as convertSignDatas, but for batch signature results. It keeps only
     * the job id, the signature and the per-job result.
     */
    private List<BJCASignDataInfo> convertSignatureInfos(List<SignatureInfo> srcs){
        List<BJCASignDataInfo> dsts = new ArrayList<>();
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();

        BJCASignDataInfo dst;
        SignatureInfo src;

        for (int i = 0; i < srcs.size();i++) {
            dst = new BJCASignDataInfo();
            src = gson.fromJson(gson.toJson(srcs.get(i)), SignatureInfo.class);

            // Request-side fields such as the data, signing parameters and document details are
            // set to null explicitly, because the reply does not carry them.
            dst.setData(null);
            dst.setSignParame(null);
            dst.setSignJobId(src.getSignJobId());
            dst.setSignature(src.getSignature());
            dst.setSerialNum(null);
            dst.setDocuUrl(null);
            dst.setDocuName(null);
            dst.setBusinessId(null);
            dst.setSignResult(src.getSignResult());

            dsts.add(dst);
        }
        return dsts;
    }
}
