/*
 * Holds one frequent contact as plain data: user ids, display name, title, the OU guid with its
 * name, a mobile number, and photo and display extras. Every field keeps exactly what its setter
 * got, with no parsing or checks, and an unset field is null.
 */
package com.quaralia.app.v820.main.contact.bean;

/**
 * A frequent contact (star user).
 */
public class UsualFixBean {

    /**
     * Three ids are kept side by side: userguid, sequenceid and ccworksequenceid. Nothing here
     * links one to another, so callers pick the one their lookup needs.
     */
    private String userguid;
    private String sequenceid;
    private String ccworksequenceid;
    private String displayname;
    private String title;
    /**
     * The OU guid and the OU name are set independently, so nothing keeps them matching.
     */
    private String ouguid;
    private String baseouname;
    private String mobile;
    private String photourl;
    /**
     * Boxed Boolean that is null when unset, so unboxing it in a condition throws
     * NullPointerException; comparing with Boolean.TRUE.equals treats null as false.
     */
    private Boolean photoexist;
    private String backgroundcolor;
    private String src;

    public String getUserguid() {
        return userguid;
    }

    public void setUserguid(String userguid) {
        this.userguid = userguid;
    }

    public String getSequenceid() {
        return sequenceid;
    }

    public void setSequenceid(String sequenceid) {
        this.sequenceid = sequenceid;
    }

    public String getCcworksequenceid() {
        return ccworksequenceid;
    }

    public void setCcworksequenceid(String ccworksequenceid) {
        this.ccworksequenceid = ccworksequenceid;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOuguid() {
        return ouguid;
    }

    public void setOuguid(String ouguid) {
        this.ouguid = ouguid;
    }

    public String getBaseouname() {
        return baseouname;
    }

    public void setBaseouname(String baseouname) {
        this.baseouname = baseouname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public Boolean getPhotoexist() {
        return photoexist;
    }

    public void setPhotoexist(Boolean photoexist) {
        this.photoexist = photoexist;
    }

    public String getBackgroundcolor() {
        return backgroundcolor;
    }

    public void setBackgroundcolor(String backgroundcolor) {
        this.backgroundcolor = backgroundcolor;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
