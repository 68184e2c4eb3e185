/*
 * Holds one person's detail as plain mutable fields: strings for personal and contact data, a list
 * of WorkInfo for work places, and one GroupList for group membership. Each getter returns its
 * field as stored, and each setter replaces it with no check, default or copy, so any field stays
 * null until set. The nested types are static, so they can be built on their own, without an outer
 * instance.
 */
package com.quaralia.app.v820.main.contact.bean;

import java.util.List;

/**
 * The detail of a person ("getuserdetailinfo"): personal data, work places and the groups the person is in.
 */
public class ContactPeopleDetailBean {

    private String userguid;
    /**
     * Held as text, not a number, so any ordering by it compares strings unless the caller parses
     * it.
     */
    private String sequenceid;
    private String displayname;
    private String title;
    private String sex;
    private String mobile;
    /**
     * Each phone number has its own tip string beside it (mobiletip, telephoneofficetip,
     * telephonehometip); the two are stored separately, and nothing here keeps them in step.
     */
    private String mobiletip;
    private String telephoneoffice;
    private String telephoneofficetip;
    private String telephonehome;
    private String telephonehometip;
    private String email;
    private String postalcode;
    private String carnum;
    private String remark;
    /**
     * The field, getter and setter share the spelling responsibilitiy, so renaming any one of them
     * changes the property name that bean tools see.
     */
    private String responsibilitiy;
    private String photourl;
    /**
     * A Boolean, so null, true and false are three states; unboxing null throws.
     */
    private Boolean photoexist;
    /**
     * Kept as a raw string; nothing here parses or checks its format.
     */
    private String backgroundcolor;
    private String src;
    /**
     * Held as text, not a boolean, so callers must compare strings; its values are not checked
     * here.
     */
    private String isstaruser;
    private String currentsecondou;
    /**
     * getWorkinfos returns the stored list itself and is null until set, so callers handle null
     * and an empty list as separate cases.
     */
    private List<WorkInfo> workinfos;
    /**
     * One object, not a list, despite the name; all of the person's groups sit inside it as joined
     * strings.
     */
    private GroupList grouplist;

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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobiletip() {
        return mobiletip;
    }

    public void setMobiletip(String mobiletip) {
        this.mobiletip = mobiletip;
    }

    public String getTelephoneoffice() {
        return telephoneoffice;
    }

    public void setTelephoneoffice(String telephoneoffice) {
        this.telephoneoffice = telephoneoffice;
    }

    public String getTelephoneofficetip() {
        return telephoneofficetip;
    }

    public void setTelephoneofficetip(String telephoneofficetip) {
        this.telephoneofficetip = telephoneofficetip;
    }

    public String getTelephonehome() {
        return telephonehome;
    }

    public void setTelephonehome(String telephonehome) {
        this.telephonehome = telephonehome;
    }

    public String getTelephonehometip() {
        return telephonehometip;
    }

    public void setTelephonehometip(String telephonehometip) {
        this.telephonehometip = telephonehometip;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPostalcode() {
        return postalcode;
    }

    public void setPostalcode(String postalcode) {
        this.postalcode = postalcode;
    }

    public String getCarnum() {
        return carnum;
    }

    public void setCarnum(String carnum) {
        this.carnum = carnum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getResponsibilitiy() {
        return responsibilitiy;
    }

    public void setResponsibilitiy(String responsibilitiy) {
        this.responsibilitiy = responsibilitiy;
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

    public String getIsstaruser() {
        return isstaruser;
    }

    public void setIsstaruser(String isstaruser) {
        this.isstaruser = isstaruser;
    }

    public String getCurrentsecondou() {
        return currentsecondou;
    }

    public void setCurrentsecondou(String currentsecondou) {
        this.currentsecondou = currentsecondou;
    }

    public List<WorkInfo> getWorkinfos() {
        return workinfos;
    }

    public void setWorkinfos(List<WorkInfo> workinfos) {
        this.workinfos = workinfos;
    }

    public GroupList getGrouplist() {
        return grouplist;
    }

    public void setGrouplist(GroupList grouplist) {
        this.grouplist = grouplist;
    }

    /**
     * A work place of the person.
     */
    public static class WorkInfo {

        /**
         * All six fields are plain strings stored as given, and any of them may be null; a person
         * can have several WorkInfo entries in workinfos.
         */
        private String ouname;
        private String baseouname;
        private String title;
        private String officetel;
        private String fax;
        private String officeaddress;

        public String getOuname() {
            return ouname;
        }

        public void setOuname(String ouname) {
            this.ouname = ouname;
        }

        public String getBaseouname() {
            return baseouname;
        }

        public void setBaseouname(String baseouname) {
            this.baseouname = baseouname;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getOfficetel() {
            return officetel;
        }

        public void setOfficetel(String officetel) {
            this.officetel = officetel;
        }

        public String getFax() {
            return fax;
        }

        public void setFax(String fax) {
            this.fax = fax;
        }

        public String getOfficeaddress() {
            return officeaddress;
        }

        public void setOfficeaddress(String officeaddress) {
            this.officeaddress = officeaddress;
        }
    }

    /**
     * The personal groups the person is in, guids and names each joined by ";".
     */
    public static class GroupList {

        /**
         * Nothing here splits either string or checks that the guids and the names give the same
         * count after splitting on ";".
         */
        private String groupguids;
        private String groupnames;

        public String getGroupguids() {
            return groupguids;
        }

        public void setGroupguids(String groupguids) {
            this.groupguids = groupguids;
        }

        public String getGroupnames() {
            return groupnames;
        }

        public void setGroupnames(String groupnames) {
            this.groupnames = groupnames;
        }
    }
}
