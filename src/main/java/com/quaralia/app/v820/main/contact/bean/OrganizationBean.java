/*
 * Holds what one OU contains as plain data: a list of OulistBean sub-OUs, each with guid, name and
 * user count, and a list of UserlistBean users, each with ids, names, a photo URL and display
 * extras. Values are kept as set, with no parsing or checks. The two lists are independent, so an
 * OU may have sub-OUs, users, both or neither, and an unset list is null rather than empty.
 */
package com.quaralia.app.v820.main.contact.bean;

import java.util.List;

/**
 * The content of an OU: its sub-OUs ("oulists") and its users ("userlist").
 */
public class OrganizationBean {

    /**
     * Either list stays null until its setter runs, so a caller iterating it must check for null
     * first; the getters return the stored list itself.
     */
    private List<OulistBean> oulist;
    private List<UserlistBean> userlist;

    public List<OulistBean> getOulist() {
        return oulist;
    }

    public void setOulist(List<OulistBean> oulist) {
        this.oulist = oulist;
    }

    public List<UserlistBean> getUserlist() {
        return userlist;
    }

    public void setUserlist(List<UserlistBean> userlist) {
        this.userlist = userlist;
    }

    /**
     * A sub-OU.
     */
    public static class OulistBean {

        private String ouguid;
        private String ouname;
        /**
         * User count is a String; parse it before any arithmetic or numeric sort, since "10" sorts
         * before "9" as text.
         */
        private String usercount;

        public String getOuguid() {
            return ouguid;
        }

        public void setOuguid(String ouguid) {
            this.ouguid = ouguid;
        }

        public String getOuname() {
            return ouname;
        }

        public void setOuname(String ouname) {
            this.ouname = ouname;
        }

        public String getUsercount() {
            return usercount;
        }

        public void setUsercount(String usercount) {
            this.usercount = usercount;
        }
    }

    /**
     * A user of the OU.
     */
    public static class UserlistBean {

        private String userguid;
        /**
         * Two separate ids are kept per user, userguid and sequenceid; this class does not tie one
         * to the other.
         */
        private String sequenceid;
        private String displayname;
        private String title;
        private String baseouname;
        private String photourl;
        /**
         * A boxed Boolean with three states: true, false, or null when unset; unboxing it
         * directly, as in if (getPhotoexist()), throws NullPointerException when it is null.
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

        public String getBaseouname() {
            return baseouname;
        }

        public void setBaseouname(String baseouname) {
            this.baseouname = baseouname;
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
}
