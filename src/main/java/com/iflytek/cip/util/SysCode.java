/*
 * Holds the program's shared constant values: date patterns, file names, numeric codes for
 * requests, screen results and handler messages, opaque request identifiers, stored-setting keys
 * and user-facing message texts. There are no methods. The only state is four non-final static key
 * strings. Every other field is a compile-time constant that the Java compiler copies into each
 * class that reads it, so an edited value only takes effect in classes recompiled afterwards.
 * Nested interfaces group related codes, and their members are implicitly public, static and
 * final. Several groups reuse one value under two names, so code that dispatches on these values
 * cannot tell such pairs apart.
 */
package com.iflytek.cip.util;

/**
 * @description 系统常量值
 */
public class SysCode {

	/**
	 * Uses java.text date pattern letters with no separators, giving 14 digits: four for the year,
	 * then two each for month, day, 24-hour hour, minute and second. Because every field has a
	 * fixed width and HH runs 00-23, the strings sort in time order.
	 */
	public static final String DEAFULTFORMAT = "yyyyMMddHHmmss";
	/**
	 * Date-only form of DEAFULTFORMAT. Its 8 digits equal the first 8 characters of a
	 * DEAFULTFORMAT string for the same instant.
	 */
	public static final String DEAFULTFORMATDATE = "yyyyMMdd";
	/**
	 * Separated form with milliseconds. SSS adds three digits after the dot, and the fixed widths
	 * come to 23 characters in all: 10 for the date, 1 space, 8 for the time and 4 for the
	 * fraction.
	 */
	public static final String WORK_SCHEDULE = "yyyy-MM-dd HH:mm:ss.SSS";
	/**
	 * Year and month only, giving 6 digits. These match the first 6 characters of a
	 * DEAFULTFORMATDATE string for the same instant.
	 */
	public static final String TASK_MONTH = "yyyyMM";
	/**
	 * Uses the same year and month fields as TASK_MONTH, but each is followed by a literal
	 * character written as a Unicode escape. Those characters are not ASCII letters, so the
	 * formatter copies them through unchanged instead of treating them as pattern fields.
	 */
	public static final String TASK_FORMAT = "yyyy\u5e74MM\u6708";
	/**
	 * These are tag strings, not numbers, so they should be compared with equals. A string built
	 * at runtime is a different instance from the literal, and == would not match it.
	 */
	public static final String BASICBUS_CANCEL_ATTENTION = "cancel_attention";

	public static final String BASICBUS_EXIT_LOGIN = "exit_login";
	/**
	 * A plain string that is not derived from this class's own package, which is a different name.
	 * Renaming either one leaves the other unchanged.
	 */
	public static final String PACKAGE_NAME = "com.iflytek.tlip";
	public static final String DEFAULT_EMPTY = "";
	public static final String DEFAULT_FALSE = "false";
	public static final String DEFAULT_TRUE = "true";
	/**
	 * The four-character text, not a null reference. An equals check against it matches only that
	 * literal text, never a missing value.
	 */
	public static final String DEFAULT_NULL = "null";
	/**
	 * Request method selectors numbered 0 to 3 in the order GET, POST, PUT, DELETE. They are plain
	 * ints, so nothing stops a caller from passing another value. They must stay distinct for a
	 * switch that names all four as cases to compile.
	 */
	public static final int REQUEST_GET = 0;
	public static final int REQUEST_POST = 1;
	public static final int REQUEST_PUT = 2;
	public static final int REQUEST_DELETE = 3;
	public static final int TOAST_TIME = 2000;
	/**
	 * These file names already end in the extension that IMAGE_FORMAT holds, so appending
	 * IMAGE_FORMAT to one of them would repeat it.
	 */
	public static final String CUT_HEAD_IMAGE = "cutUserHead.jpg";
	public static final String HEAD_IMAGE = "userHead.jpg";
	public static final String IMAGE_FIlE = "image.jpg";
	/**
	 * Includes its leading dot, so it is appended straight to a base name without adding a
	 * separator.
	 */
	public static final String IMAGE_FORMAT = ".jpg";
	/**
	 * A relative path that starts with the same text as ROOT_FILE and ends in a slash, so a file
	 * name can be appended directly. It is not built from ROOT_FILE, so renaming the root
	 * directory means editing both.
	 */
	public static final String DOWN_APK_PATH = "iFlytek_TLIP/download/";
	public static final String ROOT_FILE = "iFlytek_TLIP";
	public static final String HEAD_DIR = "headImg";
	/**
	 * An 18-digit code held as text. Comparisons are by characters, not by numeric value, and
	 * every digit, including trailing zeros, must match.
	 */
	public static final String TL_AREA = "340700000000000000";
	/**
	 * Shares its simple name with REQUEST_CODE.HTML_VERSION and HANDLE_MSG.HTML_VERSION. Inside
	 * those interfaces the bare name resolves to their own member, so reaching this one there
	 * needs the qualified SysCode.HTML_VERSION.
	 */
	public static final String HTML_VERSION = "html_version";
	/**
	 * A plain int limit. This class checks nothing against it, so its effect depends entirely on
	 * how callers compare with it.
	 */
	public static final int GESTURES_MIN_LENGTH = 4;
	public static final int DEGREE = 10;
	/**
	 * Same name as SHAREDPREFERENCES.MEDICAL_POLICE_TAG but a different, upper-case text. String
	 * keys are case-sensitive, so the two never name the same entry.
	 */
	public static final String MEDICAL_POLICE_TAG = "MEDICAL_POLICE_TAG";
	/**
	 * The two type tags are told apart only by their exact text.
	 */
	public static final String FEEDBACKTYPE = "feedback";
	public static final String QUESTIONTYPE = "question";
	
	public static final int  MAX_PICTURE = 5;  //最多添加图片的张数
	/**
	 * A one-character string, not an int, so it is compared as text and "4" does not equal the
	 * number 4.
	 */
	public static final String DE_AREA_CODE = "4";     //用户所属地区默认回传code
	/**
	 * Held as a string, so a value with extra or missing digits never compares equal to it.
	 */
	public static final String BHAREACODE = "340111030001";    //特殊区域代码
	public static final int GESTURES_MAX_ERROR_LENGTH = 5; //手势可以错误的次数
	/**
	 * Unlike its neighbours, this field and the next three are not final, so any code can reassign
	 * them at runtime and every later reader sees the new value. They are not constant expressions
	 * either, so they are not inlined into callers and cannot be case labels in a string switch.
	 */
	public static String GESTURES_STATUS = "gestures_status";
	public static String GESTURES_SETTING = "gestures_setting";
	public static String GESTURES_OBJECTID = "gestures_objectid";
	public static String GESTURES_DID = "gestures_did";

