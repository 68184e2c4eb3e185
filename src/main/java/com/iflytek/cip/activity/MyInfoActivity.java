/*
 * Shows and edits the signed-in user's profile. It uses a personal panel, or an enterprise panel
 * when USER_TYPE is "2", and fills both from the CIPAccount row that CIPAccountDao returns for the
 * decrypted userId. Network calls go through VolleyUtil, and their replies reach handleMessage on
 * this activity's Handler under the codes 4097, 4099 and 4100. Edits made in other screens come
 * back through onActivityResult, which rereads the stored account and refreshes only the affected
 * text. The avatar flow chains the camera or gallery, ClipImageActivity, a local save and an
 * upload, and changes are announced on the shared otto bus with "refresh_mine".
 */
package com.iflytek.cip.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cip.R;
import com.iflytek.cip.activity.map.ModifyAddressActivity;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.customview.ExitPopupwindow;
import com.iflytek.cip.customview.ScorePopup;
import com.iflytek.cip.customview.SelectPhotoPopupWindow;
import com.iflytek.cip.dao.CIPAccountDao;
import com.iflytek.cip.domain.Account;
import com.iflytek.cip.domain.CIPAccount;
import com.iflytek.cip.util.AESEncryptorUtils;
import com.iflytek.cip.util.CommUtil;
import com.iflytek.cip.util.ImageUtil;
import com.iflytek.cip.util.LogUtil;
import com.iflytek.cip.util.MessageBus;
import com.iflytek.cip.util.NetStateUtil;
import com.iflytek.cip.util.SoapResult;
import com.iflytek.cip.util.SysCode;
import com.iflytek.cip.util.TimeUtil;
import com.iflytek.cip.util.VolleyUtil;
import com.limpoxe.fairy.util.FileUtil;
import com.squareup.otto.BasicBus;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改我的信息
 * 
 */
public class MyInfoActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {
	private static final String TAG = MyInfoActivity.class.getSimpleName();
	// 拍照头像的保存路径
	private static final String CAMERA_IMAGE_SAVE_PATH = CommUtil
			.getImgFilePath() + "userHead.jpg";
	/**
	 * Path of the image to upload as the avatar. It starts as a date-named file in the image
	 * directory, computed once per instance, and is replaced by the gallery path in PICTURE_PICK
	 * and by the clipped path in updataHeadImgInDao; submitToWeb encodes whichever value was set
	 * last.
	 */
	private String mHeadDirPath = CommUtil.getImgFilePath() + TimeUtil.getDate()
			+ ".jpg";

	/**
	 * Only one of these two panels is made visible, chosen in onCreate from USER_TYPE, although
	 * initData fills the views of both.
	 */
	@ViewInject(id = R.id.person_info)
	private ScrollView personInfoScrollView;
	@ViewInject(id = R.id.legal_person_info)
	private ScrollView legalPersonInfoScrollView;

	// 标题
	@ViewInject(id = R.id.title)
	private TextView titleTxt;

	// 消息总线
	public BasicBus mBasicBus = MessageBus.getBusInstance();

	private VolleyUtil mVolleyUtil;
	private CIPAccountDao cipAccountDao;
	private CIPAccount cipAccount;
	public static final String MODE_FOR_INFO = "my_info";

	// 退出登录按钮
	private Button exitLogin;
	private TextView selectPhoto;
	private TextView takePhoto;
	/**
	 * Decrypted in onCreate and left empty if decoding throws; every DAO lookup in this class
	 * reads the account by this value.
	 */
	private String userId = "";
	// 修改头像框
	private SelectPhotoPopupWindow selectPhotoPopupWindow;
	// 退出登录提示框
	private ExitPopupwindow exitLoginDialog;
	private CommUtil commUtil;
	private String loginType;
	private ImageUtil imageUtil;
	private CIPApplication application;

	// 显示头像
	private ImageView headPic;
	// 修改头像
	private LinearLayout head;
	/**
	 * Request code for ClipImageActivity; its RESULT_OK carries the clipped file path in the
	 * IMAGE_PATH extra.
	 */
	private static final int REQUEST_CODE_HANDLEBACK = 1002;
	// 返回
	private LinearLayout back;
	// 昵称
	private LinearLayout nickName;
	private TextView nickNameTv;
	// 性别
	private LinearLayout gender;
	private TextView genderTv;
	// 手机号
	private LinearLayout telephone;
	private TextView telephoneTv;

	// 居住地+详细地址
	private LinearLayout chooseZone;
	private TextView chooseZoneTv;
	// 修改密码
	private LinearLayout changePassword;
	// 个人认证
	private RelativeLayout certify;
	// 认证结果
	private TextView certifyResult;
	private ImageView genderArrawIV;

	// 企业信息
	@ViewInject(id = R.id.legal_iv_person_info_head)
	// 头像
	private ImageView legalImg;
	/**
	 * Injected views declared with listenerName onClick route their clicks to onClick below, where
	 * each enterprise id shares a case with its personal counterpart.
	 */
	@ViewInject(id = R.id.legal_person_info_head, listenerName = "onClick", methodName = "onClick")
	// 头像
	private LinearLayout legalLine;
	@ViewInject(id = R.id.legal_tv_person_info_nickname)
	private TextView lagelName;

	@ViewInject(id = R.id.legal_person_info_gender)
	private LinearLayout lagalGenderLine;
	@ViewInject(id = R.id.legal_tv_person_info_gender)
	private TextView lagelCode;

	@ViewInject(id = R.id.shxydm_line)
	private ImageView lagalShxyLine;

	@ViewInject(id = R.id.legal_person_info_telephone, listenerName = "onClick", methodName = "onClick")
	private LinearLayout lagelPhoneLine;
	@ViewInject(id = R.id.legal_tv_person_info_telephone)
	private TextView legalPhoneText;

	@ViewInject(id = R.id.legal_tv_person_info_zhanghao)
	private TextView zhanghao;

	@ViewInject(id = R.id.legal_person_info_change_password, listenerName = "onClick", methodName = "onClick")
	private LinearLayout lagelChangePswLine;

