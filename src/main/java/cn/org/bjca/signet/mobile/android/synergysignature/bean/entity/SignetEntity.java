/*
 * Wraps the BJCAMobileACFApi signing SDK behind the SynergySignatureApi interface. Each public
 * call checks initFailed, checks its required ids, packs its arguments into a HashMap and passes
 * them to apiSignetSDK with a numeric operation code and a fresh Handler. The Handler reads the
 * JSONObject reply from msg.obj, maps its errCode through mapErrCode, and builds a typed result
 * for the caller's callback. Results carrying signatures pass their list through
 * convertSignDataInfos, and certificate types pass through certTypeCode. The constructor must
 * succeed before any other call is useful, because it starts the SDK with the server url and app
 * id.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.bean.entity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.org.bjca.mobile.android.cframework.api.BJCAMobileACFApi;
import cn.org.bjca.signet.component.seal.utils.StringUtil;
import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.mobile.android.synergysignature.api2.SynergySignatureApi;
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

import org.json.JSONObject;

/**
 * Implementation of {@link SynergySignatureApi} that delegates to BJCAMobileACFApi.
 * <p>
 * All results are delivered via callbacks. {@code BJCABatchSign}, {@code BJCAGetSignList},
 * {@code BJCAGetBiometricFunc} and {@code BJCASignChallengePinBackPin} are not supported and return error code
 * {@code 0x10000001}.
 */
public class SignetEntity implements SynergySignatureApi {

    /**
     * Both are set only after the constructor's checks pass, and they are read only to build the
     * operation 0 start-up parameters.
     */
    private String serverUrl;
    private String appId;

    /**
     * Shared gate for every public method: when true, the method shows a toast and returns without
     * ever calling its callback. It is set synchronously by the constructor's failure paths and
     * later, asynchronously, by the operation 0 reply, so it stays false until that reply arrives.
     */
    private boolean initFailed;

