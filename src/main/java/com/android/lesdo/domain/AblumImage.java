/*
 * Holds one album picture as a path, a visibility code (AUTH_ALL "2" or AUTH_FRIEND "3") and a
 * cover flag, and can be passed between components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same order (path, auth, then cover as one byte), or values are read
 * into the wrong fields.
 */
package com.android.lesdo.domain;

import android.os.Parcel;
import android.os.Parcelable;

//{"pic":[{"auth":"2","pId":"1"},{"auth":"2","pId":"2"},{"auth":"2","pId":"3"},{"auth":"2","pId":"4"},{"auth":"2","pId":"5"},{"auth":"2","pId":"6"}]}

/**
 * 相册的图片
 * pid
 * auth(2/3)
 */
public class AblumImage implements Parcelable{


    /**
     * 认证状态，所有人都可以看
     */
    public final static String AUTH_ALL = "2";

    /**
     * 认证状态，仅自己可见
     */
    public final static String AUTH_FRIEND = "3";
    /**
     * 图片上传提交的时候保存是旧的pid MD5
     */
    private String path;

    /**
     * 是否具有权限
     * 2 所有人都可用
     * 3 自己可见
     */
    private String auth;

    /**
     * 用于设置栏显示封面
     */
    private boolean cover;


    public boolean isCover() {
        return cover;
    }

    public void setCover(boolean cover) {
        this.cover = cover;
    }

    public String getPath() {
        return path;
    }


    /**
     * Parses path with UpYunImage.pid2upYunImage and empty suffixes, so "m_640_480,q_9" gives "q",
     * and a comma-free "q_9" also gives "q". A null path throws because it is split.
     */
    public String getOldPid() {
        return UpYunImage.pid2upYunImage(path,"","").getPidOld();
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    @Override
    public String toString() {
        return "AblumImage{" +
                "path='" + path + '\'' +
                ", auth='" + auth + '\'' +
                ", cover=" + cover +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.auth);
        dest.writeByte(this.cover ? (byte) 1 : (byte) 0);
    }

    public AblumImage() {
    }

    protected AblumImage(Parcel in) {
        this.path = in.readString();
        this.auth = in.readString();
        // Any non-zero byte reads as true, which matches the 1/0 written by writeToParcel.
        this.cover = in.readByte() != 0;
    }

    public static final Parcelable.Creator<AblumImage> CREATOR = new Parcelable.Creator<AblumImage>() {
        @Override
        public AblumImage createFromParcel(Parcel source) {
            return new AblumImage(source);
        }

        @Override
        public AblumImage[] newArray(int size) {
            return new AblumImage[size];
        }
    };
}
