/*
 * Contract for a page's nav bar. A ViewHolder exposes its views, setters control visibility, text,
 * colours and theme, and INbOnClick receives its clicks. PageControl holds one per page and adds
 * its root view above the content.
 */
package com.quaralia.ui.baseactivity.control;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.ui.widget.NbTextView;

/**
 * 导航栏
 */
public interface INbControl {

    /**
     * Callers change nav bar views directly through this holder, for example to set icons on
     * nbRightIvs.
     */
    ViewHolder getViewHolder();

    View getRootView();

    void show();

    void hide();

    void showNbBack();

    void hideNbBack();

    void hideLine();

    /**
     * Passing a single title clears any subtitle.
     */
    void setNbTitle(String title);

    void setNbTitle(String title, String subTitle);

    /**
     * @param color colour int (0 or less) or colour resource id
     */
    void setNbTitleColor(int color);

    /**
     * @param background colour int (0 or less), colour/drawable resource id, or "#rrggbb"
     */
    void setNbBackground(Object background);

    /**
     * A clickable title shows arrowRes beside it and reports clicks to onNbTitle.
     */
    void setTitleClickable(boolean clickable, int arrowRes);

    void addNbCustomTitleView(View view);

    void setTheme(ThemeBean theme);

    /**
     * 搜索条件,无则为""
     */
    String getCondition();

    /**
     * 导航栏点击事件
     */
    interface INbOnClick {
        void onNbLeft(View v);

        void onNbTitle(View v);

        /**
         * In NbControl, index is the position within nbRightIvs or within nbRightTvs. The first
         * icon and the first text both report 0, so v tells them apart.
         */
        void onNbRight(View v, int index);

        /**
         * Sent only for nbBack; the other left views go to onNbLeft.
         */
        void onNbBack();

        void onNbSearch(String query);

        void onNbSearchClear();
    }

    class ViewHolder {
        public View nbRoot;
        public View line;
        public NbImageView nbBack;
        public DrawableText nbLeftTv1;
        public NbTextView nbLeftTv2;
        public NbImageView nbLeftIv2;
        /**
         * NbControl fills four icons and two texts, and their order here is the index given to
         * onNbRight.
         */
        public NbImageView[] nbRightIvs;
        public NbTextView[] nbRightTvs;
        /**
         * The container of nbTitle, nbTitle2 and ivTitleArrow. It is the view whose clicks reach
         * onNbTitle, and it is hidden when a custom title view is added.
         */
        public View titleParent;
        public TextView nbTitle;
        public TextView nbTitle2;
        public ImageView ivTitleArrow;
        public FrameLayout nbCustomTitleLayout;
        public FrameLayout nbCustomLeftLayout;
        public FrameLayout nbCustomRightLayout;
    }
}
