/*
 * Fills in the texts of the person-choosing bottom bar. One setSelectCount overload labels the
 * confirm button from a person count and a department count, and shows or hides the edit row. The
 * other writes a "selected" summary into tvSelect: from a person/department/group count array when
 * something is selected, or as zeros when nothing is, with the zero entries following the builder
 * flags. showCheckAllBtn is only stored and returned here.
 */
package com.quaralia.app.widget.chooseperson.widget;

import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.impl.IChoosePerson;
import com.quaralia.ui.baseactivity.control.IPageControl;

import java.util.Locale;

public class ChooseBottomActionBar extends BaseChooseBottomActionBar {
    /**
     * 全选按钮
     */
    private boolean showCheckAllBtn = true;

    public ChooseBottomActionBar(IPageControl control, View rootView, ISelectAll choosePerson) {
        super(control, rootView, choosePerson);
    }

    public boolean getShowCheckAllBtn() {
        return showCheckAllBtn;
    }

    public void setShowCheckAllBtn(boolean showCheckAllBtn) {
        this.showCheckAllBtn = showCheckAllBtn;
    }

    /**
     * A null listener is ignored, so any listener set earlier stays on the edit row.
     */
    public void setOnEditClickListener(View.OnClickListener listener) {
        if (listener != null) {
            llEdit.setOnClickListener(listener);
        }
    }

    /**
     * The label depends on both counts: (3, 2) formats confirm2 with 3 and 2, and (3, 0) formats
     * confirm1 with 3. Any call with checkCount 0 or less shows the plain confirm text, whatever
     * departCount is. Locale.CHINA fixes how the numbers are formatted.
     */
    public void setSelectCount(int checkCount, int departCount, boolean showAll) {
        if (checkCount > 0) {
            if (departCount >= 1) {
                qbtnConfirm.setText(String.format(Locale.CHINA, control.getContext().getString(R.string.wpl_choose_preson_confirm2), checkCount, departCount));
            } else {
                qbtnConfirm.setText(String.format(Locale.CHINA, control.getContext().getString(R.string.wpl_choose_preson_confirm1), checkCount));
            }
        } else {
            qbtnConfirm.setText(control.getContext().getString(R.string.confirm));
        }
        llEdit.setVisibility(showAll ? View.VISIBLE : View.GONE);
    }

    /**
     * count is read at indexes 0, 1 and 2 as the person, department and group totals, but only
     * when hashSelect is true; builder is read only when it is false. The edit row is made visible
     * in both cases.
     */
    public void setSelectCount(int[] count, boolean hashSelect, IChoosePerson.IBuilder builder){
        if (hashSelect){
            llEdit.setVisibility(View.VISIBLE);
            tvSelect.setText(control.getContext().getString(R.string.wpl_choose_preson_bottom_selected));
            int person = count[0];
            int dept = count[1];
            int group = count[2];
            // Each part is appended to the text already shown, and the " ," separator goes only
            // before a part that follows another one. For count {2, 0, 1} the result is the
            // prefix, then 2 with the person unit, then " ," and 1 with the group unit. All zeros
            // leave just the prefix.
            if (person > 0){
                tvSelect.setText(tvSelect.getText().toString() + person + control.getContext().getString(R.string.wpl_choose_preson_bottom_selected_person));
                if (dept >0 ){
                    tvSelect.setText(tvSelect.getText().toString() + " ," + dept + control.getContext().getString(R.string.wpl_choose_preson_bottom_selected_dept));
                }
                if (group >0 ){
                    tvSelect.setText(tvSelect.getText().toString() + " ," + group + control.getContext().getString(R.string.wpl_choose_preson_bottom_selected_group));
                }
            }else {
                if (dept >0 ){
                    tvSelect.setText(tvSelect.getText().toString() + dept + control.getContext().getString(R.string.wpl_choose_preson_bottom_selected_dept));
                    if (group >0 ){
                        tvSelect.setText(tvSelect.getText().toString() + " ," + group + control.getContext().getString(R.string.wpl_choose_preson_bottom_selected_group));
                    }
                }else {
                    if (group >0 ){
                        tvSelect.setText(tvSelect.getText().toString() + group + control.getContext().getString(R.string.wpl_choose_preson_bottom_selected_group));
                    }
                }
            }

        }else {
            llEdit.setVisibility(View.VISIBLE);
            tvSelect.setText(control.getContext().getString(R.string.wpl_choose_preson_bottom_selected));

            // With nothing selected, ouOnly leaves out the person entry and groupEnable adds a
            // group entry, while the department entry is always shown. For example, ouOnly false
            // with groupEnable true gives 0 persons, 0 departments and 0 groups.
            if (builder.isOuOnly() && builder.isGroupEnable()){
                tvSelect.setText(tvSelect.getText().toString() + "0" + control.getContext().getString(R.string.wpl_choose_preson_bottom_selected_dept) + " ,0" + control.getContext().getString(R.string.wpl_choose_preson_bottom_selected_group));
            }else if (builder.isOuOnly() && !builder.isGroupEnable()){
                tvSelect.setText(tvSelect.getText().toString() + "0" + control.getContext().getString(R.string.wpl_choose_preson_bottom_selected_dept));
            }else if (!builder.isOuOnly() && builder.isGroupEnable()){
                tvSelect.setText(tvSelect.getText().toString() + "0" + control.getContext().getString(R.string.wpl_choose_preson_bottom_selected_person) + " ,0" + control.getContext().getString(R.string.wpl_choose_preson_bottom_selected_dept) + " ,0" + control.getContext().getString(R.string.wpl_choose_preson_bottom_selected_group));
            }else {
                tvSelect.setText(tvSelect.getText().toString() + "0" + control.getContext().getString(R.string.wpl_choose_preson_bottom_selected_person) + " ,0" + control.getContext().getString(R.string.wpl_choose_preson_bottom_selected_dept));
            }
        }
    }
}
