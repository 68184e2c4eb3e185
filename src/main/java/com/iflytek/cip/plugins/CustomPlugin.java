/*
 * Handles native requests from the web page: about-screen info, dialing, picking a contact,
 * reading a local file as base64, opening the service tab, and submitting a form with images. Form
 * submission is a chain driven by mHandler. execute stores the callback and params and posts
 * 12419. handleMessage then uploads images one at a time under code 13107, collects the returned
 * ids, and sends the form with the joined ids under code 12329. A picked contact returns through
 * onActivityResult, which passes a number to the page's JavaScript function phonefresh. The static
 * params map and jsonArray are shared by every instance.
 */
package com.iflytek.cip.plugins;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cip.R;
import com.iflytek.cip.activity.HomeActivity;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.dao.CIPAccountDao;
import com.iflytek.cip.domain.CIPAccount;
import com.iflytek.cip.domain.JsRequest;
import com.iflytek.cip.util.AESEncryptorUtils;
import com.iflytek.cip.util.CommUtil;
import com.iflytek.cip.util.FileUtil;
import com.iflytek.cip.util.ImageUtil;
import com.iflytek.cip.util.SoapResult;
import com.iflytek.cip.util.SysCode;
import com.iflytek.cip.util.VolleyUtil;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomPlugin extends AbsPlugin implements Handler.Callback {

	public static final String PLUGIN_NAME = "AboutPlugin";

	public CIPApplication application;
	public CIPAccountDao cipAccountDao;

	/**
	 * 执行插件的主线程
	 */
	private Handler mHandler;
	private LayoutInflater mInflater;
	/**
	 * Request code for the contact picker; onActivityResult matches it by the literal 22222.
	 */
	private static int MOBILEPHONE = 22222;
	/**
	 * Holds the compressed images of the current submission, indexed by submitWebImgs as each
	 * upload finishes.
	 */
	private static JSONArray jsonArray = new JSONArray();

	//统一个用来运行参数的对象
	private static Map<String, String> params = new HashMap<String, String>();
	private VolleyUtil mVolleyUtil;
	public Gson gson;
	private ImageUtil imageUtil;
	/**
	 * Local image paths of the pending form; its size decides when all uploads are done.
	 */
	private ArrayList<String> mAddimageList=new ArrayList<String>();
	private CIPAccount cipAccount;
	//提交正常 回调
	private CallbackContext callback;
	private Dialog progressDialog;


	@Override
	protected void pluginInitialize() {
		super.pluginInitialize();
		mInflater = LayoutInflater.from(activityInterface.getActivity());
		gson = new Gson();
		application = (CIPApplication) activityInterface.getActivity().getApplication();
		cipAccountDao = new CIPAccountDao(activityInterface.getActivity());
		String userId = "";
		try {
			// If decoding fails, userId stays "" and the account lookup runs with that.
			userId = AESEncryptorUtils.decode(application.getString("userId"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		cipAccount = cipAccountDao.getAccountByUserId(userId);
		imageUtil = new ImageUtil();
		mHandler = new Handler(this);
		// mVolleyUtil is given the same handler, and handleMessage switches on the codes later
		// passed to its init calls.
		mVolleyUtil = new VolleyUtil(activityInterface.getActivity(), mHandler);
	}

	@Override
	public boolean execute(String action, String rawArgs,
						   CallbackContext callbackContext) throws JSONException {
		boolean isSuccess = true;
		// Every action needs rawArgs that parse to a JsRequest, and params is read from it before
		// the action is chosen.
		JsRequest jsRequest = new Gson().fromJson(rawArgs, JsRequest.class);
		Map<String, String> params = jsRequest.getParams();
		if ("getMessage".equals(action)) {
			try {
				JsonObject jo = new JsonObject();
				jo.addProperty("shareUrl", "file:///android_asset/url.png");  // 指定分享APP连接的本地地址

				String version = activityInterface.getActivity().getPackageManager()
						.getPackageInfo(activityInterface.getActivity().getPackageName(), 0).versionName;
				jo.addProperty("version", version);
				jo.addProperty("describe", activityInterface.getActivity().getResources().getString(R.string.txt_about_describe));
				jo.addProperty("phone",
						activityInterface.getActivity().getResources().getString(R.string.txt_about_phone));
				// Any exception here, such as a failed package lookup, is swallowed and the
				// callback is left unanswered.
				callbackContext.success(jo.toString());
			} catch (Exception e) {
			}
		} else if ("telClick".equals(action)) {
			String phoneNumber = params.get("tel");
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			// With a blank number, the dial screen opens with nothing filled in.
			if (StringUtils.isNotBlank(phoneNumber)){
				intent.setData(Uri.parse("tel:" + phoneNumber));
			}
			activityInterface.getActivity().startActivity(intent);
		} else if ("mailClick".equals(action)) {
			// 打开通讯录选择联系人
			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			// The picked contact comes back in onActivityResult under request code MOBILEPHONE.
			activityInterface.startActivityForResult(this, intent, MOBILEPHONE);
		} else if (TextUtils.equals("SubmitForm", action)) {
			// 网页提交表单，先上传图片
			Log.i("TAG", "图片正在上传");
			// url is a JSON array string of local image paths; null or empty means the form has no
			// images.
			String imageUrlJson = params.get("url");
			mAddimageList.clear();
			if ("".equals(imageUrlJson)||imageUrlJson==null) {
			}else {
				List<String> imgList= gson.fromJson(imageUrlJson, new TypeToken<List<String>>(){}.getType());
				mAddimageList.addAll(imgList);
			}
			// These are kept for the asynchronous upload chain. Writing the static params is what
			// makes submitHandClap send this request's values.
			this.callback = callbackContext;
			CustomPlugin.params = params;
			// Posting 12419 makes submitToWebImage run from the handler rather than inside
			// execute.
			mHandler.sendEmptyMessage(12419);

		} else if (TextUtils.equals("fileBase64", action)) {
			// 传入文件路径，返回base64 m健值（应用私有目录中只读 files 目录内的文件）
			String filePath = params.get("filePath");
			String compress = params.get("compress");
			Map<String, String> dataMap = new HashMap<String, String>();
			File filesDir = activityInterface.getActivity().getFilesDir();
			// The path is accepted when FileUtil.isInside places it under filesDir, or reports it
			// as not under filesDir's parent directory. A blank path sends nothing.
			if (StringUtils.isNotBlank(filePath) && (FileUtil.isInside(filesDir, filePath) || !FileUtil.isInside(filesDir.getParentFile(), filePath))) {
				// 可以压缩的话压缩一下，否则直接传
				if (StringUtils.isNotBlank(compress)) {
					// compress must be an integer string, because Integer.parseInt throws on
					// anything else.
					dataMap.put("base64", ImageUtil.bitmapToString(filePath, Integer.parseInt(compress)));
				} else {
					dataMap.put("base64", FileUtil.getFileContent(filePath));
				}
				// 传文件名和类型给网页
				String[] filePaths = filePath.split("/");
				if (filePaths != null && filePaths.length > 1) {
					dataMap.put("fileName", filePaths[filePaths.length - 1]);
				}
				String[] fileNames = filePath.split("\\.");
				if (fileNames != null && fileNames.length > 1) {
					dataMap.put("fileType", fileNames[fileNames.length - 1]);
				}
				dataMap.put("filePath", filePath);
				//得到文件的大小（/1024 成kb）传给网页
				dataMap.put("fileSize", FileUtil.getFileSize(filePath) / 1024 + "");
				// If the path check fails, no callback is sent, and the action still returns true.
				callbackContext.success(gson.toJson(dataMap));
			}
		} else if (TextUtils.equals("toService", action)) {
			Intent intent = new Intent(activityInterface.getActivity(), HomeActivity.class);
			intent.putExtra("type", "service");
			activityInterface.getActivity().startActivity(intent);
		} else {
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * brokenewsPics is put in first, so a params key of the same name overwrites it; url is
	 * removed because it only listed local paths. The map travels as one JSON string under
	 * brokeNews, and 12329 is the code handleMessage treats as the submit result.
	 */
	private void submitHandClap(String imgIds){
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("brokenewsPics", imgIds);//上传图片后获得的ids参数
		dataMap.putAll(params);//传过来的参数
		dataMap.remove("url");//删除无用的参数
		Map<String, String> activityDadataMap = new HashMap<String, String>();
		activityDadataMap.put("brokeNews", new Gson().toJson(dataMap));
		mVolleyUtil.init("1c639bc71c4644eab90741beffb75357",
				activityDadataMap, 12329, true,true,"正在提交信息，请稍后...","");
	}

	/**
	 * 上传单张图片
	 *
	 * @param imagePath 文件信息
	 * @throws JSONException
	 */
	private void submitHandClapImage(JSONObject imagePath) throws JSONException {
		// Expects an element produced by ImageUtil.compressPicture with content and address keys;
		// get throws JSONException if either is missing. Code 13107 makes handleMessage count the
		// result as one image upload.
		Map<String, String> activityDadataMap = new HashMap<String, String>();
		activityDadataMap.put("imgContent", imagePath.get("content").toString());
		activityDadataMap.put("fileName", imagePath.get("address").toString());
		mVolleyUtil.init("7c05cfc89c4c48f29144ced5c2b322dd",
				activityDadataMap, 13107, false,true,"","");
	}
	/**
	 * Index into jsonArray of the image currently uploading; it also equals the number of ids
	 * collected so far.
	 */
	int submitWebImgs = 0;//循环的 索引
	//将多个imageId 拼在这里
	private List<String> imageIdList = new ArrayList<String>();
	/**
	 * Set false by a failed upload and reset only when a new submission starts.
	 */
	private boolean imageIsSucessFlag = true;

	/**
	 * 多张图片提交逻辑
	 */
	private void submitToWebImage() {
		//判断是否需要上传图片
		if (mAddimageList.size() == 0) {//不需要 直接提交数据
			// With no images, the form is sent straight away with an empty id string.
			submitHandClap("");
		} else {
			// 需要  先提交图片 循环提交
			imageIdList.clear();//每次提交 先清空上次的ids
			imageIsSucessFlag = true;
			submitWebImgs = 0;
			//将文件压缩成byte64格式，便于上传
			jsonArray = imageUtil.compressPicture(mAddimageList);
			//开始上传图片
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(submitWebImgs);
				JSONArray imagePath = new JSONArray();
				imagePath.put(0, jsonObject);
				submitHandClapImage(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 拿到返回的手机联系人的回调 此时可跟webview 交互了
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK for request 22222 is handled. The returned URI points at the chosen
		// contact, and the cursor is moved to its row before getContactPhone reads it.
		super.onActivityResult(requestCode, resultCode, data);
		//    获取联系人信息
		Activity activity = activityInterface.getActivity();
		if (resultCode == activity.RESULT_OK) {
			switch (requestCode) {
				case 22222:
					Uri uri = data.getData();
					Cursor c = activityInterface.getActivity().managedQuery(uri, null, null,
							null, null);
					c.moveToFirst();
					// No numbers ends quietly, one number goes straight to the page, and two or
					// more open a chooser dialog.
					List<PhoneInfo> phones = getContactPhone(c);
					if (phones == null || phones.size() <= 0) {
						break;
					}
					if (phones.size() == 1) {
						// 直接使用
						PhoneInfo singInfo = new PhoneInfo();
						String name = phones.get(0).name;
						String tel = phones.get(0).tel;
						singInfo.name = name;
						singInfo.tel = tel;
						if (singInfo != null) {
							// phonefresh receives the PhoneInfo serialized by Gson as a JSON
							// object with name and tel fields.
							webView.loadUrl(CommUtil.formatJsMethod("phonefresh", new Gson().toJson(singInfo)));
						}
					} else if (phones.size() >= 2) {
						// 显示列表
						final AlertDialog dialog = new AlertDialog.Builder(activityInterface.getActivity()).create();
						dialog.show();
						// The dialog is shown first, then its window background is made
						// transparent and its content is replaced with the inflated list.
						dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
						LinearLayout ll = (LinearLayout) this.mInflater.inflate(R.layout.phone_select, null);
						for (int i = 0; i < phones.size(); i++) {
							View v = mInflater.inflate(R.layout.phone_item, null);
							final TextView name = (TextView) v.findViewById(R.id.name);
							PhoneInfo item = phones.get(i);
							// Each row keeps its PhoneInfo as a tag, so the click handler knows
							// which number was tapped.
							v.setTag(item);
							v.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									dialog.dismiss();
									PhoneInfo info = (PhoneInfo) view.getTag();
									if (info != null) {
										webView.loadUrl(CommUtil.formatJsMethod("phonefresh", new Gson().toJson(info)));
									}
								}
							});
							// Rows show the number without "+86" followed by the name in brackets,
							// e.g. "+86123" with name A shows as "123 (A)".
							name.setText(item.tel.replace("+86", "")
									+ " (" + item.name + ")");
							ll.addView(v);
						}
						dialog.setContentView(ll);
					}
					break;
			}
		}
	}


	// 拿到这款手机的所有联系电话
	private List<PhoneInfo> getContactPhone(Cursor cursor) {
		// Reads HAS_PHONE_NUMBER and _ID from the contact row, then queries the phone table for
		// that contact id and adds one PhoneInfo per number. Every entry takes its name from the
		// contact cursor, so all entries share one display name. If the contact has no number, an
		// empty list is returned.
		int phoneColumn = cursor
				.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);
		int phoneNum = cursor.getInt(phoneColumn);// 拿到号码
		ArrayList<PhoneInfo> phoneList = new ArrayList<PhoneInfo>();
		if (phoneNum > 0) {
			// 获得联系人的ID号
			int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
			String contactId = cursor.getString(idColumn);
			// 获得联系人电话的cursor
			Cursor phone = activityInterface.getActivity().getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
							+ contactId, null, null);
			if (phone.moveToFirst()) {
				for (; !phone.isAfterLast(); phone.moveToNext()) {
					int index = phone
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					int index1 = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
					String names = cursor.getString(index1);
					String usernumber = phone.getString(index);
					phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);

					PhoneInfo item = new PhoneInfo();
					item.name = names;
					item.tel = usernumber;
					phoneList.add(item);
				}
			}
			// Only this query's cursor is closed here; the contact cursor came from managedQuery,
			// whose lifecycle the activity manages.
			if (!phone.isClosed()) {
				phone.close();
			}
		}
		return phoneList;
	}

	/**
	 * One name and number pair, serialized by Gson for the phonefresh call.
	 */
	class PhoneInfo {

		String name;
		String tel;
	}

	/**
	 * 回调
	 */
	@Override
	public boolean handleMessage(Message message) {
		// For 12419, posted with sendEmptyMessage, obj is null and result goes unused.
		SoapResult result = (SoapResult) message.obj;
		switch (message.what) {
			case 12419:
				// 开始提交
				submitToWebImage();
				break;
			// Each successful upload adds its id. When the count reaches mAddimageList.size() the
			// form is sent; otherwise the next index is uploaded. With three images, for example,
			// the third success triggers submitHandClap.
			case 13107:
				// 每张图片提交成功返回id
				if (result.isFlag()) {
					//成功后存在 imageidlist 集合内
					imageIdList.add(result.getData());
					//是宣成功后 是否再次调用上传图片 还是提交信息
					if (imageIdList.size() == mAddimageList.size()) {
						// 图片全部成功
						// 此时将多个imageIds 拼在一起
						String listString = imageIdList.toString();
						List<String> list = gson.fromJson(listString, new TypeToken<List<String>>() {
						}.getType());
						// Joins the ids with commas and no trailing comma, e.g. three ids give
						// "id1,id2,id3".
						StringBuilder imageIds = new StringBuilder();
						for (int i = 0; i < list.size(); i++) {
							imageIds.append(list.get(i));
							if (i != list.size() - 1) {
								imageIds.append(",");
							}
						}
						//拿到 imageids 封装在这里
						submitHandClap(imageIds.toString());
					} else {
						// 继续提交图片
						++submitWebImgs;
						JSONObject jsonObject;
						try {
							// The index has already moved on by one, so this fetches the image
							// after the one that just succeeded.
							jsonObject = jsonArray.getJSONObject(submitWebImgs);
							JSONArray imagePath = new JSONArray();
							imagePath.put(0, jsonObject);
							submitHandClapImage(jsonObject);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
					//设置 false
					imageIsSucessFlag = false;
				}
				// A failed upload stops the chain, because only a success sends the next image.
				// The error is shown as a toast, and the page callback gets an empty success() and
				// is then cleared.
				if (!imageIsSucessFlag) {

					BaseToast.showToastNotRepeat(activityInterface.getActivity(), result
							.getErrorName(), SysCode.TOAST_TIME);
					callback.success();
					callback=null;
				}
				break;
			case 12329:
				//将提交结果告诉网页
				if (result.isFlag()) {//提交成功
					BaseToast.showToastNotRepeat(activityInterface.getActivity(), "提交成功", SysCode.TOAST_TIME);
					activityInterface.getActivity().
							setResult(Activity.RESULT_OK);
					activityInterface.getActivity().finish();
				} else {//提交失败
					callback.success();
					callback=null;
					BaseToast.showToastNotRepeat(activityInterface.getActivity(), result.getErrorName(), SysCode.TOAST_TIME);
				}
				break;

		}
		// Returning false lets Handler fall through to its own handleMessage, which does nothing
		// by default.
		return false;
	}
}
