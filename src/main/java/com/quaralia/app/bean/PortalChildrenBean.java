/*
 * Holds one child portal's name, guids and image URLs. It also holds card spacing values, which
 * are kept as strings and turned into pixels when read.
 */
package com.quaralia.app.bean;

import com.quaralia.core.util.common.StringUtil;
import com.quaralia.core.util.device.DensityUtil;

/**
 * pc门户尺寸实体
 */
public class PortalChildrenBean {

    public String portalname;
    public String parentportalguid;
    public String portalguid;
    protected String iconimgurl;
    protected String backgroundimgurl;

    public String getIconimgurl() {
        return iconimgurl;
    }

    public String getBackgroundimgurl() {
        return backgroundimgurl;
    }

    public void setIconimgurl(String iconimgurl) {
        this.iconimgurl = iconimgurl;
    }

    protected String cardspace;
    protected String firstcardtop;

    public int getCardSpace() {
        // Parses the dp string with 0 as the parse2int default, then converts it to pixels; "12"
        // becomes 12 dp in device pixels.
        return DensityUtil.dp2px(StringUtil.parse2int(this.cardspace, 0));
    }

    public int getFirstCardTop() {
        return DensityUtil.dp2px(StringUtil.parse2int(this.firstcardtop, 0));
    }
}
