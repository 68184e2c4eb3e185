/*
 * Holds one dimension of the address book as plain data: its title, its guid and a list of nested
 * ouList entries, each carrying one OU's names, parent guid, child flags, order and user count.
 * Nothing here parses or checks values. Each field holds exactly what its setter got, so flags and
 * counts stay Strings and an unset field is null.
 */
package com.quaralia.app.v820.main.contact.bean;

import java.util.List;

/**
 * One dimension of the address book (from "dimensionslist"): its title, guid and top OUs.
 */
public class DimensionBean {

    private String title;
    private String dimensiongguid;
    /**
     * Null until setOulists runs; the getter hands back the same list object, so a change made
     * through it shows here too.
     */
    private List<ouList> oulists;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDimensiongguid() {
        return dimensiongguid;
    }

    public void setDimensiongguid(String dimensiongguid) {
        this.dimensiongguid = dimensiongguid;
    }

    public List<ouList> getOulists() {
        return oulists;
    }

    public void setOulists(List<ouList> oulists) {
        this.oulists = oulists;
    }

    /**
     * An OU of a dimension.
     */
    public static class ouList {

        private String ouguid;
        private String ouname;
        private String fullouname;
        private String parentouguid;
        /**
         * Child and membership flags are Strings rather than booleans, so callers must compare the
         * text; a null means the field was never set.
         */
        private String haschildou;
        private String haschilduser;
        private String ismyou;
        /**
         * Order and count are Strings as well; compared as text, "10" sorts before "9", so parse
         * them before sorting or summing.
         */
        private String ordernum;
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

        public String getFullouname() {
            return fullouname;
        }

        public void setFullouname(String fullouname) {
            this.fullouname = fullouname;
        }

        public String getParentouguid() {
            return parentouguid;
        }

        public void setParentouguid(String parentouguid) {
            this.parentouguid = parentouguid;
        }

        public String getHaschildou() {
            return haschildou;
        }

        public void setHaschildou(String haschildou) {
            this.haschildou = haschildou;
        }

        public String getHaschilduser() {
            return haschilduser;
        }

        public void setHaschilduser(String haschilduser) {
            this.haschilduser = haschilduser;
        }

        public String getIsmyou() {
            return ismyou;
        }

        public void setIsmyou(String ismyou) {
            this.ismyou = ismyou;
        }

        public String getOrdernum() {
            return ordernum;
        }

        public void setOrdernum(String ordernum) {
            this.ordernum = ordernum;
        }

        public String getUsercount() {
            return usercount;
        }

        public void setUsercount(String usercount) {
            this.usercount = usercount;
        }
    }
}
