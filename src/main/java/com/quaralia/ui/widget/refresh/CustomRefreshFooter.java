/*
 * Supplies the load-more footer for the refresh layout: a text label, a spinning frame-animation
 * icon and a no-more-data icon. The two-argument constructor inflates and looks up these views,
 * and the other methods then update them. The one-argument constructor leaves every view field
 * null. setNoMoreData chooses which icon shows and sets the label. The flag it stores stops
 * onStateChanged from touching the label or the animation. On Loading, onStateChanged starts the
 * icon's animation and onFinish stops it, so onFinish depends on a Loading state having arrived
 * first.
 */
package com.quaralia.ui.widget.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.platform.widget.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class CustomRefreshFooter extends LinearLayout implements RefreshFooter {

	/**
	 * Written only by setNoMoreData; while true, onStateChanged ignores every state change,
	 * including Loading.
	 */
	protected boolean mNoMoreData = false;
	private TextView mHeaderText;
	private ImageView ivRefreshing;
	private ImageView ivNoMore;
	private AnimationDrawable animationDrawable;

	public CustomRefreshFooter(Context context) {
		super(context);
	}

	public CustomRefreshFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflates the same layout resource that the header uses, so the three ids below must
		// exist in it.
		LayoutInflater.from(context).inflate(R.layout.frm_refresh_header, this);
		mHeaderText = (TextView) findViewById(R.id.tv_loading);
		ivRefreshing = (ImageView) findViewById(R.id.iv_refreshing);
		ivNoMore = (ImageView) findViewById(R.id.iv_nomore);
		// onStateChanged later casts this drawable to AnimationDrawable, so the resource has to be
		// a frame animation.
		ivRefreshing.setImageResource(R.drawable.frm_refreshing);

	}

	@Override
	public boolean setNoMoreData(boolean noMoreData) {
		if (mNoMoreData != noMoreData) {
			mNoMoreData = noMoreData;
		}
		// The label and icons are reset on every call, even when the flag already had this value.
		if (noMoreData) {
			ivRefreshing.setVisibility(View.GONE);
			ivNoMore.setVisibility(View.VISIBLE);
			mHeaderText.setText(
			        EpointUtil.getApplication().getString(R.string.frm_refresh_end));
		}
		else {
			ivRefreshing.setVisibility(View.VISIBLE);
			ivNoMore.setVisibility(View.GONE);
			mHeaderText.setText(
			        EpointUtil.getApplication().getString(R.string.frm_refreshing));
		}
		// Returns true on both branches, whatever the previous flag was.
		return true;
	}

	@Override
	public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

	}

	@Override
	public boolean isSupportHorizontalDrag() {
		return false;
	}

	@Override
	public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

	}

	@Override
	public void onReleased(RefreshLayout layout, int height, int extendHeight) {

	}

	@Override
	public void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight) {

	}

	@Override
	public void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight) {

	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public SpinnerStyle getSpinnerStyle() {
		return SpinnerStyle.Translate;
	}

	@Override
	public int onFinish(RefreshLayout layout, boolean success) {
		// animationDrawable is assigned only on the Loading state, and stays running until this
		// stop; the result is 0 whether or not success is true.
		if (animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
		return 0;
	}

	@Override
	public void setPrimaryColors(int... colors) {

	}

	@Override
	public void onStateChanged(RefreshLayout refreshLayout,
	        RefreshState oldState, RefreshState newState) {
		if (!mNoMoreData) {
			// Loading is the only state handled, so the label keeps its loading text through later
			// states.
			switch (newState) {
				case Loading:
					mHeaderText
					        .setText(EpointUtil.getApplication().getString(R.string.frm_refreshing));
					animationDrawable = (AnimationDrawable) ivRefreshing
					        .getDrawable();
					animationDrawable.start();
					break;
				default:
					break;
			}
		}
	}
}
