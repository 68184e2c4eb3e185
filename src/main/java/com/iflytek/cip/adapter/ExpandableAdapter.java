/*
 * Builds an expandable contact list from group titles and a parallel list of per-group UserBean
 * lists, where title i heads mContactBean.get(i), so both lists need the same length. Group and
 * child rows are recycled through view holders kept as view tags. Each child row collapses for
 * hidden or multi-number users and shows an invite button when the user is flagged for one.
 * Tapping that button opens ContactDetailsActivity with the user's name, phone and photo.
 */
package com.iflytek.cip.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.cip.R;
import com.iflytek.cip.activity.ContactDetailsActivity;
import com.iflytek.cip.domain.UserBean;
import com.iflytek.cip.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 展开适配器
 */
public class ExpandableAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	/**
	 * Outer index is the group, inner index the child; when null, getChildrenCount reports 0,
	 * though getChild and getChildView index it directly.
	 */
	private ArrayList<List<UserBean>> mContactBean;
	private SendInvitationListener mListener;
	public ArrayList<String> groupStrings;

	public ExpandableAdapter(Context context,
			ArrayList<List<UserBean>> contactBean,
			SendInvitationListener listener, ArrayList<String> groupStrings) {
		mContext = context;
		mContactBean = contactBean;
		mListener = listener;
		this.groupStrings = groupStrings;
	}

	@Override
	public int getGroupCount() {
		// The group count comes from the titles, not from mContactBean.
		return groupStrings.size();
	}

	@Override
	public int getChildrenCount(int i) {
		return mContactBean == null ? 0 : mContactBean.get(i).size();
	}

	@Override
	public Object getGroup(int i) {
		return groupStrings.get(i);
	}

	@Override
	public Object getChild(int i, int i1) {
		return mContactBean.get(i).get(i1);
	}

	@Override
	public long getGroupId(int i) {
		return i;
	}

	@Override
	public long getChildId(int i, int i1) {
		// The child id is its position within its group, so children in different groups share
		// ids.
		return i1;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
		// A freshly inflated row gets a holder that stores itself as the view's tag; a recycled
		// row gets its holder back from that tag.
		GroulpViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.expandable_list_head, null);
			holder = new GroulpViewHolder(view);
		} else {
			holder = (GroulpViewHolder) view.getTag();
		}
		holder.gvText.setText(groupStrings.get(i));
		return view;
	}

	@Override
	public View getChildView(final int i, final int i1, boolean b, View view,
			ViewGroup viewGroup) {
		ChildViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.mobile_contact_list_item, null);
			holder = new ChildViewHolder(view);
		} else {
			holder = (ChildViewHolder) view.getTag();
		}
		// 隐藏多号码，不想直接显示的用户
		if (mContactBean.get(i).get(i1).isHideChild()
				|| mContactBean.get(i).get(i1).isHaveManyPhone()) {
			holder.mLinearLayout.setVisibility(View.GONE);
			holder.mView.setVisibility(View.GONE);
		} else {
			holder.mLinearLayout.setVisibility(View.VISIBLE);
			holder.mView.setVisibility(View.VISIBLE);
		}
		// Visibility is set in both branches so a recycled row does not keep the previous user's
		// button state.
		if (mContactBean.get(i).get(i1).isShowInv()) {//显示邀请按钮
			holder.mSend.setVisibility(View.VISIBLE);
		} else {
			holder.mSend.setVisibility(View.GONE);
		}
		holder.mUserName.setText(mContactBean.get(i).get(i1).getUserName());
		ImageUtil.roundBitmap(mContext, holder.mUserImage,mContactBean.get(i).get(i1).getUserPhoto());
		// The listener is replaced on every bind; the captured final i and i1 make it read the
		// bean at the bound position when clicked.
		holder.mSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent mIntent = new Intent(mContext,
						ContactDetailsActivity.class);
				mIntent.putExtra("cdaName", mContactBean.get(i).get(i1).getUserName());
				mIntent.putExtra("cdaNumber", mContactBean.get(i).get(i1).getUserPhone());
				Bundle bundle=new Bundle();
				// The photo goes into a Bundle as a Parcelable under "cdaPhoto", while name and
				// phone are plain extras.
				bundle.putParcelable("cdaPhoto", mContactBean.get(i).get(i1).getUserPhoto());
				mIntent.putExtras(bundle);
				mContext.startActivity(mIntent);
			}
		});
		return view;
	}

	@Override
	public boolean isChildSelectable(int i, int i1) {
		return true;
	}

	static class GroulpViewHolder {
		private TextView gvText;

		private GroulpViewHolder(View view) {
			gvText = (TextView) view.findViewById(R.id.label_expand_group);
			view.setTag(this);
		}
	}

	static class ChildViewHolder {
		private TextView mUserName;
		private ImageView mUserImage;
		private CheckBox mStatusImage;
		private TextView mSend;
		private RelativeLayout mLinearLayout;
		private View mView;

		public ChildViewHolder(View view) {
			mStatusImage = (CheckBox) view.findViewById(R.id.mobile_status);
			mUserImage = (ImageView) view.findViewById(R.id.mobile_user);
			mUserName = (TextView) view.findViewById(R.id.user_name);
			mSend = (TextView) view.findViewById(R.id.sendInv);
			mLinearLayout = (RelativeLayout) view.findViewById(R.id.mobile_holder);
			mView = view.findViewById(R.id.spliteLine);
			view.setTag(this);
		}
	}

	/**
	 * 邀请发送监听
	 */
	public interface SendInvitationListener {
		void setCount(int count);
	}
}
