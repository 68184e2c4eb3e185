/*
 * Renders a sectioned drawer list on top of the QMUI sticky-section adapter. Each section header
 * shows a title and a fold arrow. Each item shows a left icon, a title and a right icon that marks
 * selection. The isDisplayHeader flag, set through setDisplayHeader, is read while binding both
 * headers and items. When headers are hidden it collapses them to zero size and shrinks the item
 * icon's start margin from 60dp to 22dp. These values are applied only at bind time, so rows
 * already on screen keep their old layout until they are bound again.
 */
package com.quaralia.app.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.quaralia.app.R;
import com.quaralia.app.bean.MainDrawerHeaderBean;
import com.quaralia.app.bean.MainDrawerItemBean;
import com.quaralia.app.databinding.WplMainDrawerItemBinding;
import com.quaralia.app.databinding.WplMainDrawerItemHeaderBinding;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.workplatform.util.WplDelegatorUtil;
import com.qmuiteam.qmui.widget.section.QMUIDefaultStickySectionAdapter;
import com.qmuiteam.qmui.widget.section.QMUISection;
import com.qmuiteam.qmui.widget.section.QMUIStickySectionAdapter;

public class MainDrawerItemAdapter extends QMUIDefaultStickySectionAdapter<MainDrawerHeaderBean, MainDrawerItemBean> {

    /**
     * Resolved once, when the adapter is constructed, from the application context rather than
     * from a view's context.
     */
    protected int colorSelected = ContextCompat.getColor(EpointUtil.getApplication(), R.color.text_blue);
    protected int colorUnselected = Color.BLACK;
    /**
     * Defaults to false, so headers are collapsed to 0x0 until setDisplayHeader(true) is called
     * and the rows are rebound.
     */
    protected boolean isDisplayHeader;

    public int getColorSelected() {
        return colorSelected;
    }

    public int getColorUnselected() {
        return colorUnselected;
    }

    public boolean getIsDisplayHeader() {
        return isDisplayHeader;
    }

