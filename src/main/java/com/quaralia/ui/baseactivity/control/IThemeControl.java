/*
 * Theme contract: load ThemeBean entries, choose one by id, and return the selected theme or the
 * full list.
 */
package com.quaralia.ui.baseactivity.control;

import java.util.List;

public interface IThemeControl {

    /**获取主题的key*/
    String getThemeKey();

    /** 初始化主题*/
    void initTheme(List<ThemeBean> themeBeans);

    /**获取主题列表*/
    List<ThemeBean> getTheme();

    /**获取选择的主题*/
    ThemeBean getSelectedTheme();

    /**
     * 获取主题名称
     */
    String getThemeId();

    /**
     * 设置主题名称
     */
    void setThemeId(String theme);


}