	/**
	 * @description 积分类型编码
	 */
	public interface SCORECODE {
		/**
		 * Each score code is an opaque string kept whole. Nothing in this class derives one from
		 * another or checks their form.
		 */
		public static final String LOGIN_SCORE = "29C478853EF4F219AF736A868D6E400F";
		public static final String REGISTER_SCORE = "0CD4A4ED57C674E21DB59A0FA7491476";
		public static final String CERTIFY_SCORE = "ED7E9EBF623ABF13A4D3223EB234AC22";
		public static final String HEADURL_SCORE = "180134E71020FC7D61438951AAADC682";
		public static final String NICK_SCORE = "0D6E73AA79F9B8C11623BCA8BBCC3535";
		public static final String ADDRESS_SCORE = "0B9EF37C408DA9F797515B9ECC2AF68C";
		public static final String PHONE_SCORE = "F6B3ED1D2DB58B4EEF24E3D1973EEAD5";
		public static final String SHARE_SCORE = "BCC23A0BE4CBD48CD048C72B5A291255";
	}

	/**
	 * Carries the same four codes, "1" to "4", as THIRD_LOGIN. The two interfaces are separate, so
	 * editing one does not change the other.
	 */
	public interface THIRD_LOGIN_VOLLY_TYPE {
		public static final String QQ = "1";
		public static final String WEIBO = "2";
		public static final String WECHAT = "3";
		public static final String ALIPAY = "4";
	}
	
	/**
	 * States are strings, so a value read back must match exactly, including the leading minus
	 * sign of the not-set state.
	 */
	public interface GESTURES_STATUS_TYPE {
		public static final String TYPE_NOT_SET = "-1";//未设置手势密码
		public static final String TYPE_SET = "0";//设置了手势密码
		public static final String TYPE_FREEZE = "1";//手势密码被冻结
	}
	
	
	/**
	 * Its simple name equals the String field REQUEST_CODE.THIRD_LOGIN. Inside REQUEST_CODE the
	 * bare name means that field, so this interface has to be qualified there.
	 */
	public interface THIRD_LOGIN {
		public static final String QQ = "1";
		public static final String WEIBO = "2";
		public static final String WECHAT = "3";
		public static final String ALIPAY = "4";
	}
	
	
	
	/**
	 * Codes run from "100000" to "100004" and pair with the same-named texts in ERROR_NAME. The
	 * pairing is by field name only, so adding a code here needs a matching entry there.
	 */
	public interface ERROR_CODE {
		public static final String UNKNOWEN_ERROR = "100000";//未知错误
		public static final String CONNECT_ERROR = "100001";//连接异常
		public static final String SOCKET_ERROR = "100002";//地址无法访问
		public static final String TIMEOUT_ERROR = "100003";//超时错误
		public static final String NET_NOT_CONNECT = "100004";//设备没有网络链接
	}
	
	/**
	 * Messages are matched to ERROR_CODE by field name. Nothing links the two interfaces at
	 * compile time, so a misspelt name simply has no partner.
	 */
	public interface ERROR_NAME {
		public static final String UNKNOWEN_ERROR = "未知的错误，请联系管理员！";//未知错误
		public static final String CONNECT_ERROR ="服务端连接错误！";//连接异常
		public static final String SOCKET_ERROR = "服务器地址无法访问！";//地址无法访问
		public static final String TIMEOUT_ERROR = "服务器连接超时，请检查网络！";//超时错误
		public static final String NET_NOT_CONNECT = "网络未连接，请先连接网络！";//设备没有网络链接
	}

	/**
	 * @description 请求ID对应编码
	 */
	public interface REQUEST_CODE {
		/** 获取登录方式 */
		public static final String GET_LOGINWAY = "76015cb3363d42ceb175b5ccda802806";

		/** 获取版本信息 */
		public static final String CHECK_UPDATE = "7ee87ff61dcf418caeca4fa8ff750ccf";

		/**
		 * Request identifiers are opaque 32-character strings. None is computed from another, and
		 * several fields below reuse the same value, so a table keyed by identifier holds one
		 * entry per distinct string.
		 */
		public static final String SEND_PHONE_NUMBER = "878ca99fa20042309ff208d6df17a394";// 通过手机号码获取userUUID

		/** 设置消息状态  */
		public static final String SET_MSG_STATUS  = "6800f1fb6c7941b8bc938dc8d01322a1";

		public static final String PERSONAL_MSG_CONTENT_LIST = "6bb7338ea3e44c72853b1415853ac1f0";//私信内容列表
		public static final String GET_MSG_STATUS = "1f7abc88b0084c68a646623b1fc7882e";//从服务器端加载消息未读未删除状态
		public static final String GET_READ = "822ce04590ba4a70a0cab65eb685f29d";//获取未读私信列表
		public static final String JOON_CODE="2c86bba67a3c422d8af57fa01ff01e14"; // 获取街道，社区
		public static final String FEED_BACK = "558a17545e11473a879f8e42d9306532";//意见反馈
		public static final String SYSTEM_MSG_LIST = "69ea625c77b042e68e648ee39df9d6f1";//系统消息列表
		public static final String LOGIN_CODE = "d13e6e922bef44a884104d1352727f75";//获取验证码
		/**
		 * The same string as LOGIN_CODE, so both names send one identifier and a lookup keyed by
		 * it cannot tell the two uses apart.
		 */
		public static final String MESSAGE_CAPTCHA ="d13e6e922bef44a884104d1352727f75";//短信通知验证码	
		public static final String REGISTER = "4eed61d17ea54bfa8d7e34fd0ac8747f";// 注册
		/**
		 * This value and LEGAL_FORGETPASSWORD below are different identifiers even though their
		 * trailing comments match. The same holds for REGISTER and LEGAL_REGISTER.
		 */
		public static final String FORGETPASSWORD = "586f70826477e90f85417e23a430e74a";// 忘记密码
		public static final String LEGAL_FORGETPASSWORD = "5c8b0be4778b707eefc7569bb2032f7e";// 忘记密码
		public static final String LEGAL_REGISTER = "91072fc46bd14e4e9bf73c953a311e16";// 注册
		public static final String LEGAL_CERTIFY = "b9cd95494b2745b8a156db42352d1b67";//实名认证
		public static final String LOGIN = "739be3fb0dcb4e64b54c2878c6fc9090";// 登录
		public static final String THIRD_BIND ="b64c801f027f48028b7618f04183b943";//第三方绑定
		/**
		 * Shares its simple name with the nested THIRD_LOGIN interface. Within this interface the
		 * bare name resolves to this String.
		 */
		public static final String THIRD_LOGIN =  "00658ede13054e7cafd4ed13d3afcf50";//第三方登录
		public static final String ALL_SERVICE = "0a1d48306bba45a8b237d0db5586dcb7";// 全区服务列表
		/**
		 * The same value as CUSTOM_SERVICES further down.
		 */
		public static final String RECOMMEND_SERVICE = "56f59e4d95d940faa2a7f2a112d166d6";// 推荐服务
		public static final String SEARCH_AREA = "cd237a886eda4fa39a881910641bd937";// 搜索
		public static final String SELECT_AREA = "f0c11bdfa39142048981f186bb9c4036";// 选择区域
		public static final String SERVICE_CLICK = "973ab0a540f444a5aa5754ed49e9d723";// 用户点击
		/**
		 * A different identifier from LEGAL_CERTIFY, though both comments describe the same
		 * action.
		 */
		public static final String CERTIFY = "d179dd9e2da94b83a99f58577c817a3d";// 实名认证
		public static final String CERTIFY_SFZH = "080d6ff90d4745968a9881899f4187bd";// 是否实名认证过+选人列表
		public static final String IS_SFZH = "9492652c553e475791b72c36eb3c5578";// 校验身份证号
		public static final String SERVICE_DETAIL = "b981d53963b947ba80343e33ab0ebf5b";	
		public static final String NICK_NAME = "9c6d70331ff3451c8f160cf082cba5ee";
		public static final String CHANGE_SEX = "1fe7b024fb4346f8bb16598a3084c277";
		public static final String CHANGE_ADDRESS = "77c36e08f0614a3eba9fcf1d3bc24312";
		public static final String CHANGE_USER_HEAD = "adf0c672784e41048d510002533e3845";
		public static final String USER_HEAD = "ae3f4d4cd7144f08b5513a5249802966";
		public static final String QUERY_SERVICES = "717079b217844cd990d272f1b6c959b1";// 查询服务
		public static final String QUERY_TITLE = "efabd7ed0406421983c41e5da6218129";// 查询标题
		public static final String GET_SCORE = "ec8d0dccc5984f60ad2131736ad3f003";//获取积分
		/**
		 * A different value from GET_CERTIFY_INFO two lines below, despite the matching comment.
		 */
		public static final String FIND_USER_CERTIFY="5eaaef1ea4dd48258e28910ab8b42ae6";//获取认证信息
		
