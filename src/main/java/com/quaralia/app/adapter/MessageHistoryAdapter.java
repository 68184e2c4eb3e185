/*
 * Binds message-history rows, each a map, into list items showing the sender, the send time, an
 * optional date header and an HTML title and body taken from a nested "pushinfo" map.
 * onCreateViewHolder attaches click handlers once per holder. Each handler reads the row position
 * from the tag that onBindViewHolder writes on llContent at every bind, and reads the listener
 * fields when the event fires. Whether the date header shows depends on the previous row's
 * "sendtime", so rows sharing a date part only share a header when they are adjacent. When
 * dataType is 0, ivTips visibility follows each row's "status".
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.core.util.common.DateUtil;
import com.quaralia.ui.widget.recyclerview.RvItemClick;

import java.util.List;
import java.util.Map;

public class MessageHistoryAdapter extends RecyclerView.Adapter<MessageHistoryAdapter.MsgViewHolder> {

    private final Context                         context;
    /**
     * Read directly by getItemCount and onBindViewHolder, so a caller that replaces or changes
     * this list must notify the adapter before the next layout.
     */
    public List<Map<String, Object>>              dataList;
    private RvItemClick.OnRvItemClickListener     listener;
    private RvItemClick.OnRvItemLongClickListener longClickListener;
    /**
     * Only the value 0 is tested. With 0, ivTips visibility follows "status". With any other
     * value, ivTips is only set, to hidden, for rows without "pushinfo".
     */
    private final int dataType;

    public Context getContext() {
        return context;
    }

    public int getDataType() {
        return dataType;
    }

    public RvItemClick.OnRvItemClickListener getListener() {
        return listener;
    }

    public RvItemClick.OnRvItemLongClickListener getLongClickListener() {
        return longClickListener;
    }

    public MessageHistoryAdapter(Context context, List<Map<String, Object>> dataList, int dataType) {
        this.context = context;
        this.dataList = dataList;
        this.dataType = dataType;
    }

    @NonNull
    @Override
    public MsgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_messagehistory_adapter, parent, false);
        MsgViewHolder holder = new MsgViewHolder(view);

        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The tag is the position stored by the most recent onBindViewHolder for this
                    // holder. It is unboxed to int for the listener.
                    listener.onItemClick(MessageHistoryAdapter.this, view, (Integer) view.getTag());
                }
            }
        });

        // The long-click listener is also read at click time, so it can be set after holders exist.
        holder.llContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(MessageHistoryAdapter.this, view, (Integer) view.getTag());
                    return true;
                }
                return false;
            }
        });


        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull MsgViewHolder holder, int position) {
        // Written on every bind, because a recycled holder's handlers must report the row it shows
        // now and not the row it was created for.
        holder.llContent.setTag(position);
        Map<String, Object> rowMap = dataList.get(position);
        // A null row leaves every view as it was from the holder's previous binding. Only the tag
        // is updated.
        if (rowMap != null) {
            Map<String, Object> pushContent;
            String sendtime = "";
            String sendtimeBefore = "";
            String nowDate = "";


            String fromuser = "";
            String title = "";
            String content = "";
            String fromtime = "";

            if (rowMap.containsKey("sendtime")) {
                // String.valueOf turns a null value into the text "null". That text then flows
                // into the time fields like any other string.
                sendtime = String.valueOf(rowMap.get("sendtime"));
            }
            // A sendtime without a colon, including the "" left by a row with no "sendtime" key,
            // is shown as is.
            nowDate = DateUtil.getDateStr(sendtime);
            // Everything after the last colon is cut off, so "day 10:32:15" becomes "day 10:32".
            int colonIndex = sendtime.lastIndexOf(":");
            fromtime = colonIndex >= 0 ? sendtime.substring(0, colonIndex) : sendtime;

            if (rowMap.containsKey("fromusername")) {
                fromuser = String.valueOf(rowMap.get("fromusername"));
            }

            holder.tvFromtime.setText(fromtime);
            holder.tvFromuser.setText(fromuser);

            // nowDate comes from DateUtil.getDateStr. If sendtime begins with it, the header shows
            // sendtime up to its first space; otherwise it shows nowDate itself.
            if (sendtime.startsWith(nowDate)) {
                holder.tvSendtime.setText(sendtime.split(" ")[0]);
            } else {
                holder.tvSendtime.setText(nowDate);
            }

            // The first row always shows its header. A later row hides its header when the
            // previous sendtime begins with this row's text before the first space: "A 09:00:00"
            // followed by "A 10:00:00" hides it. A row with an empty sendtime also hides it,
            // because every string starts with "".
            if (position > 0) {
                if (dataList.get(position - 1).containsKey("sendtime")) {
                    sendtimeBefore = String.valueOf(dataList.get(position - 1).get("sendtime"));
                }
                //对比当前位置和上一位置的时间
                if (sendtimeBefore.startsWith(sendtime.split(" ")[0])) {
                    holder.tvSendtime.setVisibility(View.GONE);
                } else {
                    holder.tvSendtime.setVisibility(View.VISIBLE);
                }
            } else {
                holder.tvSendtime.setVisibility(View.VISIBLE);
            }

            if (rowMap.containsKey("pushinfo")) {
                // The cast is unchecked, so a "pushinfo" value that is not a Map fails here with a
                // ClassCastException.
                pushContent = (Map<String, Object>) rowMap.get("pushinfo");
            } else {
                pushContent = null;
            }

            if (pushContent != null) {
                if (pushContent.containsKey("content")) {
                    content = String.valueOf(pushContent.get("content"));
                }
                if (pushContent.containsKey("title")) {
                    title = String.valueOf(pushContent.get("title"));
                }

                // The test is contains("1"), so "1", "10" and "21" all hide ivTips. Any other
                // status shows it, and the title gets a leading space before HTML parsing.
                if (rowMap.containsKey("status") && dataType == 0) {
                    if (String.valueOf(rowMap.get("status")).contains("1")) {
                        holder.ivTips.setVisibility(View.GONE);
                    } else {
                        title = " " + title;
                        holder.ivTips.setVisibility(View.VISIBLE);
                    }
                } else if (dataType == 0) {
                    holder.ivTips.setVisibility(View.GONE);
                }

                // FROM_HTML_MODE_LEGACY is 0, so the OR leaves just FROM_HTML_MODE_COMPACT. Older
                // releases only have the one-argument fromHtml.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.tvTitle.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_MODE_LEGACY));
                } else {
                    holder.tvTitle.setText(Html.fromHtml(title));
                }

                // content stays "" when "pushinfo" has no "content" key, and the body view is then
                // hidden.
                if (TextUtils.isEmpty(content)) {
                    holder.tvContent.setVisibility(View.GONE);
                } else {
                    holder.tvContent.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        holder.tvContent.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        holder.tvContent.setText(Html.fromHtml(content));
                    }
                }
            } else {
                // Every view is reset here so a recycled holder shows none of the text or icon
                // from an earlier row.
                holder.ivTips.setVisibility(View.GONE);
                holder.tvTitle.setText("");
                holder.tvContent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up the item's views once per inflation, so binding only sets their values.
     */
    static class MsgViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llContent;
        TextView     tvSendtime; //发送时间
        TextView     tvContent;
        TextView tvTitle; //标题
        TextView tvFromuser; //来自
        TextView tvFromtime; //来自的时间
        View     placeholder;
        ImageView ivTips;

        MsgViewHolder(@NonNull View itemView) {
            super(itemView);

            llContent = itemView.findViewById(R.id.ll_content);
            tvSendtime = itemView.findViewById(R.id.tv_sendtime);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvFromuser = itemView.findViewById(R.id.tv_fromuser);
            tvFromtime = itemView.findViewById(R.id.tv_fromtime);
            placeholder = itemView.findViewById(R.id.placeholder);
            ivTips = itemView.findViewById(R.id.iv_tips);
        }

    }

    public void setItemclickListener(RvItemClick.OnRvItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect for holders that already exist, because the handler reads this field when the
     * long press happens.
     */
    public void setItemLongclickListener(RvItemClick.OnRvItemLongClickListener longclick) {
        this.longClickListener = longclick;
    }


}
