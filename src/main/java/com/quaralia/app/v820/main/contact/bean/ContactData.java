/*
 * Holds a list of ListBean entries, each with a contact's guid, name, unit name, title, photo data
 * and letter, as plain fields whose getters and setters neither check nor copy.
 */
package com.quaralia.app.v820.main.contact.bean;

import java.util.List;

/**
 * A list of contacts (members of a group), each with the index letter the list sorts by.
 */
public class ContactData {

    /**
     * The field is named userlist but exposed as getList and setList; the getter returns the
     * stored list itself, so changes to it show in this object, and it is null until set.
     */
    private List<ListBean> userlist;

    public List<ListBean> getList() {
        return userlist;
    }

    public void setList(List<ListBean> list) {
        this.userlist = list;
    }

    /**
     * A contact of the list.
     */
    public static class ListBean {

        private String objectguid;
        private String objectname;
        private String ouname;
        private String title;
        private String photourl;
        /**
         * A Boolean, not a boolean: null means unset, and unboxing it throws, so test it against
         * Boolean.TRUE.
         */
        private Boolean photoexist;
        /**
         * Stored as given; nothing here derives it from the name or sorts the list by it.
         */
        private String letter;

        public String getObjectguid() {
            return objectguid;
        }

        public void setObjectguid(String objectguid) {
            this.objectguid = objectguid;
        }

        public String getObjectname() {
            return objectname;
        }

        public void setObjectname(String objectname) {
            this.objectname = objectname;
        }

        public String getOuname() {
            return ouname;
        }

        public void setOuname(String ouname) {
            this.ouname = ouname;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }
    }
}