		public static final String GET_CERTIFY_INFO = "89fc7d87964b440282ee99cfeb73b67c";// 获取认证信息
		public static final String SPEECH_SEARCH = "e06bc9c7ced94c9f8f644b24c096c1fa";//语音查询
		public static final String SPEECH_HELP = "b2147b88e09e443ab57578c9da80b67f";//语音帮助
		public static final String SEND_INVITATION = "66c432b3cb92402f9f51ee3df64f0199";  //邀请通讯录好友
		public static final String CAPTCHA = "698ac47c920944ecad342428ccd3e40e"; //发送验证码
		public static final String GAIN_LABEL = "ef6315409026477ca5d382781b6330ff"; //获取用户标签
		public static final String STORAGE_LABEL = "eac784bd427f4fb889938a74c7403da3"; //存取用户兴趣标签
		/**
		 * The same value as ATTENTBUTTON below.
		 */
		public static final String HOME_ATTENTION = "06a4fa6e4a0345848e4cf237e414b26a";//一键关注区域规定
		/**
		 * The same value as ATTENTION_AREA_LIST below.
		 */
		public static final String HOME_ATTENTIONAREALIST = "37c5fe0bf8d646b4bbe3b4a267c95275";//系统默认关注区
		/**
		 * The same value as DEL_AREA below, so fetching and cancelling areas go out under one
		 * identifier.
		 */
		public static final String HOME_AREA = "3149ec3257a04a6c9be0c46cdd32abb3";//获取关注区域列表
		public static final String HOME_WEATHE = "9bb6ddce800d492ab2f727b8db5422d5";//获取首页天气预报
		public static final String ATTENTBUTTON = "06a4fa6e4a0345848e4cf237e414b26a";//新手引导中一键关注区域
		public static final String ATTENTION_ARES = "3f4e8498a1f8435d907fa191606090b3";//关注区域
		public static final String CHECK_PSW = "3cbfc5b346fd40cc848fc8d1d007888f";//校验密码接口
		public static final String MODIFY_PSW = "b585e8c568c64328800659a6a5fc0e79";//修改密码接口
		public static final String CHANGE_MOBILE = "47b33e9b60074d0186f576d6195c2319";//修改手机号
		public static final String LOAD_COUNTY="04957090137b427fba244b475a95d88d";//获取行政区划区县
		public static final String LOAD_COMMUNITY="89a757594f5443518b39b4b30e34894d";//获取行政区划街道社区
		public static final String ATTENTION_AREA_LIST="37c5fe0bf8d646b4bbe3b4a267c95275";//系统默认关注区域接口定义
		public static final String FAST_LOGIN = "6857af75ae484e4f967be0bbeb65d7be"; //快速登录
		public static final String GET_CACHE = "8d8878fa8fad42f3b49cece1847056b1";//获取设置页面缓存值
		public static final String SETTING_DEFAULT = "a82cb13cd26b44d0a0dbf86305cb1df3";//设置默认区域
		public static final String EXIT_LOGIN= "8f948266714d4f91953e571bc613760c";//退出登录接口定义
		public static final String GESTURE_SET = "bae39ca0539741679003fabb46100dd2";//设置手势密码
		public static final String GESTURE_GET = "edb715cf1e174cd595dbe9103ecbcad5";//获取当前用户手势密码状态
		public static final String GESURE_LOGIN = "71207e5da6f14acb9d912c226bd074cb";//手势密码登录
		public static final String ALIPY_AUTH_INFO = "3afa4c45cb494a379d6a95d1a824f8f9";//获取支付宝登录授权
		public static final String ALIPY_SIGN_INFO = "dbe4712851c4468096f5f098d428e1dc";//获取支付宝sign
		public static final String ALIPY_SAVE_AUTH_INFO = "404fe669c88848568ec5556bf0c25b87";//保存支付宝登录授权
		public static final String DEL_AREA = "3149ec3257a04a6c9be0c46cdd32abb3";// 取消关注区域
		public static final String CHECK_MD5 = "b3a4d932eda04748a19f32d451e06146";//检验后台md5值是否变更
		public static final String CUSTOM_SERVICES = "56f59e4d95d940faa2a7f2a112d166d6";//个性化服务
		public static final String GET_CUSTOM_SERVICES = "2a329482ba344616a188699bdcd45427";//获取个性化服务
		public static final String SAVE_CUSTOM_SERVICES = "8d269e7128a548f0ac940c3caa20299c";//保存个性化服务
		public static final String SUBMIT_FEEDBACK_IMAGE = "5799520ff62e43dd85128a7ace740e16";//上传反馈图片
		public static final String SUBMIT_HANDCLAP_IMAGE = "7c05cfc89c4c48f29144ced5c2b322dd";//上传吐槽图片
		public static final String SUBMIT_COMMENT = "b91d4ec5f8234e449c983e105a7f6082";  //提交点评
		public static final String HANDCLAP_BACK = "1c639bc71c4644eab90741beffb75357";//吐槽提交后端
		/**
		 * The same value as CHECK_UPDATE. Inside this interface it hides the outer
		 * SysCode.HTML_VERSION, which is a different, readable key.
		 */
		public static final String HTML_VERSION = "7ee87ff61dcf418caeca4fa8ff750ccf";
		public static final String GET_NO_SHOW_LIST = "9544467f8aa141e7bc4ddff2ebc59c6a";//不显示列表请求

}

