/*
 * Carries one page of sign records: the BJCASignData list, the page number and size, a current
 * count, and the total record and page counts, plus the error message and code from
 * BJCABaseResult. Values are stored exactly as passed. Nothing here derives totalPage from
 * totalNum and pageSize, or checks the list length against currentNum.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.bean.results;

import cn.org.bjca.signet.mobile.android.synergysignature.bean.parmas.BJCASignData;
import cn.org.bjca.signet.mobile.android.synergysignature.bean.results.base.BJCABaseResult;

import java.util.List;

public class BJCAGetSignListResult extends BJCABaseResult {
    /**
     * Package access lets classes in this package set signList directly. The error-only
     * constructor leaves it null and every count at 0.
     */
    List<BJCASignData> signList;
    private int pageNum;
    private int pageSize;
    private int currentNum;
    private int totalNum;
    private int totalPage;

    public BJCAGetSignListResult(String errMsg, String errCode) {
        super.setErrMsg(errMsg);
        super.setErrCode(errCode);
    }

    /**
     * Arguments map to fields by position. Swapping two int arguments, for example totalNum and
     * totalPage, compiles and silently mixes the values up.
     */
    public BJCAGetSignListResult(List<BJCASignData> signList, int pageNum, int pageSize, int currentNum, int totalNum, int totalPage, String errMsg, String errCode) {
        this.signList = signList;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.currentNum = currentNum;
        this.totalNum = totalNum;
        this.totalPage = totalPage;
        super.setErrMsg(errMsg);
        super.setErrCode(errCode);
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Returns the stored list reference itself, so changes made through it, where the list allows
     * them, show in this result.
     */
    public List<BJCASignData> getSignList() {
        return signList;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSignList(List<BJCASignData> signList) {
        this.signList = signList;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
