/*
 * Binds UsualFixBean rows into the contact item layout for a RecyclerView, showing the avatar,
 * name, unit and title, plus chat and call buttons. The person area, chat icon and call icon of
 * each row carry the bound position as a tag. The click handlers, set once per holder, read that
 * tag and report the position to the listeners the page supplies. The list is held by reference,
 * so the owner changes it and then calls notifyDataSetChanged.
 */
package com.quaralia.app.v820.main.contact.address_book.common_group_members;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.app.v820.main.contact.bean.UsualFixBean;
import com.quaralia.app.v820.util.ImageUtilV8;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.widget.recyclerview.RvItemClick;

import java.util.List;

/**
 * 功能：常用通讯录适配器
 */
public class CommonContactAdapter extends RecyclerView.Adapter<UsualContactHolder> {

    /**
     * Shared with the fragment that supplies it. getItemCount and onBindViewHolder read it
     * directly.
     */
    public final List<UsualFixBean> mList;
    public final Context context;

    public RvItemClick.OnRvItemClickListener getPersonClickListener() {
        return personClickListener;
    }

    private RvItemClick.OnRvItemClickListener personClickListener;

    public RvItemClick.OnRvItemClickListener getChatClickListener() {
        return chatClickListener;
    }

    private RvItemClick.OnRvItemClickListener chatClickListener;

    public RvItemClick.OnRvItemClickListener getCallClickListener() {
        return callClickListener;
    }

    private RvItemClick.OnRvItemClickListener callClickListener;

    public CommonContactAdapter(Context context, List<UsualFixBean> list) {
        mList = list;
        this.context = context;
    }

    @Override
    public UsualContactHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_contact_common_item, viewGroup, false);
        UsualContactHolder holder = new UsualContactHolder(view);
        // Listeners are looked up when the click happens, so one set after the holders are created
        // still takes effect. The position comes from the tag written in onBindViewHolder, so a
        // recycled holder reports its current row.
        holder.getLinPerson().setOnClickListener(v -> personClickListener.onItemClick(CommonContactAdapter.this, v, (Integer) v.getTag()));
        holder.getIvChat().setOnClickListener(v -> chatClickListener.onItemClick(CommonContactAdapter.this, v, (Integer) v.getTag()));
        holder.getIvCall().setOnClickListener(v -> callClickListener.onItemClick(CommonContactAdapter.this, v, (Integer) v.getTag()));
        return holder;
    }

    @Override
    public void onBindViewHolder(UsualContactHolder usualContactHolder, int i) {
        usualContactHolder.getLinPerson().setTag(i);
        usualContactHolder.getIvCall().setTag(i);
        usualContactHolder.getIvChat().setTag(i);
        // Holders are reused, so every bind resets the views this method may change. The divider
        // is hidden and the person area is shown each time.
        usualContactHolder.getLine().setVisibility(View.GONE);
        usualContactHolder.getLinPerson().setVisibility(View.VISIBLE);
        UsualFixBean usualFixBean = mList.get(i);
        String personName = usualFixBean.getDisplayname();
        // The photo path is converted to a head image URL, then passed to ImageUtilV8 with the
        // name, source, background colour and photo-exists flag.
        String photoUrl = EpointServiceLoader.get(ICommonInfoProvider.class).convertHeadUrl(usualFixBean.getPhotourl());
        ImageUtilV8.loadImageUseUrl(usualContactHolder.getIvPerson(), usualContactHolder.getTvPerson(), personName, usualFixBean.getSrc(), usualFixBean.getBackgroundcolor(), photoUrl, usualFixBean.getPhotoexist());
        usualContactHolder.getTvPersonName().setText(usualFixBean.getDisplayname());
        // 拼接部门和岗位，处理展示单位名称逻辑
        StringBuilder organName = new StringBuilder();
        String[] ouPositionArray = new String[]{usualFixBean.getBaseouname(), usualFixBean.getTitle()};
        // Joins the base unit name and the title, adding a space only after a non-empty unit name.
        // For example, "Sales" and "Manager" give "Sales Manager", an empty unit gives "Manager",
        // and an empty title gives "Sales " with a trailing space.
        for (int j = 0; j < 2; j++) {
            if (!TextUtils.isEmpty(ouPositionArray[j])) {
                if (j != 1) {
                    organName.append(ouPositionArray[j]).append(" ");
                } else {
                    organName.append(ouPositionArray[j]);
                }
            }
        }
        // When both parts are empty, the unit line is hidden rather than shown blank.
        if (TextUtils.isEmpty(organName)) {
            usualContactHolder.getTvOuName().setVisibility(View.GONE);
        } else {
            usualContactHolder.getTvOuName().setVisibility(View.VISIBLE);
            usualContactHolder.getTvOuName().setText(organName);
        }
        // The chat button needs both a ccworksequenceid on the contact and a non-empty IM plugin
        // name.
        if (!TextUtils.isEmpty(usualFixBean.getCcworksequenceid()) && !TextUtils.isEmpty(IMAuthUtil.getInstance().getImPluginName())) {
            usualContactHolder.getIvChat().setVisibility(View.VISIBLE);
        } else {
            usualContactHolder.getIvChat().setVisibility(View.GONE);

        }
        // A missing number, or one containing "*", hides the call button, so a masked number
        // cannot be dialled from the row.
        if (TextUtils.isEmpty(usualFixBean.getMobile()) || usualFixBean.getMobile().contains("*")) {
            usualContactHolder.getIvCall().setVisibility(View.GONE);
        } else {
            usualContactHolder.getIvCall().setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setPersonClickListener(RvItemClick.OnRvItemClickListener personClickListener) {
        this.personClickListener = personClickListener;
    }

    public void setGroupClickListener(RvItemClick.OnRvItemClickListener integerOnRvItemClickListener) {
    }

    public void setChatClickListener(RvItemClick.OnRvItemClickListener chatClickListener) {
        this.chatClickListener = chatClickListener;
    }

    public void setCallClickListener(RvItemClick.OnRvItemClickListener callClickListener) {
        this.callClickListener = callClickListener;
    }
}