	/**
	 * @description 页面跳转请求码
	 */
	public interface INTENT_CODE {
		/**
		 * Unlike the codes after it, this one is not written as 4096 plus an offset; its value is
		 * 65537.
		 */
		public static final int INTENT_FIRST = 65537;
		/**
		 * Offsets start at 2, so these evaluate to 4098, 4099 and 4100. Nothing in this interface
		 * uses 4096 + 1.
		 */
		public static final int INTENT_SECOND = 4096 + 2;
		public static final int INTENT_THIRD = 4096 + 3;
		public static final int INTENT_FOURTH = 4096 + 4;
		/**
		 * Evaluates to 4100, the same as INTENT_FOURTH. A switch cannot list both as cases, and a
		 * result arriving under one is indistinguishable from the other.
		 */
		public static final int INTENT_REGISTER = 4096 + 4;
		public static final int INTENT_FORGET_PASSWORD = 4096 + 5;
		/**
		 * 20480 + 4 = 20484, the same value as SETTING_GESTURE_2 below.
		 */
		public static final int SWITCH_NOVICE  = 20480 + 4;
		//修改用户信息的按钮
		public static final int INTENT_NICKNAME = (1024 * 12 + 1);
		/**
		 * The profile block is 1024 * 12 = 12288 plus an offset, so INTENT_NICKNAME is 12289 and
		 * this one is 12290.
		 */
		public static final int INTENT_GENDER = (1024 * 12 + 2);
		public static final int INTENT_MODIFY_TELEPHONE = (1024 * 12 + 3);
		public static final int CHOOSE_ZONE = (1024 * 12 + 4);
		public static final int CAMERA = (1024 * 12 + 5);
		public static final int PICTURE_PICK = (1024 * 12 + 6);
		public static final int CAMERA_CROP = (1024 * 12 + 7);
		public static final int CERTIFY_BEGIN = (1024 * 12 + 8); //实名认证
		public static final int CERTIFY = (1024 * 12 + 9);
		/**
		 * The offset jumps from 9 to 16, so INTENT_MODIFY_ADDRESS is 12304 and 12298-12303 go
		 * unused in this interface.
		 */
		public static final int INTENT_MODIFY_ADDRESS = (1024 * 12 + 16);
		public static final int INTENT_SEARCH_ZOME = (1024 * 12 + 17);
		public static final int INTENT_SHOW_DETAIL = (1024 * 12 + 18);
		public static final int INTENT_LOGIN = (1024 * 12 + 19); //登录
		public static final int INTENT_EXITLOGIN = (1024 * 12 + 20); //注销
		public static final int INTENT_MINE_TO_LOGIN = (1024 * 12 + 21);
		public static final int INTENT_SELECT_LOCATION = (1024 * 12 + 22);
		public static final int INTENT_ADD_AREA = (1024 * 12 + 23);
		/**
		 * 1024 * 16 = 16384 starts another block, and UPDATA is 16385.
		 */
		public static final int GET_TRANS_AREA = 1024 * 16;
		public static final int UPDATA = 1024 * 16 + 1;
		/**
		 * 20480 + 1 to 4 gives 20481-20484, and the last of these equals SWITCH_NOVICE.
		 */
		public static final int SETTING_GESTURE = 20480 + 1;
		public static final int CHECK_GESTURE = 20480 + 2;
		public static final int SETTING_GESTURE_1 = 20480 + 3;
		public static final int SETTING_GESTURE_2 = 20480 + 4;
		/**
		 * 24576 + 1 = 24577.
		 */
		public static final int SCORE_INITENT = 24576 + 1;
	}

	/**
	 * @description 页面跳转传递参数的key值
	 */
	public interface INTENT_PARAM {
		/**
		 * Each key here currently has distinct text. If two shared a text, values stored under
		 * them in one payload would overwrite each other.
		 */
		public static final String ACTIVITY = "activity";
		/**
		 * The text "area_code" is also the value of SHAREDPREFERENCES.AREA_CODE. The fields are
		 * independent, so renaming one does not rename the other.
		 */
		public static final String ARAECODE = "area_code";
		public static final String CODE = "code";
		public static final String CONTENT = "content";
		public static final String EXTRA_ACTION = "extra_action";
		public static final String ID = "id";
		public static final String INDEX = "index";
		public static final String NAME = "name";
		public static final String STATE = "state";
		public static final String TITLE = "title";
		public static final String TYPE = "type";
		public static final String URL = "url";
		public static final String LINK_URL = "linkUrl";
		public static final String SFZH = "sfzh";
		public static final String USER_INFO = "user_info";
		public static final String FRAGMENT_TYPE_1 = "fragment_type_1";
		public static final String FRAGMENT_TYPE_2 = "fragment_type_2";
		public static final String GESTURE_PASSWORD = "gesture_password";
		public static final String GESTURE_PASSWORD_CBS = "gesture_password_cbs";
		public static final String HOME_NOVICE_RECT_1 = "home_novice_rect_1";
		public static final String HOME_NOVICE_RECT_2 = "home_novice_rect_2";
		/**
		 * Field names end in _TYPE, but the values begin with "type_". Only the value is stored,
		 * so lookups must use these constants rather than text guessed from the name.
		 */
		public static final String BROKE_DETAIL_TYPE = "type_broke";
		public static final String NOTIFY_DETAIL_TYPE = "type_notify";
		public static final String SPECIAL_DETAIL_TYPE = "type_special";
	}

