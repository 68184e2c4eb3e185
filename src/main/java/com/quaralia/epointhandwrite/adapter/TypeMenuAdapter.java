/*
 * Shows a caller-supplied list of SignTypeMenuBean items, each as one TextView with the item's
 * icon above its title. The list is stored by reference, so later changes to it appear once the
 * adapter is refreshed.
 */
package com.quaralia.epointhandwrite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.epointhandwrite.R;
import com.quaralia.epointhandwrite.bean.SignTypeMenuBean;

import java.util.List;

/**
 * 签名输入方式菜单：图标在上，标题在下
 */
public class TypeMenuAdapter extends BaseAdapter {
    private Context context;
    private List<SignTypeMenuBean> list;

    public TypeMenuAdapter(Context context, List<SignTypeMenuBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_type_menu, parent, false);
        }
        TextView tvTitle = (TextView) convertView;
        tvTitle.setText(list.get(position).getTitle());
        // The four ids are left, top, right and bottom drawables, so only top is set; an id of 0
        // means no drawable.
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, list.get(position).getIcon(), 0, 0);
        return convertView;
    }
}
