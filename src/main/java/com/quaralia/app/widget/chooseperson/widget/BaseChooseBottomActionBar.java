/*
 * Wraps the bottom bar of a person-choosing page around an already inflated root view. The
 * constructor stores the page control, root view and select-all callback, then runs initView.
 * initView looks up the edit row, confirm button and selection text, and once the bar has been
 * laid out it pushes the page content up by the bar's height. Subclasses set the texts, and
 * canSelectAll starts as true and is only read here.
 */
package com.quaralia.app.widget.chooseperson.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * 选择人员页面底部actionbar
 */
public abstract class BaseChooseBottomActionBar {
    public IPageControl control;
    public View rootView;
    public LinearLayout llEdit;
    public QMUIRoundButton qbtnConfirm;
    public TextView tvSelect;

    protected boolean canSelectAll = true;
    protected ISelectAll choosePerson;

    public boolean getCanSelectAll() {
        return canSelectAll;
    }

    public BaseChooseBottomActionBar(IPageControl control, View rootView, ISelectAll impl) {
        this.control = control;
        this.rootView = rootView;
        this.choosePerson = impl;
        // initView runs inside the constructor, so an override in a subclass runs before that
        // subclass's own field initializers have run.
        initView();
    }

    public ISelectAll getChoosePerson() {
        return choosePerson;
    }

    public void initView() {
        llEdit = rootView.findViewById(R.id.choose_person_edit_ll);
        qbtnConfirm = rootView.findViewById(R.id.qbt_choose_person_confirm);
        tvSelect = rootView.findViewById(R.id.choose_person_tv_select);
        qbtnConfirm.setChangeAlphaWhenPress(true);
        // Posting waits until the root view has been laid out; read any earlier, getHeight would
        // still return 0.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // 底部栏高度加到页面内容的下边距上，避免内容被遮挡
                int actionBarHeight = rootView.getHeight();
                View base = control.findViewById(R.id.baseWater);
                RelativeLayout.LayoutParams contentLp = (RelativeLayout.LayoutParams) base.getLayoutParams();
                contentLp.setMargins(contentLp.leftMargin, contentLp.topMargin, contentLp.rightMargin, contentLp.bottomMargin + actionBarHeight);
                base.setLayoutParams(contentLp);
            }
        });
    }

    public interface ISelectAll {
        void onClickSelectAll(boolean isChecked);
    }
}
