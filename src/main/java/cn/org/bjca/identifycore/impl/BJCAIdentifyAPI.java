/*
 * Static entry points for an identity check in three stages. initialCtidIdentify downloads a
 * service certificate on a worker thread, checks it against a local certificate file, stores it,
 * and returns a base64 PKCS#7 envelope of app and mode data encrypted to that certificate.
 * actionCtidIdentify builds an auth model from the caller's data and the parsed final-info string,
 * asks for storage permission when a cert action needs it, and hands off through callBack.jump.
 * finalizeCtidIdentify parses the final-info string, and setAuthUrl saves the service URL
 * preference.
 */
package cn.org.bjca.identifycore.impl;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import cn.org.bjca.identifycore.callback.IdentifyCallBack;
import cn.org.bjca.identifycore.callback.PermissionCallBack;
import cn.org.bjca.identifycore.permission.PermissionRequester;
import cn.org.bjca.identifycore.config.AppConfig;
import cn.org.bjca.identifycore.config.AuthModeTable;
import cn.org.bjca.identifycore.enums.CtidActionType;
import cn.org.bjca.identifycore.enums.CtidModelEnum;
import cn.org.bjca.identifycore.helper.AppInfoUtil;
import cn.org.bjca.identifycore.helper.AuthUtil;
import cn.org.bjca.identifycore.helper.HttpUtil;
import cn.org.bjca.signet.mobile.android.synergysignature.util.JsonUtil2;
import cn.org.bjca.identifycore.helper.SecureHelper;
import cn.org.bjca.identifycore.params.ApplyData;
import cn.org.bjca.identifycore.params.BJCAAuthModel;
import cn.org.bjca.identifycore.params.BJCAAuthModelImpl;
import cn.org.bjca.identifycore.params.CtidFinalInfo;
import cn.org.bjca.identifycore.params.CtidReturnParams;
import cn.org.bjca.identifycore.protocols.GetServiceCertRequest;
import cn.org.bjca.identifycore.protocols.GetServiceCertResponse;
import cn.org.bjca.mssp.clientalg.util.EncodeUtil;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicReference;

public final class BJCAIdentifyAPI {
    /**
     * Last downloaded certificate, written by downLoadAuthCert on its worker thread; volatile
     * makes that write visible to other threads. It is empty until a download succeeds and is
     * reset to empty when a download fails.
     */
    private static volatile String authCert = "";

