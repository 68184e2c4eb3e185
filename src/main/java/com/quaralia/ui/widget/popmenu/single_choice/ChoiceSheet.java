/*
 * Shows a dialog at the bottom of the screen listing rows kept in data as maps. In single mode the
 * checked row is selectedItemIndex; in multiple mode it is each map's "isChecked" value. Callers
 * add rows with addItems or addMultipleChoice before show, which refreshes the list and displays
 * the dialog. A row tap updates that state in onItemClick and redraws the list. Submit closes the
 * dialog and then hands the listener either the index or the data list itself, with its maps
 * edited in place.
 */
package com.quaralia.ui.widget.popmenu.single_choice;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.platform.widget.databinding.FrmPopupSinglechoicesheetItemBinding;
import com.quaralia.platform.widget.databinding.FrmPopupSinglechoicesheetMenuBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Bottom sheet to choose one item (single) or to tick several (multiple, items as maps with
 * "text" and "isChecked" "1"/"0"). The submit button reports the choice; the close button and,
 * when cancelable, a tap outside close it without an answer.
 */
public class ChoiceSheet {

    public interface ClickListener {
        void onClickSingle(int which);

        void onClickMultiple(List<HashMap<String, Object>> data);
    }

    private final Dialog dialog;
    private final FrmPopupSinglechoicesheetMenuBinding binding;
    private final boolean single;
    /**
     * One map per row, holding "text" and "isChecked"; single mode never reads "isChecked".
     */
    private final List<HashMap<String, Object>> data = new ArrayList<>();
    /**
     * -1 means no row is chosen, and submit then reports -1.
     */
    private int selectedItemIndex = -1;
    private ClickListener listener;

    public ChoiceSheet(Activity activity, boolean cancelable, boolean single) {
        this.single = single;
        binding = FrmPopupSinglechoicesheetMenuBinding.inflate(activity.getLayoutInflater());
        binding.getRoot().setBackgroundColor(Color.WHITE);
        binding.ivClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        binding.qmbtSubmit.setText(android.R.string.ok);
        binding.rvItem.setLayoutManager(new LinearLayoutManager(activity));
        binding.rvItem.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Caps the list at half the screen height in pixels: a 1920-pixel-high display gives 960.
        binding.rvItem.setMaxHeight(activity.getResources().getDisplayMetrics().heightPixels / 2);
        binding.rvItem.setAdapter(new ItemAdapter());
        dialog = new Dialog(activity);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(cancelable);
        Window window = dialog.getWindow();
        // Gravity and width are applied after the content is set; bottom gravity with full width
        // makes the dialog sit like a sheet.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        binding.ivClose.setOnClickListener(v -> dialog.dismiss());
        binding.qmbtSubmit.setOnClickListener(v -> {
            // The dialog closes even when no listener is set; in that case the choice is simply
            // dropped.
            dialog.dismiss();
            if (listener == null) {
                return;
            }
            if (this.single) {
                listener.onClickSingle(selectedItemIndex);
            } else {
                // The live list is passed, so changes the receiver makes to it also change the
                // sheet's rows.
                listener.onClickMultiple(data);
            }
        });
    }

    public void setTitle(String title) {
        binding.tvTitle.setText(title);
    }

    public void addItems(String[] items) {
        for (String item : items) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("text", item);
            // New rows start unchecked.
            map.put("isChecked", "0");
            data.add(map);
        }
    }

    public void addMultipleChoice(List<HashMap<String, Object>> list) {
        // Maps are added as they are, without copying; "isChecked" is compared as text, so a
        // String "1" or an Integer 1 (String.valueOf gives "1") counts as checked, while a missing
        // key gives "null" and counts as unchecked.
        data.addAll(list);
    }

    /**
     * Read only in single mode; the index is not checked against the number of rows.
     */
    public void setSelectedItemIndex(int index) {
        this.selectedItemIndex = index;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        // The adapter set in the constructor must be refreshed, or rows added after construction
        // would not appear.
        binding.rvItem.getAdapter().notifyDataSetChanged();
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private boolean isChecked(int position) {
        return single ? position == selectedItemIndex : "1".equals(String.valueOf(data.get(position).get("isChecked")));
    }

    private void onItemClick(int position) {
        if (single) {
            selectedItemIndex = position;
        } else {
            // Toggles the flag: "1" becomes "0", and "0", a missing value or any other value
            // becomes "1".
            data.get(position).put("isChecked", isChecked(position) ? "0" : "1");
        }
        // The whole list is redrawn, so in single mode the previously checked row also loses its
        // mark.
        binding.rvItem.getAdapter().notifyDataSetChanged();
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final FrmPopupSinglechoicesheetItemBinding item;

            Holder(FrmPopupSinglechoicesheetItemBinding item) {
                super(item.getRoot());
                this.item = item;
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrmPopupSinglechoicesheetItemBinding item = FrmPopupSinglechoicesheetItemBinding.inflate(
                    android.view.LayoutInflater.from(parent.getContext()), parent, false);
            ((android.widget.RelativeLayout.LayoutParams) item.ivSelected.getLayoutParams())
                    .addRule(android.widget.RelativeLayout.ALIGN_PARENT_END);
            // These are raw pixels, not dp.
            item.getRoot().setPadding(30, 30, 30, 30);
            return new Holder(item);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.item.tvContent.setText(String.valueOf(data.get(position).get("text")));
            boolean checked = isChecked(position);
            holder.item.ivSelected.setImageResource(checked ? android.R.drawable.checkbox_on_background
                    : android.R.drawable.checkbox_off_background);
            // In single mode, unchecked rows hide the icon but keep its space (INVISIBLE), so text
            // does not shift; in multiple mode every row shows its box.
            holder.item.ivSelected.setVisibility(checked || !single ? View.VISIBLE : View.INVISIBLE);
            // The position is read at click time rather than captured at bind time, so it stays
            // right if rows move.
            holder.item.getRoot().setOnClickListener(v -> onItemClick(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
