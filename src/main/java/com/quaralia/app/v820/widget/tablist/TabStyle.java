/*
 * Plain holder of tab styling options read by CustomTabLayout.setTabData, where a zero numeric
 * value means "use the built-in default".
 */
package com.quaralia.app.v820.widget.tablist;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用新版--->样式类型一
 *
 */
public class TabStyle {
    /**
     * CustomTabLayout keeps this same list object as its tab labels, and its length decides how
     * many tabs are inflated.
     */
    public List<String> titleList = new ArrayList<String>();

    /**
     * Selected title size in sp; 0 falls back to 16.
     */
    public int selecttitleSize;

    /**
     * ARGB color int for unselected titles; because 0 selects the default color, 0 itself cannot
     * be used as a color.
     */
    public int unSelectTitleColor;

    /**
     * ARGB color int for the selected title; 0 selects the default color.
     */
    public int selectTitleColor;

    public int selectTab;

    /**
     * Tab的宽度单位dp
     */
    public int tabWidth;

    /**
     * Tab的居左边的间距单位dp
     */
    public int maginLeft;

    /**
     * 字体大小 单位sp
     */
    public int titleSize;

    /**
     * 下面是否显示分割线，默认不要
     */
    public boolean isShowDivide;

    public int ejsHeight;

    /**
     * 是否右滑动
     */
    public boolean isSlide;

    /**
     * 字体风格，0 时选中项加粗
     */
    public int titleStyle;

    /**
     * 指示器
     */
    public Indicator indicatorBean;

    public List<String> getTitleList() {
        return titleList;
    }

    public void setTitleList(List<String> titleList) {
        this.titleList = titleList;
    }

    public int getSelecttitleSize() {
        return selecttitleSize;
    }

    public void setSelecttitleSize(int selecttitleSize) {
        this.selecttitleSize = selecttitleSize;
    }

    /**
     * CustomTabLayout chooses its divider color from this flag.
     */
    public boolean isShowDivide() {
        return isShowDivide;
    }

    public void setShowDivide(boolean showDivide) {
        isShowDivide = showDivide;
    }

    /**
     * 0 makes CustomTabLayout split the screen width evenly across the titles; any other value is
     * dp.
     */
    public int getTabWidth() {
        return tabWidth;
    }

    public void setTabWidth(int tabWidth) {
        this.tabWidth = tabWidth;
    }

    public int getMaginLeft() {
        return maginLeft;
    }

    public void setMaginLeft(int maginLeft) {
        this.maginLeft = maginLeft;
    }

    /**
     * Unselected title size in sp; 0 falls back to 16.
     */
    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getSelectTitleColor() {
        return selectTitleColor;
    }

    public void setSelectTitleColor(int selectTitleColor) {
        this.selectTitleColor = selectTitleColor;
    }

    public int getUnSelectTitleColor() {
        return unSelectTitleColor;
    }

    public void setUnSelectTitleColor(int unSelectTitleColor) {
        this.unSelectTitleColor = unSelectTitleColor;
    }

    public int getTitleStyle() {
        return titleStyle;
    }

    public void setTitleStyle(int titleStyle) {
        this.titleStyle = titleStyle;
    }

    public int getEjsHeight() {
        return ejsHeight;
    }

    public void setEjsHeight(int ejsHeight) {
        this.ejsHeight = ejsHeight;
    }

    public boolean isSlide() {
        return isSlide;
    }

    public void setSlide(boolean slide) {
        isSlide = slide;
    }

    public int getSelectTab() {
        return selectTab;
    }

    public void setSelectTab(int selectTab) {
        this.selectTab = selectTab;
    }

    /**
     * null gives the full default indicator; a non-null bean still falls back to a default for
     * each value that is 0.
     */
    public Indicator getIndicatorBean() {
        return indicatorBean;
    }

    public void setIndicatorBean(Indicator indicatorBean) {
        this.indicatorBean = indicatorBean;
    }
}
