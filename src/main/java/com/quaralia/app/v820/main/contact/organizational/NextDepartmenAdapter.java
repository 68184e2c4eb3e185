/*
 * Shows one organization level as a single flat RecyclerView list. The people in the bean come
 * first, then a "subordinate department" header with the department count, then one row per
 * sub-department. The header appears only when there is at least one sub-department. Every row
 * uses the same layout and shows or hides its person, header and department parts by position. The
 * click handlers turn a row position back into an index in the user list or the department list. A
 * department whose guid matches the signed-in user's ouguid is marked as the user's own.
 */
package com.quaralia.app.v820.main.contact.organizational;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.OrganizationBean;
import com.quaralia.app.v820.util.ImageUtilV8;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.widget.recyclerview.RvItemClick;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class NextDepartmenAdapter extends RecyclerView.Adapter<NextDepartmenHolder> {

    /**
     * The lists are read from the bean on every count and bind, so changes to them only show after
     * a notify call.
     */
    public final OrganizationBean mBean;
    private RvItemClick.OnRvItemClickListener itemPersonClickListener;
    private RvItemClick.OnRvItemClickListener itemOuClickListener;
    public Context context;
    /**
     * Read once at construction from the current user's info and compared with each sub-department
     * guid when binding.
     */
    public final String myDeptGuid;

    public RvItemClick.OnRvItemClickListener getItemPersonClickListener() {
        return itemPersonClickListener;
    }


    public RvItemClick.OnRvItemClickListener getItemOuClickListener() {
        return itemOuClickListener;
    }

    public NextDepartmenAdapter(Context context, OrganizationBean mBean) {
        this.mBean = mBean;
        this.context = context;
        ICommonInfoProvider commonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
        myDeptGuid = commonInfoProvider.getUserInfo().optString("ouguid");
    }

    @NonNull
    @Override
    public NextDepartmenHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_next_department_item, parent, false);
        NextDepartmenHolder holder = new NextDepartmenHolder(view);

        // Each listener is attached once per holder and reads the position from the tag set at
        // bind time. With 3 users, a tap on position 5 gives department index 5-1-3=1. Both
        // listeners must be set before rows can be tapped, because they are called without a null
        // check.
        holder.getLinNextOu().setOnClickListener(v -> {
            //下级单位列表下标=当前ItemViewPosition-1-待选人列表Size
            itemOuClickListener.onItemClick(NextDepartmenAdapter.this, v, ((int) (v.getTag()) - 1 - (mBean.getUserlist() == null ? 0 : mBean.getUserlist().size())));
        });

        holder.getLinPerson().setOnClickListener(v -> {
            //待选人列表下标=当前ItemViewPosition
            itemPersonClickListener.onItemClick(NextDepartmenAdapter.this, v, (int) v.getTag());
        });
        return holder;
    }


    @Override

    public void onBindViewHolder(@NonNull NextDepartmenHolder holder, int position) {
        // The tags are set again on every bind because holders are recycled across positions.
        holder.getLinNextOu().setTag(position);
        holder.getLinPerson().setTag(position);
        if (null != mBean) {
            int userCount = mBean.getUserlist() == null ? 0 : mBean.getUserlist().size();
            if (position < userCount) {//展示人件
                holder.getLinPerson().setVisibility(View.VISIBLE);
                holder.getLinNextOu().setVisibility(View.GONE);
                holder.getTvOuNum().setVisibility(View.GONE);
                if (mBean.getUserlist() != null) {
                    OrganizationBean.UserlistBean bean = mBean.getUserlist().get(position);
                    if (bean != null) {
                        /*绑定UI数据*/
                        String userName = bean.getDisplayname();
                        String iconUrl = bean.getPhotourl();

                        ICommonInfoProvider commonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
                        iconUrl = commonInfoProvider.convertHeadUrl(iconUrl);
                        ImageUtilV8.loadHeadImageUseUrl(holder.getHivPerson(), userName, bean.getSrc(), bean.getBackgroundcolor(), iconUrl, bean.getPhotoexist());
                        holder.getTvPersonName().setText(userName);
                        // The second line is hidden only when both title and baseouname are empty.
                        // Otherwise it shows baseouname, with the title in full-width brackets
                        // when present, for example "Finance（Manager）".
                        if (TextUtils.isEmpty(bean.getTitle()) && TextUtils.isEmpty(bean.getBaseouname())) {
                            holder.getTvOuName().setVisibility(View.GONE);
                        } else {
                            holder.getTvOuName().setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(bean.getTitle()))
                                holder.getTvOuName().setText(bean.getBaseouname());
                            else
                                holder.getTvOuName().setText(bean.getBaseouname() + "（" + bean.getTitle() + "）");
                        }
                    }

                    // Padding is set in both branches so a recycled holder does not keep the first
                    // row's larger top padding.
                    if (position == 0) {//第一个人件距离顶部间距大一点，
                        holder.getLinPerson().setPadding(0, QMUIDisplayHelper.dp2px(EpointUtil.getApplication(), 13), 0, QMUIDisplayHelper.dp2px(EpointUtil.getApplication(), 10));
                    } else {
                        holder.getLinPerson().setPadding(0, QMUIDisplayHelper.dp2px(EpointUtil.getApplication(), 10), 0, QMUIDisplayHelper.dp2px(EpointUtil.getApplication(), 10));
                    }
                }
            } else if (position == userCount) {//展示“下级单位”标题
                holder.getLinPerson().setVisibility(View.GONE);
                holder.getLinNextOu().setVisibility(View.GONE);
                holder.getTvOuNum().setVisibility(View.VISIBLE);
                holder.getTvOuNum().setText(context.getString(R.string.wpl_contact_subordinate_department) + "（" + mBean.getOulist().size() + "）");
            } else {//展示单位
                holder.getLinPerson().setVisibility(View.GONE);
                holder.getLinNextOu().setVisibility(View.VISIBLE);
                holder.getTvOuNum().setVisibility(View.GONE);
                // The department index skips the users and the header, so with 2 users position 3
                // maps to oulist index 0.
                holder.getTvOuNext().setText(mBean.getOulist().get(position - 1 - userCount).getOuname());
                holder.getTvNumOu().setText(mBean.getOulist().get(position - 1 - userCount).getUsercount() + "人");
                String ouGuid=mBean.getOulist().get(position - 1 - userCount).getOuguid();
                // The label is hidden explicitly in every other case so a recycled holder does not
                // keep it.
                if(!TextUtils.isEmpty(ouGuid)){
                    if(ouGuid.equals(myDeptGuid)){
                        holder.getTvMyDepart().setVisibility(View.VISIBLE);
                        holder.getTvMyDepart().setText(context.getString(R.string.choose_person_mydept));
                    }
                    else{
                        holder.getTvMyDepart().setVisibility(View.GONE);
                    }
                } else {
                    holder.getTvMyDepart().setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Without sub-departments only people are counted. Otherwise the total is people + header
        // + departments, so 3 users and 2 departments give 6 rows: 0-2 people, 3 header, 4-5
        // departments.
        int Ounum = 0;
        int PersonNum = 0;
        if (null != mBean) {
            if (mBean.getOulist() != null) {
                Ounum = mBean.getOulist().size();
            }
            if (mBean.getUserlist() != null) {
                PersonNum = mBean.getUserlist().size();
            }
        }
        if (Ounum == 0) return PersonNum;
        else return Ounum + PersonNum + 1;
    }

    public void setItemPersonClickListener(RvItemClick.OnRvItemClickListener itemPersonClickListener) {
        this.itemPersonClickListener = itemPersonClickListener;
    }

    public void setItemOuClickListener(RvItemClick.OnRvItemClickListener itemOuClickListener) {
        this.itemOuClickListener = itemOuClickListener;
    }

    /**
     * Drops the context reference. No rows should be created or bound after this, because both
     * steps use the context.
     */
    public void onDestroy() {
        if (context != null) {
            context = null;
        }
    }
}