    /**
     * Validation runs in a fixed order: empty url or appID first, then the SDK's error resource
     * list, and only then the start-up call. Each failure sets initFailed before it throws, so the
     * caller gets an exception and no object.
     */
    public SignetEntity(Context context, String url, String appID) throws Exception {
        if (StringUtil.isEmpty(url) || StringUtil.isEmpty(appID)) {
            initFailed = true;
            throw new Exception("信步云初始化失败");
        }
        // apiInit reports the SDK resources it could not load as a list of names; the only name
        // checked here is "SignetCoreApi", and any other entry is ignored.
        List<String> errorResources = BJCAMobileACFApi.apiInit(context).getErrorResLists();
        for (String resource : errorResources) {
            if ("SignetCoreApi".equals(resource)) {
                initFailed = true;
                throw new Exception("缺少信步云发布物");
            }
        }

        // The fields are assigned only after both checks pass, so a thrown constructor never
        // leaves them half set.
        this.serverUrl = url;
        this.appId = appID;
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appId", appId);
        paramsMap.put("url", serverUrl);

        try {
            // Operation 0 takes the "appId" and "url" keys. The reply comes back later through
            // this Handler, so the constructor returns before the outcome is known.
            BJCAMobileACFApi.apiSignetSDK(context, 0, paramsMap, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Every reply in this class is read the same way: msg.obj holds a JSONObject,
                    // and optString gives its errCode and errMsg fields.
                    JSONObject json = (JSONObject) msg.obj;
                    // A reply whose errCode is not the success code sets initFailed. The reply's
                    // errMsg is logged.
                    initFailed = !"0x00000000".equalsIgnoreCase(mapErrCode(json.optString("errCode")));
                    Log.e("InitResult", json.optString("errMsg"));
                }
            });
        } catch (Exception e) {
            // The Handler is built inside the try, so an exception from building it or from
            // apiSignetSDK is caught here too. Either way it is rethrown as a plain Exception with
            // the same message as the empty-argument case, and its cause is not kept.
            initFailed = true;
            throw new Exception("信步云初始化失败");
        }
    }

    /**
     * Stub: after the init gate it answers 0x10000001 at once, on the caller's thread and before
     * returning, and never reaches the SDK. The msspID, signJobId and dataInfoList arguments are
     * not read.
     */
    @Override
    public void BJCABatchSign(Context context, String msspID, String signJobId, ArrayList<String> dataInfoList, SignDataCallBack callback) {
        if (initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        BJCASignDataResult result = new BJCASignDataResult();
        result.setErrCode("0x10000001");
        result.setErrMsg("暂不支持此功能");
        callback.onSignData(result);
    }

    @Override
    public void BJCAClearCert(Context context, String msspID, BJCACertType certType, final ClearCertCallBack callback) {
        if (initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        // The empty-id check answers synchronously with code 0x10000002; note that the result
        // constructors take the message first and the code second.
        if (StringUtil.isEmpty(msspID)) {
            callback.onClearCertResult(new BJCAClearCertResult("参数异常:参数不能为空", "0x10000002"));
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("msspID", msspID);
        // certType is sent as a small int from certTypeCode, not as its name. A null certType
        // throws NullPointerException in that switch before the SDK is called.
        paramsMap.put("certType", certTypeCode(certType));

        try {
            // As in every SDK call in this class, the Handler binds to the caller's Looper and the
            // callback runs on that thread. If apiSignetSDK throws, the signing calls answer
            // 0x10000002; the others only print the stack trace and never invoke the callback.
            BJCAMobileACFApi.apiSignetSDK(context, 13, paramsMap, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject json = (JSONObject) msg.obj;
                    // Clearing reports only errCode and errMsg, so success and failure build the
                    // same result shape.
                    String errCode = mapErrCode(json.optString("errCode"));
                    String errMsg = json.optString("errMsg");
                    callback.onClearCertResult(new BJCAClearCertResult(errMsg, errCode));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs no msspID; on success the reply's msspID names the recovered user.
     */
    @Override
    public void BJCAFindBackUser(Context context, BJCAFindBackUserType findBackType, final FindBackUserCallBack callback) {
        if (initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        // The enum's toString is lower-cased before sending, so a constant whose name is USER
        // would go out as "user". A null findBackType throws NullPointerException here.
        paramsMap.put("findBackType", findBackType.toString().toLowerCase());
        try {
            BJCAMobileACFApi.apiSignetSDK(context, 3, paramsMap, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject json = (JSONObject) msg.obj;
                    String errCode = mapErrCode(json.optString("errCode"));
                    String errMsg = json.optString("errMsg");
                    // The success test compares the mapped code with 0x00000000 ignoring case. Any
                    // other code, mapped or passed through, takes the error branch with no
                    // payload.
                    if (!errCode.equalsIgnoreCase("0x00000000")) {
                        callback.onFindBackUser(new BJCAFindBackUserResult(errMsg, errCode));
                        return;
                    }
                    // optString gives an empty string when the reply has no msspID, so a success
                    // without one still reaches the callback.
                    String msspId = json.optString("msspID");
                    callback.onFindBackUser(new BJCAFindBackUserResult(msspId, errMsg, errCode));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stub like BJCABatchSign: after the init gate it answers 0x10000001 synchronously, and msspID
     * and bioType are unused.
     */
    @Override
    public void BJCAGetBiometricFunc(Context context, String msspID, BJCABioType bioType, GetBiometricCallBack callback) {
        if (initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        BJCABiometricResult result = new BJCABiometricResult();
        result.setErrCode("0x10000001");
        result.setErrMsg("暂不支持此功能");
        callback.onGetBiometricFunc(result);
    }

    /**
     * Uses operation 12 with the same msspID and certTypeCode parameters as clearing (operation
     * 13). The difference is that success carries back a map of certificates.
     */
    @Override
    public void BJCAGetCert(Context context, String msspID, BJCACertType certType, final GetCertCallBack callback) {
        if (initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        if (StringUtil.isEmpty(msspID)) {
            callback.onGetCertResult(new BJCAGetCertResult("参数异常:参数不能为空", "0x10000002"));
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("msspID", msspID);
        paramsMap.put("certType", certTypeCode(certType));
        try {
            BJCAMobileACFApi.apiSignetSDK(context, 12, paramsMap, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject json = (JSONObject) msg.obj;
                    String errCode = mapErrCode(json.optString("errCode"));
                    String errMsg = json.optString("errMsg");
                    if (!errCode.equalsIgnoreCase("0x00000000")) {
                        callback.onGetCertResult(new BJCAGetCertResult(errMsg, errCode));
                        return;
                    }
                    // certMap arrives as a JSON string inside the reply and is parsed with a raw
                    // HashMap.class. Gson therefore fills it with whatever JSON types the values
                    // have, and the String generic is unchecked. With no certMap key the parse
                    // yields null, and that null is passed on as the map.
                    String resultJsonStr = json.optString("certMap");
                    HashMap<String, String> certMap = new Gson().fromJson(resultJsonStr, HashMap.class);
                    callback.onGetCertResult(new BJCAGetCertResult(certMap, errMsg, errCode));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stub: after the init gate it answers 0x10000001 synchronously. msspID and requestParam are
     * not read.
     */
    @Override
    public void BJCAGetSignList(Context context, String msspID, SignListInfo requestParam, GetSignatureTaskListCallBack callback) {
        if (initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        callback.onGetSignatureTaskList(new BJCAGetSignListResult("暂不支持此功能", "0x10000001"));
    }

    /**
     * Reads the stored signature image for msspID through operation 10; the msg argument is never
     * sent.
     */
    @Override
    public void BJCAGetSignPic(Context context, String msspID, String msg, final GetSignPicCallBack callback) {
        if (initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        if (StringUtil.isEmpty(msspID)) {
            callback.onGetSignPicResult(new BJCASignImageResult("参数异常:参数不能为空", "0x10000002"));
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("msspID", msspID);
        try {
            BJCAMobileACFApi.apiSignetSDK(context, 10, paramsMap, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject json = (JSONObject) msg.obj;
                    String errCode = mapErrCode(json.optString("errCode"));
                    String errMsg = json.optString("errMsg");
                    if (!errCode.equalsIgnoreCase("0x00000000")) {
                        callback.onGetSignPicResult(new BJCASignImageResult(errMsg, errCode));
                        return;
                    }
                    // The image travels as a string field of the reply and is handed over
                    // unchanged.
                    String image = json.optString("image");
                    callback.onGetSignPicResult(new BJCASignImageResult(image, errMsg, errCode));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists users through operation 11. It needs no input, so the parameter map is sent empty.
     */
    @Override
    public void BJCAGetUserList(Context context, final GetUserListCallBack callback) {
        if (initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        try {
            BJCAMobileACFApi.apiSignetSDK(context, 11, paramsMap, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject json = (JSONObject) msg.obj;
                    String errCode = mapErrCode(json.optString("errCode"));
                    String errMsg = json.optString("errMsg");

                    if (!errCode.equalsIgnoreCase("0x00000000")) {
                        callback.onGetUserListResult(new BJCAGetUserListResult(errMsg, errCode));
                        return;
                    }
                    // Parsed through raw HashMap.class, so each value is whatever Gson makes of
                    // the JSON. A JSON array of strings becomes an ArrayList of String, matching
                    // the declared List<String> only if the reply has that shape.
                    String resultJsonStr = json.optString("userListMap");
                    HashMap<String, List<String>> userListMap = new Gson().fromJson(resultJsonStr, HashMap.class);
                    callback.onGetUserListResult(new BJCAGetUserListResult(userListMap, errMsg, errCode));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries one user's state through operation 16. Success returns userStateCode as a raw string
     * and does not interpret it.
     */
    @Override
    public void BJCAGetUserState(Context context, String msspID, GetUserStateCallBack callback) {
        if (initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        if (StringUtil.isEmpty(msspID)) {
            callback.onGetUserState(new BJCAGetUserStateResult("参数异常:参数不能为空", "0x10000002"));
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("msspID", msspID);

        try {
            BJCAMobileACFApi.apiSignetSDK(context, 16, paramsMap, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject json = (JSONObject) msg.obj;
                    String errCode = mapErrCode(json.optString("errCode"));
                    String errMsg = json.optString("errMsg");
                    if (!errCode.equalsIgnoreCase("0x00000000")) {
                        callback.onGetUserState(new BJCAGetUserStateResult(errMsg, errCode));
                        return;
                    }
                    String userStateCode = json.optString("userStateCode");
                    callback.onGetUserState(new BJCAGetUserStateResult(userStateCode, errMsg, errCode));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses operation 2, which BJCAQrReqCertWithPin also uses. This variant sends a fixed
     * findBackType of "user" and no pin.
     */
    @Override
    public void BJCAQrReqCert(Context context, final ReqCertCallBack callback) {
        if (initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        // The literal is sent as is and does not come from the BJCAFindBackUserType enum.
        paramsMap.put("findBackType", "user");
        try {
            BJCAMobileACFApi.apiSignetSDK(context, 2, paramsMap, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject json = (JSONObject) msg.obj;
                    String errCode = mapErrCode(json.optString("errCode"));
                    String errMsg = json.optString("errMsg");
                    if (!errCode.equalsIgnoreCase("0x00000000")) {
                        callback.onReqCert(new BJCAReqCertResult(errMsg, errCode));
                        return;
                    }
                    String msspId = json.optString("msspID");
                    String name = json.optString("name");
                    String mobile = json.optString("mobile");

                    // The success result packs the msspID, name and mobile fields; each is an
                    // empty string when the reply omits it.
                    callback.onReqCert(new BJCAReqCertResult(msspId, name, mobile, errMsg, errCode));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same operation 2 and reply handling as BJCAQrReqCert, but it sends only the pin key and not
     * the fixed findBackType.
     */
    @Override
    public void BJCAQrReqCertWithPin(Context context, String pin, final ReqCertCallBack callback) {
        if (initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        // pin is not checked for empty or null and is put into the map as given.
        paramsMap.put("pin", pin);
        try {
            BJCAMobileACFApi.apiSignetSDK(context, 2, paramsMap, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject json = (JSONObject) msg.obj;
                    String errCode = mapErrCode(json.optString("errCode"));
                    String errMsg = json.optString("errMsg");
                    if (!errCode.equalsIgnoreCase("0x00000000")) {
                        callback.onReqCert(new BJCAReqCertResult(errMsg, errCode));
                        return;
                    }
                    String msspId = json.optString("msspID");
                    String name = json.optString("name");
                    String mobile = json.optString("mobile");

                    callback.onReqCert(new BJCAReqCertResult(msspId, name, mobile, errMsg, errCode));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts QR code signing through operation 5 for msspID. The shared qrSignDataHandler turns
     * the reply into a BJCASignDataResult.
     */
    @Override
    public void BJCAQrSignData(Context context, String msspID, final SignDataCallBack callback) {
        if (initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        if (StringUtil.isEmpty(msspID)) {
            callback.onSignData(new BJCASignDataResult("参数异常:参数不能为空", "0x10000002"));
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("msspID", msspID);
        try {
            // qrSignDataHandler is called inside the try, so a failure while building the Handler
            // also ends in the 0x10000002 callback below.
            BJCAMobileACFApi.apiSignetSDK(context, 5, paramsMap, qrSignDataHandler(callback));
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception the callback gets the exception's message as errMsg, which may be
            // null.
            callback.onSignData(new BJCASignDataResult(e.getMessage(), "0x10000002"));
        }
    }

    /** Answers an operation 5 reply (a QR code signing, with or without its pin) on the callback. */
    private Handler qrSignDataHandler(final SignDataCallBack callback) {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                JSONObject json = (JSONObject) msg.obj;
                String errCode = mapErrCode(json.optString("errCode"));
                String errMsg = json.optString("errMsg");
                if (!errCode.equalsIgnoreCase("0x00000000")) {
                    callback.onSignData(new BJCASignDataResult(errMsg, errCode));
                    return;
                }
                // The success reply is expected to carry cert, offlineSignResult, signDataJobId
                // and the signature list as a JSON string; any missing field reads as an empty
                // string.
                String cert = json.optString("cert");
                String offlineSignResult = json.optString("offlineSignResult");
                String signJobId = json.optString("signDataJobId");
                String signDataListStr = json.optString("signDataResultLists");

                // With a raw ArrayList.class Gson builds a list of generic maps, not
                // SignDataInfos, despite the declared type. Erasure lets the assignment pass, and
                // convertSignDataInfos re-parses each element. A missing list key parses to null,
                // which becomes an empty list.
                List<SignDataInfos> signDataInfosLists = new Gson().fromJson(signDataListStr, ArrayList.class);
                List<BJCASignDataInfo> bjcaSignDataInfoList = convertSignDataInfos(signDataInfosLists);

                // The first and fourth constructor arguments are passed as null; QR signing
                // returns no pin, unlike BJCASignDataBackPin.
                callback.onSignData(new BJCASignDataResult(null, cert, signJobId, null, bjcaSignDataInfoList, offlineSignResult, errMsg, errCode));
            }
        };
    }

    /**
     * Identical to BJCAQrSignData except that the pin key is added to the operation 5 parameters;
     * the empty check covers only msspID, not pin.
     */
    @Override
    public void BJCAQrSignDataWithPin(Context context, final String msspID, String pin, final SignDataCallBack callback) {
        if (initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        if (StringUtil.isEmpty(msspID)) {
            callback.onSignData(new BJCASignDataResult("参数异常:参数不能为空", "0x10000002"));
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("msspID", msspID);
        paramsMap.put("pin", pin);
        try {
            BJCAMobileACFApi.apiSignetSDK(context, 5, paramsMap, qrSignDataHandler(callback));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onSignData(new BJCASignDataResult(e.getMessage(), "0x10000002"));
        }
    }

    /**
     * Requests a certificate with an activation code through operation 1. activeCode is not
     * checked for empty, so the SDK's reply decides what happens in that case.
     */
    @Override
    public void BJCAReqCert(Context context, String activeCode, final ReqCertCallBack callback) {
        if (initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        // No msspID is sent; on success the reply supplies the msspID along with name and mobile.
        paramsMap.put("activeCode", activeCode);
        try {
            BJCAMobileACFApi.apiSignetSDK(context, 1, paramsMap, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject json = (JSONObject) msg.obj;
                    String errCode = mapErrCode(json.optString("errCode"));
                    String errMsg = json.optString("errMsg");
                    if (!errCode.equalsIgnoreCase("0x00000000")) {
                        callback.onReqCert(new BJCAReqCertResult(errMsg, errCode));
                        return;
                    }
                    String msspId = json.optString("msspID");
                    String name = json.optString("name");
                    String mobile = json.optString("mobile");

                    callback.onReqCert(new BJCAReqCertResult(msspId, name, mobile, errMsg, errCode));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same operation 1 and reply mapping as BJCAReqCert, with the pin added to the parameters.
     */
    @Override
    public void BJCAReqCertWithPin(Context context, String activeCode, String pin, final ReqCertCallBack callback) {
        if (initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pin", pin);
        paramsMap.put("activeCode", activeCode);

        try {
            BJCAMobileACFApi.apiSignetSDK(context, 1, paramsMap, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject json = (JSONObject) msg.obj;
                    String errCode = mapErrCode(json.optString("errCode"));
                    String errMsg = json.optString("errMsg");
                    if (!errCode.equalsIgnoreCase("0x00000000")) {
                        callback.onReqCert(new BJCAReqCertResult(errMsg, errCode));
                        return;
                    }
                    String msspId = json.optString("msspID");
                    String name = json.optString("name");
                    String mobile = json.optString("mobile");

                    callback.onReqCert(new BJCAReqCertResult(msspId, name, mobile, errMsg, errCode));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order: an empty MSSPID gives 0x10000002, then any bioType whose toString is
     * not exactly "FINGER" gives 0x10000001. Only after both does the call reach operation 14. A
     * null bioType throws NullPointerException at the second check.
     */
    @Override
    public void BJCASetBiometricFunc(Context context, String MSSPID, String pin, BJCABioType bioType, BJCABioStateType stateType, final SetBiometricFuncCallBack callback) {
        if (initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        if (StringUtil.isEmpty(MSSPID)) {
            BJCABiometricResult result = new BJCABiometricResult("参数异常:参数不能为空", "0x10000002");
            callback.onSetBiometricFunc(result);
            return;
        }
        if (!"FINGER".equals(bioType.toString())) {
            BJCABiometricResult result = new BJCABiometricResult();
            result.setErrMsg("暂不支持此功能");
            result.setErrCode("0x10000001");
            callback.onSetBiometricFunc(result);
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("msspID", MSSPID);
        // stateType goes out lower-cased under the key "type", while bioType itself is not sent,
        // since only the finger path gets this far.
        paramsMap.put("type", stateType.toString().toLowerCase());
        paramsMap.put("pin", pin);

        try {
            BJCAMobileACFApi.apiSignetSDK(context, 14, paramsMap, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject json = (JSONObject) msg.obj;
                    String errCode = mapErrCode(json.optString("errCode"));
                    String errMsg = json.optString("errMsg");
                    BJCABiometricResult result = new BJCABiometricResult();
                    result.setErrCode(errCode);
                    result.setErrMsg(errMsg);
                    // Success and failure both produce a result with only errCode and errMsg set,
                    // so callers must test the code.
                    callback.onSetBiometricFunc(result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the int mode to operation 18. It has no callback, so the caller learns nothing about
     * the outcome; only the init gate is visible, as a toast.
     */
    @Override
    public void BJCASetShowPrivacyMode(Context context, int mode) {
        if (initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("mode", mode);

        try {
            BJCAMobileACFApi.apiSignetSDK(context, 18, paramsMap, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The reply is cast and then dropped: nothing here reads errCode or errMsg.
                    JSONObject json = (JSONObject) msg.obj;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the SDK to capture or choose a signature image through operation 9. Success hands back
     * the new image string, as BJCAGetSignPic does.
     */
    @Override
    public void BJCASetSignPic(Context context, String MSSPID, BJCASetSignImgType signImgType, final SetSignPicCallBack callback) {
        if (initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        if (StringUtil.isEmpty(MSSPID)) {
            callback.onSetSignPicResult(new BJCASignImageResult("参数异常:参数不能为空", "0x10000002"));
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("msspID", MSSPID);
        // Unlike findBackType and stateType, this enum's toString is sent without lower-casing.
        paramsMap.put("signImgType", signImgType.toString());
        try {
            BJCAMobileACFApi.apiSignetSDK(context, 9, paramsMap, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject json = (JSONObject) msg.obj;
                    String errCode = mapErrCode(json.optString("errCode"));
                    String errMsg = json.optString("errMsg");
                    if (!errCode.equalsIgnoreCase("0x00000000")) {
                        callback.onSetSignPicResult(new BJCASignImageResult(errMsg, errCode));
                        return;
                    }
                    String image = json.optString("image");
                    callback.onSetSignPicResult(new BJCASignImageResult(image, errMsg, errCode));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stub: after the init gate it answers 0x10000001 synchronously. msspID and inputValue are
     * never used.
     */
    @Override
    public void BJCASignChallengePinBackPin(Context context, String msspID, String inputValue, SignDataCallBack callback) {
        if (initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        BJCASignDataResult result = new BJCASignDataResult();
        result.setErrCode("0x10000001");
        result.setErrMsg("暂不支持此功能");
        callback.onSignData(result);
    }

    /**
     * Signs one job through operation 4. Both msspID and signJobId must be non-empty, and either
     * being empty answers 0x10000002 without calling the SDK.
     */
    @Override
    public void BJCASignData(Context context, final String msspID, String signJobId, final SignDataCallBack callback) {
        if (initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        if (StringUtil.isEmpty(msspID) || StringUtil.isEmpty(signJobId)) {
            callback.onSignData(new BJCASignDataResult("参数异常:参数不能为空", "0x10000002"));
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("msspID", msspID);
        // The job id is sent under the key "signId", not under its parameter name.
        paramsMap.put("signId", signJobId);
        try {
            BJCAMobileACFApi.apiSignetSDK(context, 4, paramsMap, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject json = (JSONObject) msg.obj;
                    String errCode = mapErrCode(json.optString("errCode"));
                    String errMsg = json.optString("errMsg");
                    if (!errCode.equalsIgnoreCase("0x00000000")) {
                        callback.onSignData(new BJCASignDataResult(errMsg, errCode));
                        return;
                    }
                    String cert = json.optString("cert");
                    String offlineSignResult = json.optString("offlineSignResult");
                    // This local shadows the signJobId parameter, so the result carries the
                    // reply's signDataJobId rather than the id the caller passed in.
                    String signJobId = json.optString("signDataJobId");
                    String signDataListStr = json.optString("signDataResultLists");

                    // As in qrSignDataHandler, Gson's raw parse yields generic maps that
                    // convertSignDataInfos re-reads as SignDataInfos. A missing list key becomes
                    // an empty list.
                    List<SignDataInfos> signDataInfosLists = new Gson().fromJson(signDataListStr, ArrayList.class);
                    List<BJCASignDataInfo> bjcaSignDataInfoList = convertSignDataInfos(signDataInfosLists);

                    // The pin slot is null here; only BJCASignDataBackPin and BJCASignDataWithPin
                    // read a pin from the reply.
                    callback.onSignData(new BJCASignDataResult(null, cert, signJobId, null, bjcaSignDataInfoList, offlineSignResult, errMsg, errCode));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onSignData(new BJCASignDataResult(e.getMessage(), "0x10000002"));
        }
    }

    /**
     * Uses operation 6 instead of 4 with the same msspID and signId keys. Its success reply
     * additionally yields a pin field, which is passed into the result's fourth argument.
     */
    @Override
    public void BJCASignDataBackPin(Context context, final String msspID, String signJobId, final SignDataCallBack callback) {
        if (initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        if (StringUtil.isEmpty(msspID) || StringUtil.isEmpty(signJobId)) {
            callback.onSignData(new BJCASignDataResult("参数异常:参数不能为空", "0x10000002"));
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("msspID", msspID);
        paramsMap.put("signId", signJobId);
        try {
            BJCAMobileACFApi.apiSignetSDK(context, 6, paramsMap, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject json = (JSONObject) msg.obj;
                    String errCode = mapErrCode(json.optString("errCode"));
                    String errMsg = json.optString("errMsg");
                    if (!errCode.equalsIgnoreCase("0x00000000")) {
                        callback.onSignData(new BJCASignDataResult(errMsg, errCode));
                        return;
                    }
                    String cert = json.optString("cert");
                    String offlineSignResult = json.optString("offlineSignResult");
                    String signJobId = json.optString("signDataJobId");
                    String signDataListStr = json.optString("signDataResultLists");

                    List<SignDataInfos> signDataInfosLists = new Gson().fromJson(signDataListStr, ArrayList.class);
                    List<BJCASignDataInfo> bjcaSignDataInfoList = convertSignDataInfos(signDataInfosLists);

                    // The pin comes from the SDK reply, not from any caller input; it is an empty
                    // string if the reply has none.
                    String pin = json.optString("pin");
                    callback.onSignData(new BJCASignDataResult(null, cert, signJobId, pin, bjcaSignDataInfoList, offlineSignResult, errMsg, errCode));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onSignData(new BJCASignDataResult(e.getMessage(), "0x10000002"));
        }
    }

    /**
     * Uses operation 4 like BJCASignData but also sends the caller's pin. The empty check does not
     * cover pin.
     */
    @Override
    public void BJCASignDataWithPin(Context context, String msspID, String signJobId, String pin, final SignDataCallBack callback) {
        if (initFailed) {
            showToast(context, "请先初始化产品");
            return;
        }
        if (StringUtil.isEmpty(msspID) || StringUtil.isEmpty(signJobId)) {
            callback.onSignData(new BJCASignDataResult("参数异常:参数不能为空", "0x10000002"));
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("msspID", msspID);
        paramsMap.put("pin", pin);
        paramsMap.put("signId", signJobId);
        try {
            BJCAMobileACFApi.apiSignetSDK(context, 4, paramsMap, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject json = (JSONObject) msg.obj;
                    String errCode = mapErrCode(json.optString("errCode"));
                    String errMsg = json.optString("errMsg");
                    if (!errCode.equalsIgnoreCase("0x00000000")) {
                        callback.onSignData(new BJCASignDataResult(errMsg, errCode));
                        return;
                    }
                    String cert = json.optString("cert");
                    String offlineSignResult = json.optString("offlineSignResult");
                    String signJobId = json.optString("signDataJobId");
                    String signDataListStr = json.optString("signDataResultLists");

                    List<SignDataInfos> signDataInfosLists = new Gson().fromJson(signDataListStr, ArrayList.class);
                    List<BJCASignDataInfo> bjcaSignDataInfoList = convertSignDataInfos(signDataInfosLists);

                    // The returned pin is read from the reply, not echoed from the argument, so it
                    // is an empty string when the SDK omits it.
                    String pin = json.optString("pin");
                    callback.onSignData(new BJCASignDataResult(null, cert, signJobId, pin, bjcaSignDataInfoList, offlineSignResult, errMsg, errCode));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onSignData(new BJCASignDataResult(e.getMessage(), "0x10000002"));
        }
    }

    /**
     * Translates an SDK error code through ErrorCodeMap.codeMap, and returns a code missing from
     * the map unchanged. Every success test here therefore compares the result against 0x00000000,
     * whether that string came from the map or straight from the reply.
     */
    private String mapErrCode(String code) {
        if (ErrorCodeMap.codeMap.containsKey(code)) {
            return ErrorCodeMap.codeMap.get(code);
        }
        return code;
    }

    /**
     * Maps the seven listed BJCACertType constants to 1 through 7 in declaration order, for
     * example SM2_SIGN_CERT to 3. Any other constant falls to default and yields 0.
     */
    private static int certTypeCode(BJCACertType certType) {
        int code = 0;
        switch (certType) {
            case RSA_SIGN_CERT:
                code = 1;
                break;
            case RSA_AUTH_CERT:
                code = 2;
                break;
            case SM2_SIGN_CERT:
                code = 3;
                break;
            case SM2_AUTH_CERT:
                code = 4;
                break;
            case ALL_OFFLINE_CERT:
                code = 5;
                break;
            case RSA_OFFLINE_SIGN_CERT:
                code = 6;
                break;
            case SM2_OFFLINE_SIGN_CERT:
                code = 7;
                break;
            default:
                break;
        }
        return code;
    }

    private List<BJCASignDataInfo> convertSignDataInfos(List<SignDataInfos> signDataInfosList) {
        List<BJCASignDataInfo> bjcaSignDataInfoList = new ArrayList<>();
        // enableComplexMapKeySerialization only changes how map keys with non-primitive types are
        // written; the round trip below relies on it to re-serialize each element before parsing
        // it as SignDataInfos.
        Gson gson = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .create();
        // Size and order are kept one to one. A null or empty input list gives an empty result list.
        if (signDataInfosList == null) {
            return bjcaSignDataInfoList;
        }
        for (int index = 0; index < signDataInfosList.size(); index++) {
            BJCASignDataInfo bjcaSignDataInfo = new BJCASignDataInfo();
            // Each element, usually a generic map from the raw ArrayList parse, is written back to
            // JSON and parsed as SignDataInfos, so field names must match that class.
            SignDataInfos info = gson.fromJson(gson.toJson(signDataInfosList.get(index)), SignDataInfos.class);

            bjcaSignDataInfo.setBusinessId(info.getBusinessId());
            bjcaSignDataInfo.setDocuName(info.getDocuName());
            bjcaSignDataInfo.setDocuUrl(info.getDocuUrl());
            bjcaSignDataInfo.setSerialNum(info.getSerialNum());
            bjcaSignDataInfo.setSignature(info.getSignature());
            // The source's signDataJobID getter feeds the target's setSignJobId, so the two
            // classes name this field differently.
            bjcaSignDataInfo.setSignJobId(info.getSignDataJobID());
            bjcaSignDataInfo.setSignParame(info.getSignParame());
            bjcaSignDataInfo.setData(info.getData());
            // signResult is always set to an empty string and never taken from the source element.
            bjcaSignDataInfo.setSignResult("");
            bjcaSignDataInfo.setErrCode(info.getErrCode());
            bjcaSignDataInfo.setErrMsg(info.getErrMsg());

            bjcaSignDataInfoList.add(bjcaSignDataInfo);
        }
        return bjcaSignDataInfoList;
    }

    /**
     * Shows the init-gate message with Toast.LENGTH_SHORT; Toast.makeText needs a thread with a
     * Looper, as the Handlers here do.
     */
    private void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
