/*
 * Holds optional navigation bar margins; every field starts at -1, which NbControl_Search.setTheme
 * treats as unset, keeping the layout's own value.
 */
package com.quaralia.ui.baseactivity.control;

public class NbMarginBean
{
    public int leftMargin = -1;

    public int rightMargin = -1;

    //搜索框相关控件边距设置
    public int searchRootleftMargin = -1;

    public int searchRootRightMargin = -1;

    public int searchIconleftMargin = -1;

    public int searchIconRightMargin = -1;

    public int voiceIconLeftMargin = -1;

    public int voiceIconRightMargin = -1;

    public int searchCancleLeftMargin = -1;


}