    @Override
    public HeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent) {
        WplMainDrawerItemHeaderBinding binding = WplMainDrawerItemHeaderBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent, false);

        HeaderViewHolder viewHolder = new HeaderViewHolder(binding);
        // Header holders set this field to true and item holders set it to false, so the two
        // holder kinds carry different values.
        viewHolder.isForStickyHeader = true;
        return viewHolder;
    }

    @Override
    public ItemViewHolder onCreateSectionItemViewHolder(ViewGroup parent) {
        WplMainDrawerItemBinding binding = WplMainDrawerItemBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(binding);
        itemViewHolder.isForStickyHeader = false;
        return itemViewHolder;
    }

    @Override
    public void onBindSectionHeader(ViewHolder holder, int position, QMUISection<MainDrawerHeaderBean, MainDrawerItemBean> section) {
        super.onBindSectionHeader(holder, position, section);

        if (holder instanceof HeaderViewHolder) {
            MainDrawerHeaderBean headerBean = section.getHeader();
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

            // Hiding a header swaps in 0x0 layout params instead of changing visibility, so the
            // header row keeps its place in the list but takes no space. Showing it restores full
            // width and a 55dp height.
            if (!isDisplayHeader) {
                headerViewHolder.binding.clParent.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            } else {
                headerViewHolder.binding.clParent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(55)));
            }

            setFoldIcon(section, headerViewHolder);
            headerViewHolder.binding.tvText.setText(headerBean.getTitle());
        }
    }

    /**
     * Chooses the header arrow from the section's fold state and the header's two optional icons.
     * With both icons set, it swaps images and keeps rotation at 0. With only one icon set, it
     * rotates that single image instead. When both icons are null, nothing is loaded or rotated,
     * so the view keeps what an earlier bind left in it. A null section or holder returns without
     * any change.
     */
    public void setFoldIcon(QMUISection<MainDrawerHeaderBean, MainDrawerItemBean> section, HeaderViewHolder headerViewHolder) {
        if (section == null || headerViewHolder == null) {
            return;
        }
        Object fold = section.getHeader().getFoldIcon();
        Object unFold = section.getHeader().getUnfoldIcon();
        boolean isFolded = section.isFold();

        if (fold != null && unFold != null) {
            Object icon = isFolded ? fold : unFold;

            WplDelegatorUtil.INSTANCE.getImageDelegator().loadImageNoAnimation(headerViewHolder.itemView, icon, R.drawable.img_arrows_btn,
                    headerViewHolder.binding.ivIcon);
            // Rotation is reset here because the one-icon branches below set non-zero rotations on
            // the same view, and holders are reused.
            headerViewHolder.binding.ivIcon.setRotation(0);
        } else if (fold == null && unFold != null) {
            WplDelegatorUtil.INSTANCE.getImageDelegator().loadImageNoAnimation(headerViewHolder.itemView, unFold, R.drawable.img_arrows_btn,
                    headerViewHolder.binding.ivIcon);

            if (isFolded) {
                headerViewHolder.binding.ivIcon.setRotation(-90f);
            } else {
                headerViewHolder.binding.ivIcon.setRotation(0f);
            }
        } else if (unFold == null && fold != null) {
            WplDelegatorUtil.INSTANCE.getImageDelegator().loadImageNoAnimation(headerViewHolder.itemView, fold, R.drawable.img_arrows_btn,
                    headerViewHolder.binding.ivIcon);

            if (isFolded) {
                headerViewHolder.binding.ivIcon.setRotation(0f);
            } else {
                headerViewHolder.binding.ivIcon.setRotation(90f);
            }
        }
    }

    @Override
    public void onBindSectionItem(ViewHolder holder, int position, QMUISection<MainDrawerHeaderBean, MainDrawerItemBean> section, int itemIndex) {
        super.onBindSectionItem(holder, position, section, itemIndex);

        if (holder instanceof ItemViewHolder) {
            MainDrawerItemBean itemBean = section.getItemAt(itemIndex);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            String imgUrl = itemBean.getLeftIconUrl();
            // Set on every bind, so the icon is shown whatever state the reused view arrives in.
            itemViewHolder.binding.ivIcon.setVisibility(View.VISIBLE);

            // TextUtils.isEmpty treats null and "" alike, so both show the local apply_common_tag
            // image without a load call.
            if (!TextUtils.isEmpty(imgUrl)) {
                WplDelegatorUtil.INSTANCE.getImageDelegator().loadImageNoAnimation(holder.itemView, imgUrl, R.mipmap.apply_common_tag,
                        itemViewHolder.binding.ivIcon);
            } else {
                itemViewHolder.binding.ivIcon.setImageResource(R.mipmap.apply_common_tag);
            }
            // The icon's start margin depends on the header flag: 60dp indents items under visible
            // headers, 22dp when headers are collapsed. If the view has no layout params, new
            // wrap-content margin params are created so the margin can still be applied. Params of
            // a non-margin type are set back unchanged.
            ViewGroup.LayoutParams lp = itemViewHolder.binding.ivIcon.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                if (isDisplayHeader) {
                    ((ViewGroup.MarginLayoutParams) lp).setMarginStart(DensityUtil.dp2px(60));
                } else {
                    ((ViewGroup.MarginLayoutParams) lp).setMarginStart(DensityUtil.dp2px(22));
                }
            }
            itemViewHolder.binding.ivIcon.setLayoutParams(lp);
            itemViewHolder.binding.tvText.setText(itemBean.getTitle());
            setItemStyle(itemBean, itemViewHolder);
        }
    }

    public void setDisplayHeader(boolean displayHeader) {
        isDisplayHeader = displayHeader;
    }

    /**
     * Loads the right icon on every item, then uses the selected flag only to show or hide it and
     * to pick the text color. INVISIBLE rather than GONE keeps the icon's space in the layout, so
     * selecting a row does not change its measured size.
     */
    public void setItemStyle(MainDrawerItemBean itemBean, ItemViewHolder itemViewHolder) {
        WplDelegatorUtil.INSTANCE.getImageDelegator().loadImage(itemViewHolder.itemView, itemBean.getRightIcon(), itemViewHolder.binding.ivRightIcon);

        if (itemBean.isSelected()) {
            itemViewHolder.binding.ivRightIcon.setVisibility(View.VISIBLE);
            itemViewHolder.binding.tvText.setTextColor(colorSelected);
        } else {
            itemViewHolder.binding.ivRightIcon.setVisibility(View.INVISIBLE);
            itemViewHolder.binding.tvText.setTextColor(colorUnselected);
        }
    }

    /**
     * Both holders keep their generated binding, so the bind methods reach child views directly.
     */
    public static class ItemViewHolder extends QMUIStickySectionAdapter.ViewHolder {
        WplMainDrawerItemBinding binding;

        public ItemViewHolder(WplMainDrawerItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static class HeaderViewHolder extends QMUIStickySectionAdapter.ViewHolder {

        WplMainDrawerItemHeaderBinding binding;

        public HeaderViewHolder(WplMainDrawerItemHeaderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
