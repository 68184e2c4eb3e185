/*
 * Lists either departments or the people in one, depending on elementType, for the person picker.
 * Each position gets its own view type that encodes both the position and the element type, so
 * onCreateViewHolder can recover the position and build click listeners that report it directly.
 * Department rows forward taps to the item-click listener inherited from ChooseBaseAdapter, and
 * person rows route taps through their check box to the check-change listener. onBindViewHolder
 * then fills names, counts, check state, sub text and avatar from GroupBean or GroupUserBean
 * entries, and leaves a row unbound when its entry is not the expected bean type.
 */
package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.bean.GroupBean;
import com.quaralia.app.widget.chooseperson.bean.GroupUserBean;
import com.quaralia.app.widget.chooseperson.bean.Selectable;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.util.ViewUtilKt;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门adapter
 */
public class ChooseGroupAdapter extends ChooseBaseAdapter {


    /**
     * The list is raw so it can hold either bean type. setDatas keeps the list it is given, while
     * the list constructor copies the entries into a new ArrayList.
     */
    private List<?> datas;
    /**
     * Decides both which layout onCreateViewHolder inflates and what isAllChecked returns; any
     * value other than ITEM_TYPE_GROUP is handled as a list of people.
     */
    private int elementType;

    public static final int ITEM_TYPE_GROUP = 0;
    public static final int ITEM_TYPE_USER = 1;

    public ChooseGroupAdapter(Context context) {
        super(context);
        datas = new ArrayList<>();
        elementType = ITEM_TYPE_GROUP;
    }

    public ChooseGroupAdapter(Context context, List list) {
        super(context);
        datas = new ArrayList<>();
        elementType = ITEM_TYPE_GROUP;
        datas.clear();
        datas.addAll(list);
    }

    public List getDatas() {
        return datas;
    }

    /**
     * Neither this method nor setElementType calls a notify method, so the list only redraws when
     * the caller notifies the adapter.
     */
    public void setDatas(List datas, int elementType) {
        this.datas = datas;
        this.elementType = elementType;
    }


    @Override
    public boolean isAllChecked() {
        // A department list or an empty list is never reported as all checked.
        if (elementType == ITEM_TYPE_GROUP) {
            return false;
        } else if (datas.isEmpty()) {
            return false;
        }

        // Entries that are not Selectable, or cannot be selected, are ignored. For example, three
        // users where one has canSelect false and the other two are selected returns true, and a
        // list in which no entry can be selected also returns true.
        for (Object obj : datas) {
            if (!(obj instanceof Selectable)) {
                continue;
            }
            Selectable entry = (Selectable) obj;
            if (entry.canSelect && !entry.selected) {
                return false;
            }
        }
        return true;
    }

    public void setElementType(int elementType) {
        this.elementType = elementType;
    }

    public int getElementType() {
        return elementType;
    }


