/*
 * Description of one item to sign, with getters only: id, title, description, data type, status,
 * sign image id, and creation and update times kept as strings. BJCASignData has the same fields
 * but calls the id signJobId and has only setters.
 */
package cn.org.bjca.signet.coss.params;

public class SignData {
    private String id;
    private String title;
    private String description;
    private String dataType;
    private String status;
    private String signImgId;
    private String createtime;
    private String updatetime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDataType() {
        return dataType;
    }

    public String getStatus() {
        return status;
    }

    public String getSignImgId() {
        return signImgId;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }
}
