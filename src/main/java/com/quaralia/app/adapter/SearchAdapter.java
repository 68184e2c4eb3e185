/*
 * Binds a flat list of string maps into a search result list with two row kinds: a section header
 * for any map holding "tabname", and a result row for everything else. A result row's look is
 * chosen by the first key the map carries among "groupid", "id", "applicationguid", "displayname"
 * and "ouguid", and its title can be highlighted with the current keyword. Every tap goes to one
 * shared listener as a single int that packs the adapter position with a code for the tapped
 * control. The Context captured in onCreateViewHolder is reused by onBindViewHolder, so binding
 * depends on a holder having been created first.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.presenter.ContactDetailPresenter;
import com.quaralia.app.v820.util.ExtensionUtilKt;
import com.quaralia.app.v820.util.ImageUtilV8;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.widget.recyclerview.RvItemClick;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qmuiteam.qmui.layout.QMUIRelativeLayout;

import java.util.List;
import java.util.Map;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ITEM_TYPE_TAB = 0;
    public static final int ITEM_TYPE_DATA = 1;
    /**
     * Multiplier for packing clicks: the reported value is controlCode + layoutPosition * 100,
     * with code 1 for the whole row, 2 for the call icon, 3 for the info icon and 4 for the add
     * button; for example the call icon on position 3 gives 302, so position = value / 100 and
     * code = value % 100.
     */
    public static final int POSITION_TRANS_BISA = 100;
    /**
     * Each map is one row; the constructor keeps the caller's list reference, so later changes to
     * that list show up when rows are next bound.
     */
    protected List<Map<String, String>> dataList;
    protected RvItemClick.OnRvItemClickListener clickListener;
    protected RvItemClick.OnRvItemLongClickListener longClickListener;
    /**
     * Text to highlight in result titles; null or empty turns highlighting off.
     */
    protected String keyword;
    /**
     * Null until the first onCreateViewHolder call assigns it from the parent view.
     */
    protected Context context;

    public Context getContext() {
        return context;
    }

    public String getKeyword() {
        return keyword;
    }

    public List<Map<String, String>> getDataList() {
        return dataList;
    }

    public RvItemClick.OnRvItemClickListener getClickListener() {
        return clickListener;
    }

    public RvItemClick.OnRvItemLongClickListener getLongClickListener() {
        return longClickListener;
    }

    /**
     * Leaves the click listener null, so taps do nothing until setItemClickListener is called.
     */
    public SearchAdapter(List<Map<String, String>> dataList) {
        this(dataList, null);
    }

    public SearchAdapter(List<Map<String, String>> dataList, RvItemClick.OnRvItemClickListener itemClickListener) {
        this.dataList = dataList;
        clickListener = itemClickListener;
    }

    /**
     * Only stores the value; rows already on screen keep their old highlight until they are bound
     * again.
     */
    public void setKeyword(String keyword) {
        if (!TextUtils.equals(this.keyword, keyword)) {
            this.keyword = keyword;
        }
    }

    public void setItemClickListener(RvItemClick.OnRvItemClickListener itemClickListener) {
        clickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A map with a "tabname" key, even one mapped to null, becomes a header row; any other map
        // becomes a data row.
        if (dataList.get(position).containsKey("tabname")) {
            return ITEM_TYPE_TAB;
        }
        else {
            return ITEM_TYPE_DATA;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored in the field because onBindViewHolder needs it for string and colour lookups.
        context = parent.getContext();
        View view;
        RecyclerView.ViewHolder viewHolder;
        if (viewType == ITEM_TYPE_TAB) {
            view = LayoutInflater.from(context).inflate(R.layout.search_tab_adapter, parent, false);
            viewHolder = new TabViewHolder(view);
        }
        else {
            view = LayoutInflater.from(context).inflate(R.layout.search_adapter, parent, false);
            final UserViewHolder userViewHolder = new UserViewHolder(view);
            // 点击位置编码为 position * POSITION_TRANS_BISA + 点击控件类型
            userViewHolder.rlAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // Add button reports code 4; getLayoutPosition is read when the tap
                        // happens, so the value follows the row if it has moved since binding.
                        clickListener.onItemClick(SearchAdapter.this, v, 4 + userViewHolder.getLayoutPosition() * POSITION_TRANS_BISA);
                    }
                }
            });
            userViewHolder.ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // Call icon reports code 2.
                        clickListener.onItemClick(SearchAdapter.this, v, 2 + userViewHolder.getLayoutPosition() * POSITION_TRANS_BISA);
                    }
                }
            });
            userViewHolder.ivInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // Info icon reports code 3.
                        clickListener.onItemClick(SearchAdapter.this, v, 3 + userViewHolder.getLayoutPosition() * POSITION_TRANS_BISA);
                    }
                }
            });

            viewHolder = userViewHolder;
        }
        final RecyclerView.ViewHolder holder = viewHolder;
        // Registered for header rows as well, so a tap on a header at position 0 reports 1.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(SearchAdapter.this, v, 1 + holder.getLayoutPosition() * POSITION_TRANS_BISA);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    // Long press passes the plain layout position, not the packed value, and
                    // returning false leaves the event unconsumed.
                    longClickListener.onItemLongClick(SearchAdapter.this, v, holder.getLayoutPosition());
                }
                return false;
            }
        });
        return viewHolder;
    }

    /**
     * Header row views: section icon, section name, and an optional "more" text with an arrow.
     */
    public static class TabViewHolder extends RecyclerView.ViewHolder {
        ImageView ivTab;
        ImageView ivRight;
        TextView tvTabname;
        TextView tvMore;

        TabViewHolder(View itemView) {
            super(itemView);
            ivTab = itemView.findViewById(R.id.ivTab);
            ivRight = itemView.findViewById(R.id.iv_right);
            tvTabname = itemView.findViewById(R.id.search_tab_name);
            tvMore = itemView.findViewById(R.id.search_tab_more);
        }
    }

    /**
     * Result row views; the call, info and add controls are shown or hidden per result kind during
     * binding.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout cl;
        RoundedImageView ivHead;
        TextView tvHead;
        TextView tvTitle;
        TextView tvContent;
        ImageView ivCall;
        ImageView ivInfo;
        TextView tvAdd;
        ImageView ivAdd;
        QMUIRelativeLayout rlAdd;

        UserViewHolder(View itemView) {
            super(itemView);
            cl = itemView.findViewById(R.id.lay_root);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvHead = itemView.findViewById(R.id.tv_head);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            ivCall = itemView.findViewById(R.id.iv_call);
            ivInfo = itemView.findViewById(R.id.iv_info);
            tvAdd = itemView.findViewById(R.id.tvAdd);
            ivAdd = itemView.findViewById(R.id.ivAdd);
            rlAdd = itemView.findViewById(R.id.rlAdd);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map<String, String> map = dataList.get(position);
        int itemViewType = getItemViewType(position);
        String tvTitle;
        String tvContent;
        String photoUrl = "";
        // Header rows take their text from "tabname", or show an empty name when the key is
        // absent.
        if (itemViewType == ITEM_TYPE_TAB) {
            if (map.containsKey("tabname")) {
                tvContent = map.get("tabname");
            }
            else {
                tvContent = "";
            }
            TabViewHolder tabViewHolder = (TabViewHolder) holder;
            tabViewHolder.tvTabname.setText(tvContent);
            // The icon is picked by comparing the header text with localized strings; a name
            // matching none of them leaves the icon unchanged.
            if (TextUtils.equals(context.getString(R.string.search_contact_text), tvContent)) {
                tabViewHolder.ivTab.setImageResource(R.mipmap.search_icon_linkman);
            }
            else if (TextUtils.equals(context.getString(R.string.org_group), tvContent)) {
                tabViewHolder.ivTab.setImageResource(R.mipmap.search_icon_groupchat);
            }
            else if (TextUtils.equals(context.getString(R.string.tab_module), tvContent)) {
                tabViewHolder.ivTab.setImageResource(R.mipmap.search_icon_apps);
            }
            else if (TextUtils.equals(context.getString(R.string.search_im_text), tvContent)) {
                tabViewHolder.ivTab.setImageResource(R.mipmap.search_icon_msgex);
            }
            else if (TextUtils.equals(context.getString(R.string.contact_dept), tvContent)) {
                tabViewHolder.ivTab.setImageResource(R.mipmap.search_icon_department);
            }
            // tvContent is reused for the optional "more" text; an empty or missing value hides
            // the arrow with INVISIBLE, so it keeps its space.
            tvContent = "";
            if (map.containsKey("more")) {
                tvContent = map.get("more");
            }
            if (TextUtils.isEmpty(tvContent)) {
                tabViewHolder.ivRight.setVisibility(View.INVISIBLE);
            }
            else {
                tabViewHolder.ivRight.setVisibility(View.VISIBLE);
            }
            tabViewHolder.tvMore.setText(tvContent);
        }
        else {
            tvTitle = "";
            tvContent = "";
            String id = "";
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            // Every per-kind control is reset first because holders are recycled across result
            // kinds; each branch below turns on only what it needs.
            userViewHolder.ivInfo.setVisibility(View.GONE);
            userViewHolder.ivCall.setVisibility(View.GONE);
            userViewHolder.rlAdd.setVisibility(View.INVISIBLE);
            if (map.containsKey("photourl")) {
                photoUrl = map.get("photourl");
            }
            // Branches are tested in this order, so a map carrying both "groupid" and "id" is
            // drawn as a group.
            if (map.containsKey("groupid")) {
                tvTitle = map.get("groupname");
            }
            else if (map.containsKey("id")) {
                id = map.get("id");
                tvTitle = map.get("name");
                // A single match shows the message itself, prefixed with "sender:" when
                // lastUsername is present; otherwise the count is shown, for example resultCount
                // "5" gives "5" followed by a fixed suffix.
                if (TextUtils.equals(map.get("resultCount"), "1")) {
                    if (map.get("lastUsername") != null) {
                        tvContent = map.get("lastUsername") + ":" + map.get("lastMessage");
                    }
                    else {
                        tvContent = map.get("lastMessage");
                    }
                }
                else {
                    tvContent = map.get("resultCount") + "条相关聊天记录";
                }
                // When the map has no photo, the shared photo-url cache is looked up by the row
                // id.
                if (TextUtils.isEmpty(photoUrl) && !TextUtils.isEmpty(id)) {
                    photoUrl = EpointServiceLoader.get(ICommonInfoProvider.class).getPhotoUrlCache().get(id);
                }

            }
            else if (map.containsKey("applicationguid")) {
                tvTitle = map.get("applicationname");
                // added 可能为 "true" 或 "1"
                String added = map.get("added");
                // For example added "true" or "1" draws the added style; any other value,
                // including null, draws the add style.
                boolean isAdd = TextUtils.equals(added, String.valueOf(true)) || TextUtils.equals(added, "1");
                photoUrl = map.get("imgurl");
                if (map.containsKey("classifyname") && !TextUtils.isEmpty(map.get("classifyname"))) {
                    tvContent = map.get("classifyname");
                }
                userViewHolder.rlAdd.setVisibility(View.VISIBLE);
                if (isAdd) {
                    userViewHolder.rlAdd.setBackgroundColor(Color.parseColor("#DBE6FF"));
                    userViewHolder.tvAdd.setTextColor(ContextCompat.getColor(context, R.color.message_tag_type_blue_bg));
                    userViewHolder.ivAdd.setImageResource(R.mipmap.apps_btn_added_common);
                }
                else {
                    userViewHolder.tvAdd.setTextColor(ContextCompat.getColor(context, R.color.white));
                    userViewHolder.rlAdd.setBackgroundColor(ContextCompat.getColor(context, R.color.message_tag_type_blue_bg));
                    userViewHolder.ivAdd.setImageResource(R.mipmap.apps_btn_add_common);
                }
            }
            else if (map.containsKey("displayname")) {
                // photoUrl may still be the empty default here because this branch never reads
                // "photourl" itself beyond the earlier lookup.
                photoUrl = EpointServiceLoader.get(ICommonInfoProvider.class).convertHeadUrl(photoUrl);
                tvTitle = map.get("displayname");

                // Subtitle comes from ContactDetailPresenter.getTitle; an empty result hides the
                // content line.
                tvContent = ContactDetailPresenter.getTitle(map);
                if (TextUtils.isEmpty(tvContent)) {
                    userViewHolder.tvContent.setVisibility(View.GONE);
                }
                else {
                    userViewHolder.tvContent.setVisibility(View.VISIBLE);
                }
                // With no mobile number the call icon is made INVISIBLE, so it keeps its space;
                // the info icon is always shown for contacts.
                if (TextUtils.isEmpty(map.get("mobile"))) {
                    userViewHolder.ivCall.setVisibility(View.INVISIBLE);
                }
                else {
                    userViewHolder.ivCall.setVisibility(View.VISIBLE);
                }
                userViewHolder.ivInfo.setVisibility(View.VISIBLE);
            }
            else if (map.containsKey("ouguid")) {
                // Department rows show only the name, with the call icon kept INVISIBLE.
                tvTitle = map.get("ouname");
                tvContent = "";
                userViewHolder.ivCall.setVisibility(View.INVISIBLE);
            }
            else {
                // A map matching no known key gets an empty title and subtitle.
                tvTitle = "";
                tvContent = "";
            }
            // Only the first case-sensitive match is highlighted: title "Team Alpha" with keyword
            // "Al" becomes "Team <font color='red'>Al</font>pha", rendered through Html.fromHtml,
            // whose flag-taking overload exists only from API 24 (N).
            if (!TextUtils.isEmpty(keyword) && tvTitle != null) {
                //使用keyword对tvTitle中的keyword字段进行字体颜色高亮显示
                String replaceFirst = replaceFirst(tvTitle, keyword);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    userViewHolder.tvTitle.setText(Html.fromHtml(replaceFirst, Html.FROM_HTML_MODE_COMPACT));
                }
                else {
                    userViewHolder.tvTitle.setText(Html.fromHtml(replaceFirst));
                }
            }
            else {
                userViewHolder.tvTitle.setText(tvTitle);
            }
            userViewHolder.tvContent.setText(tvContent);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) userViewHolder.tvTitle.getLayoutParams();
            // Tests the text actually set, so null or empty content from any branch collapses the
            // line; bias 0.5 centres the title vertically, and 0 pins it to the top above the
            // content.
            if (TextUtils.isEmpty(userViewHolder.tvContent.getText())) {
                userViewHolder.tvContent.setVisibility(View.GONE);
                layoutParams.verticalBias = 0.5f;
            }
            else {
                userViewHolder.tvContent.setVisibility(View.VISIBLE);
                layoutParams.verticalBias = 0;
            }
            userViewHolder.tvTitle.setLayoutParams(layoutParams);
            // Reset to round on every bind because the application branch makes it square and the
            // view may be recycled.
            userViewHolder.ivHead.setOval(true);
            if (map.containsKey("displayname")) {
                // Missing keys become empty strings, and a null title becomes "", before
                // everything is passed to the loader.
                String src = map.containsKey("src") ? map.get("src") : "";
                String backgroundColor = map.containsKey("backgroundcolor") ? map.get("backgroundcolor") : "";
                String photoexist = map.containsKey("photoexist") ? map.get("photoexist") : "";
                if (tvTitle == null) {
                    tvTitle = "";
                }
                ImageUtilV8.loadImageUseUrl(userViewHolder.ivHead, userViewHolder.tvHead, tvTitle, src, backgroundColor, photoUrl, ExtensionUtilKt.parseBooleanMayNull(photoexist));
            }
            else if (map.containsKey("groupid") && TextUtils.isEmpty(photoUrl)) {
                userViewHolder.ivHead.setImageResource(R.mipmap.img_flock_head_bg);
            }
            else if (map.containsKey("applicationguid")) {
                userViewHolder.ivHead.setOval(false);
                displayHeaderImage(photoUrl, tvTitle, userViewHolder.ivHead, userViewHolder.tvHead);
            }
            else {
                displayHeaderImage(photoUrl, tvTitle, userViewHolder.ivHead, userViewHolder.tvHead);
            }
        }
    }

    /**
     * Wraps the first occurrence of stringB in stringA in a red font tag, or returns stringA
     * unchanged when absent; neither argument may be null, which onBindViewHolder checks before
     * calling.
     */
    public String replaceFirst(String stringA, String stringB) {
        int index = stringA.indexOf(stringB);
        return index == -1 ? stringA : stringA.substring(0, index) + "<font color='red'>" + stringB + "</font>" + stringA.substring(index + stringB.length());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Public and non-final, so a subclass can change how avatars without the contact path are
     * loaded; passes null for the loader's last option.
     */
    public void displayHeaderImage(String imgUrl, String name, ImageView ivHead, TextView tvHead) {
        ImageUtilV8.loadImageRandomBackground(ivHead, tvHead, name, imgUrl, null);
    }
}
