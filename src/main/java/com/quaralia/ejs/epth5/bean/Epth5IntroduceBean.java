/*
 * Read-only application introduction data: image URL, name, source and description. Its private
 * fields have no setters, so they are only set reflectively, for instance by a JSON mapper.
 */
package com.quaralia.ejs.epth5.bean;

import java.io.Serializable;

/**
 * 应用介绍（appcenter/getapplicationdetail）
 */
public class Epth5IntroduceBean implements Serializable {
    private String imgurl;
    private String applicationname;
    private String source;
    private String applicationdesc;

    public String getImgurl() {
        return imgurl;
    }

    public String getApplicationname() {
        return applicationname;
    }

    public String getSource() {
        return source;
    }

    public String getApplicationdesc() {
        return applicationdesc;
    }
}
