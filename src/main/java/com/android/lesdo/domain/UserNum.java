/*
 * Holds three follower counts as plain ints, which default to 0 until set; the setters accept any
 * value, negatives included, without checks.
 */
package com.android.lesdo.domain;

/**
 * 我的各种计数.互粉，粉我，我粉
 */
public class UserNum {
    private int beFollowNum;// 粉我的数量
    private int followNum;// 互相粉的
    private int focusNum;//我的粉

    public int getBeFollowNum() {
        return beFollowNum;
    }

    public void setBeFollowNum(int beFollowNum) {
        this.beFollowNum = beFollowNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getFocusNum() {
        return focusNum;
    }

    public void setFocusNum(int focusNum) {
        this.focusNum = focusNum;
    }
}
