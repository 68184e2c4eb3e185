/*
 * Shows the user's contact groups as rows, each labelled with its name and member count. A row
 * whose "isdefault" value is "1" hides both action icons and sets the hasDefaultGroup flag, which
 * the fragment's drag callback reads. A tap on the trailing icon passes the row's position to the
 * listener set by the owning fragment.
 */
package com.quaralia.app.v820.main.contact.group.my_group_management.my_common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.ui.widget.recyclerview.RvItemClick;

import java.util.List;
import java.util.Map;

public class ContactMineGroupCommonAdapter extends RecyclerView.Adapter<ContactMineGroupCommonHolder> {

    public List<Map<String, String>> getData() {
        return data;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Becomes true once any row with isdefault "1" has been bound and is never reset to false; the
     * drag callback reads it to pin row 0.
     */
    private boolean hasDefaultGroup = false;
    List<Map<String, String>> data;
    Context context;

    public ContactMineGroupCommonAdapter(List<Map<String, String>> data, Context context) {
        this.data = data;
        this.context = context;
    }


    public boolean getHasDefaultGroup() {
        return hasDefaultGroup;
    }


    private RvItemClick.OnRvItemClickListener listener;

    public RvItemClick.OnRvItemClickListener getListener() {
        return listener;
    }

    public void setListener(RvItemClick.OnRvItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ContactMineGroupCommonHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View commonView = LayoutInflater.from(context).inflate(R.layout.wpl_contact_group_mine_common_item, viewGroup, false);
        return new ContactMineGroupCommonHolder(commonView);
    }

    @Override
    public void onBindViewHolder(ContactMineGroupCommonHolder contactMineGroupCommonHolder, int i) {
        Map<String, String> map = data.get(i);
        //默认分组不可删除且不可拖动排序
        if (TextUtils.equals(map.get("isdefault"), "1")) {
            // INVISIBLE rather than GONE keeps the icons' space, so the name lines up with the
            // other rows.
            contactMineGroupCommonHolder.getIvPre().setVisibility(View.INVISIBLE);
            contactMineGroupCommonHolder.getIvAfter().setVisibility(View.INVISIBLE);
            hasDefaultGroup = true;
        } else {
            contactMineGroupCommonHolder.getIvPre().setVisibility(View.VISIBLE);
            contactMineGroupCommonHolder.getIvAfter().setVisibility(View.VISIBLE);
        }
        // For example, groupname "Sales" and addresscount "12" give "Sales  (12)". A missing key
        // is printed as "null".
        String groupName = map.get("groupname") + "  (" + map.get("addresscount") + ")";
        contactMineGroupCommonHolder.getTvGroupName().setText(groupName);
        // The listener receives the row's current adapter position at the time of the click.
        contactMineGroupCommonHolder.getIvAfter().setOnClickListener(view -> {
            int position = contactMineGroupCommonHolder.getAdapterPosition();
            // NO_POSITION is skipped, so taps during a removal or layout pass are ignored.
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(this, view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public boolean hasDefaultGroup() {
        return hasDefaultGroup;
    }
}
