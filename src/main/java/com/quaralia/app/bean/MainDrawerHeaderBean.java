/*
 * Models a section header in the main drawer for QMUI's section diffing. Each instance gets a
 * random UUID when built, and cloneForDiff copies that UUID, so a snapshot and the live object
 * count as the same item. isSameItem compares only the UUID. isSameContent also compares the title
 * and the fold and unfold icons. The icons are typed as Object, and the unfold icon defaults to a
 * boxed mipmap resource id.
 */
package com.quaralia.app.bean;

import android.text.TextUtils;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.section.QMUISection;

import java.io.Serializable;
import java.util.UUID;

public class MainDrawerHeaderBean implements QMUISection.Model<MainDrawerHeaderBean>, Serializable {

    protected String uuid = "";
    protected String title = "";
    protected Object foldIcon = null;
    protected Object unfoldIcon = R.mipmap.img_nav_pulldown;

    public MainDrawerHeaderBean() {
        // A fresh identity for each new header; cloneForDiff overwrites it on its copy with the
        // source's UUID.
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

    public Object getFoldIcon() {
        return foldIcon;
    }

    public void setFoldIcon(Object foldIcon) {
        this.foldIcon = foldIcon;
    }

    public Object getUnfoldIcon() {
        return unfoldIcon;
    }

    public void setUnfoldIcon(Object unfoldIcon) {
        this.unfoldIcon = unfoldIcon;
    }

    @Override
    public MainDrawerHeaderBean cloneForDiff() {
        MainDrawerHeaderBean n = new MainDrawerHeaderBean();
        n.foldIcon = foldIcon;
        n.unfoldIcon = unfoldIcon;
        n.title = title;
        // Copying the UUID is what makes isSameItem true between the original and its clone;
        // without it every snapshot would look like a new item.
        n.uuid = uuid;
        return n;
    }

    @Override
    public boolean isSameItem(MainDrawerHeaderBean otherItem) {
        if (otherItem == null) {
            return false;
        }
        return TextUtils.equals(uuid, otherItem.uuid);
    }

    @Override
    public boolean isSameContent(MainDrawerHeaderBean otherItem) {
        boolean result = isSameItem(otherItem);
        if (result) {
            boolean contentResult = true;
            // An icon is compared only when this side's icon is non-null, so a null fold icon here
            // matches any fold icon on the other header.
            if (foldIcon != null) {
                contentResult = foldIcon.equals(otherItem.foldIcon);
            }
            if (unfoldIcon != null) {
                contentResult = (contentResult && unfoldIcon.equals(otherItem.unfoldIcon));
            }
            // Content matches only when both icon checks pass and the titles are equal;
            // TextUtils.equals treats two null titles as equal.
            result = contentResult && TextUtils.equals(title, otherItem.title);
        }
        return result;
    }

    @Override
    public String toString() {
        return "MainDrawerHeaderBean{" +
                "uuid='" + uuid + '\'' +
                ", title='" + title + '\'' +
                ", foldIcon=" + foldIcon +
                ", unfoldIcon=" + unfoldIcon +
                '}';
    }
}
