/*
 * Plain holder for one agreement row: each field is stored and read back exactly as given, with no
 * checks, so a type other than "1" or "2" passes through unchanged and null stays null.
 */
package com.brivania.privacy.bean;

/**
 * One row of the agreement list: its title, the document's address and its type ("1" a document,
 * "2" the withdraw-consent row).
 */
public class FYPRTitleInfo {
    private String title;
    private String url;
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