    // 每个位置使用独立的视图类型，个位为元素类型，其余为位置
    @Override
    public int getItemViewType(int position) {
        // With elementType 1 at position 3 the type is 31: onCreateViewHolder reads 31 / 10 = 3,
        // and onBindViewHolder checks 31 % 10 = 1. Because no two positions share a type, a holder
        // is only reused at the same position, which keeps the position captured in the click
        // listeners correct.
        return elementType + 10 * position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // The position is decoded from the type and captured by the listeners below; the layout is
        // chosen by the current elementType field, not by viewType % 10.
        final int position = viewType / 10;
        if (elementType == ITEM_TYPE_GROUP) {
            View view = LayoutInflater.from(context).inflate(R.layout.wpl_choose_ou_adapter, parent, false);
            GroupViewHolder holder = new GroupViewHolder(view);
            final CheckBox groupCheckBox = holder.groupCheckBox;

            // Department rows get a 16 sp name shifted by setViewDpMargin and a hidden check
            // button. Their check box is reset to unchecked here and is not bound afterwards.
            holder.groupNameTv.setTextSize(16);
            groupCheckBox.setChecked(false);
            ViewUtilKt.setViewDpMargin(holder.groupNameTv, 20, Gravity.START);
            holder.groupCheckBtn.setVisibility(View.GONE);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(ChooseGroupAdapter.this, v, position);
                    }
                }
            });
            return holder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.wpl_choose_person_adapter, parent, false);
            final GroupUserViewHolder holder = new GroupUserViewHolder(view);
            final CheckBox userCheckBox = holder.userCheckBox;

            // A tap anywhere on a person row clicks its check box, so the row and the box share
            // one reporting path.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userCheckBox.performClick();
                }
            });

            userCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The isEnabled check stops rows that were disabled at bind time (canSelect
                    // false) from reporting, and isChecked gives the state after the click has
                    // toggled the box.
                    if (changeListener != null && userCheckBox.isEnabled()) {
                        changeListener.onCheckedChanged(position, elementType, userCheckBox.isChecked());
                    }
                }
            });
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object obj = datas.get(position);
        // Both the holder class and the type digit are checked, and an entry of the wrong bean
        // type leaves the row as it was inflated.
        if (holder instanceof GroupViewHolder && (getItemViewType(position) % 10) == ITEM_TYPE_GROUP) {
            if (!(obj instanceof GroupBean)) {
                return;
            }
            final GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            GroupBean groupBean = (GroupBean) obj;

            groupViewHolder.groupNameTv.setText(groupBean.groupname);
            groupViewHolder.groupArrows.setVisibility(View.VISIBLE);
            groupViewHolder.groupCountTv.setText(groupBean.addresscount);

        } else {
            if (!(obj instanceof GroupUserBean)) {
                return;
            }
            GroupUserBean userBean = (GroupUserBean) obj;
            GroupUserViewHolder userViewHolder = (GroupUserViewHolder) holder;

            userViewHolder.userNameTv.setText(userBean.objectname);
            // When check boxes are hidden, a grey background and 0.4 alpha mark rows that cannot
            // be chosen, and their box is disabled so row taps on them are not reported.
            if (hideCheckBox) {
                userViewHolder.userCheckBox.setVisibility(View.GONE);
                if (!userBean.canSelect) {
                    userViewHolder.itemView.setBackgroundResource(R.color.grey_f9f9f9);
                    userViewHolder.llPerson.setAlpha(0.4F);
                    userViewHolder.userCheckBox.setEnabled(false);
                } else {
                    userViewHolder.itemView.setBackgroundResource(R.drawable.frm_click_listitem_bg);
                    userViewHolder.llPerson.setAlpha(1F);
                    userViewHolder.userCheckBox.setEnabled(true);
                }
            } else {
                // When check boxes are shown, a row that cannot be chosen is unchecked, made
                // INVISIBLE to keep alignment, and disabled, while a selectable row mirrors
                // userBean.selected.
                if (!userBean.canSelect) {
                    userViewHolder.userCheckBox.setChecked(false);
                    userViewHolder.userCheckBox.setVisibility(View.INVISIBLE);
                    userViewHolder.userCheckBox.setEnabled(false);
                } else {
                    userViewHolder.userCheckBox.setChecked(userBean.selected);
                    userViewHolder.userCheckBox.setVisibility(View.VISIBLE);
                    userViewHolder.userCheckBox.setEnabled(true);
                }
            }
            // The avatar URL is converted by the common-info provider and set as the image view's
            // tag before the image is loaded.
            ICommonInfoProvider iCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
            String headUrl = iCommonInfoProvider.convertHeadUrl(userBean.photourl);
            userViewHolder.headIconIv.setTag(headUrl);
            // 设置title
            setSubText(userViewHolder.titleTv, userBean.baseouname, userBean.ouname, userBean.title);
            // 显示带背景的头像或者默认图标
            displayHeaderImage(headUrl, userBean.objectname, userBean.photoexist, userViewHolder.headIconIv, userViewHolder.headIconTv);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holder for department rows; its fields are package-private so the adapter binds them
     * directly.
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView groupNameTv;
        TextView groupCountTv;
        CheckBox groupCheckBox;
        LinearLayout groupCheckBtn;
        ImageView groupArrows;

        private GroupViewHolder(View v) {
            super(v);
            groupNameTv = v.findViewById(R.id.choose_person_ou_tv);
            groupCountTv = v.findViewById(R.id.choose_tv_count);
            groupCheckBox = v.findViewById(R.id.choose_person_ou_cb);
            groupCheckBtn = v.findViewById(R.id.ll_choose_person_ou_cb);
            groupArrows = v.findViewById(R.id.ou_arrows);
        }
    }

    /**
     * Holder for person rows, looked up from the wpl_choose_person_adapter layout.
     */
    public static class GroupUserViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView headIconIv;
        TextView headIconTv;
        TextView userNameTv;
        TextView titleTv;
        CheckBox userCheckBox;
        LinearLayout llPerson;

        private GroupUserViewHolder(View v) {
            super(v);
            headIconIv = v.findViewById(R.id.choose_iv);
            userNameTv = v.findViewById(R.id.choose_person_tv);
            headIconTv = v.findViewById(R.id.choose_tv);
            userCheckBox = v.findViewById(R.id.choose_person_cb);
            titleTv = v.findViewById(R.id.choose_person_title_tv);
            llPerson = v.findViewById(R.id.choose_person_ll);
        }
    }
}
