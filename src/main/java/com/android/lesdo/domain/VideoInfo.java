package com.android.lesdo.domain;

/**
 * A video row: thumbnail, title, length in seconds, category, views and publish date.
 */
public class VideoInfo {

    private String thumbnail;
    private String title;
    private int duration;
    private String category;
    private int view_count;
    private String published;

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }

    public String getCategory() {
        return category;
    }

    public int getView_count() {
        return view_count;
    }

    public String getPublished() {
        return published;
    }
}
