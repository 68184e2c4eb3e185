/*
 * Screen for drawing on a picture. It loads a bundled bitmap into a DoodleView, lets the user
 * switch between free drawing and arrow mode and pick one of eight pen colours, and saves the
 * result as a JPEG. onCreate sets the layout, initView binds every button and swatch to onClick,
 * and initData sets the starting state: white pen in free drawing mode. The OK button captures
 * clOrigin through its drawing cache and passes the result to saveBitmap, which writes the file
 * and asks the media scanner to index it.
 */
package com.quaralia.ui.component.editpicture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.common.RuntimeUtil;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.doodle.DoodleView;
import com.quaralia.ui.widget.doodle.GRAPH_TYPE;
import com.quaralia.ui.widget.doodle.MODE;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 名称：EditPictureActivity.java
 */
public class EditPictureActivity extends FrmBaseActivity implements View.OnClickListener {

	/**
	 * Swatch sizes in px. Unselected swatches are custom pixels square and the selected one is
	 * enlarge pixels square, each with margin pixels on its left. resetView applies them.
	 */
	private int custom = DensityUtil.dp2px(18);
	private int enlarge = DensityUtil.dp2px(22);
	private int margin = DensityUtil.dp2px(20);

	Button btnCancel;
	Button btnOk;
	TextView tvDraw;
	TextView tvArrow;
	DoodleView mDoodleView;
	Bitmap originBitmap;
	View view;
	ConstraintLayout clOrigin;
	/**
	 * Colour swatches. Tapping one sets its colour on the DoodleView and makes it the enlarged,
	 * selected swatch.
	 */
	RoundedImageView ivWhite, ivBlack, ivBlue, ivPurple, ivGreen, ivBlue42d6f9, ivRed, ivYellow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setLayout(R.layout.frm_edit_picture_activity);

