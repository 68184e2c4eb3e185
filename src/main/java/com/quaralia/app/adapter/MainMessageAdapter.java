/*
 * Shows the message list in a RecyclerView, built from map-based records, with an optional filter
 * that derives the list actually displayed. dataList comes from the base class. showingDatas is
 * either that same list or a filtered copy, rebuilt by updateShowingDatas whenever setFilterType
 * or setDataList runs. Every position-based member indexes showingDatas, not dataList: binding,
 * getItemCount, getItemData and the notify helpers. Record fields are read through
 * MainMessagePresenter.MessageDataUtil. For group or room chats without a title, binding starts an
 * asynchronous plugin request. That request writes the name into the record and, if the row still
 * shows that record, into the row.
 */
package com.quaralia.app.adapter;

import android.content.res.ColorStateList;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplMessageAdapterBinding;
import com.quaralia.app.presenter.MainMessagePresenter;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.app.v820.util.ImageUtilV8;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.workplatform.util.WplDelegatorUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

/**
 * 消息主页面RecyclerView对应的Adapter
 */
public class MainMessageAdapter extends BaseMainMessageAdapter<MainMessageAdapter.ViewHolder> {

    /**
     * 0 means no filter, and 1 to 4 select the personal, group, unread and notification views in
     * updateShowingDatas. Any other value is reset to 0 there.
     */
    protected int filterType = 0;
    /**
     * Set only by updateShowingDatas. Binding, getItemCount and getItemData all read it, so it
     * must be built before the list is shown.
     */
    protected List<Map<String, Object>> showingDatas;

    public MainMessageAdapter(List<Map<String, Object>> dataList) {
        super(dataList);
    }

    public int getFilerType() {
        return filterType;
    }

    /**
     * Recomputes the visible list at once but makes no notify call, so the caller has to refresh
     * the RecyclerView after changing the filter.
     */
    public void setFilterType(int filterType) {
        this.filterType = filterType;
        updateShowingDatas();
    }

    public int getFilterType() {
        return filterType;
    }

    /**
     * The base class stores the new list first, and then the current filter is reapplied to it. No
     * notify call is made in this method.
     */
    @Override
    public void setDataList(List<Map<String, Object>> dataList) {
        super.setDataList(dataList);
        updateShowingDatas();
    }

    public List<Map<String, Object>> getShowingDatas() {
        return showingDatas;
    }

    /**
     * The position is looked up in showingDatas because that is what the RecyclerView displays.
     * indexOf compares maps by content, so the first equal record matches.
     */
    public void notifyItemChanged(Map<String, Object> item) {
        notifyItemChanged(showingDatas.indexOf(item));
    }

