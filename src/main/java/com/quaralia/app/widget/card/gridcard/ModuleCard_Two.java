/*
 * Builds a grid card whose body shows two modules, each with its own icon, name and clickable
 * Group. initBody inflates the two-module layout into the inherited rlCardBody container and
 * caches the views in public fields. Members ending in 1 address the first module and those ending
 * in 2 the second, and calling any setter before initBody hits null fields.
 */
package com.quaralia.app.widget.card.gridcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.quaralia.app.R;
import com.quaralia.workplatform.util.WplDelegatorUtil;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class ModuleCard_Two extends AbsGridCardView {

	/**
	 * The fields pair up by suffix: qivIcon1, tvName1 and group1 describe the first module, and
	 * the fields ending in 2 describe the second.
	 */
	public QMUIRadiusImageView qivIcon1, qivIcon2;
	public TextView tvName1, tvName2;
	public Group group1, group2;

	public ModuleCard_Two(Context context) {
		super(context);
	}

	public ModuleCard_Two(Context context, int styleId) {
		super(context, styleId);
	}

	public ModuleCard_Two(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public ModuleCard_Two(Context context, AttributeSet attributeSet, int defStyleId) {
		super(context, attributeSet, defStyleId);
	}

	public QMUIRadiusImageView getQivIcon1() {
		return qivIcon1;
	}

	public TextView getTvName1() {
		return tvName1;
	}

	public QMUIRadiusImageView getQivIcon2() {
		return qivIcon2;
	}

	public TextView getTvName2() {
		return tvName2;
	}

	public void setModuleName1(String name1) {
		tvName1.setText(name1);
	}

	public void setModuleIcon1(Object resource) {
		// This is the same delegator call as setModuleIcon2; only the target image view differs.
		WplDelegatorUtil.INSTANCE.getImageDelegator().loadImage(this, resource, qivIcon1);
	}

	public void setModuleName2(String name2) {
		tvName2.setText(name2);
	}

	public void setModuleIcon2(Object resource) {
		WplDelegatorUtil.INSTANCE.getImageDelegator().loadImage(this, resource, qivIcon2);
	}

	@Override
	public void initBody(Context context) {
		// Passing true attaches the two-module layout inside rlCardBody before the views are
		// looked up by id.
		LayoutInflater.from(context).inflate(R.layout.wpl_card_two_module, rlCardBody, true);
		qivIcon1 = (QMUIRadiusImageView) findViewById(R.id.qiv_icon1);
		qivIcon2 = (QMUIRadiusImageView) findViewById(R.id.qiv_icon2);
		tvName1 = (TextView) findViewById(R.id.tv_name1);
		tvName2 = (TextView) findViewById(R.id.tv_name2);
		group1 = (Group) findViewById(R.id.group1);
		group2 = (Group) findViewById(R.id.group2);
	}

	public void setOnClickFirstListener(View.OnClickListener onClickListener) {
		// Each module has its own Group and listener, so the two modules can react to clicks
		// differently.
		group1.setOnClickListener(onClickListener);
	}

	public void setOnClickSecondListener(View.OnClickListener onClickListener) {
		group2.setOnClickListener(onClickListener);
	}
}
