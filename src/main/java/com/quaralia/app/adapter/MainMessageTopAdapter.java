package com.quaralia.app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplMessageTopItemBinding;
import com.quaralia.app.presenter.MainMessagePresenter;
import com.quaralia.app.v820.util.ImageUtilV8;
import com.quaralia.ui.util.QmuiUtil;
import com.quaralia.workplatform.util.WplDelegatorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息模块的置顶adapter
 */
public class MainMessageTopAdapter extends BaseMainMessageAdapter<MainMessageTopAdapter.ViewHolder> {

    /**
     * View types are encoded as position * 10 + type, so this type is the last decimal digit and
     * the data index is the rest (see getItemViewType).
     */
    public static final int ITEM_TYPE_DATA = 1;
    public static final int ITEM_TYPE_EXPAND = 2;

    /*一行显示的应用个数*/
    protected int spanCount = 5;

    /*是否显示未读*/
    protected boolean showUnreadCount = false;
    /*是否展开显示*/
    protected boolean isExpand = false;

    public boolean getShowUnreadCount() {
        return showUnreadCount;
    }

    public boolean getIsExpand() {
        return isExpand;
    }

    public void setShowUnreadCount(boolean showUnreadCount) {
        this.showUnreadCount = showUnreadCount;
    }

    public boolean isShowUnreadCount() {
        return showUnreadCount;
    }

    public MainMessageTopAdapter(List<Map<String, Object>> dataList) {
        super(dataList);
    }

    /**
     * The one-argument form always keeps only pinned items; use setDataList(list, false) to show a
     * list exactly as given.
     */
    @Override
    public void setDataList(List<Map<String, Object>> dataList) {
        setDataList(dataList, true);
    }

    /**
     * 设置数据
     *
     * @param dataList 原始数据数组
     * @param needTop  是否需要筛选出置顶项目
     */
    public void setDataList(List<Map<String, Object>> dataList, boolean needTop) {
        if (needTop) {
            List<Map<String, Object>> tList = new ArrayList<>();
            for (Map<String, Object> item : dataList) {
                if (MainMessagePresenter.MessageDataUtil.getItemIsTop(item)) {//筛选出置顶项目
                    tList.add(item);
                }
            }
            super.setDataList(tList);
        } else {
            super.setDataList(dataList);
        }
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    /**
     * Only refreshes when the item is in the pinned list; indexOf matches by Map equality. A full
     * refresh is used because the expand slot's total may change too.
     */
    public void notifyTipsNumChanged(Map<String, Object> item) {
        int pos = dataList.indexOf(item);
        if (pos >= 0) {
            notifyDataSetChanged();
        }
    }

    /**
     * Adds the item (enable) or removes it (disable) and returns its index in dataList. Returns -1
     * when removing an item that is not pinned. When adding an item already present it also
     * returns -1, and nothing changes.
     */
    public int notifyItemStatusChanged(Map<String, Object> item, boolean enable) {
        int pos = -1;
        if (enable) {
            if (!dataList.contains(item)) {//项目不在置顶中
                pos = addOrderByTime(item);
                if (!isExpand) {
                    notifyDataSetChanged();
                } else {
                    // While expanded, data index i >= spanCount sits at adapter position i + 1
                    // because the expand slot comes before it. Example: spanCount 5, pos 6 is at
                    // position 7.
                    if (pos >= spanCount) {
                        notifyItemInserted(pos + 1);
                    } else {
                        notifyDataSetChanged();
                    }
                }
            }
        } else {
            pos = dataList.indexOf(item);
            if (pos >= 0) {
                dataList.remove(pos);
                if (!isExpand) {
                    notifyDataSetChanged();
                } else {
                    if (pos >= spanCount) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetChanged();
                    }
                }
            }
        }
        return pos;//返回的index,外部可决定是否展开
    }

