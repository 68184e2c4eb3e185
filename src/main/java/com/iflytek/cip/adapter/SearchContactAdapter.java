/*
 * Shows contact search results with a checkbox, a rounded photo decoded from stored bytes and a
 * styled name from getSpannableString. Clicking a checkbox flips the bean's own selected flag and
 * calls notifySelected so the owner can react. The checkbox state is read back from the bean on
 * every bind, so recycled rows show the right selection.
 */
package com.iflytek.cip.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.cip.R;
import com.iflytek.cip.domain.SearchBean;
import com.iflytek.cip.util.ImageUtil;

import java.util.List;

/**
 * 搜索联系人结果适配器
 */

public class SearchContactAdapter extends ArrayAdapter<SearchBean> {

	/**
	 * Layout inflated for each new row; it must contain the ids looked up below.
	 */
	private int resource;

	private Context context;

	private SearchContactListener listener;

	public SearchContactAdapter(@NonNull Context context,
			int resource, List<SearchBean> objects,
			SearchContactListener listener) {

		super(context, resource, objects);
		this.context = context;
		this.resource = resource;
		this.listener = listener;
	}

	@Override
	@NonNull
	public View getView(int position, @Nullable View convertView,
			@NonNull ViewGroup parent) {

		final SearchBean searchBean = getItem(position);

		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(resource,
					null);
			viewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.mobile_status);
			viewHolder.imContact = (ImageView) convertView
					.findViewById(R.id.mobile_user);
			viewHolder.tv_contact_name = (TextView) convertView
					.findViewById(R.id.user_name);
			viewHolder.mRel=(RelativeLayout) convertView.findViewById(R.id.mobile_holder);
			viewHolder.mView=convertView.findViewById(R.id.spliteLine);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(searchBean!=null){
			// Multi-number results are hidden by setting their row and separator to GONE.
			if(searchBean.isHaveManyPhone()){
				viewHolder.mRel.setVisibility(View.GONE);
				viewHolder.mView.setVisibility(View.GONE);
			}else{
				viewHolder.mRel.setVisibility(View.VISIBLE);
				viewHolder.mView.setVisibility(View.VISIBLE);
			}
		}
		viewHolder.checkBox.setVisibility(View.VISIBLE);
		// A click listener is used instead of a checked-change listener, so the setChecked calls
		// that restore state never toggle the bean.
		viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The bean's flag is toggled rather than copied from the box, keeping the bean as
				// the source of truth.
				searchBean.setSelected(!searchBean.isSelected());
				listener.notifySelected();
			}
		});

		if (searchBean != null && searchBean.isSelected()) {
			viewHolder.checkBox.setChecked(true);
		} else {
			viewHolder.checkBox.setChecked(false);
		}
		if(searchBean!=null){
			// The photo is decoded on every bind from getBitmapByte, which must be non-null; bytes
			// that are not an image decode to null.
			ImageUtil.roundBitmap(context, viewHolder.imContact,BitmapFactory.decodeByteArray(searchBean.getBitmapByte(), 0, searchBean.getBitmapByte().length));
			viewHolder.tv_contact_name.setText(searchBean.getSpannableString());
		}

		return convertView;
	}

	class ViewHolder {
		public CheckBox checkBox;
		public ImageView imContact;
		public TextView tv_contact_name;
		private RelativeLayout mRel;
		private View mView;
	}

	public interface SearchContactListener {

		void notifySelected();
	}
}
