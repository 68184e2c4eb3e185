/*
 * Shows a translucent, full-width row of six pen-width buttons for signature drawing, mapped in
 * order to widths 2 to 7. The constructor highlights the button for the stored width. Each click
 * clears the stored width's highlight, highlights the clicked button, sets SignPath.widthWeight
 * and stores the new width. Because the clearing step reads config, the new width must be stored
 * only after it.
 */
package com.quaralia.epointhandwrite.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.quaralia.core.db.FrmDbUtil;
import com.quaralia.epointhandwrite.R;
import com.quaralia.epointhandwrite.util.CommonUtils;
import com.quaralia.epointhandwrite.util.SignPad;

/**
 * 画笔宽度选择pop窗体
 */
public class PaintWidthPopWin extends PopupWindow implements View.OnClickListener {
    /**
     * Buttons in layout order for widths 2, 3, 4, 5, 6 and 7.
     */
    private LinearLayout llone,lltwo,llthree,llfour,llfive,llsix;

    public PaintWidthPopWin(Context con) {
        super();
        View view = LayoutInflater.from(con).inflate(R.layout.layout_width_pop, null);
        llone = (LinearLayout)view.findViewById(R.id.btn_one);
        lltwo = (LinearLayout)view.findViewById(R.id.btn_two);
        llthree = (LinearLayout)view.findViewById(R.id.btn_three);
        llfour = (LinearLayout)view.findViewById(R.id.btn_four);
        llfive = (LinearLayout)view.findViewById(R.id.btn_five);
        llsix = (LinearLayout)view.findViewById(R.id.btn_six);
        llone.setOnClickListener(this);
        lltwo.setOnClickListener(this);
        llthree.setOnClickListener(this);
        llfour.setOnClickListener(this);
        llfive.setOnClickListener(this);
        llsix.setOnClickListener(this);
        // With no stored width, the default of 4 highlights the third button. A stored width
        // outside 2 to 7, such as 11 from a strokewidth of 10 passed to the launch action,
        // highlights no button.
        initPaintWidth(true);
        setOutsideTouchable(true);
        setContentView(view);
        // Fixed 44 dp height across the full screen width, for example 88 px at density 2.0.
        setHeight(CommonUtils.dp2px(con, 44));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        ColorDrawable dw = new ColorDrawable(0xB0FFFFFF);
        setBackgroundDrawable(dw);
    }

    @Override
    public void onClick(View v) {
        // Removes the highlight of the previous width, which is still stored, and reapplies that
        // width to SignPath.widthWeight before the click overrides it.
        initPaintWidth(false);
        if (v == llone) {
            SignPath.widthWeight = 2;
            llone.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }
        if (v == lltwo) {
            SignPath.widthWeight = 3;
            lltwo.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }
        if (v == llthree) {
            SignPath.widthWeight = 4;
            llthree.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }
        if (v == llfour) {
            SignPath.widthWeight = 5;
            llfour.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }
        if (v == llfive) {
            SignPath.widthWeight = 6;
            llfive.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }
        if (v == llsix) {
            SignPath.widthWeight = 7;
            llsix.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }
        // Persisted so that the next popup and later strokes start from this width through
        // initDefaultPaintWidth.
        FrmDbUtil.setConfigValue(SignPad.SIGN_PAINT_WIDTH, String.valueOf(SignPath.widthWeight));
    }

    /**
     * 如果已经设置了默认画笔的，就勾选上一次设置的画笔
     * 
     * @param isInit
     */
    private void initPaintWidth(boolean isInit) {
        // Gets the width from initDefaultPaintWidth, which returns 4 when none is stored and
        // otherwise also sets SignPath.widthWeight. It then highlights (isInit true) or clears
        // (isInit false) the matching button; widths outside 2 to 7 match no case and change
        // nothing.
        int widthWeight = CommonUtils.initDefaultPaintWidth();
        switch (widthWeight) {

            case 2:
                if (isInit) {
                    llone.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                }
                else {
                    llone.getChildAt(0).setBackground(null);
                }
                break;
            case 3:
                if (isInit) {
                    lltwo.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                }
                else {
                    lltwo.getChildAt(0).setBackground(null);
                }
                break;
            case 4:
                if (isInit) {
                    llthree.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                }
                else {
                    llthree.getChildAt(0).setBackground(null);
                }
                break;
            case 5:
                if (isInit) {
                    llfour.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                }
                else {
                    llfour.getChildAt(0).setBackground(null);
                }
                break;
            case 6:
                if (isInit) {
                    llfive.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                }
                else {
                    llfive.getChildAt(0).setBackground(null);
                }
                break;
            case 7:
                if (isInit) {
                    llsix.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                }
                else {
                    llsix.getChildAt(0).setBackground(null);
                }
                break;
        }
    }
}
