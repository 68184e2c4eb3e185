/*
 * Builds a grid card whose body shows one module: an icon, a name and an "enter" control that
 * takes clicks. initBody inflates the one-module layout into the inherited rlCardBody container
 * and caches its child views in public fields. The setters then write straight into those cached
 * views, so they must only be called after initBody has run, or the fields are still null.
 */
package com.quaralia.app.widget.card.gridcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.quaralia.app.R;
import com.quaralia.workplatform.util.WplDelegatorUtil;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

/**
 * 模块卡片-样式1
 *
 */
public class ModuleCard_One extends AbsGridCardView {

	public QMUIRadiusImageView qivIcon;
	public TextView tvName;
	public TextView tvEnter;
	public ImageView ivEnter;
	public Group groupEnter;

	public ModuleCard_One(Context context) {
		super(context);
	}

	public ModuleCard_One(Context context, int styleId) {
		super(context, styleId);
	}

	public ModuleCard_One(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public ModuleCard_One(Context context, AttributeSet attributeSet, int defStyleId) {
		super(context, attributeSet, defStyleId);
	}

	public QMUIRadiusImageView getQivIcon() {
		return qivIcon;
	}

	public TextView getTvName() {
		return tvName;
	}

	/**
	 * @param name 模块名称
	 */
	public void setModuleName(String name) {
		tvName.setText(name);
	}

	/**
	 * @param resource 图标
	 */
	public void setModuleIcon(Object resource) {
		// The card itself is passed along with the target view, and the icon source is typed as a
		// plain Object so any form the image delegator accepts can be given here.
		WplDelegatorUtil.INSTANCE.getImageDelegator().loadImage(this, resource, qivIcon);
	}

	/**
	 * @param onClickListener "进入"点击事件
	 */
	public void setOnClickEnterListener(View.OnClickListener onClickListener) {
		// The listener is attached to the Group view, not to tvEnter or ivEnter themselves.
		groupEnter.setOnClickListener(onClickListener);
	}

	@Override
	public void initBody(Context context) {
		// Passing true attaches the inflated layout inside rlCardBody, and the findViewById calls
		// below then search this card's whole view tree for the ids.
		LayoutInflater.from(context).inflate(R.layout.wpl_card_one_module, rlCardBody, true);
		qivIcon = (QMUIRadiusImageView) findViewById(R.id.qiv_icon);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvEnter = (TextView) findViewById(R.id.tv_enter);
		ivEnter = (ImageView) findViewById(R.id.iv_enter);
		groupEnter = (Group) findViewById(R.id.group_enter);
	}
}