		initView();

	}

	public void initView() {
		pageControl.setTitle("编辑图片");

		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnOk = (Button) findViewById(R.id.btn_ok);
		mDoodleView = (DoodleView) findViewById(R.id.iv_origin);
		tvDraw = (TextView) findViewById(R.id.tv_draw);
		tvArrow = (TextView) findViewById(R.id.tv_arrow);
		ivWhite = (RoundedImageView) findViewById(R.id.iv_white);
		ivBlack = (RoundedImageView) findViewById(R.id.iv_black);
		ivBlue = (RoundedImageView) findViewById(R.id.iv_blue);
		ivPurple = (RoundedImageView) findViewById(R.id.iv_purple);
		ivGreen = (RoundedImageView) findViewById(R.id.iv_green);
		ivBlue42d6f9 = (RoundedImageView) findViewById(R.id.iv_blue_42d6f9);
		ivRed = (RoundedImageView) findViewById(R.id.iv_red);
		ivYellow = (RoundedImageView) findViewById(R.id.iv_yellow);

		view = findViewById(R.id.sign);
		view.clearFocus();

		clOrigin = (ConstraintLayout) findViewById(R.id.cl_origin);

		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		tvDraw.setOnClickListener(this);
		tvArrow.setOnClickListener(this);
		ivWhite.setOnClickListener(this);
		ivBlack.setOnClickListener(this);
		ivBlue.setOnClickListener(this);
		ivPurple.setOnClickListener(this);
		ivGreen.setOnClickListener(this);
		ivBlue42d6f9.setOnClickListener(this);
		ivRed.setOnClickListener(this);
		ivYellow.setOnClickListener(this);

		// The picture being edited comes from a bundled mipmap, not from the launching Intent.
		originBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.test_edit);
		if (mDoodleView != null && !originBitmap.isRecycled()) {
			mDoodleView.setOriginBitmap(originBitmap);
		}

		// initData must run after the DoodleView and the swatches are bound, because it configures
		// the view and calls resetView.
		initData();
	}

	public void initData() {
		if (mDoodleView != null) {
			mDoodleView.setPaintColor(ContextCompat.getColor(pageControl.getContext(), R.color.white_feffff));
			// Marks white as selected to match the pen colour set on the line above.
			resetView(ivWhite);
			mDoodleView.setEditable(true);
			mDoodleView.setMode(MODE.DOODLE_MODE);
			tvDraw.setText("已选涂鸦模式");
			tvArrow.setText("箭头");
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnCancel) {
			// Cancel does not leave the screen; it calls revertPath on the DoodleView.
			mDoodleView.revertPath();
		} else if (v == btnOk) {
			// The drawing cache holds clOrigin with all its children as drawn on screen. So the
			// saved image is the rendered layout, not originBitmap.
			clOrigin.setDrawingCacheEnabled(true);
			clOrigin.buildDrawingCache();
			Bitmap bitmap = clOrigin.getDrawingCache();
			saveBitmap(bitmap);
		} else if (v == tvDraw) {
			mDoodleView.setEditable(true);
			mDoodleView.setMode(MODE.DOODLE_MODE);
			tvDraw.setText("已选涂鸦模式");
			tvArrow.setText("箭头");
		} else if (v == tvArrow) {
			mDoodleView.setEditable(true);
			mDoodleView.setMode(MODE.GRAPH_MODE);
			mDoodleView.setGraphType(GRAPH_TYPE.ARROW);
			tvDraw.setText("涂鸦");
			tvArrow.setText("已选箭头模式");
		} else if (v == ivWhite) {
			mDoodleView.setPaintColor(ContextCompat.getColor(pageControl.getContext(), R.color.white_feffff));
			resetView(ivWhite);
		} else if (v == ivBlack) {
			mDoodleView.setPaintColor(ContextCompat.getColor(pageControl.getContext(), R.color.black_001));
			resetView(ivBlack);
		} else if (v == ivBlue) {
			mDoodleView.setPaintColor(ContextCompat.getColor(pageControl.getContext(), R.color.blue_3362ff));
			resetView(ivBlue);
		} else if (v == ivPurple) {
			mDoodleView.setPaintColor(ContextCompat.getColor(pageControl.getContext(), R.color.purple_c141ff));
			resetView(ivPurple);
		} else if (v == ivGreen) {
			mDoodleView.setPaintColor(ContextCompat.getColor(pageControl.getContext(), R.color.green_46c690));
			resetView(ivGreen);
		} else if (v == ivBlue42d6f9) {
			mDoodleView.setPaintColor(ContextCompat.getColor(pageControl.getContext(), R.color.blue_42d6f9));
			resetView(ivBlue42d6f9);
		} else if (v == ivRed) {
			mDoodleView.setPaintColor(ContextCompat.getColor(pageControl.getContext(), R.color.red_fe4645));
			resetView(ivRed);
		} else if (v == ivYellow) {
			mDoodleView.setPaintColor(ContextCompat.getColor(pageControl.getContext(), R.color.yellow_fdcc53));
			resetView(ivYellow);
		}
	}

	/**
	 * Gives all eight swatches one shared small params object, then gives the passed view a larger
	 * one. The order matters because the passed view is also one of the eight. For example, with
	 * dp2px at density 2, swatches become 36 px, the picked one 44 px, and each has a 40 px left
	 * margin.
	 */
	private void resetView(View view) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(custom, custom);
		params.leftMargin = margin;
		ivWhite.setLayoutParams(params);
		ivBlack.setLayoutParams(params);
		ivBlue.setLayoutParams(params);
		ivPurple.setLayoutParams(params);
		ivGreen.setLayoutParams(params);
		ivBlue42d6f9.setLayoutParams(params);
		ivRed.setLayoutParams(params);
		ivYellow.setLayoutParams(params);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(enlarge, enlarge);
		params1.leftMargin = margin;
		view.setLayoutParams(params1);
	}

	private void saveBitmap(Bitmap bitmap) {

		String SCREEN_CAPTURE_PATH;

		// Tries DCIM/Camera on external storage first. If that folder cannot be found or created,
		// it falls back to a screenshot folder named after the app's package.
		String custom = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;

		File file = new File(custom);
		if (file.exists() || file.mkdirs()) {
			SCREEN_CAPTURE_PATH = custom;
		} else {
			SCREEN_CAPTURE_PATH = Environment.getExternalStorageDirectory().getPath() + "/" + RuntimeUtil.getPackageName(EpointUtil.getApplication()) + "/screenshot/";
			File flodFile = new File(SCREEN_CAPTURE_PATH);
			// If the fallback folder can't be created either, only a toast appears. Opening the
			// file below then throws, and the catch reports the failure.
			if (!flodFile.exists() && !flodFile.mkdirs()) {
				ToastUtil.toastShort("文件创建失败！");

			}
		}

		// The current time in milliseconds names the file, e.g. 123456789.jpg, so saves made a
		// millisecond apart get different names.
		File grapFile = new File(SCREEN_CAPTURE_PATH, System.currentTimeMillis() + ".jpg");

		// A null capture writes nothing and shows no toast.
		if (bitmap != null) {
			try {
				// The capture is drawn onto a white ARGB_8888 canvas first, so transparent areas
				// come out white in the JPEG, which has no alpha channel.
				Bitmap created = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(created);
				canvas.drawColor(Color.WHITE);
				canvas.drawBitmap(bitmap, 0, 0, null);
				OutputStream fout = new FileOutputStream(grapFile);

				// Quality 100 is the top JPEG setting. compress writes the image straight into the
				// open file stream.
				created.compress(Bitmap.CompressFormat.JPEG, 100, fout);

				fout.close();

				// 保存图片后发送广播通知更新数据库
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(grapFile);
				intent.setData(uri);

				pageControl.getContext().sendBroadcast(intent);
				ToastUtil.toastShort("保存成功！");
			} catch (Exception ex) {
				Log.d("dyw-test", "创建失败" + ex.getMessage());
				ToastUtil.toastShort("保存失败！");
			}
		}

	}

}
