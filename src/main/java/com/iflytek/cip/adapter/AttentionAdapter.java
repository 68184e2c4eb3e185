/*
 * Turns a list of areas into padded text rows showing each area's name, reusing a recycled
 * TextView when one is passed in.
 */
package com.iflytek.cip.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.cip.domain.AreaBean;
import com.iflytek.cip.domain.CIPAccount;

import java.util.List;

/** The followed areas, one name a row. */
public class AttentionAdapter extends BaseAdapter {
    private final Context context;
    private final List<AreaBean> areas;
    private final CIPAccount account;

    public AttentionAdapter(Context context, List<AreaBean> areas, CIPAccount account) {
        this.context = context;
        this.areas = areas;
        this.account = account;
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
        // Ids are row positions, so they are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is reused only if it is a TextView, otherwise a new one is made.
        // Padding and text are set on every bind, so reused rows never keep old content.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(32, 24, 32, 24);
        view.setText(areas.get(position).getAreaName());
        return view;
    }
}