	public interface HANDLE_MSG {
		/**
		 * 20561-20563 are 20480 + 81 to 83, just above COPY_DONE at 20560 and below the
		 * 20564-20566 codes further down.
		 */
		public static final int GESTURE_PASSWORD_SET = 20563;//设置手势密码code
		public static final int GESTURE_SET = 20562;//设置手势密码请求接口
		public static final int GESTURE_GET = 20561;//获取当前用户的手势密码状态
		/**
		 * 8192 + 16 = 8208.
		 */
		public static final int GESTURE_HANDLER_LOGIN = 8192 + 16;//手势密码登录code
		/**
		 * 1024 * 16 = 16384, so this block starts at 16385. VIOLATION_TOTAL equals
		 * SEARCH_SAME_NAME (16385) and VIOLATION_LIST equals SEARCH_SELF_SCORE (16386), so a
		 * switch on message codes can list only one of each pair.
		 */
		public static final int  VIOLATION_TOTAL = 1024 * 16 + 1;
		public static final int VIOLATION_LIST = 1024 * 16 + 2;
		/**
		 * 16387, shared with PERSONAL_ACCOUNT_LIST.
		 */
		public static final int INSUREDINFO = 1024 * 16 + 3;
		public static final int PAYINFO = 1024 * 16 + 4;
		/**
		 * 16388, the same as PAYINFO on the line above.
		 */
		public static final int ADD_PERSONAL_ACCOUNT = 1024 * 16 + 4;
		public static final int PERSONAL_ACCOUNT_LIST = 1024 * 16 + 3;//获取付款账户列表
		/**
		 * 16390, shared with MYCARLIST on the next line.
		 */
		public static final int DELETE_PERSONAL_ACCOUNT = 1024 * 16 + 6;//删除个人付款账户接口
		public static final int MYCARLIST = 1024 * 16 + 6;
		/**
		 * 16389, shared with CHOOSE_RELATIONSHIP.
		 */
		public static final int MEDICALINFO = 1024 * 16 + 5;
		public static final int ADDCAR = 1024 * 16 + 7;
		/**
		 * Chained from ADDCAR: DELETECAR is 16391 + 1 = 16392 and ALTERCAR is 16393, so moving
		 * ADDCAR moves both. 16392 is also CHANGE_PERSONAL_ACCOUNT, 16393 is CHECK_ACCOUNT_COUNT,
		 * and ADDCAR's 16391 is DELETE_QUERY_ITEM.
		 */
		public static final int DELETECAR = ADDCAR+1;
		public static final int ALTERCAR = DELETECAR+1;
		public static final int CHOOSE_RELATIONSHIP = 1024 * 16 + 5;  //选择关系人
		public static final int CHECK_ACCOUNT_COUNT = 1024 * 16 + 9;   //获取添加人验证码
		public static final int CHANGE_PERSONAL_ACCOUNT = 1024 * 16 + 8;  //验证码验证通过进行保存
		public static final int CARD_INFO = 1024 * 16 + 20;//获取缴纳详情
		/**
		 * 16401, shared with SPEECH_HELP.
		 */
		public static final int TESTSOCIAL = 1024 * 16 + 17;//获取信息是否是委托原因
		public static final int DELETE_QUERY_ITEM = 1024 * 16 + 7;  //删除查询项
		/**
		 * 16400, shared with VIOLATION_CAR.
		 */
		public static final int SPEECH_SEARCH = 1024 * 16 + 16;//语音搜索
		public static final int SPEECH_HELP = 1024 * 16 + 17;//语音帮助

		public static final int VIOLATION_CAR = 1024 * 16 + 16;//机动车缴费
		public static final int SOCIAL_SECURITY_CARD = 1024 * 16 + 19;
		public static final int LOAN_DETAIL = 1024 * 16 + 21;//贷款业务所获取的详情接口返回的值
		/**
		 * The 8192 block holds HANDLER_HOME 8192, HOME_EXIT 8193, HANDLER_TELEPHONE 8194 and
		 * HOME_DIALOG_END 8195. Offsets 6 to 10 follow, with 4 and 5 unused.
		 */
		public static final int HOME_EXIT = 8192 + 1;
		public static final int HOME_DIALOG_END = 8192 + 3;
		public static final int HANDLER_HOME = 8192;
		public static final int HANDLER_TELEPHONE = 8192 + 2;
		public static final int HANDLER_APP_CONFIG = 8192 + 10;
		public static final int HANDLER_THIRD_LOGIN = 8192 + 7;
		public static final int HANDLER_REGISTER = 8192 + 8;
		public static final int HANDLER_RESET_PSW = 8192 + 9;
		/**
		 * HANDLER_FIRST is 4097, HANDLER_SECOND 4098, and HANDLER_THIRD is 4098 + 1 = 4099,
		 * written from a different base than its neighbours.
		 */
		public static final int HANDLER_FIRST = 4096 + 1;
		public static final int HANDLER_THIRD = 4098 + 1;
		/**
		 * 12376 equals 12288 + 88, in the middle of the 12288-based block, and no other field here
		 * has that value.
		 */
		public static final int DEL_AREA = 12376;//删除关注区域
		public static final int HANDLER_SECOND = 4098;
		/**
		 * 4096 + 5 = 4101.
		 */
		public static final int SET_MSG_STATUS = 4096 + 5;//设置消息状态

		/**
		 * HANDLER_CHECK_UPDATE and HOME_WEATHE both equal 12358, so a single case handles both.
		 */
		public static final int HANDLER_CHECK_UPDATE=12358;//检查更新
		public static final int HOME_WEATHE=12358;//获取首页title获取天气
		public static final int HOME_AREA = 12359;//获取所有区域接口
		public static final int HOME_ATTENTIONAREALIST = 12360;//一键关注区域接口
		public static final int HOME_ATTENTION = 12361;//由系统设置的关注区域接口
		/**
		 * In the 12288 block, HOME_PICTURE is 12293 and ATTENTION_COMMUNITY is 12313.
		 */
		public static final int HOME_PICTURE = 12288 + 5;//首页轮播图片
		public static final int ATTENTION_COMMUNITY = 12288 + 25;//社区接口
		public static final int DISCOVER_CODE = 12288 + 99;
		public static final int ZONE_COUNT = 12288 + 22;
		/** 请求小喇叭搜索接口 */
		public static final int HANDLER_WORKSEARCH = 12288 + 37;
		/** 社区添加按键点击事件 */
		public static final int HANDLER_ADD_COMMUNITY = 12288 + 7;
		/**
		 * 12294, the same as HANDLER_ACTIVITY below.
		 */
		public static final int HANDLER_COMMUNITY = 12288 + 6;
		/** 发送私信 */
		public static final int HANDLER_SEND_MSG = 12288 + 38;
		/** 系统通知 */
		public static final int HANDLER_ACTIVITY = 12288 + 6;
		/** 绑定刚刚注册的手机号码 */
		public static final int HANDLER_CHANGE_MOBILE = 12288 + 8;
		/** 粉丝关注页面头部数字刷新 */
		public static final int HANDLER_FANS_FOLLOW_COUNT = 12288 + 21;
		/** 获取消息状态 */
		public static final int HANDLER_GET_MSG_STATUS = 12288 + 49;
		/** 取消消息状态 */
		public static final int HANDLER_CANCLE_MSG_STATUS = 12288 + 49;
		/** 删除私信 */
		public static final int HANDLER_DELETE_CHAT = 12288 + 69;

		/**
		 * Copies INTENT_CODE.INTENT_FOURTH, which is 4100, so it follows any change to that field.
		 * INTENT_CODE.INTENT_REGISTER is also 4100.
		 */
		public static final int HANDLER_FOURTH = INTENT_CODE.INTENT_FOURTH;
		/** 查询同名人 */
		public static final int SEARCH_SAME_NAME = 16385;
		/**
		 * 16386, the same as VIOLATION_LIST.
		 */
		public static final int SEARCH_SELF_SCORE = 16386;

		/** 初始化登录页面 */
		public static final int HANDLER_LOGIN = (8192 + 6);
		/**
		 * 12324 here and 12327 on the next line.
		 */
		public static final int SEARCH_ISSUE = 12288+36;//搜索问题
		public static final int ISSUE_DETAIL = 12288+39;//问题详情

