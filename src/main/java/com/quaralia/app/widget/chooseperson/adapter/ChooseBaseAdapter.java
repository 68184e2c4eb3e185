/*
 * Holds the settings that chooser list adapters read while binding rows: single or multiple
 * choice, whether check boxes are hidden, the check-change and item-click listeners, and a
 * template for a row's second line of text. Subclasses supply isAllChecked and their own view
 * holders. setSubText fills a title view from the template, and displayHeaderImage hands avatar
 * loading to ImageUtilV8.
 */
package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.v820.util.ImageUtilV8;
import com.quaralia.ui.widget.recyclerview.RvItemClick;

/**
 * 列表Adapter基类
 */
public abstract class ChooseBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	protected boolean isSingle = false;
	protected boolean hideCheckBox = false;
	protected CheckBoxChangeListener changeListener;
	protected RvItemClick.OnRvItemClickListener clickListener;
	/**
	 * The template for a row's second line: setSubText replaces "{baseouname}", "{ouname}" and
	 * "{title}" in it, and a null template hides that line.
	 */
	protected String contentModel = "{title}";
	protected final Context context;

	public Context getContext() {
		return context;
	}

	protected ChooseBaseAdapter(Context context) {
		this.context = context;
	}

	public String getContentModel() {
		return contentModel;
	}

	public boolean getIsSingle() {
		return isSingle;
	}

	public boolean getHideCheckBox() {
		return hideCheckBox;
	}

	public RvItemClick.OnRvItemClickListener getClickListener() {
		return clickListener;
	}

	public CheckBoxChangeListener getChangeListener() {
		return changeListener;
	}

	public void setContentModel(String model) {
		contentModel = model;
	}

	public void setSingle(boolean single) {
		isSingle = single;
	}

	public void setHideCheckBox(boolean hide) {
		hideCheckBox = hide;
	}

	public void setChangeListener(CheckBoxChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	public void setItemClickListener(RvItemClick.OnRvItemClickListener itemClickListener) {
		this.clickListener = itemClickListener;
	}

	public abstract boolean isAllChecked();

	/**
	 * 设置通用的选人，选组件内的第二行文字显示
	 */
	public void setSubText(TextView titleTv, String baseOuname, String ouname, String title) {
		// A null template hides the line without setting any text.
		if (contentModel == null) {
			titleTv.setVisibility(View.GONE);
		} else {
			// String.replace swaps every occurrence of a placeholder, and empty or null values
			// become "", so a missing part leaves only its separator behind.
			String text = contentModel.replace("{baseouname}", TextUtils.isEmpty(baseOuname) ? "" : baseOuname)
					.replace("{ouname}", TextUtils.isEmpty(ouname) ? "" : ouname)
					.replace("{title}", TextUtils.isEmpty(title) ? "" : title);
			// One dash is trimmed from each end. For example, "{ouname}-{title}" with an empty
			// ouname and the title "Engineer" gives "-Engineer", which becomes "Engineer". With
			// "{baseouname}-{ouname}-{title}" and the first two parts empty, "--Engineer" still
			// becomes "-Engineer".
			if (text.startsWith("-")) {
				text = text.substring(1);
			}
			if (text.endsWith("-")) {
				text = text.substring(0, text.length() - 1);
			}
			// If nothing is left, the title is used. For example, the template "{ouname}" with an
			// empty ouname yields "", so the title is shown instead.
			if (TextUtils.isEmpty(text)) {
				text = TextUtils.isEmpty(title) ? "" : title;
			}
			titleTv.setText(text);
			// The view is GONE when the text is still empty, so rows without a second line take no
			// space for it.
			if (TextUtils.isEmpty(text)) {
				titleTv.setVisibility(View.GONE);
			} else {
				titleTv.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 显示头像
	 */
	public void displayHeaderImage(String headimageurl, String name, Boolean photoexist, ImageView headIconIv, TextView headTv) {
		ImageUtilV8.loadImageRandomBackground(headIconIv, headTv, name, headimageurl, photoexist);
	}

	/**
	 * 选中状态改变
	 */
	public interface CheckBoxChangeListener {
		/**
		 * index is the adapter position that the subclass reports, and elementType is the row kind
		 * the subclass passes along with it.
		 */
		void onCheckedChanged(int index, int elementType, boolean isChecked);
	}
}
