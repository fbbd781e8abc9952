/*
 * Plain bean for one block of a post, filled by Gson when CardJsonParser reads a post detail into
 * CardInfo. Each field has a getter and a setter and no validation. The pictures list starts
 * empty, but setPics stores whatever it is given, including null.
 */
package com.android.lesdo.domain.card;

import java.util.ArrayList;

/**
 * One content block of a post: the main post (type 1), a flat block (type 0) or a follow-up post,
 * with its text, pictures, video and time.
 */
public class CardContent {

    /**
     * Gson fills the fields by name, so the JSON keys must match these names, for example "_id"
     * and "pics".
     */
    private String _id;
    /**
     * 1 is the main post and 0 a flat block, as the class comment says.
     */
    private int type;
    private String content;
    /**
     * Starts empty so a block with no "pics" key still yields a list that can be iterated.
     */
    private ArrayList<String> pics = new ArrayList<String>();
    private String videoPicUrl;
    private String videoUrl;
    private String time;
    private String distance;
    private boolean light;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public void setPics(ArrayList<String> pics) {
        this.pics = pics;
    }

    public String getVideoPicUrl() {
        return videoPicUrl;
    }

    public void setVideoPicUrl(String videoPicUrl) {
        this.videoPicUrl = videoPicUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public boolean isLight() {
        return light;
    }

    public void setLight(boolean light) {
        this.light = light;
    }

    @Override
    public String toString() {
        // videoPicUrl is the only field not printed here.
        return "CardContent{_id=" + _id + ", type=" + type + ", content=" + content + ", pics=" + pics
                + ", videoUrl=" + videoUrl + ", time=" + time + ", distance=" + distance + ", light=" + light + "}";
    }
}