		/**
		 * 20480 + 102 = 20582. The 20480-based codes in this interface span 20560 to 20582 with
		 * gaps.
		 */
		public static final int GETSCORE = 20480+102;//获取积分
		
		public static final int CHECK_MD5 = 20480+100;//检验md5
		public static final int GET_CUSTOM_SERVICE_CODE = 20480+97;//获取关注id
		public static final int SAVE_CUSTOM_SERVICE_CODE = 20480+98;//保存关注id
		public static final int GET_RECOMMENT_LIST_CODE = 20480+96;//获取推荐列表
		public static final int GET_QUERY_SERVICES_CODE = 20480+99;//查询服务
		public static final int GET_NO_SHOW_LIST_CODE = 20480+89;//获取不显示列表
		
		/**
		 * 12289, that is, 12288 + 1.
		 */
		public static final int GET_OTHER_USER_INFO = 12289;//获取其他用户信息
		public static final int SELECT_AREA = 12288+80;//选择区域
		public static final int SEARCH_AREA = 12288+81;//搜索区域
		public static final int FORGETPASSWORD = 12288+82;//忘记密码
		

		/**
		 * 12288 + 83 = 12371.
		 */
		public static final int JOON_CODE = 12288+83;//获取街道社区
		public static final int LOGIN_CODE = 12288+89;//获取验证码
		/**
		 * Evaluates to 12377, the same as LOGIN_CODE on the line above.
		 */
		public static final int GET_READ = 12288+89;//获取未读私信
		public static final int ISSHOWGUIDE=20480+101;//是否显示引导页面
		

		
		/**
		 * Written as plain numbers, 37014 to 37017, rather than as a base plus an offset.
		 */
		public static final int GET_NOTICE_LIST= 37015;//通知信息
		public static final int GET_BREAK_NEWS_LIST= 37016;//新闻列表
		public static final int GET_BREAK_NEWS_TYPE= 37017;//新闻类型
		public static final int GET_SPECIAL_LIST=37014;//专题列表
		/**
		 * The four list codes here take 12320-12323.
		 */
		public static final int HOT_ISSUES = 12288+33;//热点问答
		public static final int ISSUE_SETBYTYPE= 12288+35;//标准问
		public static final int ISSUE_TYPE = 12288+34;//问答类型
		public static final int POPULAR_COMMUNITY = 12288+32;//热点社区
		public static final int TJFW = 12288+85;  //推荐服务
		/**
		 * 12288 + 98 = 12386.
		 */
		public static final int SUBMIT_FORM= 12288+98;
		public static final int LODEHOME_CODE = 12288+101;//加载首页数据
		public static final int LODEPLUSMD_CODE = 12288+100;//加载首页加号
		public static final int SUBMIT_COMMENT = 12288+96;//提交点评
		public static final int HANDCLAP_BACK = 12288+41;//吐槽提交
		public static final int FEEDBACK_DETAIL = 12288+48;//加载反馈详情
		public static final int My_FEEDBACK_REDDOT = 12288+52;//消息状态
		public static final int WEATHER_INFO = 12288+50;//天气情况
		public static final int HTML_VERSION = 12288+87;//html版本
		/**
		 * The LODE* codes sit between 12288 + 100 and 12288 + 133, with gaps and one shared value.
		 */
		public static final int LODEISWDA_CODE01 = 12288+105;//加载默认区域
		public static final int LODEISWDA_CODE02 = 12288+112;
		public static final int LODESMDA_CODE = 12288+117;//加载设置默认区域
		public static final int LODEMCA_CODE1 = 12288+114;//加载名称
		public static final int LODEMCA_CODE2 = 12288+115;//加载名称
		public static final int LODESSA_CODE = 12288+116;//加载具体数值
		
		
		public static final int LODESF_CODE = 12288+104;
		public static final int LODEHFA_CODE = 12288+102;
		/**
		 * 12288 + 120 = 12408, the same as LODEHF_CODE1 below.
		 */
		public static final int LODEHFA_CODE1 = 12288+120;
		public static final int LODEHFA_CODE2 = 12288+128;
		public static final int LODEHFA_CODE3 = 12288+129;
		public static final int LODEHFA_CODE4 = 12288+130;
		public static final int LODEHFA_CODE5 = 12288+133;
		public static final int LODEWVP_CODE = 12288+118;
		public static final int LODEHF_CODE = 12288+119;//加载数值
		public static final int LODEHF_CODE1 = 12288+120;//加载数值
		public static final int LODEUP_CODE = 12288+113;//加载位置
		/**
		 * 197 * 1000 + 12 * 100 + 62 = 198262, far from the 12288-based values around it.
		 */
		public static final int LODEISWDA_CODE00 = 197*1000+12*100+62;
		public static final int LODECP_CODE = 12288+131;//加载省级
		public static final int LODECA_CODE = 12288+132;//加载市级
		public static final int SUBMIT_FEEDBACK = 12288+40;//提交反馈信息
		public static final int SUBMIT_FEEDBACK_IMAGE = 12288+51;//提交反馈图片
		/**
		 * 13107 is written as a plain number, not 12288 plus an offset.
		 */
		public static final int SUBMIT_HANDCLAP_IMAGE = 13107;//提交吐槽图片
		public static final int ALL_SERVICE = 12288+86;//所有展示服务
		public static final int SERVICE_DETAIL  = 12288+84;//我的办件阅读和点赞
		public static final int SERVICE_CLICK = 12288+97;//用户点击
		/**
		 * GET_AREA is 40960, and the next nine fields are computed from it as 40961 to 40969, so
		 * changing GET_AREA shifts them all.
		 */
		public static final int GET_AREA = 40960;//获取所有地区
		public static final int GET_TRANSATION_ALL = GET_AREA + 1;//获取全区域
		public static final int GET_TRANSATION_LIST = GET_AREA + 2;//获取关注的区域
		public static final int GET_CONSULT = GET_AREA + 3;//咨询
		public static final int MODIFY_LIB_PSW = GET_AREA + 4;//图书馆修改密码
		public static final int BIND_READER_CARD = GET_AREA + 5;//绑定读者卡
		public static final int UNBIND_READER_CARD = GET_AREA + 6;//解除绑定读者卡
		public static final int GET_MY_READER_CARD = GET_AREA + 7;//获取我的读者卡
		public static final int GET_MY_BORROW_RECORD = GET_AREA + 8;//获取借阅历史
		public static final int GET_LIBRARY_SEARCH_TYPE = GET_AREA + 9;//图书类型
		/**
		 * 40976 is GET_AREA + 16, and the following six fields run from 40977 to 40982 off it.
		 */
		public static final int SEARCH_BOOK = 40976;//书籍查询
		public static final int SEARCH_BOOK_DETAIL= SEARCH_BOOK + 1;//书籍明细查询
		public static final int RENEW_BOOK = SEARCH_BOOK + 2;//续借
		public static final int FAST_LOGIN = SEARCH_BOOK + 3;//快速登录
		public static final int WORK_LIST_AREA = SEARCH_BOOK + 4;
		public static final int GET_SX_AREAID = SEARCH_BOOK + 5;
		public static final int SERVICE_CONFIG = SEARCH_BOOK + 6;//获取人社1,2,3标记符
		/**
		 * 12288 + 56 = 12344.
		 */
		public static final int GET_PARTY_INFO = 12288+56;  //获取个人签名、电话和所属区域
		
