/*
 * Holds a response record (result code, reason, function id, user id and a list of post entries)
 * and carries it between Android components through Parcel. Each Parcelable class writes its
 * fields in writeToParcel and reads them back in its Parcel constructor in the same sequence, so
 * the two must be edited together: a mismatch shifts every later field without any error. The
 * outer list is written with writeTypedList and rebuilt through SocialDataBean.CREATOR, so each
 * entry goes through the nested class's own parcel code.
 */
package com.android.lesdo.social.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FindSocialForNearUserInfo implements Parcelable{

    /**
     * result : 1
     * reason :
     * funcID : 305
     * userId : 291
     */

    public int result;
    public String reason;
    public String funcID;
    public String userId;
    /**
     * Parcelled as a typed list. A null list comes back as null and an empty one as empty, so
     * readers must handle both.
     */
    public List<SocialDataBean> socialData;

    /**
     * Reads in the order writeToParcel writes: one int, three strings, then the typed list.
     */
    protected FindSocialForNearUserInfo(Parcel in) {
        result = in.readInt();
        reason = in.readString();
        funcID = in.readString();
        userId = in.readString();
        socialData = in.createTypedArrayList(SocialDataBean.CREATOR);
    }

    /**
     * Parcelable requires this public static field under exactly this name, because Android looks
     * it up to rebuild instances.
     */
    public static final Creator<FindSocialForNearUserInfo> CREATOR = new Creator<FindSocialForNearUserInfo>() {
        @Override
        public FindSocialForNearUserInfo createFromParcel(Parcel in) {
            return new FindSocialForNearUserInfo(in);
        }

        @Override
        public FindSocialForNearUserInfo[] newArray(int size) {
            return new FindSocialForNearUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result);
        dest.writeString(reason);
        dest.writeString(funcID);
        dest.writeString(userId);
        dest.writeTypedList(socialData);
    }

    /**
     * One post entry. Counts such as likeNum, commentNum and browseNum are kept as strings, while
     * flags such as isFoucus, isMaxVip and todayIsEnjoy are ints. Each parcel call must use
     * readString or readInt to match the field's type.
     */
    public static class SocialDataBean implements Parcelable{
        /**
         * releaseTime : 2018-04-19 14:19:34
         * socialContent : YHZN=DGFi^MQj@>@YiZaA]NPMNF]C`Ik:_jD`kakN=AHSZC_NVKidWcJbAUB?DI@FDLN\A[^UkVDMC?IlGgT=
         * memberLevel : 0
         * uHeadPortraitMD5 : 62d741f9e07f5bcc
         * likeNum : 290
         * commentNum : 2096
         * uId : l5J0EbPPk5s0
         * isFoucus : 0
         * uName :
         * distanceDesc : 1248.61mile
         * socialId : 7vJMV
         * isMaxVip : 0
         * todayIsEnjoy : 0
         * isVisit : 0
         * browseNum : 201
         * sexual : 0
         * socialImgMD5 : ["9ba930e0d290dadc","b45cb587d5a1b63e"]
         * topicId :
         * topicName :
         */

        public String releaseTime;
        public String socialContent;
        public int memberLevel;
        public String uHeadPortraitMD5;
        public String likeNum;
        public String commentNum;
        public String uId;
        public int isFoucus;
        public String uName;
        public String distanceDesc;
        public String socialId;
        public int isMaxVip;
        public int todayIsEnjoy;
        public int isVisit;
        public String browseNum;
        public int sexual;
        public String topicId;
        public String topicName;
        public List<String> socialImgMD5;

        /**
         * The parcel order differs from the declaration order: socialImgMD5 comes after sexual and
         * before topicId, matching writeToParcel. Keep that position when adding fields.
         */
        protected SocialDataBean(Parcel in) {
            releaseTime = in.readString();
            socialContent = in.readString();
            memberLevel = in.readInt();
            uHeadPortraitMD5 = in.readString();
            likeNum = in.readString();
            commentNum = in.readString();
            uId = in.readString();
            isFoucus = in.readInt();
            uName = in.readString();
            distanceDesc = in.readString();
            socialId = in.readString();
            isMaxVip = in.readInt();
            todayIsEnjoy = in.readInt();
            isVisit = in.readInt();
            browseNum = in.readString();
            sexual = in.readInt();
            // createStringArrayList returns null when the writer wrote a null list.
            socialImgMD5 = in.createStringArrayList();
            topicId = in.readString();
            topicName = in.readString();
        }

        public static final Creator<SocialDataBean> CREATOR = new Creator<SocialDataBean>() {
            @Override
            public SocialDataBean createFromParcel(Parcel in) {
                return new SocialDataBean(in);
            }

            @Override
            public SocialDataBean[] newArray(int size) {
                return new SocialDataBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(releaseTime);
            dest.writeString(socialContent);
            dest.writeInt(memberLevel);
            dest.writeString(uHeadPortraitMD5);
            dest.writeString(likeNum);
            dest.writeString(commentNum);
            dest.writeString(uId);
            dest.writeInt(isFoucus);
            dest.writeString(uName);
            dest.writeString(distanceDesc);
            dest.writeString(socialId);
            dest.writeInt(isMaxVip);
            dest.writeInt(todayIsEnjoy);
            dest.writeInt(isVisit);
            dest.writeString(browseNum);
            dest.writeInt(sexual);
            // Written here, between sexual and topicId, to mirror the constructor's read sequence.
            dest.writeStringList(socialImgMD5);
            dest.writeString(topicId);
            dest.writeString(topicName);
        }
    }

    public static class SocialItemDataBeans{

    }

    public static class SocialItemDataBean{

    }
}
