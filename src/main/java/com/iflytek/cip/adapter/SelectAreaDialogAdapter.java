/*
 * Fills the area dialog's grid with centered area names. Tapping a cell hands that area to the
 * listener and then closes the dialog passed in. The adapter never opens the dialog; it only
 * dismisses it.
 */
package com.iflytek.cip.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.cip.domain.AreaBean;
import com.iflytek.cip.util.OnItemListener;

import java.util.List;

/** The area grid of the area dialog: a tap chooses the area and closes the dialog. */
public class SelectAreaDialogAdapter extends BaseAdapter {
    private final Context context;
    private final List<AreaBean> areas;
    private final Dialog dialog;
    private final OnItemListener listener;

    public SelectAreaDialogAdapter(Context context, List<AreaBean> areas, Dialog dialog, OnItemListener listener) {
        this.context = context;
        this.areas = areas;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(8, 24, 8, 24);
        view.setText(areas.get(position).getAreaName());
        // A new click listener is set on every bind. A recycled cell therefore always reports the
        // area at its current position, not the one it first showed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it sees the dialog still showing.
                listener.refresh(areas.get(position));
                dialog.dismiss();
            }
        });
        return view;
    }
}
