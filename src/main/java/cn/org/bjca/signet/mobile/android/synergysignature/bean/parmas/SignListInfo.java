/*
 * Describes the query for one page of sign records: the page number and size, begin and end
 * bounds, and the list type. It is Serializable, so it can travel as a serialized object. A fresh
 * instance asks for page 1 of 10 records of type ALL with empty bounds, so it works without any
 * setter.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.bean.parmas;

import cn.org.bjca.signet.mobile.android.synergysignature.consts.enums.BJCASignListType;

import java.io.Serializable;

public class SignListInfo implements Serializable{
    private int pageNum=1;
    private int pageSize=10;
    /**
     * Bounds start as empty strings rather than null. The setters check nothing, so null, or a
     * page number of 0, is stored as given.
     */
    private String beginData="";
    private String endData="";
    private BJCASignListType signListType = BJCASignListType.ALL;

    public String getBeginData() {
        return beginData;
    }

    public String getEndData() {
        return endData;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public BJCASignListType getSignListType() {
        return signListType;
    }

    public void setBeginData(String beginData) {
        this.beginData = beginData;
    }

    public void setEndData(String endData) {
        this.endData = endData;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSignListType(BJCASignListType signListType) {
        this.signListType = signListType;
    }
}