		/**
		 * These three fields are 20565, 20564 and 20566, listed out of numeric order.
		 */
		public static final int ALIPY_AUTH_INFO = 20480+85;//获取支付宝登录授权
		public static final int ALIPY_SIGN_INFO = 20480+84;//获取支付宝sign
		public static final int ALIPY_SAVE_AUTH_INFO = 20480+86;//保存支付宝登录授权
	
		/**
		 * 20480 + 80 = 20560.
		 */
		public static final int COPY_DONE = 20480+80;//处理复制完成后的事件
	}

	/**
	 * @description 用于存取SharedPreferences数据key值
	 */
	public interface SHAREDPREFERENCES {
		/**
		 * A key text shared by two fields reads and writes the same stored entry.
		 */
		public static final String MEDICAL_POLICE_TAG = "medical_police_tag";

		public static final String ALIPY_AUTH_CODE = "alipy_auth_code";
		/** 设备ID */
		public static final String DID = "did";

		/** 志愿者ID */
		public static final String VOLUNTEER_ID = "volunteer_id";
		/**
		 * The field name reads VOLUNTEEL, but the key text is "is_volunteer", and only the text
		 * matters for storage.
		 */
		public static final String IS_VOLUNTEEL = "is_volunteer";
		/** 省市区内容 */
		public static final String AREA_BEAN = "area_bean";
		/**
		 * The key text "refresh" does not follow the field name.
		 */
		public static final String INVITE_MINE = "refresh";
		public static final String PASSWORD = "password_value";
		public static final String AUTO_LOGIN_VALUE = "auto_login";
		/** 登录名字 */
		public static final String LOGIN_NAME = "loginName";
		/**
		 * Distinct from LOGIN_NAME's "loginName", so the two names store separate values.
		 */
		public static final String USERNAME = "login_name_value";
		/** 邀请码 */
		public static final String INVITE_CODE = "invite_code";

		/** user ID */
		public static final String USER_ID = "userId";
		
		/**
		 * A separate key from USER_ID; the suffix makes a second, independent entry.
		 */
		public static final String USER_ID_1 = "userId_1";

		public static final String USER_PHONE = "userPhone";

		/**
		 * The same key text as AREA_BEAN, so writing through either name overwrites the value read
		 * through the other.
		 */
		public static final String TOKEN_COUPON = "area_bean";

		/** 手势密码新手密码第一次的引导界面是否是在关于手势密码设置页面 */
		public static final String GESTURE_FIRST = "gesture_first";

		public static final String IS_CHANGED_DATABASE = "is_changed_database";
		public static final String GESTURE_VERTIFY = "gesture_vertify";
		
		public static final String REMEMBER_PSD_VALUE = "remember_psd";
		public static final String IS_FORCED_UPDATE = "is_forced_update";
		public static final String IS_NEED_UPDATE = "is_need_update";
		public static final String USER_CERTIFY = "user_certify";
		public static final String USER_CERTIFY_TYPE = "user_certify_type";
		public static final String IS_NEED_CERTIFY = "isNeedCertify";
		/**
		 * Separate keys, so the two coordinates are stored as independent entries.
		 */
		public static final String POSITIONX = "positionX";
		public static final String POSITIONY = "positionY";
		public static final String IS_REFRESH = "isRefresh";
		public static final String IS_REFRESH_MSG = "isRefreshMsg";
		public static final String IS_REFRESH_USER = "isRefreshUser";
		public static final String IS_REFRESH_COMPLETEINFO= "isRefreshCompleteInfo";

		public static final String AREA_CODE = "area_code";//省区code值
		public static final String AREA_ENCODE = "area_encode";//地区的数字code值
		public static final String COMMUNITY_CODE = "community_code";//社区的末尾code值
		public static final String COMMUNITY_NAME = "community_name";//获取所有数据池，加载到展示页面名字
	}

