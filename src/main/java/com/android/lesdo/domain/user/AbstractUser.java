/*
 * Base user model holding identity, avatar, age, relationship state and membership fields, made
 * Parcelable so a user can be passed through an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order. getState turns the int state into one
 * of five labels, reading it as 1-based unless told otherwise.
 */
package com.android.lesdo.domain.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户的抽象类
 */
public class AbstractUser implements Parcelable {

	 private String userId;

	 private String userName;
	 /** 用户属性 */
	private String userAttribute;

	private String age ;

	private String userPicId;

	private String userPicIdMD5;

	public int memberLevel;

	private boolean isVip ;

	public int isMaxVip ;
	/** 
	 * 用户是否为会员 
	 */
	private boolean isMember ;
	/**
	 * 会员类别图标
	 */
	private  String vipTypePicId ;
	private  String vipTypePicIdMD5 ;
	/** 会员类别名称*/
	private  String vipUserTypeName ;

	/** 用户状态 */
	private int state;

	public boolean isMember() {
		return isMember;
	}

	public void setIsMember(boolean isMember) {
		this.isMember = isMember;
	}

	public String getVipTypePicId() {
		return vipTypePicId;
	}

	public void setVipTypePicId(String vipTypePicId) {
		this.vipTypePicId = vipTypePicId;
	}

	public String getVipTypePicIdMD5() {
		return vipTypePicIdMD5;
	}

	public void setVipTypePicIdMD5(String vipTypePicIdMD5) {
		this.vipTypePicIdMD5 = vipTypePicIdMD5;
	}

	public String getVipUserTypeName() {
		return vipUserTypeName;
	}

	public void setVipUserTypeName(String vipUserTypeName) {
		this.vipUserTypeName = vipUserTypeName;
	}

	public AbstractUser() {
		super();
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserAttribute() {
		return userAttribute;
	}

	public void setUserAttribute(String userAttribute) {
		this.userAttribute = userAttribute;
	}

	public String getUserPicId() {
		return userPicId;
	}

	public void setUserPicId(String userPicId) {
		this.userPicId = userPicId;
	}

	public boolean isVip() {
		return isVip;
	}

	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getUserPicIdMD5() {
		return userPicIdMD5;
	}

	public void setUserPicIdMD5(String userPicIdMD5) {
		this.userPicIdMD5 = userPicIdMD5;
	}

	@Override
	public String toString() {
		return "CommonUser [userId=" + userId + ", userName=" + userName
				+ ", userAttribute=" + userAttribute + ", userPicId="
				+ userPicId + ", age=" + age + ", isVip=" + isVip + "]";
	}
	/**
	 * Reads state as 1-based, so state 1 gives 单身 and state 2 gives 恋爱中.
	 */
	public String getState() {
        return getState(false);
	}

    /**
     * @param isIndexWithZero 状态值是否为从0开始的数组下标
     */
    public String getState(boolean isIndexWithZero) {
        // Labels are indexed 0 to 4, so state may be at most 5 when read 1-based, or at most 4
        // when read 0-based.
        String[] stateMessage = { "单身", "恋爱中",
                "稳定关系", "开放关系", "保密" };
        // Example: state 3 gives index 2 (稳定关系) in 1-based mode and index 3 (开放关系) in 0-based
        // mode.
        int realIndex = isIndexWithZero ? state : state -1;
        // Any negative index falls back to 0, so the default state 0 read 1-based yields 单身
        // instead of an index of -1.
        return stateMessage[realIndex >=0 ? realIndex : 0];
    }

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * All fields are written. The write order must match the reads in
	 * AbstractUser(Parcel).
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.userId);
		dest.writeString(this.userName);
		dest.writeString(this.userAttribute);
		dest.writeString(this.userPicId);
		dest.writeString(this.age);
		dest.writeInt(this.state);
		// The flag travels as a one-element boolean array, which the constructor must read back
		// into an array of the same length.
		dest.writeBooleanArray(new boolean[]{this.isVip});
		dest.writeString(this.userPicIdMD5);
		dest.writeInt(this.memberLevel);
		dest.writeInt(this.isMaxVip);
		// Stored as 1 or 0; the reader treats any non-zero int as true.
		dest.writeInt(this.isMember ? 1 : 0);
		dest.writeString(this.vipTypePicId);
		dest.writeString(this.vipTypePicIdMD5);
		dest.writeString(this.vipUserTypeName);
	}

	public AbstractUser(Parcel in) {
		this.userId = in.readString();
		this.userName = in.readString();
		this.userAttribute = in.readString();
		this.userPicId = in.readString();
		this.age = in.readString();
		this.state = in.readInt();
		// readBooleanArray fills an array it is given, so one sized to match the single written
		// flag is allocated first.
		boolean[] vipFlags = new boolean[1];
		in.readBooleanArray(vipFlags);
		this.isVip = vipFlags[0];
		this.userPicIdMD5 = in.readString();
		this.memberLevel = in.readInt();
		this.isMaxVip = in.readInt();
		this.isMember = in.readInt() != 0;
		this.vipTypePicId = in.readString();
		this.vipTypePicIdMD5 = in.readString();
		this.vipUserTypeName = in.readString();
	}

	/**
	 * Always rebuilds through the Parcel constructor, so the result is a plain AbstractUser even
	 * when a subclass was written; the subclasses shown add no parcel code.
	 */
	public static final Creator<AbstractUser> CREATOR = new Creator<AbstractUser>() {
		@Override
		public AbstractUser createFromParcel(Parcel source) {
			return new AbstractUser(source);
		}

		@Override
		public AbstractUser[] newArray(int size) {
			return new AbstractUser[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
