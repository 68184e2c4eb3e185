/*
 * Counterpart of SignData with setters only: the same eight string fields, with the id named
 * signJobId. Each setter stores its value as given, null included, and no getter or constructor
 * exists.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.bean.parmas;

public class BJCASignData {
    private String signJobId;
    private String title;
    private String description;
    private String dataType;
    private String status;
    private String signImgId;
    private String createtime;
    private String updatetime;

    public void setSignJobId(String signJobId) {
        this.signJobId = signJobId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSignImgId(String signImgId) {
        this.signImgId = signImgId;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
