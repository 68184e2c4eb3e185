/*
 * Shows a full-screen grid of three capture choices (handwritten signature, voice recording and
 * photo selection) and returns what the user produces to the caller as a JSON array of
 * SignResultBean. Item taps are told apart by comparing the tapped item's title with the string
 * resources. The chosen kind is kept in the type field, so the later result callbacks can tag each
 * bean with it. Photos and signatures come back through onActivityResult, and voice through the
 * record dialog's callbacks. Each capture path sets RESULT_OK with the same JSON under two extras,
 * then finishes without a transition animation.
 */
package com.quaralia.epointhandwrite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.quaralia.core.db.FrmDbUtil;
import com.quaralia.core.util.device.RecordUtil;
import com.quaralia.epointhandwrite.adapter.TypeMenuAdapter;
import com.quaralia.epointhandwrite.bean.SignResultBean;
import com.quaralia.epointhandwrite.bean.SignTypeMenuBean;
import com.quaralia.epointhandwrite.util.SignPad;
import com.quaralia.ui.component.record.OnFinishListener;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

public class EpointSignMenuActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private GridView gvMenu;
	/**
	 * Menu entries in grid order; onItemClick reads titles from this list by position, so the
	 * order here must match what the adapter shows.
	 */
	private List<SignTypeMenuBean> list = new ArrayList<>();
	private Gson gson = new Gson();
	/**
	 * Set in onItemClick before any result callback runs; the callbacks copy it into every
	 * SignResultBean they build.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		initView();
		initMenu();
	}

	private void initView() {
		// -1 is MATCH_PARENT for both width and height, so the window fills the screen.
		getWindow().setLayout(-1, -1);
		ImageView ivCancel = (ImageView) findViewById(R.id.iv_menu_close);
		gvMenu = (GridView) findViewById(R.id.gv_menu);
		ivCancel.setOnClickListener(this);
		gvMenu.setOnItemClickListener(this);
	}

	private void initMenu() {
		SignTypeMenuBean type_0 = new SignTypeMenuBean(R.drawable.ic_sign, getString(R.string.sign_menu),
				EpointSignPadActivity.class);
		// Only the signature entry carries a target activity; the talk and picture entries are
		// handled directly in onItemClick, so their class is null.
		SignTypeMenuBean type_1 = new SignTypeMenuBean(R.drawable.ic_talk, getString(R.string.talk_menu), null);
		SignTypeMenuBean type_2 = new SignTypeMenuBean(R.drawable.ic_picture, getString(R.string.picture_menu), null);
		list.add(type_0);
		list.add(type_1);
		list.add(type_2);

		TypeMenuAdapter adapter = new TypeMenuAdapter(EpointSignMenuActivity.this, list);
		gvMenu.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Matched by title text, not by position; the picker allows up to nine photos, and its
		// result arrives in onActivityResult under PhotoPicker.REQUEST_CODE.
		if (getString(R.string.picture_menu).equals(list.get(position).getTitle())) {
			PhotoPicker.builder()
					.setPhotoCount(9)
					.setGridColumnCount(4)
					.start(EpointSignMenuActivity.this);
			type = SignPad.SIGN_TYPE_IMG;
		} else {
			if (getString(R.string.talk_menu).equals(list.get(position).getTitle())) {
				type = SignPad.SIGN_TYPE_VOICE;
				DialogUtil.showRecordDialog(EpointSignMenuActivity.this, new OnFinishListener() {
					@Override
					public void finish(String resultData,int recordTime) {
						// Path and duration come from the RecordUtil singleton and are also stored
						// in config, where onActivityResult's non-photo branch reads them when
						// type is voice.
						FrmDbUtil.setConfigValue(SignPad.SIGN_FILE_PATH, RecordUtil.getInstance().getFilePath());
						FrmDbUtil.setConfigValue(SignPad.SIGN_RECORD_TIME, String.valueOf(RecordUtil.getInstance().getDuration()));
						setResult(resultData, recordTime);
					}
				}, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling clears the stored path and time but still returns RESULT_OK,
						// with one bean whose data is empty and whose time is "0".
						FrmDbUtil.setConfigValue(SignPad.SIGN_FILE_PATH, "");
						FrmDbUtil.setConfigValue(SignPad.SIGN_RECORD_TIME, "");
						setResult("", 0);

					}
				}, true, true);
			}
			if (getString(R.string.sign_menu).equals(list.get(position).getTitle())) {
				type = SignPad.SIGN_TYPE_SIGN;
				Intent intent = new Intent(EpointSignMenuActivity.this, list.get(position).getActivity());
				// The list position doubles as the request code, so the sign pad's result returns
				// with requestCode 0 and takes the non-photo branch of onActivityResult.
				startActivityForResult(intent, position);
			}
			// Hides this menu's window while the record dialog or sign pad is in front; the photo
			// branch never reaches this line.
			setVisible(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent resultIntent = new Intent();
		List<SignResultBean> list_result = new ArrayList<>();
		// A cancelled picker or pad leaves list_result empty, yet the caller still receives
		// RESULT_OK with the JSON "[]".
		if (resultCode == RESULT_OK) {
			String resultData = "";
			if (requestCode == PhotoPicker.REQUEST_CODE) {
				if (data != null) {
					ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
					// Example: two selected photos give two beans, each with its path, type
					// SIGN_TYPE_IMG and an empty third field, and the config value becomes the
					// list's toString, such as "[a.jpg, b.jpg]".
					for (int i = 0; i < photos.size(); i++) {
						list_result.add(new SignResultBean(photos.get(i), type, ""));
					}
					FrmDbUtil.setConfigValue(SignPad.SIGN_FILE_PATH, photos.toString());
				}
			} else {
				// Reached for the signature pad, which stored its saved image path under
				// SIGN_FILE_PATH before finishing; the third field is the stored record time only
				// when type is voice.
				list_result.add(new SignResultBean(FrmDbUtil.getConfigValue(SignPad.SIGN_FILE_PATH), type, SignPad.SIGN_TYPE_VOICE.equals(type) ? FrmDbUtil.getConfigValue(SignPad.SIGN_RECORD_TIME) : resultData));
			}
		}
		String json = gson.toJson(list_result);
		resultIntent.putExtra(SignPad.INFO_LIST, json);
		resultIntent.putExtra(SignPad.SIGN_EJS_DATA, json);
		setResult(RESULT_OK, resultIntent);
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * Builds a one-element result from the record dialog's data; recordTime is turned into a
	 * string, so 0 becomes "0".
	 */
	private void setResult(String data, int recordTime) {
		List<SignResultBean> list_result = new ArrayList<>();
		list_result.add(new SignResultBean(data, type, String.valueOf(recordTime)));
		Intent resultIntent = new Intent();
		String json = gson.toJson(list_result);
		resultIntent.putExtra(SignPad.INFO_LIST, json);
		resultIntent.putExtra(SignPad.SIGN_EJS_DATA, json);
		setResult(RESULT_OK, resultIntent);
		finish();
		overridePendingTransition(0, 0);
	}

}
