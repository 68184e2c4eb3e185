/*
 * Feeds a RecyclerView of banner cards from a list of BannerBean. Each row inflates
 * ly_bannercard_item and loads the bean's image URL into a rounded image with Glide. Taps on that
 * image go to a listener that can be set at any time after construction.
 */
package com.quaralia.workarea.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quaralia.app.bean.BannerBean;
import com.quaralia.ui.widget.recyclerview.RvItemClick;
import com.quaralia.workarea.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class CardBannerAdapter extends RecyclerView.Adapter<CardBannerAdapter.ViewHolder> {

	protected Context context;
	/**
	 * Held by reference as passed in, so it must not be null: getItemCount and every bind read it
	 * directly.
	 */
	private List<BannerBean> accounts;
	private RvItemClick.OnRvItemClickListener listener;

	public CardBannerAdapter(Context context, List<BannerBean> accounts) {
		this.context = context;
		this.accounts = accounts;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(context).inflate(R.layout.ly_bannercard_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		Glide.with(context).load(accounts.get(position).getImageUrl()).into(holder.img);
		// A fresh click listener is attached on every bind. It reads getLayoutPosition at tap
		// time, so the reported position is where the row sits at the moment of the tap, not where
		// it was when bound. A null listener makes the tap do nothing.
		holder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onItemClick(CardBannerAdapter.this, view, holder.getLayoutPosition());
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return accounts.size();
	}

	/**
	 * 自定义的ViewHolder，持有每个Item的的所有界面元素
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public RoundedImageView img;

		public ViewHolder(View view) {
			super(view);
			img = view.findViewById(R.id.img);
		}
	}

	public void setOnItemClickListener(RvItemClick.OnRvItemClickListener listener) {
		this.listener = listener;
	}
}
