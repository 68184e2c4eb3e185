/*
 * Turns a list of message rows, each a string-keyed map, into a swipeable RecyclerView list that
 * can show a filtered subset of the full data. setFilterType and setDataList both rebuild
 * showingDatas, and every position-based method reads that list, so an adapter position indexes
 * the filtered rows and not dataList. Binding fills each row's title, subtitle, avatar, time,
 * unread badge and tag. Group and room rows with an empty title start an asynchronous name lookup
 * through PluginRouter, whose answer goes into the row map and into the view if it still shows
 * that row. Swipe menus are built per row as coloured TextViews tagged 0, 1 or 2 by action kind.
 */
package com.quaralia.app.v820.main.message;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplMessageAdapterBinding;
import com.quaralia.app.presenter.MainMessagePresenter;
import com.quaralia.app.presenter.MainMessagePresenter.MessageDataUtil;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.app.v820.main.message.swiperecyclerview.BaseSwipeAdapter;
import com.quaralia.app.v820.util.ImageUtilV8;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.workplatform.util.WplDelegatorUtil;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public class SwipeMessageListAdapter extends BaseSwipeAdapter<SwipeMessageListAdapter.ViewHolder> {
    /**
     * Rows the adapter positions refer to. With filter 0 this is the same list object as dataList;
     * otherwise it is a new list from CollectionsKt.filter, so later changes to dataList only show
     * up after updateShowingDatas runs again.
     */
    protected List<Map<String, Object>> showingDatas;
    /**
     * 0 shows every row, 1 chat types 1 or 7, 2 chat type 2, 3 rows with tips above 0, and 4 rows
     * that are not IM data; updateShowingDatas resets any other value to 0.
     */
    protected int filterType = 0;
    public SwipeMessageListAdapter(List<Map<String, Object>> dataList) {
        super(dataList);
    }

    /**
     * Only rebuilds showingDatas and sends no notification, so the caller has to notify the
     * adapter for the list to redraw.
     */
    public void setFilterType(int filterType) {
        this.filterType = filterType;
        updateShowingDatas();
    }

    public int getFilterType() {
        return filterType;
    }

    @Override
    public void setDataList(List<Map<String, Object>> dataList) {
        // The superclass call comes first so that the filter runs over the new dataList, not the
        // old one.
        super.setDataList(dataList);
        updateShowingDatas();
    }

    public List<Map<String, Object>> getShowingDatas() {
        return showingDatas;
    }

    public void notifyItemChanged(Map<String, Object> data){
        // Finds the row's position in the filtered list via indexOf, which matches by Map
        // equality, so the first row with equal contents is the one refreshed.
        notifyItemChanged(showingDatas.indexOf(data));
    }

    /**
     * Removes the row from showingDatas only; under filter 0 that is dataList itself, but under
     * any other filter dataList keeps the row and the next updateShowingDatas brings it back. The
     * whole list is then refreshed rather than a single position.
     */
    public void notifyItemRemoved(Map<String, Object> data){
        int index = showingDatas.indexOf(data);
        showingDatas.remove(index);
        notifyDataSetChanged();
    }

    public void updateShowingDatas() {
        switch (filterType) {
            case 1: {
                // Each filtered case builds a fresh list, so rows added to dataList afterwards are
                // not seen until the filter is applied again.
                showingDatas = CollectionsKt.filter(dataList, bean -> {
                    int type = MainMessagePresenter.MessageDataUtil.getChatType(bean);
                    return (type == 1 || type == 7);
                });
                break;
            }
            case 2: {
                showingDatas = CollectionsKt.filter(dataList, bean -> {
                    int type = MainMessagePresenter.MessageDataUtil.getChatType(bean);
                    return type == 2;
                });
                break;
            }
            case 3: {
                showingDatas = CollectionsKt.filter(dataList, bean -> {
                    int tips = MainMessagePresenter.MessageDataUtil.getTips(bean);
                    return tips > 0;
                });
                break;
            }
            case 4: {
                showingDatas = CollectionsKt.filter(dataList, bean -> {
                    return !MainMessagePresenter.MessageDataUtil.isImData(bean);
                });
                break;
            }
            default: {
                // Normalizing here makes getFilterType report 0 after an unknown value was set.
                filterType = 0;
                showingDatas = dataList;
                break;
            }
        }
    }

    @Override
    public ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        WplMessageAdapterBinding binding = WplMessageAdapterBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        binding.getRoot().setOnClickListener((v) -> {
            if (itemClickListener != null) {
                // The third argument passed to the listener is the view type, not the position;
                // the handler gets the clicked view to work out which row it was.
                itemClickListener.onItemClick(SwipeMessageListAdapter.this, v, viewType);
            }
        });
        binding.getRoot().setOnLongClickListener(v -> {
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(SwipeMessageListAdapter.this, v, viewType);
            }
            // Returning true consumes the long press even when no listener is set, so no click
            // follows it.
            return true;
        });
        return new ViewHolder(binding);
    }

    @Override
    public List<View> setCustomMenuItem(int position) {
        String[] items;
        Map<String, Object> bean = getItemData(position);
        boolean isTop = MessageDataUtil.getItemIsTop(bean);
        // IM rows get remove and top/untop, plus mark-read only when the unread count is not 0;
        // other rows get remove, top/untop and a notification close or open item chosen from
        // getItemEnable. For example, an IM row with 3 unread that is not on top yields remove,
        // top, readed.
        if (bean != null && MessageDataUtil.isImData(bean)) {
            if (MessageDataUtil.getTips(bean) == 0) {
                items = new String[]{context.getString(R.string.msg_remove),
                        isTop
                                ? context.getString(R.string.msg_cancel_top)
                                : context.getString(R.string.msg_top)};
            } else {
                items = new String[]{context.getString(R.string.msg_remove),
                        isTop
                                ? context.getString(R.string.msg_cancel_top)
                                : context.getString(R.string.msg_top),
                        context.getString(R.string.msg_readed)
                };
            }
        } else {
            boolean enable = MessageDataUtil.getItemEnable(bean);
            items = new String[]{
                    context.getString(R.string.msg_remove),
                    isTop
                            ? context.getString(R.string.msg_cancel_top)
                            : context.getString(R.string.msg_top),
                    enable
                            ? context.getString(R.string.msg_notification_close)
                            : context.getString(R.string.msg_notification_open)
            };
        }

        List<View> itemViews = new LinkedList<>();
        // Walks the items backwards, so for the example above the returned list holds readed, top,
        // remove in that order.
        for (int i = items.length - 1; i >= 0; i--) {
            String item = items[i];
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setText(item);
            tv.setTextColor(Color.WHITE);
            // The kind is picked by comparing the item text with the string resources:
            // notification, ignore and readed items are tag 0, top and untop are tag 1, remove is
            // tag 2, and any other text is grey with no tag.
            if (TextUtils.equals(item, context.getString(R.string.msg_notification_close)) ||
                    TextUtils.equals(item, context.getString(R.string.msg_notification_open)) ||
                    TextUtils.equals(item, context.getString(R.string.msg_ingnore)) ||
                    TextUtils.equals(item, context.getString(R.string.msg_readed))) {
                tv.setBackgroundColor(Color.parseColor("#36B389"));
                tv.setTag(0);
            } else if (TextUtils.equals(item, context.getString(R.string.msg_top)) ||
                    TextUtils.equals(item, context.getString(R.string.msg_cancel_top))) {
                tv.setBackgroundColor(Color.parseColor("#2E6BE5"));
                tv.setTag(1);
            } else if (TextUtils.equals(item, context.getString(R.string.msg_remove))) {
                tv.setBackgroundColor(Color.parseColor("#E03F3F"));
                tv.setTag(2);
            } else {
                tv.setBackgroundColor(Color.GRAY);
            }
            // 10dp of horizontal padding, converted to pixels for the current display.
            tv.setPadding(QMUIDisplayHelper.dp2px(context, 10), 0, QMUIDisplayHelper.dp2px(context, 10), 0);
            itemViews.add(tv);
        }

        return itemViews;
    }

    @Override
    public void onBindContentViewHolder(@NonNull ViewHolder holder, int position, LinearLayout container) {
        // position indexes the filtered list, matching getItemCount.
        Map<String, Object> bean = showingDatas.get(position);

        String title = MessageDataUtil.getTitle(bean);
        int chatType = MessageDataUtil.getChatType(bean);
        // Tagging the title view with this row's map lets the async name callback check whether
        // the recycled view still shows the same row.
        holder.binding.tvTitle.setTag(bean);
        // The lookup runs only for chat types 2 and 3 with an empty title, and it runs on every
        // bind until the title is filled.
        if (TextUtils.isEmpty(title) && (chatType == 2 || chatType == 3)) {
            requestGroupName(bean, holder);
        }
        String icon = MessageDataUtil.getIcon(bean);

        holder.binding.tvTitle.setText(title);

        // The subtitle is rendered as HTML, so markup in it is shown as formatting.
        holder.binding.tvContent.setText(Html.fromHtml(MessageDataUtil.getSubTitle(bean)));
        boolean isImData = MessageDataUtil.isImData(bean);
        // IM avatars are drawn oval; others keep the default shape.
        holder.binding.ivHead.setOval(isImData);
        holder.binding.ivHead.mutateBackground(isImData);
        if (chatType == 1) {
            if (!TextUtils.isEmpty(icon) && icon.startsWith("file:///")) {
                ImageUtilV8.loadImageUseFilePath(holder.binding.ivHead, holder.binding.tvHead, title, icon, 0);
            } else {
                ImageUtilV8.loadImageRandomBackground(holder.binding.ivHead, holder.binding.tvHead, title, icon, null);
            }
        } else {
            // The text avatar and the background are cleared first because the holder may still
            // carry them from a type 1 row it showed before.
            holder.binding.tvHead.setVisibility(View.GONE);
            holder.binding.ivHead.setBackground(null);
            if (isImData) {
                ImageUtilV8.loadImageUseFilePath(holder.binding.ivHead, holder.binding.tvHead, title, icon, MessageDataUtil.getDefaultIcon(bean));
            } else {
                // Non-IM rows with an icon load it through the image delegator with a token, using
                // the default icon as fallback; without an icon the default resource is set
                // directly.
                if (!TextUtils.isEmpty(icon)) {
                    WplDelegatorUtil.INSTANCE.getImageDelegator().loadImageWithToken(holder.binding.ivHead.getContext(), icon, MessageDataUtil.getDefaultIcon(bean), holder.binding.ivHead);
                } else {
                    holder.binding.ivHead.setImageResource(MessageDataUtil.getDefaultIcon(bean));
                }
            }
        }

        holder.binding.tvDatetime.setText(MessageDataUtil.getTimeStr(bean));

        boolean notification = MessageDataUtil.getItemEnable(bean);
        int tips = MessageDataUtil.getTips(bean);
        if (!notification) {
            holder.binding.ivNodisturb.setVisibility(View.VISIBLE);
        } else {
            holder.binding.ivNodisturb.setVisibility(View.GONE);
        }
        // Below 1 both the count and the dot are hidden with INVISIBLE, which keeps their layout
        // space. Counts above 99 show "99+", so 150 gives "99+" and 42 gives "42". Muted rows show
        // only a red dot when unableReddotMode is set, and otherwise a grey count.
        if (tips < 1) {
            holder.binding.tvTips.setVisibility(View.INVISIBLE);
            holder.binding.tvTipReddot.setVisibility(View.INVISIBLE);
        } else {
            if (tips > 99) {
                holder.binding.tvTips.setText("99+");
            } else {
                holder.binding.tvTips.setText(String.valueOf(tips));
            }
            if (notification) {
                holder.binding.tvTips.setDefaultBackgroundColor();
                holder.binding.tvTips.setVisibility(View.VISIBLE);
                holder.binding.tvTipReddot.setVisibility(View.INVISIBLE);
            } else if (unableReddotMode) {
                holder.binding.tvTips.setVisibility(View.INVISIBLE);
                holder.binding.tvTipReddot.setVisibility(View.VISIBLE);
            } else {
                holder.binding.tvTips.setGreyBackgroundColor();
                holder.binding.tvTips.setVisibility(View.VISIBLE);
                holder.binding.tvTipReddot.setVisibility(View.INVISIBLE);
            }
        }

        // Reset on every bind so a recycled view starts with the standard click background.
        holder.itemView.setBackgroundResource(R.drawable.frm_click_listitem_bg);

        // IM rows other than group chats hide the tag. Non-IM rows are made visible and then
        // hidden again, so only IM group rows show the blue group label. For both of those cases
        // the title width is then adjusted.
        if (chatType != 2 && isImData) {
            holder.binding.tvTag.setVisibility(View.GONE);
        } else {
            holder.binding.tvTag.setVisibility(View.VISIBLE);
            if (!isImData) {
                holder.binding.tvTag.setVisibility(View.GONE);
            } else {
                holder.binding.tvTag.setBackgroundResource(R.mipmap.contacts_bg_group_type);
                holder.binding.tvTag.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.message_tag_blue_bg)));
                holder.binding.tvTag.setTextColor(ContextCompat.getColor(EpointUtil.getApplication(), R.color.message_tag_blue_text));
                holder.binding.tvTag.setText("群组");
            }
            modifyTagLeftViewWidth(holder.binding.tvTitle);
        }
    }

    /**
     * Posted so it runs after layout, when the parent width is known. The title is capped at the
     * parent width minus 40dp. For example, a 1000px parent at density 3 gives 1000 - 120 = 880px,
     * so text measuring 900px gets width 880, while shorter text wraps its content.
     */
    public void modifyTagLeftViewWidth(TextView tvContent) {
        tvContent.post(() -> {
            int containerWidth = ((ViewGroup) tvContent.getParent()).getWidth() - DensityUtil.dip2px(context, 40);
            float textWidth = tvContent.getPaint().measureText(tvContent.getText().toString());
            ViewGroup.LayoutParams layoutParams = tvContent.getLayoutParams();
            if(layoutParams == null){
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if(textWidth > containerWidth){
                layoutParams.width = containerWidth;
            }else {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            tvContent.setLayoutParams(layoutParams);
        });
    }

    /**
     * Returns at once when no IM plugin name is set or the plugin is "ccim". Otherwise it asks for
     * getGroupInfo with groupid for type 2, or getRoomInfo with roomid for type 3.
     */
    public void requestGroupName(Map<String, Object> bean, ViewHolder holder) {
        int chatType = MessageDataUtil.getChatType(bean);
        String chatId = MessageDataUtil.getChatId(bean);
        String imPlugin = IMAuthUtil.getInstance().getImPluginName();
        if (TextUtils.isEmpty(imPlugin) || TextUtils.equals("ccim", imPlugin)) {
            return;
        }
        Map<String, String> map = new HashMap<>(2);
        if (chatType == 2) {
            map.put("method", "getGroupInfo");
            map.put("groupid", chatId);
        } else if (chatType == 3) {
            map.put("method", "getRoomInfo");
            map.put("roomid", chatId);
        }
        PluginRouter.getInstance().route(context, imPlugin, "provider", "serverOperation", map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onFailure(int errorNo, String errorMsg, JsonObject errorData) {

            }

            @Override
            public void onResponse(JsonObject jsonObject) {
                if (jsonObject != null) {
                    if (chatType == 2) {
                        if (jsonObject.has("groupname")) {
                            // Identity check on the tag: the view is only updated if it is still
                            // bound to this exact map. The name is stored in the map under "title"
                            // either way.
                            if (holder.binding.tvTitle.getTag() == bean) {
                                holder.binding.tvTitle.setText(jsonObject.get("groupname").getAsString());
                            }
                            bean.put("title", jsonObject.get("groupname").getAsString());
                        }
                    } else {
                        if (jsonObject.has("roomname")) {
                            if (holder.binding.tvTitle.getTag() == bean) {
                                holder.binding.tvTitle.setText(jsonObject.get("roomname").getAsString());
                            }
                            bean.put("title", jsonObject.get("roomname").getAsString());
                        }
                    }
                }
            }
        });
    }

    @Override
    public Map<String, Object> getItemData(int position) {
        // Reads the filtered list, so positions from the swipe base class map to the visible rows.
        return showingDatas.get(position);
    }

    @Override
    public int getItemCount() {
        return showingDatas.size();
    }

    /**
     * Keeps the view binding so onBind can reach the row's views without lookups.
     */
    public static class ViewHolder extends BaseViewHolder {

        WplMessageAdapterBinding binding;

        public ViewHolder(WplMessageAdapterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
