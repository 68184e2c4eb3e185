/*
 * Supplies the pull-to-refresh header: a text label that follows the drag state and a frame
 * animation that runs while refreshing. Only the two-argument constructor inflates the layout and
 * finds the views. The one-argument constructor calls LinearLayout's constructor, not this
 * class's, so it inflates nothing. Everything is driven by onStateChanged, and onFinish stops the
 * animation that the Refreshing state started.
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
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class CustomRefreshHeader extends LinearLayout implements RefreshHeader {
	
	private TextView mHeaderText;
	private ImageView ivRefreshing;
	
	private AnimationDrawable animationDrawable;
	
	public CustomRefreshHeader(Context context) {
		super(context, null);
	}
	
	public CustomRefreshHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.frm_refresh_header, this);
		mHeaderText = (TextView) findViewById(R.id.tv_loading);
		ivRefreshing = (ImageView) findViewById(R.id.iv_refreshing);
		// Must be a frame animation resource, because onStateChanged casts this drawable to
		// AnimationDrawable.
		ivRefreshing.setImageResource(R.drawable.frm_refreshing);
		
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
		// Relies on a Refreshing state having set animationDrawable first; it returns 0 whatever
		// success is.
		if (animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
		return 0;
	}
	
	@Override
	public void setPrimaryColors(int... colors) {
	
	}
	
	@Override
	public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
		switch (newState) {
			// None and PullDownToRefresh share the pull prompt, so the label is reset when the
			// header returns to rest.
			case None:
			case PullDownToRefresh:
				mHeaderText.setText(EpointUtil.getApplication().getString(R.string.frm_pull_down_to_refresh));
				break;
			case Refreshing:
				mHeaderText.setText(EpointUtil.getApplication().getString(R.string.frm_refreshing));
				// The drawable is read from the icon again on each Refreshing, then started; it
				// keeps running until onFinish.
				animationDrawable = (AnimationDrawable) ivRefreshing.getDrawable();
				animationDrawable.start();
				break;
			case ReleaseToRefresh:
				mHeaderText.setText(EpointUtil.getApplication().getString(R.string.frm_release_to_refresh));
				break;
			default:
				break;
		}
	}
}
