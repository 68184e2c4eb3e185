/*
 * Lists one OU's contents for the person chooser. datas holds currentBean's sub-OUs, followed by
 * its users unless ouOnly is set. datas is rebuilt from currentBean on every getItemCount call and
 * whenever the bean or ouOnly changes, and getDatas and getItem hand out that same list. A row's
 * view type follows the item's class. Binding sets text, head, tick and box visibility from the
 * base flags hideCheckBox and isSingle. Ticks and taps look up the holder's current position and
 * report to the base's changeListener and clickListener.
 */
package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.databinding.WplChooseOuAdapterBinding;
import com.quaralia.app.databinding.WplChoosePersonAdapterBinding;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.Selectable;
import com.quaralia.app.widget.chooseperson.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The chooser's list of an OU: its sub-OUs (view type 0) and then its users (view type 1; none
 * when only OUs may be chosen). A tick reports (position, view type, checked) to the change
 * listener; a tap on a row reports to the item click listener.
 */
public class ChoosePersonAdapter extends ChooseBaseAdapter {

    /**
     * These values serve both as view types and as the type passed to onCheckedChanged.
     */
    public static final int TYPE_OU = 0;
    public static final int TYPE_USER = 1;

    private OUBean currentBean;
    private boolean ouOnly;
    private String keyword;
    /**
     * Holds the items in display order, all OUs first and then all users.
     */
    private final List<Selectable> datas = new ArrayList<>();

    public ChoosePersonAdapter(Context context) {
        super(context);
    }

    public ChoosePersonAdapter(Context context, OUBean currentBean) {
        super(context);
        setCurrentBean(currentBean);
    }

    public ChoosePersonAdapter(Context context, OUBean currentBean, String model) {
        this(context, currentBean);
        // The model goes to the base only after the bean is set and the list filled.
        setContentModel(model);
    }

    public OUBean getCurrentBean() {
        return currentBean;
    }

    public void setCurrentBean(OUBean currentBean) {
        this.currentBean = currentBean;
        refreshDatas();
    }

    public void setOuOnly(boolean ouOnly) {
        this.ouOnly = ouOnly;
        refreshDatas();
    }

    /** The search word the list was filtered by. */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<Selectable> getDatas() {
        return datas;
    }

    public Selectable getItem(int position) {
        return datas.get(position);
    }

    private void refreshDatas() {
        datas.clear();
        if (currentBean != null) {
            // A bean with 2 sub-OUs and 3 users gives 5 rows: OUs at positions 0–1 and users at
            // 2–4. With ouOnly set, only the 2 OUs are listed.
            datas.addAll(currentBean.oulist);
            if (!ouOnly) {
                datas.addAll(currentBean.userlist);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type is decided by class, so any Selectable that is not an OUBean is bound as a user
        // and cast to UserBean.
        return datas.get(position) instanceof OUBean ? TYPE_OU : TYPE_USER;
    }

    @Override
    public int getItemCount() {
        // Each call clears and refills datas, which keeps the count in step with currentBean's
        // lists at every layout pass.
        refreshDatas();
        return datas.size();
    }

    /** True when every item that may be chosen is chosen (and there is one). */
    @Override
    public boolean isAllChecked() {
        // Items that can't be selected are skipped. If none can be selected, or the list is empty,
        // the result is false.
        boolean any = false;
        for (Selectable item : datas) {
            if (item.canSelect) {
                if (!item.selected) {
                    return false;
                }
                any = true;
            }
        }
        return any;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_OU) {
            OuHolder holder = new OuHolder(WplChooseOuAdapterBinding.inflate(inflater, parent, false));
            // The click listener runs after the box has toggled, so isChecked gives the new state.
            holder.binding.choosePersonOuCb.setOnClickListener(v -> onTick(holder, TYPE_OU, holder.binding.choosePersonOuCb.isChecked()));
            holder.itemView.setOnClickListener(v -> onRowClick(holder, v));
            return holder;
        }
        UserHolder holder = new UserHolder(WplChoosePersonAdapterBinding.inflate(inflater, parent, false));
        holder.binding.choosePersonCb.setOnClickListener(v -> onTick(holder, TYPE_USER, holder.binding.choosePersonCb.isChecked()));
        holder.itemView.setOnClickListener(v -> {
            // A user row without a visible box is chosen by tapping it.
            if (holder.binding.choosePersonCb.getVisibility() != View.VISIBLE) {
                // The tick is reported before the row click, so the change listener hears of the
                // choice first.
                onTick(holder, TYPE_USER, true);
            }
            onRowClick(holder, v);
        });
        return holder;
    }

    private void onTick(RecyclerView.ViewHolder holder, int type, boolean checked) {
        // The position is NO_POSITION while the holder has no current place in the adapter, and
        // such clicks are dropped.
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION && changeListener != null) {
            changeListener.onCheckedChanged(position, type, checked);
        }
    }

    private void onRowClick(RecyclerView.ViewHolder holder, View v) {
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION && clickListener != null) {
            clickListener.onItemClick(this, v, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Selectable item = datas.get(position);
        // Without hideCheckBox, multi-choice shows every box. In single choice, ouOnly true shows
        // boxes only on OU rows, and ouOnly false shows them only on user rows (an OU row gives
        // true == false, so no box).
        boolean showBox = !hideCheckBox && (!isSingle || holder instanceof OuHolder == ouOnly);
        if (holder instanceof OuHolder) {
            OUBean ou = (OUBean) item;
            WplChooseOuAdapterBinding b = ((OuHolder) holder).binding;
            b.choosePersonOuTv.setText(ou.ouname);
            // usercount is shown as it is, and the field is blank when it is null or empty.
            b.tvOuNum.setText(TextUtils.isEmpty(ou.usercount) ? "" : ou.usercount);
            b.choosePersonOuCb.setChecked(ou.selected);
            // A row that can't be selected keeps its tick state but cannot be toggled.
            b.choosePersonOuCb.setEnabled(ou.canSelect);
            b.llChoosePersonOuCb.setVisibility(showBox ? View.VISIBLE : View.GONE);
        } else {
            UserBean user = (UserBean) item;
            WplChoosePersonAdapterBinding b = ((UserHolder) holder).binding;
            String name = user.getUsername();
            b.choosePersonTv.setText(name);
            setSubText(b.choosePersonTitleTv, user.baseouname, user.ouname, user.title);
            // The base draws the head from the photo URL, the name and photoexist.
            displayHeaderImage(user.photourl, name, user.photoexist, b.chooseIv, b.chooseTv);
            b.choosePersonCb.setChecked(user.selected);
            b.choosePersonCb.setEnabled(user.canSelect);
            b.choosePersonCb.setVisibility(showBox ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each holder keeps its binding, so its click listeners are attached once, in
     * onCreateViewHolder.
     */
    static class OuHolder extends RecyclerView.ViewHolder {
        final WplChooseOuAdapterBinding binding;

        OuHolder(WplChooseOuAdapterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    static class UserHolder extends RecyclerView.ViewHolder {
        final WplChoosePersonAdapterBinding binding;

        UserHolder(WplChoosePersonAdapterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
