/*
 * Lists IconBean entries in a dialog through BaseQuickAdapter. Each item shows its title and an
 * icon. A tap either starts sharing or opens the item's URL, and then notifies an optional
 * listener. The Activity passed in is both Glide's context and the LifecycleOwner used to open
 * URLs.
 */
package com.quaralia.workarea.project.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quaralia.workarea.R;
import com.quaralia.workarea.project.bean.IconBean;
import com.quaralia.workarea.utils.CommUtils;
import com.quaralia.workplatform.util.WplOpenUtil;

import java.util.List;

public class DialogItemAdapter extends BaseQuickAdapter<IconBean, BaseViewHolder> {

	private Activity mContext;

	public List<IconBean> iconBeans;

	private onItemClick onItemClickListener;

	public DialogItemAdapter(int layoutResId, List<IconBean> iconBeans, Activity mContext) {
		super(layoutResId, iconBeans);

		this.iconBeans = iconBeans;

		this.mContext = mContext;
	}

	@Override
	protected void convert(BaseViewHolder helper, final IconBean item) {
		RelativeLayout rl_item = helper.getView(R.id.rl_item);
		TextView tv_title = helper.getView(R.id.tv_title);
		ImageView iv_icon = helper.getView(R.id.iv_icon);
		// A null or empty URL shows the launcher icon. Otherwise Glide loads getIcon(), so the URL
		// only decides which branch runs.
		if (TextUtils.isEmpty(item.getUrl())) {
			iv_icon.setImageResource(R.mipmap.ic_launcher);
		} else {
			Glide.with(mContext).load(item
					.getIcon())
					.into(iv_icon);
		}
		tv_title.setText(item.title);
		rl_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an item whose title equals the ybs_tjhy string is shared, with its URL.
				// Every other item is opened through WplOpenUtil, which needs mContext to
				// implement LifecycleOwner or the cast throws ClassCastException.
				if (TextUtils.equals(mContext.getResources().getString(R.string.ybs_tjhy), item.getTitle())) {
					CommUtils.showShare(mContext, item.getUrl());
				} else {
					WplOpenUtil.INSTANCE.openUrl((LifecycleOwner) mContext, item.getUrl());
				}
				if (onItemClickListener != null) {
					// Runs after the share or open step and always passes 0, whichever item was
					// tapped.
					onItemClickListener.itemClick(0);
				}
			}
		});
	}

	//    监听接口
	public interface onItemClick {
		public void itemClick(int p);
	}

	public void setOnItemClickListener(onItemClick onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
