/*
 * Carries one breadcrumb OU between screens through Android's Parcelable: writeToParcel flattens
 * the four fields, and the Parcel constructor, reached through CREATOR, reads them back in the
 * same order.
 */
package com.quaralia.app.v820.main.contact.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An OU on the breadcrumb of the address book: name, guid, dimension, and whether a click on it
 * opens it. Handed between screens as a Parcelable list.
 */
public class OuClickBean implements Parcelable {

    private String ouName;
    private String ouGuid;
    private String dimensionguid;
    private boolean enableClick;

    public OuClickBean() {
    }

    /**
     * Reads must match writeToParcel field for field and in the same order; swapping two
     * readString calls would silently exchange name and guid.
     */
    protected OuClickBean(Parcel in) {
        ouName = in.readString();
        ouGuid = in.readString();
        dimensionguid = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        enableClick = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances and arrays, such as
     * a list of breadcrumbs, from a Parcel.
     */
    public static final Creator<OuClickBean> CREATOR = new Creator<OuClickBean>() {
        @Override
        public OuClickBean createFromParcel(Parcel in) {
            return new OuClickBean(in);
        }

        @Override
        public OuClickBean[] newArray(int size) {
            return new OuClickBean[size];
        }
    };

    public String getOuName() {
        return ouName;
    }

    public void setOuName(String ouName) {
        this.ouName = ouName;
    }

    public String getOuGuid() {
        return ouGuid;
    }

    public void setOuGuid(String ouGuid) {
        this.ouGuid = ouGuid;
    }

    public String getDimensionguid() {
        return dimensionguid;
    }

    public void setDimensionguid(String dimensionguid) {
        this.dimensionguid = dimensionguid;
    }

    public boolean isEnableClick() {
        return enableClick;
    }

    public void setEnableClick(boolean enableClick) {
        this.enableClick = enableClick;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ouName);
        dest.writeString(ouGuid);
        dest.writeString(dimensionguid);
        dest.writeByte((byte) (enableClick ? 1 : 0));
    }
}
