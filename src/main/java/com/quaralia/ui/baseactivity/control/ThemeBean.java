/*
 * Plain holder for one theme's top bar look; themeId names the theme, and the Object fields carry
 * values such as the Android resource ids that ThemeControl assigns.
 */
package com.quaralia.ui.baseactivity.control;

public class ThemeBean {

    public String themeId;

    public Object topbarBackground;

    /**
     * 顶部导航栏返回按钮图片
     */
    public Object topbarBackImage;
    /**
     * 导航栏右侧按钮的文本颜色
     */
    public Object topbarButtonTextColor;
    /**
     * 导航栏标题文本颜色
     */
    public Object topbarTitleTextColor;

    public Object otherImage;

    public Object otherImage2;

    public NbMarginBean nbMarginBean;
}
