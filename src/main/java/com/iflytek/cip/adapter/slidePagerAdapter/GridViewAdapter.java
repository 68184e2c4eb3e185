/*
 * Shows one page of a shared item list in a grid, mapping the page's positions onto the full list
 * by the page offset.
 */
package com.iflytek.cip.adapter.slidePagerAdapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.cip.R;
import com.iflytek.cip.domain.FastChooseVo;

import java.util.List;

/** One page of the quick-choice grid: items page*pageSize to (page+1)*pageSize-1. */
public class GridViewAdapter extends BaseAdapter {
    private final Context context;
    private final List<FastChooseVo> items;
    private final int page;
    private final int pageSize;

    public GridViewAdapter(Context context, List<FastChooseVo> items, int page, int pageSize) {
        this.context = context;
        this.items = items;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // Counts the items left from this page's start, capped at pageSize and floored at zero.
        // E.g. with 10 items and a pageSize of 8, page 0 has 8, page 1 has 2 and page 2 has 0.
        return Math.max(0, Math.min(pageSize, items.size() - page * pageSize));
    }

    @Override
    public Object getItem(int position) {
        return items.get(position + page * pageSize);
    }

    @Override
    public long getItemId(int position) {
        // Ids are indexes into the whole list, so they differ across pages.
        return position + page * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sq_near, 0, 0);
        view.setText(((FastChooseVo) getItem(position)).getTitle());
        return view;
    }
}