	/**
	 * @description 程序中用到的String
	 */
	public interface STRING {
		/**
		 * Several texts in this group repeat under different names: PHONE_EMPTY and
		 * TELLPHONE_EMPTY match, and so do LOADING and MY_INFO_LOADING.
		 */
		public static final String CERTIFY_NO_NAME = "请输入真实姓名";
		public static final String CERTIFY_NO_NO = "请输入证件号码";
		public static final String CERTIFY_NO_ERROR = "请输入正确的证件号码";
		public static final String CERTIFY_NO_CARD = "请上传证件照片";
		public static final String CERTIFY_AGREE = "您需要同意《城市令实名认证服务协议》才能进行实名认证";
		public static final String CERTIFY_FAIL = "认证信息获取失败";
		public static final String CERTIFY_NO_IMG = "图片地址为空";
		public static final String CERTIFY_IMG_LOADING = "正在上传认证信息，请稍后...";
		public static final String CERTIFY_IMG_SUCCESS = "提交成功";
		public static final String CERTIFY_IMG_FAIL = "认证失败";
		public static final String CERTIFY_IMG_ILLAGE = "图片不符合规范，请重新拍照";
		public static final String CERTIFY_TIP1 = "图片没有人脸信息";
		public static final String CERTIFY_TIP2 = "图片大小错误";
		public static final String CERTIFY_TIP3 = "图片格式错误";
		public static final String CERTIFY_TIP4 = "该身份证已被绑定，无法认证";
		public static final String CERTIFY_TIP5 = "该身份证已被实名认证,不能重复认证";
		public static final String CERTIFYING = "实名认证正在进行中,请稍后";
		public static final String HEAD_CHANGE_SUCCESS = "修改头像成功";
		public static final String HEAD_LOADING = "修改头像中，请稍后...";
		public static final String NAME_NO_EMPTY = "昵称不能为空";
		public static final String GENDER_FAIL = "修改性别失败";
		public static final String GENDER_LOADING = "修改性别中，请稍后...";
		public static final String GENDER_SUCCESS = "修改性别成功";
		public static final String HEAD_CHANGE_FAIL = "修改头像失败";
		public static final String HEAD_IMAGE_FAIL = "头像获取失败";
		public static final String NAME_FAIL = "修改昵称失败";
		public static final String NAME_LOADING = "修改昵称中，请稍后...";
		public static final String NAME_SUCCESS = "修改昵称成功";
		public static final String ADDRESS_FAIL = "修改住址失败";
		public static final String ADDRESS_LOADING = "修改住址中，请稍后...";
		public static final String ADDRESS_SUCCESS = "修改住址成功";
		public static final String LOADING = "正在加载，请稍后...";
		public static final String SENDING = "正在发送，请稍后...";
		public static final String UPADATING = "正在上传信息，请稍后...";
		public static final String SUBMITING = "正在提交信息，请稍后...";
		public static final String LOADING_FALSE = "获取信息失败";
		public static final String LOADING_ALL = "已全部加载";
		public static final String HOME_EXIT = "再按一次退出程序";
		/**
		 * The 6-20 range appears only inside the message. Nothing in this class enforces it.
		 */
		public static final String PSW_LENGTH_ERROR= "密码长度需在6-20位之间";
		/**
		 * Gives a different range, 4-20, from PSW_LENGTH_ERROR.
		 */
		public static final String LIB_PSW_LENGTH_ERROR= "密码长度需在4-20位之间";
		public static final String PSW_OLD_NEW_SAME= "新密码不能与原密码相同";
		public static final String PSW_NOT_MATCHE_ERROR= "密码不符合要求";
 		public static final String PSW_MATCHE_FAIL = "密码只能输入数字、字母、符号";
		public static final String PSW_ERROR = "密码错误，请重新输入";
		public static final String PSW_OLD ="请输入原密码";	
		public static final String PSW_NEW ="请输入新密码";	
		public static final String PSW_LOADING = "修改密码中，请稍后...";	
		public static final String PSW_CHECKING = "验证密码中，请稍后...";
		public static final String PSW_CERTIFY= "确认密码中，请稍后...";
		public static final String PSW_FAIL = "修改密码失败";			
		public static final String PSW_SUCCESS = "密码修改成功";
		public static final String PSW_SURE= "请再次输入新密码";
		public static final String CODE_EMPTY = "验证码为空";
		public static final String PASSWORD_EMPTY = "请输入密码";
		public static final String SAME_PASSWORD_EMPTY = "请输入确认密码";
		public static final String RELOAD = "轻点屏幕重试";
		public static final String PSW_NO_SAME = "两次密码不一致，请重新输入";
		public static final String LOAD_COMMUNITY = "加载社区";
		public static final String LOAD_COMMUNITY_FAIL = "加载社区失败";
		public static final String LOAD_COUNTY = "加载地区";
		public static final String LOAD_COUNTY_FAIL = "加载地区失败";
		public static final String COUNTY_NO_DATA = "当前区县无街道";
		public static final String STREET_NO_DATA = "当前街道无社区";
		public static final String ADD_COMMUNITY = "关注社区";
		public static final String ADD_COMMUNITY_SUCCESS = "关注社区成功";
		public static final String PHONE_OLD_NEWPSW = "原密码和新密码不能一样";
		public static final String UPDATE_SUCCESS = "修改信息成功";
		public static final String UPDATE_FAIL = "修改信息失败";
		public static final String EXIT_SUCCESS = "退出成功";
		public static final String EXIT_FAIL = "退出登录失败";
		public static final String SUBMIT_SUCCESS = "提交信息成功";
		public static final String SUBMIT_FAIL = "提交信息失败";
		public static final String SEARCH_FAIL = "查询失败";
		public static final String NO_DATA = "暂无数据";
		/**
		 * A type tag with a leading underscore rather than display text, kept in this group.
		 */
		public static final String SYSTEM_NOTICE_TYPE = "_SYS_NOTICE";
		public static final String LOAD_SYSTEM_MSG_DETAIL ="加载详情中..";
		public static final String LOAD_PERSONAL_MSG = "加载私信列表";
		public static final String LOAD_SYSTEM_MSG = "加载系统通知";
		public static final String LOAD_SYSTEM_MSG_DETAIL_FIAL= "加载详情失败";
		public static final String MY_INFO_LOADING = "正在加载，请稍后...";
		public static final String MY_INFO_CERTIFY_FAIL = "获取认证信息失败";
		public static final String SUREGIVEUPEDIT= "是否放弃当前编辑？";	
		/**
		 * Also tags rather than display text. The two differ only by the USER segment.
		 */
		public static final String SYSTEM_GESTURE_PASSWARD = "GESTURE_PASSWARD";
		public static final String SYSTEM_GESTURE_USER_PASSWARD = "GESTURE_USER_PASSWARD";
		public static final String STH_WRONG = "出错了";
		public static final String VALIFY_EMYTY = "请输入验证码";
		public static final String USERNAME_EMPTY = "请输入用户名";
		public static final String PHONE_EMPTY = "请输入手机号";
		public static final String PHONE_CORRECT = "请输入正确的手机号";
		public static final String PSW = "请输入账户密码";
		public static final String COUNTY_TIP="请选择地区";
		public static final String CITY_TIP="请选择城市";
		public static final String PROVICE_TIP="请选择省份";
		public static final String STREET_TIP="请选择街道";
		public static final String TELLPHONE_EMPTY = "请输入手机号";
		public static final String NO_INTERNET = "世界上最遥远的距离就是没有网络~";
		public static final String PLEASE_LOGIN = "请先进行登录";
		public static final String PLEASE_CERTIFY = "请先进行实名认证";
		public static final String PHONE_SAME = "已经是当前手机号";
		public static final String PLEASE_INPUT_CORRECT = "请输入正确的格式";	
		public static final String NO_SEARCH_DATA_1="未找到搜索区域";
		public static final String LOAD_ATTENTION_FAIL ="加载关注区域失败" ; //refresh errorDialog
		public static final String Add_LOAD_ATTENTION_AREA = "加载关注区域中" ;
		public static final String INSTALLING = "正在安装，请稍后...";
		public static final String CHECK_UPDATE_ING = "正在检查更新...";
		public static final String CHECK_UPDATE_NEW = "已是最新版本";
		public static final String ADDED_AREA = "该区域已经关注";
		public static final String INPUT_READER_NUMBER = "请输入读者卡号";
		public static final String INPUT_READER_PWD= "请输入读者卡密码";
		public static final String BIND_READER_CARD= "绑定中,请稍候";
		public static final String GET_READER_CARD= "获取读书卡中,请稍候";
		public static final String GET_MY_BORROW_RECORD = "获取借阅记录中,请稍候";
		public static final String UNBIND_READER_CARD = "解除绑定中,请稍候";
		public static final String SEARCH_BOOK = "馆藏查询中,请稍候";
		public static final String SEARCH_BOOK_DETAIL = "馆藏明细查询中,请稍候";
		public static final String GET_LIBRARY_SEARCH_TYPE = "获取搜索类型中,请稍候";
		public static final String RENEW_BOOK = "请稍候";
		public static final String ADD_AREA_SUCCESS = "关注成功";
		public static final String GAIN_LABEL = "获取标签信息中...";
		public static final String STORAGE_LABEL = "正在保存信息，请稍后...";
		
		/**
		 * Differs in text from NO_DATA and NO_SEARCH_DATA_1, so there are three distinct
		 * empty-result texts.
		 */
		public static final String NO_SEARCH_DATA = "没有相关内容，换个试试~";
	}
}
