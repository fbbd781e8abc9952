/*
 * Holds the server's answer to the popup check. CommentPopShowService.parseResult fills it with
 * Gson, matching JSON keys to these field names.
 */
package com.android.lesdo.comment.model;

public class CommentPopInfo {
    /**
     * The popup code reads none of the text fields; CommentPopupWindow shows its own layout.
     */
    private String title;
    private String description;
    private String imageUrl;
    /**
     * CommentPopupHelper opens the popup only when this is 1; a missing key leaves the int default
     * of 0.
     */
    private int showFlag;
    private String buttonText;
    private String link;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setShowFlag(int showFlag) {
        this.showFlag = showFlag;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getShowFlag() {
        return showFlag;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getLink() {
        return link;
    }
}