    /**
     * Returns params with a status code and message; only on status 0x0000 does the value hold the
     * base64 envelope. The calling thread blocks for up to five seconds while the certificate
     * downloads.
     */
    public static CtidReturnParams initialCtidIdentify(final Context context, final CtidModelEnum modelEnum, final CtidActionType type) {
        CtidReturnParams ctidReturnParams = new CtidReturnParams();
        // Modes that need the live-check plugin fail at once with 0x0015 when the plugin is
        // absent, before any network work.
        if (AuthModeTable.pluginRequiredModels.contains(modelEnum) && !AuthUtil.isLiveCheckPluginPresent()){
            ctidReturnParams.setStatus("0x0015");
            ctidReturnParams.setMessage("未找到活体组件包");
            return ctidReturnParams;
        }
        if (modelEnum == null){
            ctidReturnParams.setStatus("0x0008");
            ctidReturnParams.setMessage("MISSING NESSARY INPUT");
            return ctidReturnParams;
        }
        // The applied data names the app, carries fixed control and reader version strings and the
        // auth mode mapped from the model; it is serialised to JSON and becomes the content of the
        // envelope.
        ApplyData applyData = new ApplyData();
        applyData.setAppName(AppInfoUtil.getAppName(context));
        applyData.setAppVersion(AppInfoUtil.getAppVersion(context));
        applyData.setAuthCodeControlVersion("0501.0001.0101.0001");
        applyData.setCardReaderVersion("0501.0001.0101.0001");
        applyData.setAuthMode(AuthModeTable.authModeMap.get(modelEnum));
        String ApplyDataJsonStr = AuthUtil.toJson2(applyData);

        // Read before the download so the server certificate can be checked against it at the
        // validateCert step.
        final byte[] saveToEncypt = AppInfoUtil.readCertFile(context, AppConfig.certFileName);
        // The AtomicReference passes the worker's result back. It starts empty, so a download that
        // has not finished reads as a failure.
        final AtomicReference<String> certRef = new AtomicReference<String>("");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                certRef.set(downLoadAuthCert(context));
            }
        });

        thread.start();
        try {
            // Waits at most five seconds. If the download is still running, certRef still holds an
            // empty string and the 0x0019 branch is taken; an interrupt is printed and the same
            // check follows.
            thread.join(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // This local shadows the static field of the same name.
        final String authCert = certRef.get();
        String sign = "";
        if ("".equals(authCert)){
            ctidReturnParams.setValue("");
            ctidReturnParams.setStatus("0x0019");
            ctidReturnParams.setMessage("证书下载失败");
        }
        else {
            // Only a certificate accepted against the local file is saved to preferences and used
            // for encryption; any other certificate gives 0x0020 with a null value.
            if (SecureHelper.validateCert(saveToEncypt, authCert)){
                // 存储 authCert 到本地
                SecureHelper.savePreference(context, SecureHelper.authCertKey, authCert);

                byte[] enCodeMsg = new byte[0];
                try {
                    // The certificate string with its UTF-8 byte length, then the JSON bytes with
                    // their length, are passed as pairs to build the PKCS#7 envelope.
                    enCodeMsg = SecureHelper.pkcs7EncryptEnvelope(authCert,authCert.getBytes("UTF-8").length,
                            ApplyDataJsonStr.getBytes("UTF-8"),ApplyDataJsonStr.getBytes("UTF-8").length);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (enCodeMsg != null){
                    // Base64 turns the binary envelope into text for the value field; for example,
                    // a 3-byte envelope becomes 4 characters.
                    sign = EncodeUtil.base64Encode(enCodeMsg);
                    ctidReturnParams.setValue(sign);
                    ctidReturnParams.setStatus("0x0000");
                    ctidReturnParams.setMessage("成功");
                }

            }
            else{
                ctidReturnParams.setValue(null);
                ctidReturnParams.setStatus("0x0020");
                ctidReturnParams.setMessage("证书核验失败");
            }
        }
        return ctidReturnParams;
    }

    /**
     * Results come through callBack rather than a return value: either error params, or
     * callBack.jump receiving the built model.
     */
    public static void actionCtidIdentify(final Context context,final String finalInfoStr, final CtidModelEnum modelEnum, final CtidActionType type
            , final BJCAAuthModel authModel, final IdentifyCallBack callBack){

        action(context, finalInfoStr, modelEnum, type, authModel, callBack);

    }

    /**
     * authModel is not final so that a failed validation can replace it with a default model; the
     * caller's object is only replaced locally, not changed.
     */
    private static void action(final Context context,final String finalInfoStr, final CtidModelEnum modelEnum, final CtidActionType type
            , BJCAAuthModel authModel, final IdentifyCallBack callBack){
        final CtidReturnParams ctidReturnParams = new CtidReturnParams();
        final BJCAAuthModelImpl authModelImpl = new BJCAAuthModelImpl();
        if (AuthModeTable.pluginRequiredModels.contains(modelEnum) && !AuthUtil.isLiveCheckPluginPresent()){
            ctidReturnParams.setStatus("0x0015");
            ctidReturnParams.setMessage("未找到活体组件包");
            callBack.onIdentifyCallBack(ctidReturnParams);
            return;
        }
        // Biometric modes validate with the image check on and non-biometric modes without it. In
        // either case a model that fails is swapped for a new BJCAAuthModel, so the flow goes on
        // instead of stopping.
        if (AuthModeTable.biometricModels.contains(modelEnum)){
            //校验图片
            if (!AuthUtil.validateAuthModel(authModel,true)){
                authModel = new BJCAAuthModel();
            }
        }
        if (AuthModeTable.nonBiometricModels.contains(modelEnum)){
            //不校验图片
            if (!AuthUtil.validateAuthModel(authModel,false)){
                authModel = new BJCAAuthModel();
            }
        }

        // Transaction id and random number come from the parsed final-info string; person and
        // certificate details come from the auth model, which may have been replaced.
        CtidFinalInfo finalInfo = SecureHelper.parseFinalInfo(context,finalInfoStr);
        authModelImpl.setTransId(finalInfo.getTransId());
        authModelImpl.setRandomNumber(finalInfo.getRandomNumber());
        authModelImpl.setCertInfo(authModel.getCertInfo());
        authModelImpl.setName(authModel.getName());
        authModelImpl.setIdNumber(authModel.getIdNumber());
        authModelImpl.setValidFrom(authModel.getValidFrom());
        authModelImpl.setValidEnd(authModel.getValidEnd());
        authModelImpl.setShowPersonInfo(authModel.isShowPersonInfo());
        // Storage permission is requested only for CERT_ACTION on API 23 and later, where runtime
        // grants exist, and only if it is not yet granted; every other case calls jump directly.
        String[] permList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if(CtidActionType.CERT_ACTION.equals(type) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(context, permList[0]) != PackageManager.PERMISSION_GRANTED){
            PermissionRequester.requestPermission(new PermissionCallBack(context, permList) {
                @Override
                public void onPermissionResult(int[] grantResults) {
                    // Only one permission was requested, so the first result decides: granted
                    // continues to jump, and denied reports 0x0011 through onIdentifyCallBack.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                        callBack.jump(context, modelEnum, authModelImpl, callBack);
                    }
                    else {
                        ctidReturnParams.setStatus("0x0011");
                        ctidReturnParams.setMessage("获取读写权限失败");
                        callBack.onIdentifyCallBack(ctidReturnParams);
                    }
                }
            });
        }
        else {
            callBack.jump(context, modelEnum, authModelImpl, callBack);
        }
    }

    /**
     * Uses the same parsing that action uses to get transId and random number.
     */
    public static CtidFinalInfo finalizeCtidIdentify(Context context, String finalInfoStr) {
        return SecureHelper.parseFinalInfo(context,finalInfoStr);
    }

    /**
     * Stores the URL under SecureHelper.serviceUrlKey through savePreference.
     */
    public static void setAuthUrl(Context context, String url){
        SecureHelper.savePreference(context, SecureHelper.serviceUrlKey, url);
    }

    /**
     * Runs on the worker thread started by initialCtidIdentify. It returns the certificate string,
     * or an empty string on a null response, a status other than 200, or any exception, including
     * a non-numeric status rejected by parseInt.
     */
    private static String downLoadAuthCert(Context context) {
        GetServiceCertRequest request = new GetServiceCertRequest();
        request.setAppVersion("CTID");

        String authCert = "";
        try {
            GetServiceCertResponse response = HttpUtil.callService(context,"/idsctid/v3/sdk/cert/getAppCert", JsonUtil2.toJson(request),GetServiceCertResponse.class);
            if (response != null){
                if(Integer.parseInt(response.getStatus()) != 200){
                    authCert = "";
                }else {
                    authCert = response.getData().getCert();
                }
            }
            else {
                authCert = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            authCert = "";
        }
        // Copies the result, success or empty, into the shared static field.
        BJCAIdentifyAPI.authCert = authCert;
        return authCert;
    }

}
