/*
 * Holds one contact row for a search list: name, phone, picture bytes and a highlighted
 * SpannableString, plus flags for having several phones and for selection.
 */
package com.iflytek.cip.domain;

public class SearchBean implements java.io.Serializable {
    /**
     * The picture is kept as raw bytes; the getter returns the same array, so changing that array
     * changes the stored picture.
     */
    private byte[] bitmapByte;
    private android.text.SpannableString spannableString;
    private String userName;
    private String userPhone;
    /**
     * Both flags are false until a setter changes them.
     */
    private boolean haveManyPhone;
    private boolean selected;

    public byte[] getBitmapByte() {
        return bitmapByte;
    }

    public void setBitmapByte(byte[] bitmapByte) {
        this.bitmapByte = bitmapByte;
    }

    public android.text.SpannableString getSpannableString() {
        return spannableString;
    }

    public void setSpannableString(android.text.SpannableString spannableString) {
        this.spannableString = spannableString;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public boolean isHaveManyPhone() {
        return haveManyPhone;
    }

    public void setHaveManyPhone(boolean haveManyPhone) {
        this.haveManyPhone = haveManyPhone;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
