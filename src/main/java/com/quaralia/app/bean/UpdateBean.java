/*
 * A plain serializable holder whose public fields are set from the server response; it has no
 * logic or defaults.
 */
package com.quaralia.app.bean;

import java.io.Serializable;

/**
 * 版本更新信息，由 update/checkappupdate 与 update/checkgrayupdate 返回
 */
public class UpdateBean implements Serializable {
    public String version;
    public String downloadurl;
    public int isforce;
    public String md5;
    public String updatedesc;
}
