/*
 * Plain two-field holder; nothing here turns the image name into a drawable.
 */
package com.brivania.privacy.bean;

/**
 * One row of the permission page: its text and its icon's drawable name ("1" for none).
 */
public class FYPRActionModel {
    private String title;
    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
