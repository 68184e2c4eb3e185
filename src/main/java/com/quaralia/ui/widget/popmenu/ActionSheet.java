/*
 * A bottom-aligned dialog whose rows are rebuilt on each show from the current prompt and items,
 * placed above the cancel row from the inflated layout. The sheet itself listens for clicks on
 * both the item rows and the cancel row. Item rows carry their index as an Integer tag, which
 * onClick uses to tell them apart. isCancel is set true on every show and cleared only by an item
 * tap before dismissing. The one dismiss listener, registered in the constructor, reads it to
 * report how the sheet closed.
 */
package com.quaralia.ui.widget.popmenu;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.platform.widget.databinding.FrmPopupActionsheetMenuBinding;

/**
 * Bottom sheet of text items with an optional prompt on top and a cancel row. A tap on an item
 * reports its index; closing it any other way reports a cancel to the dismiss listener.
 */
public class ActionSheet implements View.OnClickListener {

    public interface ItemClickListener {
        void onItemClick(int which, View v);
    }

    public interface DismissListener {
        /**
         * @param isCancel true when the sheet closed without an item being chosen
         */
        void onDismiss(boolean isCancel);
    }

    private final Activity activity;
    private final Dialog dialog;
    private final FrmPopupActionsheetMenuBinding binding;
    private String prompt;
    /**
     * Starts empty, so showing without items gives just the prompt and the cancel row.
     */
    private String[] items = new String[0];
    private ItemClickListener itemClickListener;
    private DismissListener dismissListener;
    private boolean isCancel;

    public ActionSheet(Activity activity) {
        this.activity = activity;
        binding = FrmPopupActionsheetMenuBinding.inflate(activity.getLayoutInflater());
        binding.getRoot().setBackgroundColor(Color.WHITE);
        // The platform's cancel label is the default until setCancelButtonText is called.
        binding.tvCancelItem.setText(android.R.string.cancel);
        styleRow(binding.tvCancelItem, Color.DKGRAY);
        binding.tvCancelItem.setOnClickListener(this);
        dialog = new Dialog(activity);
        // Must come before setContentView; requesting a window feature after the content is set
        // throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(binding.getRoot());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Runs on every kind of close: the cancel row, an item tap, back, an outside touch, or
        // dismiss().
        dialog.setOnDismissListener(d -> {
            if (dismissListener != null) {
                dismissListener.onDismiss(isCancel);
            }
        });
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setCancelButtonText(String text) {
        binding.tvCancelItem.setText(text);
    }

    public void addItems(String[] items) {
        // Replaces the item list rather than adding to it; null becomes an empty array.
        this.items = items == null ? new String[0] : items;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void show() {
        // Nothing is built or shown for an activity that is finishing.
        if (activity.isFinishing()) {
            return;
        }
        LinearLayout llItem = binding.llItem;
        // Clears the rows from an earlier show so they don't pile up when the sheet is shown
        // again.
        llItem.removeAllViews();
        llItem.setOrientation(LinearLayout.VERTICAL);
        llItem.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (!TextUtils.isEmpty(prompt)) {
            TextView tvPrompt = new TextView(activity);
            tvPrompt.setText(prompt);
            styleRow(tvPrompt, Color.GRAY);
            llItem.addView(tvPrompt);
        }
        for (int i = 0; i < items.length; i++) {
            TextView tvItem = new TextView(activity);
            tvItem.setText(items[i]);
            // The index tag is what marks this view as an item in onClick.
            tvItem.setTag(i);
            styleRow(tvItem, Color.BLACK);
            tvItem.setOnClickListener(this);
            llItem.addView(tvItem);
        }
        // Reset on each show, because an item tap in an earlier showing left it false.
        isCancel = true;
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            // Cleared before dismiss so the dismiss listener reports false for an item tap. The
            // item listener runs afterwards.
            isCancel = false;
            dialog.dismiss();
            if (itemClickListener != null) {
                itemClickListener.onItemClick((Integer) v.getTag(), v);
            }
        } else {
            // Only the cancel row gets here in this code; isCancel is still true.
            dialog.dismiss();
        }
    }

    /**
     * Every row is centred, 16sp, and a fixed 50dp tall.
     */
    private void styleRow(TextView tv, int color) {
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(activity, 50)));
    }
}
