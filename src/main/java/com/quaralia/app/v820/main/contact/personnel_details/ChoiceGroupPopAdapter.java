/*
 * Adapter for a popup list of contact groups, where each row is a map holding isSelected,
 * groupguid, groupname and addresscount. Tapping a row flips isSelected between "1" and "0" and
 * adds or removes its groupguid in newGroupGuids. It then compares that list's string form with
 * groupGuids to enable or disable submit in the activity. setGroupGuids must be called before any
 * binding or tap, because both read groupGuids. The context passed in must be a
 * ContactPeopleDetailActivity, or the constructor's cast fails.
 */
package com.quaralia.app.v820.main.contact.personnel_details;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChoiceGroupPopAdapter extends RecyclerView.Adapter<ChoiceGroupPopHolder> {

    public final List<Map<String, String>> mList;
    private Context context;
    private ContactPeopleDetailActivity mActivity;
    private List<String> newGroupGuids;
    private List<String> groupGuids;

    public Context getContext() {
        return context;
    }

    public ContactPeopleDetailActivity getmActivity() {
        return mActivity;
    }

    public List<String> getGroupGuids() {
        return groupGuids;
    }

    public void setGroupGuids(List<String> groupGuids) {
        this.groupGuids = groupGuids;
    }

    /**
     * The list made in the constructor is kept, so this clears it and copies the given entries in,
     * rather than holding the caller's list.
     */
    public void setNewGroupGuids(List<String> newGroupGuids) {
        if (this.newGroupGuids != null) {
            this.newGroupGuids.clear();
        }
        this.newGroupGuids.addAll(newGroupGuids);
    }

    public List<String> getNewGroupGuids() {
        return newGroupGuids;
    }

    public ChoiceGroupPopAdapter(Context context, List<Map<String, String>> mList) {
        this.mList = mList;
        this.context = context;
        mActivity = (ContactPeopleDetailActivity) context;
        this.newGroupGuids = new ArrayList<>();
    }

    @Override
    public ChoiceGroupPopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_group_choice_item, parent, false);
        ChoiceGroupPopHolder holder = new ChoiceGroupPopHolder(view);
        holder.getLinItem().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tag is set in onBindViewHolder, so this listener, made once per holder,
                // reads whichever row the holder shows now.
                int pos = (int) view.getTag();
                final Map<String, String> map = mList.get(pos);
                if (TextUtils.equals(map.get("isSelected"), "1")) {

                    //如果选中就变更背景，并做相关移除
                    map.put("isSelected", "0");
                    notifyItemChanged(pos);
                    String groupguid = map.get("groupguid");

                    //如果isSelected 为1,就从newGroupGuids中把组移除
                    if (newGroupGuids != null && newGroupGuids.size() > 0) {

                        // The break right after remove ends the for-each, so the list is not
                        // iterated again after being changed, and only the first matching guid is
                        // removed.
                        for (String item : newGroupGuids) {

                            if (TextUtils.equals(item, groupguid)) {

                                newGroupGuids.remove(item);
                                break;
                            }
                        }
                    }

                    // The lists are compared by their toString text, so order counts: starting
                    // from [a, b], unselecting a gives [b] and reselecting it gives [b, a], which
                    // does not match.
                    if (TextUtils.equals(groupGuids.toString(), newGroupGuids.toString())) {

                        mActivity.prohibitSubClick();
                    } else {

                        mActivity.allowSubClick();
                    }

                } else {

                    //如果没有选中就变更背景，并做相反操作
                    map.put("isSelected", "1");
                    notifyItemChanged(pos);
                    if (newGroupGuids != null) {

                        // The reselected guid goes to the end of the list.
                        newGroupGuids.add(map.get("groupguid"));
                    }

                    if (TextUtils.equals(groupGuids.toString(), newGroupGuids.toString())) {

                        mActivity.prohibitSubClick();
                    } else {

                        mActivity.allowSubClick();
                    }
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(final ChoiceGroupPopHolder holder, int position) {

        // Stores the adapter position read back by the click listener.
        holder.getLinItem().setTag(position);
        Map<String, String> map = mList.get(position);
        if (!TextUtils.equals(map.get("isSelected"), "1")) {
            holder.getIvGroup().setImageResource(R.mipmap.contacts_btn_checkbos_normal);
        } else {
            holder.getIvGroup().setImageResource(R.mipmap.contacts_btn_checkbos_selected);
        }

        // Each bind re-evaluates the submit state against the current selection.
        if (TextUtils.equals(groupGuids.toString(), newGroupGuids.toString())) {

            mActivity.prohibitSubClick();
        } else {

            mActivity.allowSubClick();
        }

        // The label is the group name with its address count in full-width brackets, e.g.
        // "Sales（3）".
        holder.getTvGroup().setText(map.get("groupname") + "（" + map.get("addresscount") + "）");

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * After this, getContext returns null, and onCreateViewHolder would inflate from a null
     * context.
     */
    public void onDestroy() {

        if (context != null) {
            context = null;
        }
    }
}
