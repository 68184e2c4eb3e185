/*
 * Lists the units in a LoginSettingBean and lets the user pick one as the default login unit.
 * Selection lives in the bean itself: each unit's isdefaultlogin flag is "1" for the chosen one
 * and "0" for the rest, and binding reads that flag to colour the name and show a check mark. A
 * tap rewrites the flags, refreshes every row, and then calls the listener with the row view,
 * whose tag holds the unit's ouguid. With a null bean or list the adapter reports no rows.
 */
package com.quaralia.app.v820.main.usercenter.setting.login_setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplUsercenterItemOuBinding;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

public class PartInfoAdapter extends RecyclerView.Adapter<PartInfoAdapter.Holder> {

    public final Context context;
    /**
     * Shared with the caller and changed in place by row taps; replace it with setBean and then
     * call notifyDataSetChanged.
     */
    private LoginSettingBean bean;
    private View.OnClickListener listener;
    /**
     * Value written into the tapped unit's flag; onBindViewHolder compares against the literal
     * "1", so the two must stay equal.
     */
    final String selectedState = "1";

    public LoginSettingBean getBean() {
        return bean;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setBean(LoginSettingBean bean) {
        this.bean = bean;
    }

    public PartInfoAdapter(Context context, LoginSettingBean bean) {
        this.bean = bean;
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        WplUsercenterItemOuBinding itemOuBinding = WplUsercenterItemOuBinding.inflate(LayoutInflater.from(context), parent, false);
        Holder holder = new Holder(itemOuBinding);
        // One listener per holder; it reads the holder's position at click time, so a recycled
        // holder selects the unit it currently shows.
        holder.itemView.setOnClickListener((v) -> {
            int position = holder.getLayoutPosition();
            if (bean != null) {
                List<LoginSettingBean.OuList> oulist = bean.getOulist();
                if (oulist != null) {
                    // Example: with three units and a tap on position 1, the flags become "0",
                    // "1", "0", so exactly one unit is marked.
                    for (int i = 0; i < oulist.size(); i++) {
                        LoginSettingBean.OuList ou = oulist.get(i);
                        if (i == position)
                            ou.setIsdefaultlogin(selectedState);
                        else
                            ou.setIsdefaultlogin("0");
                    }
                    // A full refresh also redraws the previously chosen row as unselected.
                    notifyDataSetChanged();
                    // Called only after the flags change; the activity reads the row's tag and
                    // sends it to the server.
                    if (listener != null)
                        listener.onClick(holder.itemView);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (bean != null) {
            List<LoginSettingBean.OuList> oulist = bean.getOulist();
            // The size check skips positions past the end of the current list.
            if (oulist != null && oulist.size() > position) {
                LoginSettingBean.OuList ou = oulist.get(position);
                if (ou != null) {
                    WplUsercenterItemOuBinding binding = holder.itemOuBinding;
                    // Row layout is adjusted on every bind: the height wraps its content, the
                    // title is hidden, and the name gets 20 dp margins.
                    ViewGroup.LayoutParams vl = binding.getRoot().getLayoutParams();
                    vl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    binding.getRoot().setLayoutParams(vl);
                    binding.tvTitle.setVisibility(View.GONE);
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.tvOuname.getLayoutParams();
                    lp.topMargin = QMUIDisplayHelper.dp2px(context,20);
                    lp.bottomMargin = QMUIDisplayHelper.dp2px(context,20);
                    lp.leftMargin = QMUIDisplayHelper.dp2px(context,20);
                    binding.tvOuname.setLayoutParams(lp);
                    // A unit with a title shows as "full name - title"; an empty or null title
                    // shows the full name alone.
                    if (TextUtils.isEmpty(ou.getTitle()))
                        binding.tvOuname.setText(ou.getFullouname());
                    else
                        binding.tvOuname.setText(ou.getFullouname() + " - " + ou.getTitle());
                    if (TextUtils.equals(ou.getIsdefaultlogin(), "1")) {
                        binding.tvOuname.setTextColor(ContextCompat.getColor(context, R.color.blue_2e6be5));
                        binding.ivCheck.setImageResource(R.mipmap.port_selected);
                        binding.ivCheck.setVisibility(View.VISIBLE);
                    } else {
                        binding.tvOuname.setTextColor(ContextCompat.getColor(context, R.color.black_2e3033));
                        binding.ivCheck.setVisibility(View.GONE);
                    }
                    // Read back by the activity's listener as the id to save as the default unit.
                    holder.itemView.setTag(ou.getOuguid());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (bean != null) {
            List<LoginSettingBean.OuList> oulist = bean.getOulist();
            if (oulist != null) {
                return oulist.size();
            }
        }
        return 0;
    }

    public static class Holder extends RecyclerView.ViewHolder {

        public final WplUsercenterItemOuBinding itemOuBinding;

        public Holder(@NonNull WplUsercenterItemOuBinding itemView) {
            super(itemView.getRoot());
            this.itemOuBinding = itemView;
        }
    }


}
