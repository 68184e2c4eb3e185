/*
 * Models a selectable entry in the main drawer for QMUI section diffing, with the same random-UUID
 * identity as the header model. It carries display data (title, icons, URLs, portal guid) and a
 * selected flag. Only the UUID, title, icon, right icon and selected flag are copied by
 * cloneForDiff and compared by isSameContent. A change to portalguid, leftIconUrl or
 * backgroundimgurl alone is therefore not seen as a content change.
 */
package com.quaralia.app.bean;

import android.text.TextUtils;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.section.QMUISection;

import java.io.Serializable;
import java.util.UUID;

public class MainDrawerItemBean implements QMUISection.Model<MainDrawerItemBean>, Serializable {

    protected String uuid = "";
    protected String title = "";
    protected String portalguid = "";
    /**
     * Unlike the other string fields, this one starts as null rather than empty.
     */
    protected String leftIconUrl;
    protected String backgroundimgurl = "";
    protected Object icon = R.drawable.ic_subdirectory_arrow_right_grey_24dp;
    protected Object rightIcon = R.mipmap.img_btn_selected;

    public String getBackgroundimgurl() {
        return backgroundimgurl;
    }

    public void setBackgroundimgurl(String backgroundimgurl) {
        this.backgroundimgurl = backgroundimgurl;
    }

    /**
     * Part of the content comparison, so toggling selection makes the diff report the item as
     * changed.
     */
    protected boolean selected = false;

    public String getPortalguid() {
        return portalguid;
    }

    public void setPortalguid(String portalguid) {
        this.portalguid = portalguid;
    }

    public String getLeftIconUrl() {
        return leftIconUrl;
    }

    public void setLeftIconUrl(String leftIconUrl) {
        this.leftIconUrl = leftIconUrl;
    }

    public MainDrawerItemBean() {
        uuid = UUID.randomUUID().toString();
    }

    public String getUuid() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getIcon() {
        return icon;
    }

    public void setIcon(Object icon) {
        this.icon = icon;
    }

    public void setRightIcon(Object rightIcon) {
        this.rightIcon = rightIcon;
    }

    public Object getRightIcon() {
        return rightIcon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    @Override
    public MainDrawerItemBean cloneForDiff() {
        // The clone carries only the fields the diff reads; portalguid, leftIconUrl and
        // backgroundimgurl keep their defaults on the copy.
        MainDrawerItemBean n = new MainDrawerItemBean();
        n.icon = icon;
        n.title = title;
        n.uuid = uuid;
        n.rightIcon = rightIcon;
        n.selected = selected;
        return n;
    }

    @Override
    public boolean isSameItem(MainDrawerItemBean otherItem) {
        if (otherItem == null) {
            return false;
        }
        return TextUtils.equals(uuid, otherItem.uuid);
    }

    @Override
    public boolean isSameContent(MainDrawerItemBean otherItem) {
        boolean result = isSameItem(otherItem);
        if (result) {
            boolean contentResult = true;
            // A null icon on this side skips the check, so it matches whatever icon the other item
            // has.
            if (icon != null) {
                contentResult = icon.equals(otherItem.icon);
            }

            if (rightIcon != null) {
                contentResult = (contentResult && rightIcon.equals(otherItem.rightIcon));
            }

            // Example: same UUID, same icons and title, but this item is selected and the other is
            // not, which gives false, so the entry is redrawn.
            result = contentResult
                    && TextUtils.equals(title, otherItem.title)
                    && selected == otherItem.selected;
        }
        return result;
    }

    @Override
    public String toString() {
        return "MainDrawerItemBean{" +
                "uuid='" + uuid + '\'' +
                ", title='" + title + '\'' +
                ", backgroundimgurl='" + backgroundimgurl + '\'' +
                ", icon=" + icon +
                ", rightIcon=" + rightIcon +
                ", selected=" + selected +
                '}';
    }
}
