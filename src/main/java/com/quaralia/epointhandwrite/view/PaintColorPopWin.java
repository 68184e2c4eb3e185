/*
 * Shows a translucent, full-width row of six colour buttons that sets the pen colour for signature
 * drawing. The constructor highlights the button for the stored colour index. Each click first
 * clears that stored button's highlight, then highlights the clicked one, sets SignPath.paintColor
 * from CommonUtils.paintColors and stores the new index. The highlight therefore follows the
 * stored index, which must be written only after the clearing step.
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
 * 画笔颜色pop窗体
 */
public class PaintColorPopWin extends PopupWindow implements View.OnClickListener {
    /**
     * Buttons in layout order, tied to colour indexes 0 to 5 in onClick and initPaintWidth.
     */
    private LinearLayout llone,lltwo,llthree,llfour,llfive,llsix;

    public PaintColorPopWin(Context con) {
        super();
        // Inflated without a parent, so the width and height set on the popup below decide its
        // size.
        View view = LayoutInflater.from(con).inflate(R.layout.layout_color_pop, null);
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
        // Runs before setContentView because it only needs the button fields found above.
        initPaintWidth(true);
        setOutsideTouchable(true);
        setContentView(view);
        setHeight(CommonUtils.dp2px(con, 44));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup takes no focus but receives touches outside itself, so the drawing screen
        // underneath keeps focus.
        setFocusable(false);
        ColorDrawable dw = new ColorDrawable(0xB0FFFFFF);
        setBackgroundDrawable(dw);
    }

    @Override
    public void onClick(View v) {
        // Clears the highlight of the previously stored index, which is still in config here
        // because the new index is stored only at the end. This call also resets
        // SignPath.paintColor from that stored index before the new colour replaces it.
        initPaintWidth(false);
        if (v == llone) {
            colorIndex = 0;
            llone.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }
        if (v == lltwo) {
            colorIndex = 1;
            lltwo.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }
        if (v == llthree) {
            colorIndex = 2;
            llthree.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }
        if (v == llfour) {
            colorIndex = 3;
            llfour.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }
        if (v == llfive) {
            colorIndex = 4;
            llfive.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }
        if (v == llsix) {
            colorIndex = 5;
            llsix.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }
        // The colour applies to later strokes and is persisted, so the next popup and
        // initDefaultPaintColor pick it up.
        SignPath.paintColor = (CommonUtils.paintColors[colorIndex]);
        FrmDbUtil.setConfigValue(SignPad.SIGN_PAINT_COLOR, String.valueOf(colorIndex));
    }

    /**
     * Index of the last picked colour. It starts at 0, is not loaded from config, and is updated
     * only by onClick.
     */
    private int colorIndex = 0;

    /**
     * 如果已经设置了默认画笔的，就勾选上一次设置的画笔
     * 
     * @param isInit
     */
    private void initPaintWidth(boolean isInit) {
        // Reads the stored index through initDefaultPaintColor, which also sets
        // SignPath.paintColor, then highlights (isInit true) or clears (isInit false) that one
        // button. A stored index outside 0 to 5 fails inside that call before the switch is
        // reached.
        int index = CommonUtils.initDefaultPaintColor();
        switch (index) {

            case 0:
                if (isInit) {
                    llone.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                }
                else {
                    llone.getChildAt(0).setBackground(null);
                }
                break;
            case 1:
                if (isInit) {
                    lltwo.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                }
                else {
                    lltwo.getChildAt(0).setBackground(null);
                }
                break;
            case 2:
                if (isInit) {
                    llthree.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                }
                else {
                    llthree.getChildAt(0).setBackground(null);
                }
                break;
            case 3:
                if (isInit) {
                    llfour.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                }
                else {
                    llfour.getChildAt(0).setBackground(null);
                }
                break;
            case 4:
                if (isInit) {
                    llfive.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                }
                else {
                    llfive.getChildAt(0).setBackground(null);
                }
                break;
            case 5:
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
