/*
 * Holds process-wide static lookup tables and flags for the signing component and seeds its stored
 * preferences from a bundled asset. The static initializer fills an error-code translation map,
 * message texts keyed by integer codes, permission names sharing keys with the permission
 * messages, and several code sets used to classify errors. loadConfigFromAssets reads the JSON
 * config only when neither APP_ID nor SERV_URL is stored yet. It then writes both values and the
 * self-signed-cert flag, may install that certificate, and ensures SEED_RANDOM and
 * SHOW_PRIVACY_MODE have values. coreFuncStarted is the start guard that SignetCoreApi reads and
 * sets.
 */
package cn.org.bjca.signet.component.core.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import cn.org.bjca.signet.component.core.bean.params.CoreApiConfigBean;
import cn.org.bjca.signet.component.core.exception.SignetException;
import cn.org.bjca.signet.component.core.interfaces.ApiCallbacks;
import cn.org.bjca.signet.component.core.utils.CertAssets;
import cn.org.bjca.signet.component.core.utils.CertInstaller;
import cn.org.bjca.signet.mobile.android.synergysignature.util.JsonUtil2;
import cn.org.bjca.signet.component.core.utils.PrefsStore;
import cn.org.bjca.signet.component.core.utils.RandomUtil;
import cn.org.bjca.signet.component.seal.utils.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ConfigLoader implements ApiCallbacks.SetupListener, ApiCallbacks.ErrorListener, ApiCallbacks.ResultListener {

	/**
	 * Keyed by the same integer codes as permissionMessages, pairing each code with the Android
	 * permission string it refers to.
	 */
	public static HashMap<Integer, String> permissionNames = new HashMap<Integer, String>();

	public static HashMap<Integer, String> permissionMessages = new HashMap<Integer, String>();

	public static HashMap<Integer, String> errorMessages = new HashMap<Integer, String>();

	public static Set<Integer> blockingErrorCodes = new HashSet<Integer>();

	public static Set<Integer> networkErrorCodes = new HashSet<Integer>();

	public static Set<Integer> pinErrorCodes = new HashSet<Integer>();

	public static Set<Integer> retryableErrorCodes = new HashSet<Integer>();

	public static Set<Integer> offlineErrorCodes = new HashSet<Integer>();

	public static Set<Integer> rebindErrorCodes = new HashSet<Integer>();

	public static String configFileName = "signet_config.json";

	/**
	 * Translates one error-code string to another. Some keys map to themselves, and two keys share
	 * one target.
	 */
	public static HashMap<String, String> errorCodeMap = new HashMap<String, String>();

	/**
	 * Shared start guard for SignetCoreApi.useCoreFunc. Because it is static, it applies to all
	 * callers in the process.
	 */
	public static boolean coreFuncStarted = false;

	static {

		errorCodeMap.put("0", "0");
		errorCodeMap.put("0x14300001", "0x14300001");
		errorCodeMap.put("0x8000100D", "0x8120000A");
		errorCodeMap.put("0x8000100C", "0x81200003");
		errorCodeMap.put("0x8000100E", "0x81200006");
		errorCodeMap.put("0x80001008", "0x8120000B");
		errorCodeMap.put("0x8000300A", "0x81800009");
		errorCodeMap.put("0x80004004", "0x8180000A");
		errorCodeMap.put("0x8000402C", "0x8180000A");
		errorCodeMap.put("0x80001009", "0x81200001");

		errorMessages.put(2001, "网络异常");
		errorMessages.put(-1, "未知异常");
		errorMessages.put(2002, "assets目录下未设置可信证书");

		permissionMessages.put(256, "为正确使用功能，请开启相机权限");
		permissionMessages.put(257, "为正确使用功能，请开启指纹权限");
		permissionMessages.put(16777474, "为正确使用功能，请开启设备信息或电话权限");
		permissionMessages.put(16777475, "为正确使用功能，请开启存储权限");

		permissionNames.put(16777474, "android.permission.READ_PHONE_STATE");
		permissionNames.put(256, "android.permission.CAMERA");
		permissionNames.put(257, "android.permission.USE_FINGERPRINT");
		permissionNames.put(16777475, "android.permission.WRITE_EXTERNAL_STORAGE");

		// The code sets overlap: 1051 is in the blocking, retryable and pin sets, and 1081 is in
		// the retryable, network, offline and rebind sets.
		blockingErrorCodes.add(1015);
		blockingErrorCodes.add(1051);
		blockingErrorCodes.add(1064);
		blockingErrorCodes.add(1016);

		retryableErrorCodes.add(1031);
		retryableErrorCodes.add(1032);
		retryableErrorCodes.add(1036);
		retryableErrorCodes.add(1002);
		retryableErrorCodes.add(1001);
		retryableErrorCodes.add(1009);
		retryableErrorCodes.add(1008);
		retryableErrorCodes.add(1051);
		retryableErrorCodes.add(1052);
		retryableErrorCodes.add(1050);
		retryableErrorCodes.add(1042);
		retryableErrorCodes.add(1079);
		retryableErrorCodes.add(1078);
		retryableErrorCodes.add(1063);
		retryableErrorCodes.add(1065);
		retryableErrorCodes.add(1060);
		retryableErrorCodes.add(1061);
		retryableErrorCodes.add(1062);
		retryableErrorCodes.add(1080);
		retryableErrorCodes.add(2201);
		retryableErrorCodes.add(2202);
		retryableErrorCodes.add(1081);

		networkErrorCodes.add(1003);
		networkErrorCodes.add(1009);
		networkErrorCodes.add(1008);
		networkErrorCodes.add(1016);
		networkErrorCodes.add(1012);
		networkErrorCodes.add(1015);
		networkErrorCodes.add(1013);
		networkErrorCodes.add(1064);
		networkErrorCodes.add(1081);

		pinErrorCodes.add(1050);
		pinErrorCodes.add(1051);

		offlineErrorCodes.add(1003);
		offlineErrorCodes.add(1005);
		offlineErrorCodes.add(1012);
		offlineErrorCodes.add(1007);
		offlineErrorCodes.add(1011);
		offlineErrorCodes.add(2201);
		offlineErrorCodes.add(2202);
		offlineErrorCodes.add(1081);

		rebindErrorCodes.add(1002);
		rebindErrorCodes.add(1001);
		rebindErrorCodes.add(1009);
		rebindErrorCodes.add(1008);
		rebindErrorCodes.add(1042);
		rebindErrorCodes.add(1078);
		rebindErrorCodes.add(1010);
		rebindErrorCodes.add(1013);
		rebindErrorCodes.add(1081);

	}

	/**
	 * Throws SignetException when the asset is missing or unreadable, or when installing the
	 * self-signed certificate fails. The seed and privacy defaults below run on every call that
	 * gets past the config step, whether or not the file was read.
	 */
	public static void loadConfigFromAssets(Context context) throws SignetException {
		// Uses && so the asset is read only while both keys are empty. Once either key is stored,
		// for example by framework code 0 in SignetCoreApi, the file is skipped.
		if (StringUtil.isEmpty(PrefsStore.get(context, "APP_ID")) && StringUtil.isEmpty(PrefsStore.get(context, "SERV_URL"))) {

			StringBuilder sb = new StringBuilder();

			try {
				AssetManager manager = context.getAssets();
				InputStream inputStream = manager.open(configFileName);
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
				String line = null;
				// Lines are joined without separators, which leaves the JSON content intact.
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				reader.close();
			} catch (IOException e) {
				throw new SignetException("assets目录下配置文件缺失");
			}

			String configJson = sb.toString();
			Log.e("configJson", configJson);

			CoreApiConfigBean coreApiConfigBean = JsonUtil2.fromJson(configJson, CoreApiConfigBean.class);

			PrefsStore.put(context, "APP_ID", coreApiConfigBean.getAppId().trim());

			// The suffix check runs on the untrimmed URL, and the value is trimmed only when it is
			// stored.
			if (!coreApiConfigBean.getSignetServUrl().contains("/MSSPServer/")) {
				PrefsStore.put(context, "SERV_URL", coreApiConfigBean.getSignetServUrl().trim() + "/MSSPServer/");
			} else {
				PrefsStore.put(context, "SERV_URL", coreApiConfigBean.getSignetServUrl().trim());
			}

			// A missing flag is stored as an empty string.
			PrefsStore.put(context, "USE_SELF_SIGN_CERT", coreApiConfigBean.getUseSelfSignCert() == null ? "" : coreApiConfigBean.getUseSelfSignCert().trim());

			// Installs the bundled self-signed certificate only for a case-insensitive "true". Any
			// failure is rethrown as a SignetException that carries only the message.
			if (!StringUtil.isEmpty(coreApiConfigBean.getUseSelfSignCert()) && coreApiConfigBean.getUseSelfSignCert().equalsIgnoreCase("true")) {
				try {
					CertInstaller.install(CertAssets.loadSelfSignCert(context));
				} catch (Exception e) {
					throw new SignetException(e.getMessage());
				}
			}

		}

		// Generates a 32-character random seed once; later calls keep the stored value.
		if (StringUtil.isEmpty(PrefsStore.get(context, "SEED_RANDOM"))) {
			PrefsStore.put(context, "SEED_RANDOM", RandomUtil.randomString(32));
		}

		// Defaults the privacy mode to "0" only when it is unset, so a value saved through
		// setShowPrivacyMode is kept.
		if (StringUtil.isEmpty(PrefsStore.get(context, "SHOW_PRIVACY_MODE"))) {
			PrefsStore.put(context, "SHOW_PRIVACY_MODE", String.valueOf(0));
		}

	}

}