    /**
     * 按时间顺序添加
     *
     * @param item
     * @return
     */
    public int addOrderByTime(Map<String, Object> item) {
        int pos = dataList.size();
        for (int i = 0; i < dataList.size(); i++) {
            String time = MainMessagePresenter.MessageDataUtil.getTimeStr(dataList.get(i), false);
            if (MainMessagePresenter.MessageDataUtil.getTimeStr(item, false).compareTo(time) >= 0) {//todo 日期格式是否保持一致
                pos = i;//获取应该插入的位置
                break;
            }
        }
        dataList.add(pos, item);
        return pos;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        WplMessageTopItemBinding wplMessageTopItemBinding = WplMessageTopItemBinding.inflate(LayoutInflater.from(context), parent, false);
        ViewHolder viewHolder = new ViewHolder(wplMessageTopItemBinding);
        // Every position has its own view type, so a holder is never reused at another position.
        // That is why the listeners can capture the data index from viewType here.
        int type = getViewType(viewType);
        if (type == ITEM_TYPE_DATA) {//数据项
            wplMessageTopItemBinding.getRoot().setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(MainMessageTopAdapter.this, v, getDataPosition(viewType));
                }
            });
            // Returning false leaves the long press unconsumed, so the click listener can also
            // fire when the finger lifts.
            wplMessageTopItemBinding.getRoot().setOnLongClickListener(v -> {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(MainMessageTopAdapter.this, v, getDataPosition(viewType));
                }
                return false;
            });
        } else {//展开收起项
            // Expanding or collapsing changes the item count and every view type after the expand
            // slot, so only a full refresh fits.
            wplMessageTopItemBinding.getRoot().setOnClickListener(v -> {
                isExpand = !isExpand;
                notifyDataSetChanged();
            });
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int viewPosition = getItemViewType(position);
        int viewType = getViewType(viewPosition);
        // Reset first, because only the expand slot sets a rotation; 180 flips the down arrow when
        // expanded.
        holder.binding.ivHead.setRotation(0);
        if (viewType == ITEM_TYPE_EXPAND) {//展开收起项
            WplDelegatorUtil.INSTANCE.getImageDelegator().loadImage(context, R.mipmap.img_contacts_btn_top_down, holder.binding.ivHead, null, null);

            if (isExpand) {
                holder.binding.ivHead.setRotation(180);
                holder.binding.tvName.setText("收起");
            } else {
                holder.binding.tvName.setText("展开");
            }
            holder.binding.tvName.setTextColor(ContextCompat.getColor(context, R.color.message_tag_type_grey_text));
            QmuiUtil.setBgColorForQMUIRB(holder.binding.ivHead, ContextCompat.getColor(context, R.color.main_fragment_grey_background));
            holder.binding.tvTipReddot.setVisibility(View.INVISIBLE);

            // When collapsed, data indexes from spanCount - 1 on are hidden behind the expand
            // slot. Their enabled tips are summed here. Example: spanCount 5 with 8 items sums
            // indexes 4 to 7.
            if (showUnreadCount && !isExpand) {//显示未读数量,且未展开
                int tips = 0;
                for (int i = spanCount - 1; i < dataList.size(); i++) {//计算收起部分的tips总数量
                    Map<String, Object> item = dataList.get(i);
                    if (MainMessagePresenter.MessageDataUtil.getItemEnable(item)) {
                        tips += MainMessagePresenter.MessageDataUtil.getTips(item);
                    }
                    //禁用状态的消息不显示消息数
                    if (tips < 1) {
                        holder.binding.tvTips.setVisibility(View.INVISIBLE);
                    } else {
                        holder.binding.tvTips.setVisibility(View.VISIBLE);
                        if (tips > 99) {
                            holder.binding.tvTips.setText("99+");
                        } else {
                            holder.binding.tvTips.setText(String.valueOf(tips));
                        }
                    }
                }
            } else {
                holder.binding.tvTips.setVisibility(View.INVISIBLE);
            }
        } else {//数据项
            position = getDataPosition(viewPosition);

            Map<String, Object> item = dataList.get(position);
            String name = MainMessagePresenter.MessageDataUtil.getTitle(item);//名字
            String icon = MainMessagePresenter.MessageDataUtil.getIcon(item);//icon

            holder.binding.tvName.setText(name);
            boolean isImData = MainMessagePresenter.MessageDataUtil.isImData(item);
            holder.binding.ivHead.setOval(isImData);
            holder.binding.ivHead.mutateBackground(isImData);


            if (MainMessagePresenter.MessageDataUtil.getChatType(item) == 1) {//单聊
                if (!TextUtils.isEmpty(icon) && icon.startsWith("file:///")) {//文件路径
                    ImageUtilV8.loadImageUseFilePath(holder.binding.ivHead, holder.binding.tvHead, name, icon, 0);
                } else {
                    ImageUtilV8.loadImageRandomBackground(holder.binding.ivHead, holder.binding.tvHead, name, icon, null);
                }
            } else {//其他情况
                holder.binding.tvHead.setVisibility(View.GONE);
                holder.binding.ivHead.setBackground(null);
                if (!isImData) {//非IM聊天页面，无论有无图片均显示图标
                    if (!TextUtils.isEmpty(icon)) {
                        WplDelegatorUtil.INSTANCE.getImageDelegator().loadImageWithToken(holder.binding.ivHead.getContext(), icon, MainMessagePresenter.MessageDataUtil.getDefaultIcon(item), holder.binding.ivHead);
                    } else {
                        holder.binding.ivHead.setImageResource(MainMessagePresenter.MessageDataUtil.getDefaultIcon(item));
                    }
                } else {
                    ImageUtilV8.loadImageUseFilePath(holder.binding.ivHead, holder.binding.tvHead, name, icon, MainMessagePresenter.MessageDataUtil.getDefaultIcon(item));
                }
            }

            if (showUnreadCount) {//显示未读
                boolean enable = MainMessagePresenter.MessageDataUtil.getItemEnable(item);
                int tips = MainMessagePresenter.MessageDataUtil.getTips(item);
                if (tips < 1) {
                    holder.binding.tvTips.setVisibility(View.INVISIBLE);
                    holder.binding.tvTipReddot.setVisibility(View.INVISIBLE);
                } else {
                    if (tips > 99) {
                        holder.binding.tvTips.setText("99+");
                    } else {
                        holder.binding.tvTips.setText(String.valueOf(tips));
                    }
                    if (enable) {//启用状态
                        holder.binding.tvTips.setDefaultBackgroundColor();
                        holder.binding.tvTips.setVisibility(View.VISIBLE);
                        holder.binding.tvTipReddot.setVisibility(View.INVISIBLE);
                    } else {
                        // Disabled items with tips show either a plain red dot or a grey count,
                        // depending on unableReddotMode.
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
            } else {
                holder.binding.tvTips.setVisibility(View.INVISIBLE);
                holder.binding.tvTipReddot.setVisibility(View.INVISIBLE);
            }

            if (holder.itemView.getVisibility() != View.VISIBLE) {
                holder.itemView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns position * 10 + type. When there are more than spanCount items, position spanCount -
     * 1 is the expand slot. Later positions map to data index position - 1. Example: spanCount 5,
     * position 6 gives 5 * 10 + 1 = 51.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = ITEM_TYPE_DATA;
        if (super.getItemCount() > spanCount && position == spanCount - 1) {//当数据项超过spanCount且展开收起项在正确位置
            viewType = ITEM_TYPE_EXPAND;
        } else if (position >= spanCount) {//位置在展开收起项之后时
            position--;//减一后的pos即原始数据源的pos
        }
        return position * 10 + viewType;
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // Collapsed with more than spanCount items: spanCount slots are shown, and the last one is
        // the expand slot. Expanded: all items plus the expand slot.
        if (count > spanCount && !isExpand) {//当item大于spanCount且没有展开时，显示spanCount个
            count = spanCount;
        } else if (isExpand && count > spanCount) {//当item大于spanCount且展开时 加一个展开收起项
            count += 1;
        }
        return count;
    }

    /**
     * viewType转type便于判断，数据项type为1,展开收起项type为2
     *
     * @param viewType
     * @return
     */
    public int getViewType(int viewType) {
        return viewType % 10;
    }

    /**
     * viewType转dataPosition
     *
     * @param viewType 传入的viewType
     * @return 对应的datalist中的position
     */
    public int getDataPosition(int viewType) {
        return viewType / 10;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public WplMessageTopItemBinding binding;

        public ViewHolder(WplMessageTopItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
