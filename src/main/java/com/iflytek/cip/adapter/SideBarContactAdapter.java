/*
 * Shows an alphabetically sectioned contact list with invite checkboxes. A SectionIndexer marks
 * the first row of each section, which shows the section label unless every contact in that
 * section is hidden or multi-number. Selection is kept in map keyed by list position and capped at
 * maxSelected. Each change pushes the map and its size to SendInvitationListener, and getMap
 * exposes the same map.
 */
package com.iflytek.cip.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cip.R;
import com.iflytek.cip.domain.UserBean;
import com.iflytek.cip.util.ImageUtil;
import com.iflytek.cip.util.SysCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人列表新数据适配器
 */

public class SideBarContactAdapter extends ArrayAdapter<UserBean> {

	private int resource;
	/**
	 * Presence of a position key means selected, and the value is always true; keys are positions,
	 * so reordering the data moves selections to other contacts.
	 */
	public Map<Integer, Boolean> map = new HashMap<>();
	private int maxSelected = 50;
	private Context context;

	private SectionIndexer mIndexer;

	private SendInvitationListener listener;

	public SideBarContactAdapter(@NonNull Context context,
			int resource, List<UserBean> objects,
			SectionIndexer indexer, SendInvitationListener listener) {
		super(context, resource, objects);
		this.context = context;
		this.resource = resource;
		mIndexer = indexer;
		this.listener = listener;
		// Same list given to super; checkCount scans all of it to judge whole sections.
		data = objects;
	}

	@NonNull
	@Override
	public View getView(final int position, View convertView,
			@NonNull ViewGroup parent) {

		final UserBean contact = getItem(position);

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource,
					null);
			viewHolder = new ViewHolder(convertView);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Start position of this row's section; for labels A, A, B, position 2 maps to section B
		// starting at 2, so it gets the "B" header.
		int sectionIndex = mIndexer.getSectionForPosition(position);
		int index = mIndexer.getPositionForSection(sectionIndex);

		if (contact != null) {// 隐藏的或多号码的联系人不显示
			if (contact.isHide() || contact.isHaveManyPhone()) {
				viewHolder.mLinearLayout.setVisibility(View.GONE);
				viewHolder.view.setVisibility(View.GONE);
			} else {
				viewHolder.mLinearLayout.setVisibility(View.VISIBLE);
				viewHolder.view.setVisibility(View.VISIBLE);
			}
		}
		// 分类索引标题
		if (contact != null) {
			if (position == index) {
				// checkCount true means every contact under this label is hidden, so the header is
				// hidden too.
				if (checkCount(data, contact.getPhonebookLabel())) {
					viewHolder.tv_index.setVisibility(View.GONE);
				}else{
					viewHolder.tv_index.setVisibility(View.VISIBLE);
					viewHolder.tv_index.setText(contact.getPhonebookLabel());
				}
			} else {
				viewHolder.tv_index.setVisibility(View.GONE);
			}
		}

		final ViewHolder holder = viewHolder;

		// The listener is installed before the state is restored below; the restore call can fire
		// it, but it only puts or removes the key it already matches and pushes the map again.
		viewHolder.checkBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							map.put(position, true);
						} else {
							map.remove(position);
						}
						// With 50 selected, a 51st check gives size 51: the box is flipped back,
						// the key removed and a toast shown, leaving 50.
						if (map.size() > maxSelected) {
							holder.checkBox
									.setChecked(holder.checkBox.isChecked() ? false
											: true);
							map.remove(position);
							BaseToast.showToastNotRepeat(context,
									"每日最多可向50个好友发送邀请", SysCode.TOAST_TIME);
						}
						listener.setMap(map);
						listener.setCount(map.size());
					}
				});
		if (map != null && map.containsKey(position)) {
			viewHolder.checkBox.setChecked(true);
		} else {
			viewHolder.checkBox.setChecked(false);
		}

		if (contact != null) {
			ImageUtil.roundBitmap(context, viewHolder.im_contact,
					contact.getUserPhoto());
			viewHolder.tv_contact_name.setText(contact.getUserName());
		}

		return convertView;
	}

	private class ViewHolder {
		private CheckBox checkBox;
		private ImageView im_contact;
		private TextView tv_contact_name;
		private TextView tv_index;
		private RelativeLayout mLinearLayout;
		private View view;

		private ViewHolder(View view) {
			checkBox = (CheckBox) view.findViewById(R.id.mobile_status);
			im_contact = (ImageView) view.findViewById(R.id.mobile_user);
			tv_contact_name = (TextView) view.findViewById(R.id.tv_contact_name);
			tv_index = (TextView) view.findViewById(R.id.tv_index);
			mLinearLayout = (RelativeLayout) view.findViewById(R.id.contact_holder);
			this.view = view.findViewById(R.id.viewLine);
			view.setTag(this);
		}
	}

	/**
	 * 邀请发送监听
	 */
	public interface SendInvitationListener {
		void setCount(int count);

		void setMap(Map<Integer, Boolean> map);
	}

	private List<UserBean> data;

	/* 判断同一类别中的联系人是否全部被隐藏 */
	private boolean checkCount(List<UserBean> contactBean, String phonebookLabel) {
		// Counts contacts under the label and how many of those are hidden; a label with no
		// matches also returns true, since 0 equals 0. phonebookLabel must be non-null.
		int contactSize = 0;
		int contactSingle = 0;
		for (UserBean contactRow : contactBean) {
			if (phonebookLabel.equals(contactRow.getPhonebookLabel())) {
				contactSize++;
				if (contactRow.isHide() || contactRow.isHaveManyPhone()) {
					contactSingle++;
				}
			}
		}
		return (contactSize == contactSingle) ? true : false;
	}

	/**
	 * 获取当前选中状态
	 * 
	 * @return
	 */
	public Map<Integer, Boolean> getMap() {
		// Returns the live map, which the listener also receives, so changes made through it
		// affect the adapter.
		return map;
	}
}