    /**
     * Removes the record from showingDatas only. With no filter active, showingDatas is the same
     * object as dataList, so the record also leaves dataList. With a filter active, only the
     * filtered copy changes, and the record comes back on the next updateShowingDatas. The list is
     * changed before notifyItemRemoved so getItemCount already reflects the removal.
     */
    public void notifyItemRemoved(Map<String, Object> item) {
        int position = showingDatas.indexOf(item);
        showingDatas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Each filter case builds a new list with CollectionsKt.filter, a snapshot that does not see
     * later changes to dataList until this runs again. Example: records with chat types 1, 2 and 7
     * under filter 1 leave the type 1 and type 7 records.
     */
    public void updateShowingDatas() {
        switch (filterType) {
            case 1:// 个人
                showingDatas = CollectionsKt.filter(dataList, item -> {
                    int chatType = MainMessagePresenter.MessageDataUtil.getChatType(item);
                    return chatType == 1 || chatType == 7;
                });
                break;
            case 2:// 群聊
                showingDatas = CollectionsKt.filter(dataList, (item) -> {
                    int chatType = MainMessagePresenter.MessageDataUtil.getChatType(item);
                    return chatType == 2;
                });
                break;
            case 3:// 未读
                // Keeps records whose tips count is above zero, the same count shown in the row
                // badge.
                showingDatas = CollectionsKt.filter(dataList, (item) -> {
                    int tips = MainMessagePresenter.MessageDataUtil.getTips(item);
                    return tips > 0;
                });
                break;
            case 4:// 通知
                // The notification view is every record that isImData reports false for.
                showingDatas = CollectionsKt.filter(dataList, (item) -> {
                    boolean isImData = MainMessagePresenter.MessageDataUtil.isImData(item);
                    return !isImData;
                });
                break;
            // No filter shares dataList itself instead of copying it. An unknown filter value is
            // normalised to 0, so getFilterType reports what is actually applied.
            default:
                filterType = 0;
                showingDatas = dataList;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // context is an inherited field set here. Binding and requestGroupName use it later, so it
        // exists only once a holder has been created.
        context = parent.getContext();
        WplMessageAdapterBinding binding = WplMessageAdapterBinding.inflate(LayoutInflater.from(context), parent, false);
        ViewHolder holder = new ViewHolder(binding);
        // The third argument is the holder's current adapter position.
        binding.getRoot().setOnClickListener(view -> {
            // The position is read at click time rather than captured at creation, because holders
            // are reused. NO_POSITION, for a holder not tied to any adapter position, is ignored.
            if (itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(MainMessageAdapter.this, view, holder.getAdapterPosition());
            }
        });
        binding.getRoot().setOnLongClickListener(view -> {
            if (itemLongClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemLongClickListener.onItemLongClick(MainMessageAdapter.this, view, holder.getAdapterPosition());
            }
            // Returning true consumes the long press even when no listener is set, so no ordinary
            // click follows it.
            return true;
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Map<String, Object> data = showingDatas.get(position);
        String title = MainMessagePresenter.MessageDataUtil.getTitle(data);
        int chatType = MainMessagePresenter.MessageDataUtil.getChatType(data);
        if (TextUtils.isEmpty(title) && (chatType == 2 || chatType == 3)) {//若没title，尝试获取群组名称
            requestGroupName(data, holder);
        }
        String imgUrl = MainMessagePresenter.MessageDataUtil.getIcon(data);
        holder.binding.tvTitle.setText(title);
        // The subtitle is parsed as HTML, so markup in it is rendered rather than shown as text.
        holder.binding.tvContent.setText(Html.fromHtml(MainMessagePresenter.MessageDataUtil.getSubTitle(data)));

        boolean isImData = MainMessagePresenter.MessageDataUtil.isImData(data);

        holder.binding.ivHead.setOval(isImData);
        holder.binding.ivHead.mutateBackground(isImData);
        if (chatType == 1) {
            if (TextUtils.isEmpty(imgUrl) || !imgUrl.startsWith("file:///")) {
                ImageUtilV8.loadImageRandomBackground(holder.binding.ivHead, holder.binding.tvHead, title, imgUrl, null);
            } else {
                ImageUtilV8.loadImageUseFilePath(holder.binding.ivHead, holder.binding.tvHead, title, imgUrl, 0);
            }
        } else {
            // tvHead and the background are reset here because the type-1 branch passes both views
            // to ImageUtilV8, and a reused holder may carry them over.
            holder.binding.tvHead.setVisibility(View.GONE);
            holder.binding.ivHead.setBackground(null);
            // Non-IM records load a non-empty icon URL with loadImageWithToken, or else show the
            // record's default icon. IM records of other types use the file-path loader with the
            // default icon as the fallback argument.
            if (!isImData) {
                if (!TextUtils.isEmpty(imgUrl)) {
                    WplDelegatorUtil.INSTANCE.getImageDelegator().loadImageWithToken(
                            holder.binding.ivHead.getContext(),
                            imgUrl,
                            MainMessagePresenter.MessageDataUtil.getDefaultIcon(data),
                            holder.binding.ivHead);
                } else {
                    holder.binding.ivHead.setImageResource(MainMessagePresenter.MessageDataUtil.getDefaultIcon(data));
                }
            } else {
                ImageUtilV8.loadImageUseFilePath(holder.binding.ivHead, holder.binding.tvHead, title, imgUrl, MainMessagePresenter.MessageDataUtil.getDefaultIcon(data));
            }
        }
        holder.binding.tvDatetime.setText(MainMessagePresenter.MessageDataUtil.getTimeStr(data));

        boolean enable = MainMessagePresenter.MessageDataUtil.getItemEnable(data);
        int tips = MainMessagePresenter.MessageDataUtil.getTips(data);
        // The no-disturb icon shows only when getItemEnable is false and there are no tips.
        // Example: enable false, tips 0 shows it; enable false, tips 3 hides it.
        if (enable || tips > 0) {
            holder.binding.ivNodisturb.setVisibility(View.GONE);
        } else {
            holder.binding.ivNodisturb.setVisibility(View.VISIBLE);
        }

        // Every branch sets both badge views, so a reused row never shows stale badges. The count
        // caps at "99+": tips 150 shows "99+" and tips 7 shows "7". A row that is not enabled gets
        // a grey badge, or only tvTipReddot when the inherited unableReddotMode is on.
        if (tips < 1) {
            holder.binding.tvTips.setVisibility(View.INVISIBLE);
            holder.binding.tvTipReddot.setVisibility(View.INVISIBLE);
        } else {
            if (tips > 99) {
                holder.binding.tvTips.setText("99+");
            } else {
                holder.binding.tvTips.setText(String.valueOf(tips));
            }
            if (enable) {
                holder.binding.tvTips.setDefaultBackgroundColor();
                holder.binding.tvTips.setVisibility(View.VISIBLE);
                holder.binding.tvTipReddot.setVisibility(View.INVISIBLE);
            } else {
                if (unableReddotMode) {
                    holder.binding.tvTips.setVisibility(View.INVISIBLE);
                    holder.binding.tvTipReddot.setVisibility(View.VISIBLE);
                } else {
                    holder.binding.tvTips.setGreyBackgroundColor();
                    holder.binding.tvTips.setVisibility(View.VISIBLE);
                    holder.binding.tvTipReddot.setVisibility(View.INVISIBLE);
                }
            }
        }

        boolean isTop = MainMessagePresenter.MessageDataUtil.getItemIsTop(data);
        // Both branches set a background, so a pinned row's background never carries over to a
        // reused holder.
        if (isTop) {
            holder.itemView.setBackgroundResource(R.drawable.wpl_message_top_item);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.frm_click_listitem_bg);
        }

        // A tag is shown for group chats and for all non-IM records. The non-IM check wins when
        // both hold, so a type-2 record that is not IM data is tagged 通知. Background, tint, text
        // color and text are all set in each branch because holders are reused.
        if (chatType == 2 || !isImData) {
            holder.binding.tvTag.setVisibility(View.VISIBLE);

            // 首先处理标签背景和颜色（确保视图状态正确）
            if (!isImData) {
                // 通知的情况
                holder.binding.tvTag.setBackgroundResource(R.mipmap.contacts_bg_group_type);
                holder.binding.tvTag.setBackgroundTintList(ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.message_tag_yellow_bg)));
                holder.binding.tvTag.setTextColor(
                        ContextCompat.getColor(EpointUtil.getApplication(), R.color.message_tag_yellow_text));
                holder.binding.tvTag.setText("通知");
            } else {
                // 群聊的情况
                holder.binding.tvTag.setBackgroundResource(R.mipmap.contacts_bg_group_type);
                holder.binding.tvTag.setBackgroundTintList(ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.message_tag_blue_bg)));
                holder.binding.tvTag.setTextColor(
                        ContextCompat.getColor(EpointUtil.getApplication(), R.color.message_tag_blue_text));
                holder.binding.tvTag.setText("群组");
            }

            // 然后根据标题长度调整标题宽度，为标签留出位置
            modifyTagLeftViewWidth(holder.binding.tvTitle);
        } else {
            holder.binding.tvTag.setVisibility(View.GONE);
        }
    }

    /**
     * 限制标签左侧文本视图的宽度，为右侧标签预留空间，避免标签被文本挤出。
     * 文本宽度超过可用宽度时，宽度固定为可用宽度；否则自适应内容。
     *
     * @param textView 标签左侧的文本视图
     */
    public void modifyTagLeftViewWidth(TextView textView) {
        // Deferred with post so it runs on a later pass of the main thread's message queue. The
        // tag is estimated at 40dp. Example: with a 300px parent and 40dp equal to 120px, a title
        // measuring 250px is clamped to 180px, while one of 150px stays wrap-content.
        textView.post(() -> {
            // 计算可用的总宽度，减去标签的宽度预估值（这里假设为40dp）
            int totalWidth = ((ViewGroup) textView.getParent()).getWidth() - DensityUtil.dip2px(context, 40);
            // 计算文本的实际宽度
            float textWidth = textView.getPaint().measureText(textView.getText().toString());

            // 修改文本视图的布局宽度
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // 根据文本宽度和总宽度的比较结果，决定文本视图的宽度
            if (textWidth > totalWidth) {
                params.width = totalWidth;
            } else {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            textView.setLayoutParams(params);
        });
    }

    /**
     * 抽取的方法，用于读取群组名称的逻辑
     */
    public void requestGroupName(Map<String, Object> data,
                                 ViewHolder holder) {
        // No request is made when the IM plugin name is empty or equals "ccim".
        int chatType = MainMessagePresenter.MessageDataUtil.getChatType(data);
        String chatId = MainMessagePresenter.MessageDataUtil.getChatId(data);
        String imPluginName = IMAuthUtil.getInstance().getImPluginName();
        if (TextUtils.isEmpty(imPluginName)) {
            return;
        }
        if (TextUtils.equals("ccim", imPluginName)) {
            return;
        }
        // Holds two entries: the method name, and the chat id under a key chosen by type, groupid
        // for type 2 or roomid for type 3.
        Map<String, String> map = new HashMap<>(2);
        if (chatType == 2) {
            map.put("method", "getGroupInfo");
            map.put("groupid", chatId);
        } else if (chatType == 3) {
            map.put("method", "getRoomInfo");
            map.put("roomid", chatId);
        }
        // The result is written to the data map, and to the holder while it still shows this
        // item. The stored title is not empty on later binds, so no new request is made.
        PluginRouter.getInstance().route(context, imPluginName, "provider", "serverOperation", map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                if (jsonObject != null) {
                    // chatType was captured before the call, so the response is read as a group
                    // (groupname) or a room (roomname). A missing key or a null response leaves
                    // both the row and the record unchanged.
                    if (chatType == 2) {
                        if (jsonObject.has("groupname")) {
                            if (isBoundTo(holder, data)) {
                                holder.binding.tvTitle.setText(jsonObject.get("groupname").getAsString());
                            }
                            data.put("title", jsonObject.get("groupname").getAsString());
                        }
                    } else {
                        if (jsonObject.has("roomname")) {
                            if (isBoundTo(holder, data)) {
                                holder.binding.tvTitle.setText(jsonObject.get("roomname").getAsString());
                            }
                            data.put("title", jsonObject.get("roomname").getAsString());
                        }
                    }
                }
            }

            // Nothing is written on failure, so the title stays empty and the next bind of this
            // record requests it again.
            @Override
            public void onFailure(int errorCode, String msg, JsonObject jsonObject) {
            }
        });
    }

    /**
     * Guards the asynchronous update against holder reuse. The holder must still have a position,
     * that position must be in range of the current visible list, and the record there must be the
     * same object (==, not equals). Example: a row reused for another record finds a different map
     * at pos, so its title is left alone.
     */
    private boolean isBoundTo(ViewHolder holder, Map<String, Object> data) {
        int pos = holder.getAdapterPosition();
        return pos != RecyclerView.NO_POSITION && pos < showingDatas.size() && showingDatas.get(pos) == data;
    }

    /**
     * Reads showingDatas, so positions given to listeners and callers follow the active filter,
     * not dataList.
     */
    @Override
    public Map<String, Object> getItemData(int position) {
        return showingDatas.get(position);
    }

    @Override
    public int getItemCount() {
        return showingDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        WplMessageAdapterBinding binding;

        public ViewHolder(WplMessageAdapterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

}
