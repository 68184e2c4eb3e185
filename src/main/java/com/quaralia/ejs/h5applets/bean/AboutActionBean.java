/*
 * Holds one action entry, made of an id, an icon as a URI or a resource id and a title, plus
 * another icon and title used while the entry is selected, and a type tag. The getShow* methods
 * pick the selected variant only when isSelected is true and that variant is set, so callers can
 * toggle isSelected and redraw. The object can pass through a Parcel or through Java
 * serialization; the Parcel path writes seven fields in a fixed order, and the Parcel constructor
 * reads them back in the same order.
 */
package com.quaralia.ejs.h5applets.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 此对象可序列化，不能包含不可序列化的对象
 */
public class AboutActionBean implements Serializable, Parcelable {
    /**
     * Values for type; type starts at 0, which is USER_ACTION.
     */
    public static final int USER_ACTION = 0;
    public static final int SETTING_ACTION = 1;

    protected int id = 0;
    protected String iconUri = "";
    /**
     * -1 marks "no resource id"; getShowIconResid uses the same marker for selectedIconResid.
     */
    protected int iconResid = -1;
    protected String title = "";

    protected String selectedIconUri = "";
    protected int selectedIconResid = -1;
    protected String selectedTitle = "";

    protected boolean isSelected = false;
    protected int type = 0;


    public AboutActionBean(int id) {
        this.id = id;
    }


    public AboutActionBean(int id, String iconUri, String title) {
        this.id = id;
        this.iconUri = iconUri;
        this.title = title;
    }

    /**
     * Reads must follow writeToParcel's order exactly. isSelected and type are not in the parcel,
     * so a copy made this way starts unselected with type 0.
     */
    protected AboutActionBean(Parcel in) {
        id = in.readInt();
        iconUri = in.readString();
        iconResid = in.readInt();
        title = in.readString();
        selectedIconUri = in.readString();
        selectedIconResid = in.readInt();
        selectedTitle = in.readString();
    }

    public static final Creator<AboutActionBean> CREATOR = new Creator<AboutActionBean>() {
        @Override
        public AboutActionBean createFromParcel(Parcel in) {
            return new AboutActionBean(in);
        }

        @Override
        public AboutActionBean[] newArray(int size) {
            return new AboutActionBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getIconUri() {
        return iconUri;
    }

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }

    public int getIconResid() {
        return iconResid;
    }

    public void setIconResid(int iconResid) {
        this.iconResid = iconResid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSelectedIconUri() {
        return selectedIconUri;
    }

    public void setSelectedIconUri(String selectedIconUri) {
        this.selectedIconUri = selectedIconUri;
    }

    public int getSelectedIconResid() {
        return selectedIconResid;
    }

    public void setSelectedIconResid(int selectedIconResid) {
        this.selectedIconResid = selectedIconResid;
    }

    public String getSelectedTitle() {
        return selectedTitle;
    }

    public void setSelectedTitle(String selectedTitle) {
        this.selectedTitle = selectedTitle;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Example: when isSelected is true and selectedTitle is empty, title is returned; only a
     * non-empty selectedTitle replaces it.
     */
    public String getShowTitle() {
        if (isSelected && !TextUtils.isEmpty(selectedTitle)) {
            return selectedTitle;
        }
        return title;
    }

    /**
     * Same rule for the URI; the about-item adapter falls back to the resource id when this result
     * is empty.
     */
    public String getShowIconUri() {
        if (isSelected && !TextUtils.isEmpty(selectedIconUri)) {
            return selectedIconUri;
        }
        return iconUri;
    }

    /**
     * Example: selected with selectedIconResid still -1 returns iconResid.
     */
    public int getShowIconResid() {
        if (isSelected && selectedIconResid != -1) {
            return selectedIconResid;
        }
        return iconResid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seven fields, and this order is the order the Parcel constructor reads them in.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(iconUri);
        dest.writeInt(iconResid);
        dest.writeString(title);
        dest.writeString(selectedIconUri);
        dest.writeInt(selectedIconResid);
        dest.writeString(selectedTitle);
    }
}
