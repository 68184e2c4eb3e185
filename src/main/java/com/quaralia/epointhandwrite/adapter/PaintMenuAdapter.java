/*
 * Backs the bottom menu list, building one PaintMenuBean per title of the paint_menu string array
 * in array order. Each row is a single TextView whose selected state mirrors its bean; callers
 * change beans through getList and must refresh the adapter for rows to change.
 */
package com.quaralia.epointhandwrite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.epointhandwrite.R;
import com.quaralia.epointhandwrite.bean.PaintMenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 签名页底部菜单：白板、笔宽、颜色、换行/橡皮擦、撤销、清除
 */
public class PaintMenuAdapter extends BaseAdapter {
    private Context context;
    private List<PaintMenuBean> list = new ArrayList<>();

    public PaintMenuAdapter(Context context) {
        this.context = context;
        // Items are created once, so each position is a fixed index into the resource array.
        for (String title : context.getResources().getStringArray(R.array.paint_menu)) {
            list.add(new PaintMenuBean(title));
        }
    }

    public List<PaintMenuBean> getList() {
        return list;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_paint_menu, parent, false);
        }
        // The cast expects item_paint_menu's root to be a TextView; recycled rows keep old state,
        // so both text and selection are set again for every position.
        TextView tvTitle = (TextView) convertView;
        tvTitle.setText(list.get(position).getTitle());
        tvTitle.setSelected(list.get(position).isSelected());
        return convertView;
    }
}
