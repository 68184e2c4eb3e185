/*
 * Carries one user's change to the service list of an area: the entries to add and the entries to
 * delete, each held as a single String that is not parsed here, plus the user and area ids.
 */
package com.iflytek.cip.domain;

public class LocalServiceBean implements java.io.Serializable {
    private String addList;
    private String areaId;
    private String deleteList;
    private String userId;

    public String getAddList() {
        return addList;
    }

    public void setAddList(String addList) {
        this.addList = addList;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getDeleteList() {
        return deleteList;
    }

    public void setDeleteList(String deleteList) {
        this.deleteList = deleteList;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
