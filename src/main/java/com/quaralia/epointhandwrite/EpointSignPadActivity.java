/*
 * Hosts a three-page drawing screen in which each page is an EpointSignFragment holding both a
 * signature pad view and a whiteboard view, only one of them visible at a time. The page arrows
 * move a 1-based currentIndex and the ViewPager together. The bottom menu grid applies the
 * whiteboard toggle, pen width, colour, eraser or new line, undo and clear to the page at
 * currentIndex. The navigation bar's confirm button commits, merging the three pages' bitmaps into
 * one saved image whose path is written to config and returned to the caller. Screen orientation,
 * merge direction and an optional remind banner are read from config and intent extras at start.
 */
package com.quaralia.epointhandwrite;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.core.db.FrmDbUtil;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.epointhandwrite.adapter.PaintMenuAdapter;
import com.quaralia.epointhandwrite.adapter.SignListener;
import com.quaralia.epointhandwrite.adapter.SignPagerAdapter;
import com.quaralia.epointhandwrite.util.CommonUtils;
import com.quaralia.epointhandwrite.util.SignPad;
import com.quaralia.epointhandwrite.view.InterceptViewPager;
import com.quaralia.epointhandwrite.view.PaintColorPopWin;
import com.quaralia.epointhandwrite.view.PaintWidthPopWin;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.toast.ToastUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class EpointSignPadActivity extends FrmBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SignListener {
	/**
	 * Always three pages: doCommit reads indices 0 to 2 directly, and the page label hard-codes a
	 * total of 3.
	 */
	private List<EpointSignFragment> list = new ArrayList<>();
	private InterceptViewPager viewPager;
	private ImageView btnLast, btnGo;
	private TextView tvPageNum;
	private PaintMenuAdapter bottomNavAdapter;
	/**
	 * 1-based page number kept between 1 and list.size() by onClick; menu actions use currentIndex
	 * - 1 as the list index.
	 */
	private int currentIndex = 1;
	/**
	 * True while the whiteboard views are showing; flipped only by showWhiteBoard, and it decides
	 * which view each menu action and doCommit uses.
	 */
	private boolean isWhiteBoard = false;
	/**
	 * Read from config; passed to combineBitmap only in signature mode.
	 */
	private boolean isVertical = false;
	private boolean isScreenHorizontal = false;
	private Context context;
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
	private PaintWidthPopWin widthPopWin;
	private PaintColorPopWin colorPopWin;
	/**
	 * Record whether the width or colour popup was last opened, so a second tap on the same menu
	 * item dismisses it instead of reopening it.
	 */
	private boolean isWidthshow = false;
	private boolean isColorshow = false;
	private View divider;
	private TextView tvRemind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A stored value of "1" selects landscape; any other value, including an unset one, gives
		// portrait.
		isScreenHorizontal = "1".equals(FrmDbUtil.getConfigValue(SignPad.SIGN_ORIENTATION_MODE));
		setRequestedOrientation(isScreenHorizontal ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		verifyStoragePermissions(this);
		context = this;
		setLayout(R.layout.activity_signpad);
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(this).inflate(R.layout.layout_title_menu, null);
		btnLast = (ImageView) view.findViewById(R.id.btn_back);
		btnGo = (ImageView) view.findViewById(R.id.btn_go);
		tvPageNum = (TextView) view.findViewById(R.id.tv_num);
		btnLast.setOnClickListener(this);
		btnGo.setOnClickListener(this);
		// The page arrows and counter go into the base activity's navigation bar, and its first
		// right-hand text button becomes the confirm action handled by onNbRight.
		pageControl.getNbBar().addNbCustomTitleView(view);
		getNbViewHolder().nbRightTvs[0].setVisibility(View.VISIBLE);
		getNbViewHolder().nbRightTvs[0].setText(R.string.paint_confirm);
		getNbViewHolder().nbRightTvs[0].setTextColor(ContextCompat.getColor(this, R.color.text_blue));
		bottomNavAdapter = new PaintMenuAdapter(this);
		GridView bottomNavBar = (GridView) findViewById(R.id.bottomnavbar);
		bottomNavBar.setAdapter(bottomNavAdapter);
		bottomNavBar.setOnItemClickListener(this);

		viewPager = (InterceptViewPager) findViewById(R.id.viewpager);
		divider = findViewById(R.id.divider);
		tvRemind = (TextView) findViewById(R.id.tv_remind);
		EpointSignFragment signFragment1 = new EpointSignFragment();
		EpointSignFragment signFragment2 = new EpointSignFragment();
		EpointSignFragment signFragment3 = new EpointSignFragment();
		signFragment1.setSignListener(this);
		signFragment2.setSignListener(this);
		signFragment3.setSignListener(this);
		list.add(signFragment1);
		list.add(signFragment2);
		list.add(signFragment3);

		SignPagerAdapter adapter = new SignPagerAdapter(getSupportFragmentManager(), list);
		// With three pages, a limit of 2 keeps every fragment alive, so doCommit and
		// showWhiteBoard can reach all three fragments' views from any page.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// The selected state marks which arrows can still move: the first page leaves back
				// unselected, and the last page leaves forward unselected.
				if (position <= 0) {
					btnGo.setSelected(true);
					btnLast.setSelected(false);
				} else if (position >= list.size() - 1) {
					btnLast.setSelected(true);
					btnGo.setSelected(false);
				} else {
					btnLast.setSelected(true);
					btnGo.setSelected(true);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		viewPager.setCurrentItem(0);
		btnGo.setSelected(true);
		btnLast.setSelected(false);
		isVertical = "1".equals(FrmDbUtil.getConfigValue(SignPad.SIGN_ORITATION));
		if ("1".equals(getIntent().getStringExtra(SignPad.SIGN_WHITEBOARD_FIRST))) {
			// The toggle is posted to run 20 ms later on the pager's queue rather than here, so it
			// happens after initView has returned.
			viewPager.postDelayed(new Runnable() {
				@Override
				public void run() {
					showWhiteBoard();
				}
			}, 20);
		}

		//生成提示信息
		generateRemindTips();

	}

	/**
	 * 生成提示信息
	 */
	private void generateRemindTips() {
		if (!getIntent().hasExtra(SignPad.SIGN_REMIND_INFO)) {
			tvRemind.setVisibility(View.GONE);
			return;
		}
		String remindInfo = getActivity().getIntent().getStringExtra(SignPad.SIGN_REMIND_INFO);
		if (TextUtils.isEmpty(remindInfo)) {
			tvRemind.setVisibility(View.GONE);
			return;
		}

		JsonParser parser = new JsonParser();
		// Example input {"remindText":"Sign
		// below","remindTextColor":"FF0000","remindTextSize":14,"remindTextAlignment":"center"}
		// shows red 14sp centred text.
		JsonObject json = parser.parse(remindInfo).getAsJsonObject();

		if (json.has("remindText")
				&& !TextUtils.isEmpty(json.get("remindText").getAsString())) {
			tvRemind.setVisibility(View.VISIBLE);

			tvRemind.setText(json.get("remindText").getAsString());

			try {
				//文本颜色remindTextColor  字号remindTextSize  背景色remindBgColor   上边距remindTopSpace 下边距remindBottomSpace 左边距remindLeftSpace  居左、居中、居右remindTextAlignment
				if (json.has("remindTextColor")
						&& !TextUtils.isEmpty(json.get("remindTextColor").getAsString())) {
					// Colours are given without the leading #, which is added here; an invalid
					// value throws and is caught below, leaving the text shown but skipping the
					// styling steps after it.
					tvRemind.setTextColor(Color.parseColor("#" + json.get("remindTextColor").getAsString()));
				}
				if (json.has("remindTextSize")) {
					// The number is read as a size in sp.
					tvRemind.setTextSize(TypedValue.COMPLEX_UNIT_SP, json.get("remindTextSize").getAsFloat());
				}
				if (json.has("remindBgColor")
						&& !TextUtils.isEmpty(json.get("remindBgColor").getAsString())) {
					tvRemind.setBackgroundColor(Color.parseColor("#" + json.get("remindBgColor").getAsString()));
				}
				if (json.has("remindTextAlignment")) {
					String alignStr = json.get("remindTextAlignment").getAsString();
					// Matching ignores case; an unknown value leaves the layout's gravity
					// unchanged.
					if ("left".equalsIgnoreCase(alignStr)
							|| "start".equalsIgnoreCase(alignStr)) {
						tvRemind.setGravity(Gravity.START);
					} else if ("center".equalsIgnoreCase(alignStr)) {
						tvRemind.setGravity(Gravity.CENTER);
					} else if ("right".equalsIgnoreCase(alignStr)
							|| "end".equalsIgnoreCase(alignStr)) {
						tvRemind.setGravity(Gravity.END);
					}
				}

				// Each padding starts from the view's current compound padding and is replaced,
				// converted from dp to px, only when its key is present; right padding is always
				// set to 0.
				int vTop = tvRemind.getCompoundPaddingTop();
				int vBottom = tvRemind.getCompoundPaddingBottom();
				int vLeft = tvRemind.getCompoundPaddingLeft();
				if (json.has("remindTopSpace")) {
					vTop = DensityUtil.dip2px(getApplication(), json.get("remindTopSpace").getAsInt());
				}
				if (json.has("remindBottomSpace")) {
					vBottom = DensityUtil.dip2px(getApplication(), json.get("remindBottomSpace").getAsInt());
				}
				if (json.has("remindLeftSpace")) {
					vLeft = DensityUtil.dip2px(getApplication(), json.get("remindLeftSpace").getAsInt());
				}
				tvRemind.setPadding(vLeft, vTop, 0, vBottom);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			tvRemind.setVisibility(View.GONE);
		}
	}

	@Override
	public void onNbRight(View v, int number) {
		super.onNbRight(v, number);
		doCommit();
	}

	/**
	 * ===============================================================================
	 * <p/>
	 * method: doCommit
	 * <p/>
	 * description: 提交保存
	 * <p/>
	 * ===============================================================================
	 */
	private void doCommit() {
		// Opaque output is requested only when the intent extra is exactly "1".
		Boolean isOpaque = getActivity().getIntent().hasExtra(SignPad.SIGN_ISOPAQE)
				&& "1".equals(getActivity().getIntent().getStringExtra(SignPad.SIGN_ISOPAQE));
		// The whiteboard merge always passes true for the direction flag, while the signature
		// merge uses the configured isVertical; pages are combined in the order 0, 1, 2.
		Bitmap bitmap = isWhiteBoard ? CommonUtils.combineBitmap(list.get(0).getWhiteBoard().getSignatureBitmap(),
				list.get(1).getWhiteBoard().getSignatureBitmap(),
				list.get(2).getWhiteBoard().getSignatureBitmap(),
				true,isOpaque) : CommonUtils.combineBitmap(list.get(0).getSignPadView().getSignatureBitmap(),
				list.get(1).getSignPadView().getSignatureBitmap(),
				list.get(2).getSignPadView().getSignatureBitmap(),
				isVertical,isOpaque);
		String path = CommonUtils.saveAndrefresh(context, bitmap);
		// With no saved path the activity stays open and only shows a hint.
		if (!TextUtils.isEmpty(path)) {
			// The path is stored in config, where the menu screen's onActivityResult reads it, and
			// is also returned under two extras.
			FrmDbUtil.setConfigValue(SignPad.SIGN_FILE_PATH, path);
			Intent intent = new Intent();
			intent.putExtra("resultData", path);
			intent.putExtra(SignPad.PATH, path);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			ToastUtil.toastShort(context, getString(R.string.input_hint));
		}

	}

	@Override
	protected boolean enableSlidClose() {
		return false;
	}

	/**
	 * Checks if the app has permission to write to device storage
	 * <p/>
	 * If the app does not has permission then the user will be prompted to grant permissions
	 *
	 * @param activity
	 */
	private void verifyStoragePermissions(Activity activity) {
		// Only write permission is checked, but read and write are requested together; the answer
		// arrives in onRequestPermissionsResult.
		int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permission != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		if (requestCode == REQUEST_EXTERNAL_STORAGE) {
			// Only the first result is checked, and a denial just shows a toast, so the screen
			// stays usable.
			if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				ToastUtil.toastShort(context, getString(R.string.cannot_sign));
			}
		}
	}

	private void showPaintWidthPop() {
		if (widthPopWin == null) {
			widthPopWin = new PaintWidthPopWin(context);
		}
		int[] location = new int[2];
		divider.getLocationOnScreen(location);
		// Places the popup so its bottom edge meets the divider's top: x is the divider's left
		// edge on screen, and y is its screen y minus the popup height.
		widthPopWin.showAtLocation(divider, Gravity.NO_GRAVITY, location[0], location[1] - widthPopWin.getHeight());
	}

	private void showColorPop() {
		if (colorPopWin == null) {
			colorPopWin = new PaintColorPopWin(context);
		}
		int[] location = new int[2];
		divider.getLocationOnScreen(location);
		colorPopWin.showAtLocation(divider, Gravity.NO_GRAVITY, location[0], location[1] - colorPopWin.getHeight());
	}

	@Override
	public void onClick(View v) {
		if (v == btnLast) {
			// Clamped: back on page 1 or forward on page 3 leaves currentIndex unchanged, though
			// the pager and label are still refreshed. Example: forward from page 2 gives
			// currentIndex 3, pager item 2 and the label "3/3".
			if (currentIndex > 1) {
				currentIndex--;
			}
		}
		if (v == btnGo) {
			if (currentIndex < list.size()) {
				currentIndex++;
			}
		}

		viewPager.setCurrentItem(currentIndex - 1);
		tvPageNum.setText(currentIndex + "/3");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
			case 0://白板
				showWhiteBoard();
				break;
			case 1://笔宽
				// A second tap closes the popup; opening width clears the colour flag, so the next
				// colour tap opens its popup rather than trying to dismiss it.
				if (widthPopWin != null && isWidthshow) {
					widthPopWin.dismiss();
					isWidthshow = false;
				} else {
					showPaintWidthPop();
					isWidthshow = true;
				}
				isColorshow = false;
				break;
			case 2://颜色
				if (colorPopWin != null && isColorshow) {
					colorPopWin.dismiss();
					isColorshow = false;
				} else {
					showColorPop();
					isColorshow = true;
				}
				isWidthshow = false;
				break;
			case 3://白板时换行，签名时切换画笔/橡皮擦
				// Item 3 starts a new line on the whiteboard but toggles between pen and eraser on
				// the signature pad.
				if (isWhiteBoard) {
					list.get(currentIndex - 1).getWhiteBoard().nextLine();
				} else {
					if (list.get(currentIndex - 1).getSignPadView().isEraser()) {//要换成画笔
						list.get(currentIndex - 1).getSignPadView().setEraser(false);
					} else {//换成橡皮擦
						list.get(currentIndex - 1).getSignPadView().setEraser(true);
					}
				}

				isColorshow = false;
				isWidthshow = false;
				break;
			case 4://撤销
				if (isWhiteBoard) {
					list.get(currentIndex - 1).getWhiteBoard().cancel();
				} else {
					list.get(currentIndex - 1).getSignPadView().cancel();
				}
				isColorshow = false;
				isWidthshow = false;
				break;
			case 5://清除
				if (isWhiteBoard) {
					list.get(currentIndex - 1).getWhiteBoard().clear();
				} else {
					list.get(currentIndex - 1).getSignPadView().clear();
				}
				isColorshow = false;
				isWidthshow = false;
				break;
		}
		// Item 3 keeps a selected state only in signature mode, where it mirrors the eraser
		// toggle.
		if (((position == 3) && (!isWhiteBoard))) {
			bottomNavAdapter.getList().get(3).setSelected(!bottomNavAdapter.getList().get(3).isSelected());
		}
		bottomNavAdapter.notifyDataSetChanged();
	}


	@Override
	public void onSignStart() {
		// Starting to draw clears both popup flags, so the next menu tap opens a popup again.
		isColorshow = false;
		isWidthshow = false;
	}

	/**
	 * 显示白板和签名
	 */
	private void showWhiteBoard() {
		// Each call flips the mode and swaps visibility on all three pages, so two calls return to
		// the signature pad; menu item 0's highlight follows the mode.
		isWhiteBoard = !isWhiteBoard;
		for (int i = 0; i < list.size(); i++) {
			list.get(i).getWhiteBoard().setVisibility(isWhiteBoard ? View.VISIBLE : View.GONE);
			list.get(i).getSignPadView().setVisibility(isWhiteBoard ? View.GONE : View.VISIBLE);
		}
		bottomNavAdapter.getList().get(0).setSelected(isWhiteBoard);
		bottomNavAdapter.notifyDataSetChanged();
	}

}