	@ViewInject(id = R.id.legal_person_info_certify, listenerName = "onClick", methodName = "onClick")
	private RelativeLayout legalCerityRela;

	@ViewInject(id = R.id.legal_iv_certify_state)
	private ImageView legal_iv_img;
	@ViewInject(id = R.id.legal_tv_person_info_certify)
	private TextView lagalStatus;
	@ViewInject(id = R.id.legal_person_info_exitlogin, listenerName = "onClick", methodName = "onClick")
	private Button lagalBtn;

	// 个人认证状态图标
	private ImageView ivCertifyState;

	private Handler mHandler;
	/**
	 * 网络状态工具
	 */
	private NetStateUtil netStateUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);
		initView();
		// Registered early so excuteAction1 can receive posted accounts; onDestroy unregisters it.
		mBasicBus.register(this);
		initReceiver();
		application = (CIPApplication) getApplication();
		// The Handler must exist before VolleyUtil is built, because request replies are delivered
		// to it and dispatched by handleMessage.
		mHandler = new Handler(this);
		mVolleyUtil = new VolleyUtil(this, mHandler);
		cipAccountDao = new CIPAccountDao(this);
		imageUtil = new ImageUtil();
		// 从缓存中读取并解密用户ID
		try {
			// The stored userId is kept encrypted; a failure here leaves userId empty and the
			// lookup below then finds no matching row.
			userId = AESEncryptorUtils.decode(application.getString("userId"));
		} catch (Exception e) {

			e.printStackTrace();
		}
		// 根据账号到数据库中读取数据初始化界面
		cipAccount = cipAccountDao.getAccountByUserId(userId);
		// When the application is not marked certified and a local account exists, certification
		// info is fetched first, and handleMessage calls initData after the reply. Otherwise the
		// screen is filled straight from the database. Without an account no request is made,
		// since getCertifyInfo reads the account's token.
		if (!application.isCertify() && cipAccount != null) {
			getCertifyInfo();
		} else {
			initData();
		}

		loginType = application.getString("LOGIN_TYPE");

		// 用户类型为"2"时显示企业信息
		if (cipAccount != null && "2".equals(cipAccount.getUSER_TYPE())) {
			titleTxt.setText("企业信息");

			personInfoScrollView.setVisibility(View.GONE);
			legalPersonInfoScrollView.setVisibility(View.VISIBLE);
		} else {
			titleTxt.setText("个人信息");

			personInfoScrollView.setVisibility(View.VISIBLE);
			legalPersonInfoScrollView.setVisibility(View.GONE);
		}
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.person_info_back);
		back.setOnClickListener(this);
		head = (LinearLayout) findViewById(R.id.person_info_head);
		head.setOnClickListener(this);
		headPic = (ImageView) findViewById(R.id.iv_person_info_head);
		nickName = (LinearLayout) findViewById(R.id.person_info_nickname);
		nickName.setOnClickListener(this);
		gender = (LinearLayout) findViewById(R.id.person_info_gender);
		gender.setOnClickListener(this);
		telephone = (LinearLayout) findViewById(R.id.person_info_telephone);
		telephone.setOnClickListener(this);
		chooseZone = (LinearLayout) findViewById(R.id.person_info_address);
		chooseZone.setOnClickListener(this);
		changePassword = (LinearLayout) findViewById(R.id.person_info_change_password);
		changePassword.setOnClickListener(this);
		certify = (RelativeLayout) findViewById(R.id.person_info_certify);
		certify.setOnClickListener(this);
		nickNameTv = (TextView) findViewById(R.id.tv_person_info_nickname);
		genderTv = (TextView) findViewById(R.id.tv_person_info_gender);
		genderArrawIV = (ImageView) findViewById(R.id.person_info_arrow_iv);
		telephoneTv = (TextView) findViewById(R.id.tv_person_info_telephone);
		chooseZoneTv = (TextView) findViewById(R.id.tv_person_info_address);
		certifyResult = (TextView) findViewById(R.id.tv_person_info_certify);
		ivCertifyState = (ImageView) findViewById(R.id.iv_certify_state);
		ivCertifyState.setOnClickListener(this);
		exitLogin = (Button) findViewById(R.id.person_info_exitlogin);
		exitLogin.setOnClickListener(this);
	}

	/**
	 * 获取实名认证信息
	 */
	private void getCertifyInfo() {
		// Sends only the account token. The reply is handled in handleMessage case 4099, which
		// merges it into the stored account and then redraws through initData.
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("token", cipAccount.getToken());
		mVolleyUtil.init("5eaaef1ea4dd48258e28910ab8b42ae6",
				dataMap,
				4099, true,
				true, "正在加载，请稍后...");
	}

	/**
	 * 初始化界面数据
	 */
	private void initData() {

		// Rereads the row on every call so the screen reflects what was last saved, such as the
		// 4099 reply. With no row the text views keep their current content and both avatars get
		// an empty URL.
		cipAccount = cipAccountDao.getAccountByUserId(userId);
		String mUrl = "";
		if (cipAccount != null) {
			String name = cipAccount.getNickName();
			mUrl = cipAccount.getPhotoUrl();
			if (StringUtils.isBlank(cipAccount.getNickName())) {
				nickNameTv.setText("");
			} else {
				nickNameTv.setText(name);
			}
			// SEX "1" shows male and "2" female; blank, "0" and any other value leave the field
			// empty.
			if (StringUtils.isBlank(cipAccount.getSEX())
					|| "0".equals(cipAccount.getSEX())) {
				genderTv.setText("");
			} else {
				if ("1".equals(cipAccount.getSEX())) {
					genderTv.setText("男");
				} else if ("2".equals(cipAccount.getSEX())) {
					genderTv.setText("女");
				} else {
					genderTv.setText("");
				}
			}

			if (StringUtils.isBlank(cipAccount.getMOBILE_PHONE())) {
				telephoneTv.setText("");
			} else {
				telephoneTv.setText(getPhone(cipAccount.getMOBILE_PHONE()));
			}

			if (StringUtils.isBlank(cipAccount.getRESIDENCE_FULL())) {
				chooseZoneTv.setText("");
			} else {
				chooseZoneTv.setText(cipAccount.getRESIDENCE_FULL());
			}
			if (StringUtils.isBlank(cipAccount.getLoginName())) {
				zhanghao.setText("");
			} else {
				zhanghao.setText(cipAccount.getLoginName());
			}
			if (StringUtils.isBlank(cipAccount.getName())) {
				lagelName.setText("");
			} else {
				lagelName.setText(cipAccount.getName());
			}
			// With no credit code, its row and divider are hidden. Otherwise double quotes are
			// stripped, so a stored value of "ABC" including quotes shows as ABC.
			if (StringUtils.isBlank(cipAccount.getUSC_CODE())) {
				lagalGenderLine.setVisibility(View.GONE);
				lagalShxyLine.setVisibility(View.GONE);
			} else {
				lagelCode.setText(cipAccount.getUSC_CODE().replace("\"", ""));
				lagalGenderLine.setVisibility(View.VISIBLE);
				lagalShxyLine.setVisibility(View.VISIBLE);
			}
			if (StringUtils.isBlank(cipAccount.getMOBILE_PHONE())) {
				legalPhoneText.setText("");
			} else {
				// Masked the same way as the personal phone number; "13812345678" shows as
				// "138****5678".
				legalPhoneText
						.setText(getPhone(cipAccount.getMOBILE_PHONE()));
			}

			// 个人认证状态
			certify.setClickable(true);
			// AUTH_STATUS "1" means certified: highlighted text and the certified icon, and the
			// gender arrow is hidden with the gender row made unclickable. Blank or "-1" shows
			// uncertified, "0" in review, "2" rejected and "4" expired. Any other value gets the
			// gray color and uncertified icon but keeps the previous text.
			if ("1".equals(cipAccount.getAUTH_STATUS())) {
				certifyResult
						.setText(R.string.me_certify);
				certifyResult.setTextColor(getResources().getColor(
						R.color.sq_tab_text_bg));
				ivCertifyState.setImageResource(R.drawable.already_certify_img);
				genderArrawIV.setVisibility(View.INVISIBLE);
				gender.setClickable(false);
			} else {
				certifyResult
						.setTextColor(getResources().getColor(R.color.comm_light_gray));
				ivCertifyState.setImageResource(R.drawable.no_certify_img);
				if (StringUtils.isBlank(cipAccount.getAUTH_STATUS())
						|| "-1".equals(cipAccount
								.getAUTH_STATUS())) {
					certifyResult
							.setText(R.string.me_uncertify);
				} else if ("0".equals(cipAccount.getAUTH_STATUS())) {
					certifyResult
							.setText(R.string.me_certifying);
				} else if ("2".equals(cipAccount.getAUTH_STATUS())) {
					certifyResult
							.setText("认证不通过");
				} else if ("4".equals(cipAccount.getAUTH_STATUS())) {
					certifyResult
							.setText("审核已过期");
				}
			}

			// Applies the same status mapping to the enterprise panel's own text and icon.
			legalCerityRela.setClickable(true);
			if ("1".equals(cipAccount.getAUTH_STATUS())) {
				lagalStatus.setText(R.string.me_certify);
				lagalStatus.setTextColor(getResources().getColor(
						R.color.sq_tab_text_bg));
				legal_iv_img.setImageResource(R.drawable.already_certify_img);
				genderArrawIV.setVisibility(View.INVISIBLE);
				gender.setClickable(false);
			} else {
				lagalStatus.setTextColor(getResources().getColor(R.color.comm_light_gray));
				legal_iv_img.setImageResource(R.drawable.no_certify_img);
				if (StringUtils.isBlank(cipAccount.getAUTH_STATUS())
						|| "-1".equals(cipAccount
								.getAUTH_STATUS())) {
					lagalStatus
							.setText(R.string.me_uncertify);
				} else if ("0".equals(cipAccount.getAUTH_STATUS())) {
					lagalStatus
							.setText(R.string.me_certifying);
				} else if ("2".equals(cipAccount.getAUTH_STATUS())) {
					lagalStatus
							.setText("认证不通过");
				} else if ("4".equals(cipAccount.getAUTH_STATUS())) {
					lagalStatus
							.setText("审核已过期");
				}
			}

		}

		// 载入用户头像
		ImageUtil.loadRoundImg(application, R.drawable.icon_head_default,
				60, "", mUrl, headPic);
		// The enterprise avatar loads from the same URL with the same default head placeholder as
		// the personal one.
		ImageUtil.loadRoundImg(application, R.drawable.icon_head_default,
				60, "", mUrl, legalImg);
	}

	/**
	 * Keeps the first three and last four characters and puts one star for each character in
	 * between, so the length is unchanged. For example, "12345678" has 8 − 7 = 1 star and becomes
	 * "123*5678". Null, blank and strings shorter than 8 characters are returned as given.
	 */
	private String getPhone(String phone) {
		if (!StringUtils.isBlank(phone)) {
			if (phone.length() >= 8) {
				StringBuilder sb = new StringBuilder();
				sb.append(phone.subSequence(0, 3));
				for (int i = 0; i < phone.length() - 7; i++) {
					sb.append("*");
				}
				sb.append(phone.subSequence(phone.length() - 4, phone.length()));
				phone = sb.toString();
			}
		}
		return phone;
	}

	/**
	 * 修改头像后提交到服务器
	 */
	private void submitToWeb() {
		// Encodes the file at mHeadDirPath to Base64 and sends it with the token; the reply goes
		// to case 4097. The REQUEST_CODE_HANDLEBACK path calls updataHeadImgInDao before this,
		// because that step points mHeadDirPath at the clipped image.
		Map<String, String> dataMap = new HashMap<String, String>();
		String tempImg = ImageUtil.imgToBase64(mHeadDirPath);

		dataMap.put("photo", tempImg);
		dataMap.put("token", cipAccount.getToken());
		mVolleyUtil.init("adf0c672784e41048d510002533e3845",
				dataMap,
				4097, true,
				true, "修改头像中，请稍后...");
	}
	private void unbundPush() {
		// Sends an empty parameter map with no loading text; the reply reaches case 4100, which
		// ends the session.
		Map<String, String> dataMap = new HashMap<String, String>();
		mVolleyUtil.init("8f948266714d4f91953e571bc613760c",
				dataMap,
				4100, false,
				false, "");
	}

	/**
	 * 收到账号变化消息后刷新界面
	 * 
	 * @param c
	 */
	@Subscribe
	public void excuteAction1(CIPAccount c) {
		// Any CIPAccount posted on the bus triggers a full redraw from the database; the posted
		// object itself is not read.
		initData();
	}

	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// 返回
		case R.id.person_info_back:
			onBackPressed();
			break;
		// The photo popup is created once and reused, and is shown at the bottom only if not
		// already visible. Its buttons are handled by PhotoLinstener.
		case R.id.person_info_head:// 显示选择照片popupwindow
		case R.id.legal_person_info_head:// 显示选择照片popupwindow

			// 显示选择照片popupwindow
			if (selectPhotoPopupWindow == null) {
				selectPhotoPopupWindow = new SelectPhotoPopupWindow(this,
						new PhotoLinstener());
			}
			if (!selectPhotoPopupWindow.isShowing()) {
				View photoView = LayoutInflater.from(this).inflate(
						R.layout.popupwindow_select_photo, null);
				selectPhotoPopupWindow.showAtLocation(photoView,
						Gravity.BOTTOM, 0, 0);
			}
			break;

		// 昵称跳转
		case R.id.person_info_nickname:
			intent.setClass(MyInfoActivity.this, NickNameActivity.class);
			// The current displayed nickname is passed in. The INTENT_NICKNAME result rereads the
			// saved row rather than reading a result extra.
			intent.putExtra("nickname", nickNameTv.getText().toString());
			startActivityForResult(intent,
					SysCode.INTENT_CODE.INTENT_NICKNAME);
			break;

		case R.id.person_info_gender:
			intent.setClass(MyInfoActivity.this, GenderActivity.class);
			if (cipAccount != null) {
				intent.putExtra("gender", cipAccount.getSEX());
			}
			startActivityForResult(intent,
					SysCode.INTENT_CODE.INTENT_GENDER);
			break;

		// The phone and password screens are started without a result, so this screen is not
		// refreshed when they return.
		case R.id.person_info_telephone:
		case R.id.legal_person_info_telephone:
			intent.setClass(MyInfoActivity.this, PhonePswActivity.class);
			startActivity(intent);
			break;

		case R.id.person_info_address:
			intent.setClass(MyInfoActivity.this, ModifyAddressActivity.class);
			startActivityForResult(intent,
					SysCode.INTENT_CODE.INTENT_MODIFY_ADDRESS);
			break;
		case R.id.person_info_change_password:
		case R.id.legal_person_info_change_password:
			// 跳转修改密码
			intent.setClass(MyInfoActivity.this, PswActivity.class);
			startActivity(intent);
			break;
		case R.id.person_info_certify: // 实名认证
			// Nothing happens without a local account. Statuses blank, "-1", "2" and "4" open
			// CertifyConfirmListActivity under request 10086, whose RESULT_OK refetches
			// certification info. Status "1" branches on AUTH_TYPE: blank or "1" opens the success
			// screen, while "2", "3" and "4" only show a message. Status "0" shows an in-progress
			// message, and any other status also opens the confirm list.
			if (cipAccount == null) {
				break;
			}
			// 未认证
			if (StringUtils.isBlank(cipAccount.getAUTH_STATUS())
					|| "-1".equals(cipAccount.getAUTH_STATUS())
					|| "2".equals(cipAccount.getAUTH_STATUS())
					|| "4".equals(cipAccount.getAUTH_STATUS())) {
				intent = new Intent(MyInfoActivity.this,
						CertifyConfirmListActivity.class);
				intent.putExtra("authState", "1");
				startActivityForResult(intent, 10086);
				
			} // 已认证
			else if ("1".equals(cipAccount.getAUTH_STATUS())) {
				if ("1".equals(cipAccount.getAUTH_TYPE())
						|| StringUtils.isBlank(cipAccount.getAUTH_TYPE())) {
					Intent intent1 = new Intent(MyInfoActivity.this,
							CertifySuccessActivity.class);
					startActivity(intent1);
				} else if ("2".equals(cipAccount.getAUTH_TYPE())) {
					BaseToast.showToastNotRepeat(MyInfoActivity.this,
							"您是视频实名认证用户，暂不支持在手机端查看", SysCode.TOAST_TIME);
				} else if ("3".equals(cipAccount.getAUTH_TYPE())) {
					BaseToast.showToastNotRepeat(MyInfoActivity.this,
							"您是线下实名认证用户，暂不支持在手机端查看", SysCode.TOAST_TIME);
				} else if ("4".equals(cipAccount.getAUTH_TYPE())) {
					BaseToast.showToastNotRepeat(MyInfoActivity.this,
							"支付宝已认证", SysCode.TOAST_TIME);
				}
			} // 认证审核中
			else if ("0".equals(cipAccount.getAUTH_STATUS())) {
				BaseToast.showToastNotRepeat(MyInfoActivity.this,
						"实名认证正在进行中,请稍后", SysCode.TOAST_TIME);
			} else {
				intent = new Intent(MyInfoActivity.this,
						CertifyConfirmListActivity.class);
				intent.putExtra("authstate", "1");
				startActivityForResult(intent, 10086);
			}
			break;
		case R.id.person_info_exitlogin:// 退出登录
		case R.id.legal_person_info_exitlogin:// 退出登录

			// Repeat taps are ignored while the dialog is up. Otherwise a new dialog replaces the
			// field that exitLogin later dismisses.
			if (exitLoginDialog != null && exitLoginDialog.isShowing()) {
				return;
			}

			exitLoginDialog = new ExitPopupwindow("确定退出登录?", "取消", "确定", this,
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// When online and logged in, the push unbinding request runs first,
							// and exitLogin happens when its 4100 reply arrives. Otherwise the
							// session is cleared locally straight away.
							if (netStateUtil.isNetworkConnected(MyInfoActivity.this)) {
								if (application.isLogin()) {
									unbundPush();
								}else{
									BaseToast.showToastNotRepeat(getApplicationContext(), "退出成功", SysCode.TOAST_TIME);
									exitLogin();
								}
							}else{
								exitLogin();
							}
						}
					});
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.activity_my_info, null);
			exitLoginDialog.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
			break;

		// Uses the same status split as the personal row, but incomplete states open
		// LegalPersonInfoActivity without a result, so no refetch follows. Statuses "1" and "0"
		// only show a message.
		case R.id.legal_person_info_certify: // 企业认证
			// 未认证
			if (StringUtils.isBlank(cipAccount.getAUTH_STATUS())
					|| "-1".equals(cipAccount.getAUTH_STATUS())
					|| "2".equals(cipAccount.getAUTH_STATUS())
					|| "4".equals(cipAccount.getAUTH_STATUS())) {
				intent = new Intent(MyInfoActivity.this,
						LegalPersonInfoActivity.class);
				startActivity(intent);
			} else if ("1".equals(cipAccount.getAUTH_STATUS())) { // 已通过企业认证
				BaseToast.showToastNotRepeat(MyInfoActivity.this, "你已通过企业认证",
						SysCode.TOAST_TIME);
			} else if ("0".equals(cipAccount.getAUTH_STATUS())) {
				BaseToast.showToastNotRepeat(MyInfoActivity.this, "认证审核中",
						SysCode.TOAST_TIME);
			} else {
				intent = new Intent(MyInfoActivity.this,
						LegalPersonInfoActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message message) {
		// 需要判断取消线程的标志，如果任务被取消，直接返回
		if (mVolleyUtil != null
				&& mVolleyUtil.getmCancelWhat() == message.what) {
			mVolleyUtil.setmCancelWhat(-1);
			return false;
		}

		// message.obj is cast to SoapResult before the switch, whatever the code.
		SoapResult result = (SoapResult) message.obj;
		switch (message.what) {
		// Code 1002 is consumed with no further work and is the only case that returns true.
		case 1002:
			return true;
		case 4099: // 获取认证信息返回
			// Starts from the stored row, so any field the reply does not set keeps its saved
			// value.
			CIPAccount cipAccountinfo = cipAccountDao.getAccountByUserId(userId);
			if (result.isFlag()) {
				String data = result.getData();
				if (StringUtils.isNotBlank(data)) {
					// Top-level fields are copied without checks, while each extInfo field below
					// replaces the stored value only when it is present and non-empty.
					JsonObject jo = new JsonParser().parse(result.getData())
							.getAsJsonObject();
					JsonObject extInfo = jo.getAsJsonObject("extInfo");
					cipAccountinfo.setDid(jo.get("did").getAsString());
					cipAccountinfo.setId(jo.get("id").getAsString());
					cipAccountinfo.setLoginName(jo.get("loginName").getAsString());
					cipAccountinfo.setName(jo.get("name").getAsString());
					cipAccountinfo.setNickName(jo.get("nickName").getAsString());
					cipAccountinfo.setPassword(jo.get("password").getAsString());
					cipAccountinfo.setPhotoUrl(jo.get("photoUrl").getAsString());
					cipAccountinfo.setSfzh(jo.get("sfzh").getAsString());
					cipAccountinfo.setToken(jo.get("token").getAsString());

					if (extInfo != null) {
						if (extInfo.get("USER_ID") != null
								&& !TextUtils.isEmpty(extInfo.get("USER_ID")
										.getAsString())) {
							cipAccountinfo.setUSER_ID(extInfo.get("USER_ID")
									.getAsString());
						}
						if (extInfo.get("USER_TYPE") != null
								&& !TextUtils.isEmpty(extInfo.get("USER_TYPE")
										.getAsString())) {
							cipAccountinfo.setUSER_TYPE(extInfo.get("USER_TYPE")
									.getAsString());
						}
						if (extInfo.get("MOBILE_PHONE") != null
								&& !TextUtils.isEmpty(extInfo.get("MOBILE_PHONE")
										.getAsString())) {
							cipAccountinfo.setMOBILE_PHONE(extInfo.get("MOBILE_PHONE")
									.getAsString());
						}
						if (extInfo.get("AUTHENTICATE_LEVEL") != null
								&& !TextUtils.isEmpty(extInfo.get("AUTHENTICATE_LEVEL")
										.getAsString())) {
							cipAccountinfo.setAUTHENTICATE_LEVEL(extInfo.get("AUTHENTICATE_LEVEL")
									.getAsString());
						}
						if (extInfo.get("REALNAME_CODE") != null
								&& !TextUtils.isEmpty(extInfo.get("REALNAME_CODE")
										.getAsString())) {
							cipAccountinfo.setREALNAME_CODE(extInfo.get("REALNAME_CODE")
									.getAsString());
						}
						if (extInfo.get("SEX") != null
								&& !TextUtils.isEmpty(extInfo.get("SEX")
										.getAsString())) {
							cipAccountinfo.setSEX(extInfo.get("SEX")
									.getAsString());
						}
						if (extInfo.get("AREA_CODE") != null
								&& !TextUtils.isEmpty(extInfo.get("AREA_CODE")
										.getAsString())) {
							cipAccountinfo.setAREA_CODE(extInfo.get("AREA_CODE")
									.getAsString());
						}
						if (extInfo.get("AUTH_STATUS") != null
								&& !TextUtils.isEmpty(extInfo.get("AUTH_STATUS")
										.getAsString())) {
							cipAccountinfo.setAUTH_STATUS(extInfo.get("AUTH_STATUS")
									.getAsString());
						}
						if (extInfo.get("INVITED_CODE") != null
								&& !TextUtils.isEmpty(extInfo.get("INVITED_CODE")
										.getAsString())) {
							cipAccountinfo.setINVITED_CODE(extInfo.get("INVITED_CODE")
									.getAsString());
						}
						if (extInfo.get("LATITUDE") != null
								&& !TextUtils.isEmpty(extInfo.get("LATITUDE")
										.getAsString())) {
							cipAccountinfo.setLATITUDE(extInfo.get("LATITUDE")
									.getAsString());
						}
						if (extInfo.get("LONGITUDE") != null
								&& !TextUtils.isEmpty(extInfo.get("LONGITUDE")
										.getAsString())) {
							cipAccountinfo.setLONGITUDE(extInfo.get("LONGITUDE")
									.getAsString());
						}
						if (extInfo.get("RESIDENCE_FULL") != null
								&& !TextUtils.isEmpty(extInfo.get("RESIDENCE_FULL")
										.getAsString())) {
							cipAccountinfo.setRESIDENCE_FULL(extInfo.get("RESIDENCE_FULL")
									.getAsString());
						}
						if (extInfo.get("RESIDENCE_DETAIL") != null
								&& !TextUtils.isEmpty(extInfo.get("RESIDENCE_DETAIL")
										.getAsString())) {
							cipAccountinfo.setRESIDENCE_DETAIL(extInfo.get("RESIDENCE_DETAIL")
									.getAsString());
						}
						if (extInfo.get("AUTH_TYPE") != null
								&& !TextUtils.isEmpty(extInfo.get("AUTH_TYPE")
										.getAsString())) {
							cipAccountinfo.setAUTH_TYPE(extInfo.get("AUTH_TYPE")
									.getAsString());
						}
						if (extInfo.get("HAND_PHOTO_URL") != null
								&& !TextUtils.isEmpty(extInfo.get("HAND_PHOTO_URL")
										.getAsString())) {
							cipAccountinfo.setHAND_PHOTO_URL(extInfo.get("HAND_PHOTO_URL")
									.getAsString());
						}
						if (extInfo.get("IDCARD_BACK_URL") != null
								&& !TextUtils.isEmpty(extInfo.get("IDCARD_BACK_URL")
										.getAsString())) {
							cipAccountinfo.setIDCARD_BACK_URL(extInfo.get("IDCARD_BACK_URL")
									.getAsString());
						}
						if (extInfo.get("IDCARD_FRONT_URL") != null
								&& !TextUtils.isEmpty(extInfo.get("IDCARD_FRONT_URL")
										.getAsString())) {
							cipAccountinfo.setIDCARD_FRONT_URL(extInfo.get("IDCARD_FRONT_URL")
									.getAsString());
						}
						// These two take the JSON text from toString rather than getAsString, so a
						// string value is stored with its quotes and an array or object as
						// serialized JSON.
						if (extInfo.get("AUTH_STATUS_ALL") != null
								&& !TextUtils.isEmpty(extInfo.get("AUTH_STATUS_ALL").toString())) {
							cipAccountinfo.setAUTH_STATUS_ALL(extInfo.get("AUTH_STATUS_ALL").toString());
						}
						if (extInfo.get("AUTH_TYPE_ALL") != null
								&& !TextUtils.isEmpty(extInfo.get("AUTH_TYPE_ALL").toString())) {
							cipAccountinfo.setAUTH_TYPE_ALL(extInfo.get("AUTH_TYPE_ALL").toString());
						}
						// The status is cached under user_certify and isRefreshUser is raised only
						// when extInfo is present.
						application.setString("user_certify",
								cipAccountinfo.getAUTH_STATUS());
						application.setIsRefresh("isRefreshUser",
								true);
					}
					// The account is saved and refresh_mine is posted whenever data is non-blank,
					// even without extInfo.
					cipAccountDao.saveOrUpdateAccount(cipAccountinfo);
					// 通知个人中心刷新
					mBasicBus.post("refresh_mine");
				}
			} else {
				BaseToast.showToastNotRepeat(MyInfoActivity.this, "获取认证信息失败", SysCode.TOAST_TIME);
			}
			// Runs after success and failure alike, so the screen is redrawn from the database
			// either way.
			initData();
			break;
		case 4097: // 修改头像返回
			if (result.isFlag()) {
				BaseToast.showToastNotRepeat(MyInfoActivity.this, "修改头像成功", SysCode.TOAST_TIME);
				// On success, a score request is sent with the account token.
				CommUtil.requestScore(MyInfoActivity.this, "180134E71020FC7D61438951AAADC682", cipAccount.getToken(), 1);
			} else {
				BaseToast.showToastNotRepeat(MyInfoActivity.this, "修改头像失败", SysCode.TOAST_TIME);
			}
			break;
		case 4100:
			// The exit goes ahead whatever result.isFlag() reports.
			BaseToast.showToastNotRepeat(getApplicationContext(), "退出成功", SysCode.TOAST_TIME);
			exitLogin();
			break;

		default:
			break;
		}

		// Every handled code except 1002 ends here and returns false.
		return false;
	}

	/**
	 * 退出登录操作
	 */
	private void exitLogin() {
		// 注销
		application.setString("userPhone", "");
		// Stored session values are overwritten with empty strings, including the encrypted userId
		// that onCreate decodes.
		application.setString("user_certify", "");
		application.setString("loginName", "");
		application.setString("userId", "");

		application.setString("is_volunteer", "");
		application.setString("positionX", "");
		application.setString("positionY", "");
		application.setString("invite_code", "");
		application.setString("showGuide", "");
		// 关闭popup
		exitLoginDialog.dismiss();
		// exitLoginDialog is set at this point because exitLogin is reached only from that
		// dialog's confirm button, directly or through the 4100 reply. exit_login is posted for
		// other subscribers, then onBackPressed closes the screen unless the photo popup is open.
		mBasicBus.post("exit_login");
		onBackPressed();
	}

	// 根据身份证号倒数第二位设置性别
	private void handleSex(Account cipAccount, String sfzh) {
		if (!StringUtils.isBlank(sfzh)) {
			int len = sfzh.length();
			String sex = null;
			if (len > 2) {
				sex = sfzh.substring(len - 2, len - 1);
			}
			int sexInt = -1;
			if (StringUtils.isNotBlank(sex)) {
				sexInt = Integer.parseInt(sex);
			}
			if (sexInt != -1) {
				if (sexInt % 2 == 0) // 奇数男；偶数女
				{
					cipAccount.setSex(String.valueOf(2));
				} else {
					cipAccount.setSex(String.valueOf(1));
				}
			}
		}
	}

	/**
	 * 
	 * 修改头像后，更新头像
	 * 
	 */
	private void updataHeadImgInDao(String IMAGEPATH) {
		// Copies the clipped image to the image directory as userId plus ".jpg", and stores that
		// path as the photo URL and gesture_head. If the copy fails, the clipped path is stored
		// instead. With no account row nothing is saved, but the refresh flag, bus post and avatar
		// reload still run.
		CIPAccount cipAccountinfo = cipAccountDao.getAccountByUserId(userId);
		if (cipAccountinfo != null) {
			StringBuilder imgPath = new StringBuilder();
			// 将裁切图片拷贝到新地址中
			imgPath.append(CommUtil.getImgFilePath()).append(userId);
			imgPath.append(".jpg");
			if (FileUtil.copyFile(IMAGEPATH, imgPath.toString())) {
				cipAccountinfo.setPhotoUrl(imgPath.toString());
				application.setString("gesture_head",
						imgPath.toString());
			} else {
				cipAccountinfo.setPhotoUrl(IMAGEPATH);
				application
						.setString("gesture_head", IMAGEPATH);
			}
			cipAccountDao.saveOrUpdateAccount(cipAccountinfo);

		}
		application
				.setIsRefresh("isRefreshUser", true);
		mBasicBus.post("refresh_mine");
		// Set here so the submitToWeb call that follows uploads this clipped file.
		mHeadDirPath = IMAGEPATH;
		// Both avatars are reloaded from the local path with an empty URL.
		ImageUtil.loadRoundImg(application,
				R.drawable.default_portrait, 60,
				IMAGEPATH, "", headPic);
		ImageUtil.loadRoundImg(application,
				R.drawable.default_portrait, 60,
				IMAGEPATH, "", legalImg);
	}

	/**
	 * 处理各页面返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; anything else goes straight to super.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Last step of the avatar flow: camera (CAMERA) or gallery (PICTURE_PICK), then
			// ClipImageActivity, then here.
			case REQUEST_CODE_HANDLEBACK:
				String IMAGEPATH = data
						.getStringExtra("IMAGE_PATH");
				// 更新头像到数据库，替换文件名为userid
				updataHeadImgInDao(IMAGEPATH);
				// 提交到服务器中
				submitToWeb();

				break;
			// Returning from the certification screens refetches certification info, which redraws
			// through case 4099.
			case 10086: // 实名认证

				getCertifyInfo();
				break;
			case SysCode.INTENT_CODE.INTENT_NICKNAME:
				// The nickname screen is expected to have saved the change already, so the row is
				// reread and refresh_mine posted.
				cipAccount = cipAccountDao.getAccountByUserId(userId);
				if (cipAccount != null) {
					LogUtil.getInstance().i(
							"昵称===" + cipAccount.getNickName());
					String name = cipAccount.getNickName();
					nickNameTv.setText(name);
					mBasicBus.post("refresh_mine");
				}
				break;
			case SysCode.INTENT_CODE.INTENT_GENDER:
				// Uses the same mapping as initData; "0" has no case of its own but still lands in
				// the empty branch.
				cipAccount = cipAccountDao.getAccountByUserId(userId);
				if (cipAccount != null) {
					if (StringUtils.isBlank(cipAccount.getSEX())) {
						genderTv.setText("");
					} else if ("1".equals(cipAccount.getSEX())) {
						genderTv.setText("男");
					} else if ("2".equals(cipAccount.getSEX())) {
						genderTv.setText("女");
					} else {
						genderTv.setText("");
					}
				}
				break;
			case SysCode.INTENT_CODE.CAMERA_CROP:
				// 提交到服务器中
				Bundle extras = data.getExtras();
				// Uploads only when the file at mHeadDirPath yields non-blank Base64 and the
				// network is connected, and shows a toast otherwise.
				if (extras != null) {

					String tempImg = ImageUtil.imgToBase64(mHeadDirPath);
					// 图片存在
					if (StringUtils.isNotBlank(tempImg)) {
						if (netStateUtil.isNetworkConnected(MyInfoActivity.this)) {
							submitToWeb();
						} else {
							BaseToast.showToastNotRepeat(
									MyInfoActivity.this, "网络未连接，请先连接网络！",
									SysCode.TOAST_TIME);
						}
					} else {
						BaseToast.showToastNotRepeat(MyInfoActivity.this,
								"头像获取失败", SysCode.TOAST_TIME);
					}
				}
				break;
			case SysCode.INTENT_CODE.PICTURE_PICK: // 相册
				if (selectPhotoPopupWindow != null
						&& selectPhotoPopupWindow.isShowing()) {
					selectPhotoPopupWindow.dismiss();
				}
				Intent cropActivity = new Intent(this, CropImageActivity.class);
				if (data.getData() != null) {
					// 裁切照片后保存头像的路径
					if (data.getDataString().contains("content")) {
						mHeadDirPath = getPathFromUri(data.getData());// 转换路径
					} else {
						mHeadDirPath = data.getDataString().replace("file://",
								"");
					}
				}
				startCropImageActivity(mHeadDirPath);
				break;

			case SysCode.INTENT_CODE.CAMERA: // 拍照
				if (selectPhotoPopupWindow != null
						&& selectPhotoPopupWindow.isShowing()) {
					selectPhotoPopupWindow.dismiss();
				}
				
				// The camera wrote its image to CAMERA_IMAGE_SAVE_PATH through EXTRA_OUTPUT. When
				// readPictureDegree reports a nonzero angle, the bitmap is rotated by that angle
				// and written back to the same file before clipping.
				int angle = CommUtil.readPictureDegree(CAMERA_IMAGE_SAVE_PATH);
				if (angle != 0) {
					// 保存摄像头旋转照片
					Bitmap bitmap = CommUtil.rotateBitmapByDegree(ImageUtil
							.readBitmap(CAMERA_IMAGE_SAVE_PATH), angle);
					imageUtil.bitmapToFile(bitmap, CAMERA_IMAGE_SAVE_PATH);
				}
				startCropImageActivity(CAMERA_IMAGE_SAVE_PATH);
				break;

			case SysCode.INTENT_CODE.INTENT_MODIFY_ADDRESS: // 修改居住地
				// The address screen saves its own change; only the full residence text is reread
				// and shown.
				cipAccount = cipAccountDao.getAccountByUserId(userId);
				if (cipAccount != null) {
					String address = cipAccount.getRESIDENCE_FULL();
					chooseZoneTv.setText(address);
				}
				break;
				
			default:
				break;
			}
		}

		// super runs for every result, handled or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 
	 * 切换到裁剪页面
	 * 
	 */
	private void startCropImageActivity(String path) {
		// Passes the source path to ClipImageActivity under IMAGE_PATH; its result returns under
		// REQUEST_CODE_HANDLEBACK.
		Intent intent = new Intent(this, ClipImageActivity.class);
		intent.putExtra("IMAGE_PATH", path);
		startActivityForResult(intent, REQUEST_CODE_HANDLEBACK);
	}

	/**
	 * 获取图片的真实路径
	 * 
	 * @param uri
	 * @return
	 */
	public String getPathFromUri(Uri uri) {
		// Without a cursor, the URI's own path is returned. Otherwise the DATA column of the first
		// row is read, and the cursor is closed in finally even if reading throws.
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		String path;
		if (cursor == null) {
			path = uri.getPath();
		} else {
			try {
				cursor.moveToFirst();
				int idx = cursor.getColumnIndex(ImageColumns.DATA);
				path = cursor.getString(idx);
			} finally {
				cursor.close();
			}
		}
		return path;
	}

	/**
	 * 得到裁剪后的图像
	 * 
	 * @param uri
	 */
	private void getCropImg(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*"); // uri是已经选择的图片Uri
		intent.putExtra("output",Uri.fromFile(new File(mHeadDirPath)));
		intent.putExtra("return-data", false);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 裁剪框比例
		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", 100); // 输出图片大小
		intent.putExtra("outputY", 100);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true); // 去黑边
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // 关闭人脸识别
		intent.putExtra("return-data", true);
		startActivityForResult(intent,
				SysCode.INTENT_CODE.CAMERA_CROP);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 重写返回事件
	 */
	@Override
	public void onBackPressed() {
		// 修改头像窗口显示时先关闭窗口
		if (selectPhotoPopupWindow != null && selectPhotoPopupWindow.isShowing()) {
			// A back press while the photo popup is open only closes the popup; exitLogin also
			// goes through here, so it does not finish while that popup is showing.
			selectPhotoPopupWindow.dismiss();
		} else {
			finish();
		}
	}

	/**
	 * 注销时要将消息总线反注册
	 * 
	 */
	@Override
	protected void onDestroy() {
		// Pending VolleyUtil work is dismissed first, then the bus and the score receiver are
		// unregistered; mReceiver is nulled so the receiver is unregistered only once.
		if (mVolleyUtil != null) {
			mVolleyUtil.dismiss();
		}
		super.onDestroy();
		mBasicBus.unregister(this);
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	/**
	 * 照片点击事件
	 * 
	 * 
	 */
	private class PhotoLinstener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.take_photo:
				// Requires mounted external storage and a true result from CommUtil.checkFile on
				// the target path. Only then is the camera launched with EXTRA_OUTPUT set to
				// CAMERA_IMAGE_SAVE_PATH, so the CAMERA result finds the image already on disk.
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					BaseToast.showToastNotRepeat(MyInfoActivity.this,
							"sd卡不可用，请重新安装sd卡", SysCode.TOAST_TIME);
				} else {
					if (!CommUtil.checkFile(CAMERA_IMAGE_SAVE_PATH)) {
						BaseToast.showToastNotRepeat(MyInfoActivity.this,
								"拍照上传出错", SysCode.TOAST_TIME);
					} else {
						Intent intent = new Intent("android.media.action.IMAGE_CAPTURE"); // 调用自带相机
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(CAMERA_IMAGE_SAVE_PATH))); // 将拍取图片的地址传入
						startActivityForResult(intent, SysCode.INTENT_CODE.CAMERA);
					}
				}

				break;
			case R.id.select_photo:
				// 调用系统相册
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					BaseToast.showToastNotRepeat(MyInfoActivity.this,
							"sd卡不可用，请重新安装sd卡", SysCode.TOAST_TIME);
				} else {
					// Opens an image picker; the chosen URI returns under PICTURE_PICK and is
					// turned into a path there.
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					startActivityForResult(intent,
							SysCode.INTENT_CODE.PICTURE_PICK);
				}
				break;

			default:
				break;
			}

		}

	}

	/**
	 * Created and registered by initReceiver from onCreate, then unregistered and cleared in
	 * onDestroy.
	 */
	private BroadcastReceiver mReceiver = null;

	// 初始化scorereceiver
	private void initReceiver() {
		// The null check keeps a second call from registering another receiver.
		if (mReceiver == null) {
			// 实例化过滤器
			IntentFilter intentFilter = new IntentFilter();
			// 添加过滤的Action值
			intentFilter.addAction("showScorePopInfo");
			mReceiver = new BroadcastReceiver() {
				// 实现onReceive方法
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent != null) {
						String action = intent.getAction();
						if ("showScorePopInfo".equals(action)) {
							// The popup appears only when a non-blank scorePoint is stored, and
							// reads that value when the broadcast arrives.
							if(StringUtils.isNotBlank(application.getString(
									"scorePoint"))){
								ScorePopup popup = new ScorePopup(
										MyInfoActivity.this,
										application.getString(
												"scorePoint"));
								View contentView = LayoutInflater.from(
										MyInfoActivity.this).inflate(
										R.layout.activity_my_info, null);
								// 显示PopupWindow
								popup.showAtLocation(contentView,
										Gravity.CENTER, 0, 0);
							}
						}
					}
				}
			};
			// 注册广播
			registerReceiver(mReceiver, intentFilter);
		}
	}
}
