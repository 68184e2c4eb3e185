/*
 * Holds the four texts of one share: title, title link, image link and body, all set together by
 * the constructor.
 */
package com.iflytek.cip.domain;

public class ShareContent implements java.io.Serializable {
    private String content;
    private String imgUrl;
    private String title;
    private String titleUrl;

    /**
     * The argument order (title, titleUrl, imgUrl, content) differs from the field order, so
     * positional calls must follow this list.
     */
    public ShareContent(String title, String titleUrl, String imgUrl, String content) {
        this.title = title;
        this.titleUrl = titleUrl;
        this.imgUrl = imgUrl;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }
}
