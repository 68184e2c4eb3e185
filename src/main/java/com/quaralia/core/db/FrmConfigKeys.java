/*
 * String constants that name stored settings. The key_ values cover login and user state, plain
 * names such as hasface and SET_ThemeId cover features and theme, and lowercase hyphenated names
 * under the PF_ prefix cover platform parameters. The three static methods build per-prefix keys
 * with String.format, so each prefix gets its own setting name.
 */
package com.quaralia.core.db;

public class FrmConfigKeys {

	/**
	 * Only names live here; the class holds no values and reads or writes no storage.
	 */
	public static final String USER_UserPwd = "key_userPwd";

	public static final String USER_IsLogin = "key_isLogin";

	public static final String USER_AppKey = "key_AppKey";

	public static final String USER_IsFirst = "key_isFirst";

	public static final String USER_Token = "key_userToken";

	public static final String USER_UserInfo = "key_userInfo";

	public static final String USER_GetTokenTime="key_userGetTokenTime";

	public static final String USER_LastSynTime = "key_lastSynTime";

	public static final String USER_LastSynURL = "key_lastSynURL";

	public static final String USER_PLATFORM_TYPE = "key_PlatformType";

	public static final String USER_SECURITY_TYPE = "key_SecurityType";

	public static final String USER_PlatformVersion = "key_PlatformVersion";

	public static final String USER_PlatformURL = "key_PlatformURL";	//平台地址

	public static final String HAS_FACE = "hasface";

	/**
	 * 是否启用短信发送验证码
	 */
	public static final String HAS_SMS = "hassms";

	public static final String SET_ThemeId = "SET_ThemeId";

	public static final String PLAT_FORM_URL = "platformurls";

	public static final String PF_BusinessRestUrl = "business-rest-url";

	public static final String PF_MessageRestUrl = "message-rest-url";

	public static final String PF_MessageMqttUri = "message-mqtt-uri";

	public static final String PF_OAuthRestUrl = "oauth-rest-url";

	public static final String PF_MessageChannelid = "message-channel-id";

	public static final String PF_OAuthClientId = "oauth-client-id";

	public static final String PF_OAuthClientSecret = "oauth-client-secret";

	public static final String PF_OAuthScope = "oauth-client-scope";

	public static final String PF_InitJumpUrl = "app-init-jump-url";

	public static final String PF_InitImageUrl = "app-init-image-url";

	public static final String PF_NbColor = "app-navigationbar-color";

	public static final String PF_MsgAccessControl = "msg-access-control";

	public static final String PF_MailSendUrl = "mail-send-url";

	public static final String PF_MenuList = "entermenuparams";
    /**
     * 安全配置相关参数的Key
     */
	public static final String PF_SecurityParamKey1 = "key1";

	/**
	 * Paired with PF_SecurityParamKey1 under the security-parameter comment above.
	 */
	public static final String PF_SecurityParamKey2 = "key2";

	public static final String PF_SecuritySM2PublicKey = "sm2-public-key";

	/**
	 * Prefix "u1" gives "u1_SET_ComingCall"; a null prefix is formatted as the text "null".
	 */
	public static String SET_ComingCall(String prefix){return String.format("%s_SET_ComingCall", prefix);}

	public static String SET_Notification(String prefix){return String.format("%s_SET_Notification",prefix);}

	/**
	 * The format text differs from the method name: prefix "u1" yields
	 * "u1_SET_ComingNotification", so a change to either must keep stored keys matching.
	 */
	public static String SET_ComingCallNotification(String prefix){return String.format("%s_SET_ComingNotification",
            prefix);}

}
