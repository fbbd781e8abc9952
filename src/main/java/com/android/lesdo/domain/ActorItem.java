/*
 * Plain data holder for an actor entry: an id, a display name, a picture id and a job text. It
 * also keeps a focus state as an int and a focus button colour as a string, all stored exactly as
 * set with no checks or conversion.
 */
package com.android.lesdo.domain;

public class ActorItem {
    private String _id;
    private String name;
    private String picId;
    private String job;

    private int isFocus;
    private String focusButtonColor;

    public String getFocusButtonColor() {
        return focusButtonColor;
    }

    public void setFocusButtonColor(String focusButtonColor) {
        this.focusButtonColor = focusButtonColor;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }
}
