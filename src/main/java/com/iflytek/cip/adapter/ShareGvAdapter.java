/*
 * Presents share targets as centered text cells, with the same drawable above every name; only the
 * name differs from item to item.
 */
package com.iflytek.cip.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.cip.R;
import com.iflytek.cip.domain.ShareItem;

import java.util.List;

/** The share sheet's platforms: icon and name. */
public class ShareGvAdapter extends BaseAdapter {
    private final Context context;
    private final List<ShareItem> items;

    public ShareGvAdapter(Context context, List<ShareItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is reused only if it is a TextView; gravity, drawable and text are set
        // again on every bind.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        // Zero means no drawable on the left, right and bottom; the top one is the same image for
        // every row.
        view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.shareimg, 0, 0);
        view.setText(items.get(position).getName());
        return view;
    }
}
