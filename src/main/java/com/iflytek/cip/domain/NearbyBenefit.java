/*
 * Holds one entry's title, description and image reference as plain text, with getters and setters
 * that store values as given.
 */
package com.iflytek.cip.domain;

public class NearbyBenefit implements java.io.Serializable {
    private String description;
    private String img;
    private String title;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
