package cn.org.bjca.identifycore.callback;

import android.content.Context;

import cn.org.bjca.identifycore.config.AuthModeTable;
import cn.org.bjca.identifycore.enums.CtidModelEnum;
import cn.org.bjca.identifycore.helper.AuthUtil;
import cn.org.bjca.identifycore.helper.SecureHelper;
import cn.org.bjca.identifycore.params.BJCAAuthModelImpl;
import cn.org.bjca.identifycore.params.CtidReturnParams;
import cn.org.bjca.livecheckplugin.LiveCheckCallback;
import cn.org.bjca.livecheckplugin.LiveCheckManager;
import cn.org.bjca.mssp.clientalg.util.EncodeUtil;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Runs the identification of a model and receives its outcome. The models with a face check
 * first run the liveness check; the identity data (with the face photo) is then enveloped for
 * the downloaded app certificate and returned Base64-encoded as the value.
 */
public abstract class IdentifyCallBack {

    public abstract void onIdentifyCallBack(CtidReturnParams params);

    public void jump(final Context context, CtidModelEnum modelEnum, final BJCAAuthModelImpl authModel, final IdentifyCallBack callBack) {
        if (!AuthModeTable.biometricModels.contains(modelEnum)) {
            finish(context, authModel, callBack);
            return;
        }
        LiveCheckManager.getInstance().startLiveCheck(context, 1, new LiveCheckCallback() {
            @Override
            public void onResult(JSONObject result) {
                if (result == null || !"0".equals(result.optString("errcode"))) {
                    CtidReturnParams params = new CtidReturnParams();
                    params.setStatus("0x0016");
                    params.setMessage(result == null ? "活体检测失败" : result.optString("errmsg"));
                    callBack.onIdentifyCallBack(params);
                    return;
                }
                authModel.setPhoto(result.optString("data"));
                finish(context, authModel, callBack);
            }
        });
    }

    private static void finish(Context context, BJCAAuthModelImpl authModel, IdentifyCallBack callBack) {
        CtidReturnParams params = new CtidReturnParams();
        String authCert = SecureHelper.readPreference(context, SecureHelper.authCertKey);
        byte[] data = AuthUtil.toJson2(authModel).getBytes(StandardCharsets.UTF_8);
        byte[] envelope = authCert.isEmpty() ? null : SecureHelper.pkcs7EncryptEnvelope(authCert, authCert.length(), data, data.length);
        if (envelope == null) {
            params.setStatus("0x0019");
            params.setMessage("证书下载失败");
        } else {
            params.setValue(EncodeUtil.base64Encode(envelope));
            params.setStatus("0x0000");
            params.setMessage("成功");
        }
        callBack.onIdentifyCallBack(params);
    }
}
