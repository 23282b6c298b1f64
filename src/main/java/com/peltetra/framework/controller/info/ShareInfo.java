/*
 * Mutable holder of the share content. All values are plain strings stored as given, unset ones
 * stay null, and nothing here checks that link or pictureUrl form a valid URL.
 */
package com.peltetra.framework.controller.info;

/**
 * What to share. callback names the page's handler.
 */
public class ShareInfo {
    private String callback;
    private String caption;
    private String description;
    private String link;
    private String pictureUrl;

    public String getCallback() {
        return callback;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
