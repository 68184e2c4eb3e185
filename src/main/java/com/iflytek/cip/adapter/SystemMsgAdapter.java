/*
 * Lists system messages as padded text rows showing each title, with the font weight telling read
 * from unread.
 */
package com.iflytek.cip.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.cip.domain.MsgSysContent;

import java.util.List;

/** System messages, one a row; an unread one (read status "0") is bold. */
public class SystemMsgAdapter extends BaseAdapter {
    private final List<MsgSysContent> messages;
    /**
     * Used only as the context for new rows.
     */
    private final Activity activity;

    public SystemMsgAdapter(List<MsgSysContent> messages, Activity activity) {
        this.messages = messages;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        MsgSysContent msg = messages.get(position);
        view.setPadding(32, 24, 32, 24);
        view.setText(msg.getTitle());
        // Only the exact string "0" gives bold; null or any other status gives normal. The weight
        // is set on every bind so a recycled row never keeps an earlier bold.
        view.setTypeface(null, "0".equals(msg.getReadStatus()) ? Typeface.BOLD : Typeface.NORMAL);
        return view;
    }
}
