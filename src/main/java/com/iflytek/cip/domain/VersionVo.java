/*
 * Describes the result of an update check: the new package's name, version, description and
 * download address, whether an update exists, and whether that update is forced.
 */
package com.iflytek.cip.domain;

public class VersionVo implements java.io.Serializable {
    private String downloadUrl;
    private String upkDescripton;
    private String upkName;
    private String upkVersion;
    /**
     * Both flags are false until set, so an object filled without them reports that there is no
     * update and nothing is forced.
     */
    private boolean update;
    private boolean updateForce;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUpkDescripton() {
        return upkDescripton;
    }

    public void setUpkDescripton(String upkDescripton) {
        this.upkDescripton = upkDescripton;
    }

    public String getUpkName() {
        return upkName;
    }

    public void setUpkName(String upkName) {
        this.upkName = upkName;
    }

    public String getUpkVersion() {
        return upkVersion;
    }

    public void setUpkVersion(String upkVersion) {
        this.upkVersion = upkVersion;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isUpdateForce() {
        return updateForce;
    }

    public void setUpdateForce(boolean updateForce) {
        this.updateForce = updateForce;
    }
}
