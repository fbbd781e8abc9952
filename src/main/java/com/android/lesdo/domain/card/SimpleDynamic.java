/*
 * Holds a short summary of a post: its posted set id, title, picture id and video picture URL.
 */
package com.android.lesdo.domain.card;

/**
 * Description:简单的动态
 *
 */


public class SimpleDynamic {
    /**
     * Not set by the constructor, so it stays null until setVideoPicUrl is called.
     */
    private String videoPicUrl;

    public String getVideoPicUrl() {
        return videoPicUrl;
    }

    public void setVideoPicUrl(String videoPicUrl) {
        this.videoPicUrl = videoPicUrl;
    }

    protected String postedSetId;

    protected String title;

    private String postedPicId;

    /**
     * Sets the three identifying fields; there is no no-argument constructor, so every instance
     * starts with them supplied.
     */
    public SimpleDynamic(String postedSetId, String title, String postedPicId) {
        super();
        this.postedSetId = postedSetId;
        this.title = title;
        this.postedPicId = postedPicId;
    }

    public String getPostedSetId() {
        return postedSetId;
    }

    public void setPostedSetId(String postedSetId) {
        this.postedSetId = postedSetId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPostedPicId() {
        return postedPicId;
    }

    public void setPostedPicId(String postedPicId) {
        this.postedPicId = postedPicId;
    }
}
