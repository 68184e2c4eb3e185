/*
 * A RecyclerView adapter that shows one row per group map. It uses the "groupname" key for the
 * avatar and title, "addresscount" for the member count and "groupguid" as the row tag. A click on
 * a row's person area goes to the ContactMyGroupListening set on the adapter.
 */
package com.quaralia.app.v820.main.contact.group.my_group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.core.util.io.ImageUtil;

import java.util.List;
import java.util.Map;

public class ContactGroupAdapter extends RecyclerView.Adapter<ContactGroupHolder> {

    public Context getContext() {
        return context;
    }

    private final Context context;

    public List<Map<String, String>> getmList() {
        return mList;
    }

    /**
     * Held by reference, so the activity refills this same list and calls notifyDataSetChanged
     * instead of replacing the adapter.
     */
    private final List<Map<String, String>> mList;

    public ContactMyGroupListening getListening() {
        return listening;
    }

    public void setListening(ContactMyGroupListening listening) {
        this.listening = listening;
    }

    /**
     * May be null; clicks are ignored until it is set.
     */
    private ContactMyGroupListening listening;

    public ContactGroupAdapter(Context context, List<Map<String, String>> mList) {
        this.mList = mList;
        this.context = context;
    }

    @NonNull
    @Override
    public ContactGroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_contact_my_group_item, parent, false);
        return new ContactGroupHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactGroupHolder holder, int position) {
        Map<String, String> map = mList.get(position);

        if (map != null) {
            // The group id is stored as the row's tag for code that only has the view.
            holder.itemView.setTag(map.get("groupguid"));

            // The divider is always hidden and the person area always shown in these rows.
            holder.getLine().setVisibility(View.GONE);
            holder.getLinPerson().setVisibility(View.VISIBLE);
            ImageUtil.showUserHead(holder.getIvPerson(), holder.getTvPerson(), map.get("groupname"), "");
            holder.getTvGroupName().setText(map.get("groupname") == null ? "" : map.get("groupname"));
            // With addresscount "5" the text is "共5人"; when the key is missing it becomes "共人".
            holder.getTvGroupNum().setText("共" + (map.get("addresscount") != null ? map.get("addresscount") : "") + "人");
            // The lambda captures the position and map from bind time; a rebind replaces the
            // listener.
            holder.getLinPerson().setOnClickListener(view -> {
                if (listening != null) {
                    listening.onClick(position, map);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface ContactMyGroupListening {
        void onClick(int position, Map<String, String> map);
    }

}
