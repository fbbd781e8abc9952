/*
 * Request payload for an instant-message event. Through BaseRequest, language, user, device and
 * token are filled at construction. It adds the message body, the sender's extra profile data and
 * the receiving user id. Fields are public and also have getters and setters; the nested beans are
 * plain holders with no logic.
 */
package com.android.lesdo.protocal.request;

/**
 * Request with an IM message body, sender extras and the receiving user.
 */
public class ImEaseCallBackRequest extends BaseRequest{
    /**
     * Null until set; the constructor does not create either nested bean.
     */
    public BodiesBean bodies;
    public ExtBean ext;
    public String toUserId;
    public ExtBean getExt() {
        return ext;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    public BodiesBean getBodies() {
        return bodies;
    }

    public void setBodies(BodiesBean bodies) {
        this.bodies = bodies;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public static class BodiesBean {
        /**
         * Message type and text are free strings; nothing checks their values.
         */
        public String type;
        public String msg;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    public static class ExtBean {
        /**
         * Membership is held as an int, not a boolean.
         */
        public int isMember;
        public String nickName;
        public String headImageID;
        public String headImageIDMD5;

        public int getIsMember() {
            return isMember;
        }

        public void setIsMember(int isMember) {
            this.isMember = isMember;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadImageID() {
            return headImageID;
        }

        public void setHeadImageID(String headImageID) {
            this.headImageID = headImageID;
        }

        public String getHeadImageIDMD5() {
            return headImageIDMD5;
        }

        public void setHeadImageIDMD5(String headImageIDMD5) {
            this.headImageIDMD5 = headImageIDMD5;
        }
    }
}
