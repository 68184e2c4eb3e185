/*
 * Builds the bottom tab bar and keeps it in step with the pager. addBottomTab inflates one
 * weighted tab view per entry into the ll_tab container, tags each with a ViewHolder and reports
 * clicks by index. getItem and getCount read back those children, and the setTips overloads and
 * setSelection update badges, dots, icons and title colors through them. addBottomTab must run
 * before any of these. initColor must supply the list whose colors setSelection reads, since
 * addBottomTab does not store its list. Updates are skipped while the parent view is not visible.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.ui.widget.BadgeView;
import com.quaralia.workplatform.util.WplDelegatorUtil;

import java.util.List;

public class MainTabAdapter {

    protected final Context context;
    protected LinearLayout llTab;
    protected LinearLayout parentView;
    protected List<TabsBean> mainTabList;

    public MainTabAdapter(Context ctx) {
        this.context = ctx;
    }

    /**
     * llTab is set before the single-tab check, so with one tab the container stays empty,
     * getCount is 0 and later badge and selection calls do nothing.
     */
    public void addBottomTab(LinearLayout parentView, List<TabsBean> mainTabList, final OnClickTabListener clickListener) {
        this.parentView = parentView;
        llTab = (LinearLayout) parentView.findViewById(R.id.ll_tab);
        if (mainTabList.size() == 1)// 如果底部只有一个引导面，底部就不显示
            return;
        for (int i = 0; i < mainTabList.size(); i++) {
            TabsBean bean = mainTabList.get(i);

            View v = View.inflate(context, R.layout.wpl_maintab_adapter, null);
            ViewHolder holder = new ViewHolder();
            holder.ivSelected = (ImageView) v.findViewById(R.id.iv_selected);
            holder.ivUnselected = (ImageView) v.findViewById(R.id.iv_unselected);
            holder.tvTitle = (TextView) v.findViewById(R.id.tv_tab);
            // The tab index is stored on the title view so the shared click handler below can
            // recover it from whichever tab was clicked.
            holder.tvTitle.setTag(i);
            holder.tips = v.findViewById(R.id.tips);
            holder.tvTips = (BadgeView) v.findViewById(R.id.tv_tips);
            // With five or more tabs the badge text is set to size 10.
            if (mainTabList.size() > 4) {
                holder.tvTips.setTextSize(10);
            }

            holder.tvTips.setVisibility(View.INVISIBLE);
            holder.tips.setVisibility(View.INVISIBLE);
            holder.tvTitle.setText(bean.name);

            WplDelegatorUtil.INSTANCE.getImageDelegator().loadImage(context, bean.selecticonimgurl, holder.ivSelected, null, null);
            WplDelegatorUtil.INSTANCE.getImageDelegator().loadImage(context, bean.unselecticonimgurl, holder.ivUnselected, null, null);

            // Weight 1 gives every tab an equal share of the container.
            v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
            v.setTag(holder);
            llTab.addView(v);
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int index_ = (Integer) v.findViewById(R.id.tv_tab).getTag();
                    if (clickListener != null) {
                        clickListener.OnClickTab(index_);
                    }
                }
            });
        }
    }

    public ViewHolder getItem(int pos) {
        Object tag = llTab.getChildAt(pos).getTag();
        if (tag != null) {
            return (ViewHolder) tag;
        }
        return null;
    }

    public void setTips(int tabIndex, int tips) {
        if (!isVisible()) {
            return;
        }
        // Only indexes from 0 to getCount() - 1 are accepted; anything else is ignored rather than
        // reaching getChildAt.
        if (tabIndex >= getCount() || tabIndex <= -1) {
            return;
        }
        ViewHolder holder = getItem(tabIndex);
        if (holder != null) {
            setTips(holder.tvTips, tips);
        }
    }

    public void setTips(int tabIndex, boolean show) {
        if (!isVisible()) {
            return;
        }
        if (tabIndex >= getCount() || tabIndex <= -1) {
            return;
        }
        ViewHolder holder = getItem(tabIndex);
        if (holder != null) {
            setTips(holder.tips, show);
        }
    }

    public boolean isVisible() {
        return parentView.getVisibility() == View.VISIBLE;
    }

    public void setTips(View tips, boolean show) {
        tips.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Counts below 1 hide the badge; 5 shows "5" and 150 shows "99+".
     */
    public void setTips(TextView tvTips, int tips) {
        if (tips < 1) {
            tvTips.setVisibility(View.INVISIBLE);
        } else {
            tvTips.setVisibility(View.VISIBLE);
            if (tips > 99) {
                tvTips.setText("99+");
            } else {
                tvTips.setText(String.valueOf(tips));
            }
        }

    }

    public int getCount() {
        return llTab.getChildCount();
    }

    public void setSelection(int index) {
        if (!isVisible()) {
            return;
        }
        // Only the tab at index shows its selected icon and selected text color; every other tab
        // shows the unselected pair. An index out of range leaves all tabs unselected.
        for (int i = 0; i < getCount(); i++) {
            ViewHolder holder = getItem(i);
            if (i == index) {
                holder.ivUnselected.setVisibility(View.GONE);
                holder.ivSelected.setVisibility(View.VISIBLE);
                holder.tvTitle.setTextColor(Color.parseColor(mainTabList.get(i).selecttextcolor));
            } else {
                holder.ivUnselected.setVisibility(View.VISIBLE);
                holder.ivSelected.setVisibility(View.GONE);
                holder.tvTitle.setTextColor(Color.parseColor(mainTabList.get(i).unselecttextcolor));
            }
        }
    }

    /**
     * Supplies the list that setSelection indexes by tab position, so it must hold at least as
     * many entries as there are tab views.
     */
    public void initColor(List<TabsBean> tabBeans) {
        mainTabList = tabBeans;
    }

    public interface OnClickTabListener {
        void OnClickTab(int index);
    }

    public static class ViewHolder {
        public ImageView ivSelected;
        public ImageView ivUnselected;
        public TextView tvTitle;
        public BadgeView tvTips;
        public View tips;
    }
}
