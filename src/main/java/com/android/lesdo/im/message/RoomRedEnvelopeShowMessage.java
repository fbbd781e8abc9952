/*
 * Carries a room red-envelope notice as an IM message, holding six string fields plus the sender's
 * user info from the base class. It moves them along two paths. For the network, encode writes a
 * UTF-8 JSON object and the byte[] constructor reads the same keys back. Between Android
 * components, writeToParcel and the Parcel constructor copy them in one fixed order, and CREATOR
 * calls that constructor. The two sides of each pair mirror each other, so a renamed key or a new
 * field must be changed on both sides.
 */
package com.android.lesdo.im.message;

import android.os.Parcel;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音浪红包--红包信息展示到聊天窗体
 *
 */
@MessageTag(value = "LSD:BonusNoticeMessage", flag = 3)
public class RoomRedEnvelopeShowMessage extends MessageContent {

    //此红包是哪个主播发出来的
    private String liveUserId;
    //后台派发红包的ID
    private String bonusId;
    // 发送红包的头像MD5ID
    private String senderPicIdMD5;
    //红包的标题名称
    private String bonusTitle;
    //用户名称
    private String userName;
    //红包被抢的时间
    private String snatchBonusTime;

    public String getSnatchBonusTime() {
        return snatchBonusTime;
    }

    public void setSnatchBonusTime(String snatchBonusTime) {
        this.snatchBonusTime = snatchBonusTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSenderPicIdMD5() {
        return senderPicIdMD5;
    }

    public void setSenderPicIdMD5(String senderPicIdMD5) {
        this.senderPicIdMD5 = senderPicIdMD5;
    }

    public String getBonusTitle() {
        return bonusTitle;
    }

    public void setBonusTitle(String bonusTitle) {
        this.bonusTitle = bonusTitle;
    }

    public String getLiveUserId() {
        return liveUserId;
    }

    public void setLiveUserId(String liveUserId) {
        this.liveUserId = liveUserId;
    }

    public String getBonusId() {
        return bonusId;
    }

    public void setBonusId(String bonusId) {
        this.bonusId = bonusId;
    }

    /**
     * Sets only the two identifiers. The other four strings stay null until their setters run, and
     * encode then leaves their keys out of the JSON.
     */
    public RoomRedEnvelopeShowMessage(String liveUserId, String bonusId) {
        this.liveUserId = liveUserId;
        this.bonusId = bonusId;
    }

    /**
     * Parcelable requires this creator. The platform calls createFromParcel with a parcel filled
     * by writeToParcel, and newArray returns an array of nulls of the given size.
     */
    public static final Creator<RoomRedEnvelopeShowMessage> CREATOR = new Creator<RoomRedEnvelopeShowMessage>() {
        @Override
        public RoomRedEnvelopeShowMessage createFromParcel(Parcel source) {
            return new RoomRedEnvelopeShowMessage(source);
        }

        @Override
        public RoomRedEnvelopeShowMessage[] newArray(int size) {
            return new RoomRedEnvelopeShowMessage[size];
        }
    };

    /**
     * A field stays null when its key is absent. If the text is not valid JSON, the constructor
     * does not throw: the exception is printed and every field stays null. A "user" value that is
     * not an object throws at getJSONObject after the six strings are already set, so only the
     * user info is lost.
     */
    public RoomRedEnvelopeShowMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("liveUserId")) {
                liveUserId = jsonObj.optString("liveUserId");
            }

            if (jsonObj.has("bonusId")) {
                bonusId = jsonObj.optString("bonusId");
            }

            if (jsonObj.has("senderPicIdMD5")) {
                senderPicIdMD5 = jsonObj.optString("senderPicIdMD5");
            }
            if (jsonObj.has("bonusTitle")) {
                bonusTitle = jsonObj.optString("bonusTitle");
            }
            if (jsonObj.has("userName")) {
                userName = jsonObj.optString("userName");
            }
            if (jsonObj.has("snatchBonusTime")) {
                snatchBonusTime = jsonObj.optString("snatchBonusTime");
            }
            if (jsonObj.has("user")) {
                this.setUserInfo(this.parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Returns the UTF-8 bytes of a flat JSON object. With only the two constructor fields set, say
     * "12" and "7", the output is {"liveUserId":"12","bonusId":"7"}, because Android's
     * JSONObject.put removes the key when the value is null. The "user" key is added only when
     * user info exists, which matches the has("user") check in the byte[] constructor.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("liveUserId", liveUserId);
            jsonObj.put("bonusId", bonusId);
            jsonObj.put("senderPicIdMD5", senderPicIdMD5);
            jsonObj.put("bonusTitle", bonusTitle);
            jsonObj.put("userName", userName);
            jsonObj.put("snatchBonusTime", snatchBonusTime);
            if (this.getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        byte[] result = null;

        try {
            result = jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the read order of the Parcel constructor below. All six values are
     * strings, so swapping two writeString calls would silently swap fields on the reading side.
     * User info goes last through ParcelUtils, and the constructor reads it back with
     * UserInfo.class.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.liveUserId);
        dest.writeString(this.bonusId);
        dest.writeString(this.senderPicIdMD5);
        dest.writeString(this.bonusTitle);
        dest.writeString(this.userName);
        dest.writeString(this.snatchBonusTime);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }


    protected RoomRedEnvelopeShowMessage(Parcel in) {
        this.liveUserId = in.readString();
        this.bonusId = in.readString();
        this.senderPicIdMD5 = in.readString();
        this.bonusTitle = in.readString();
        this.userName = in.readString();
        this.snatchBonusTime = in.readString();
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }
}
