/*
 * Carries a live-room message tagged "LSD:LiveAnchorRatingMessage" that holds doIncome, an alert
 * flag, a user level and a nickname. encode turns these fields into a UTF-8 JSON payload, and the
 * byte[] constructor rebuilds them from such a payload. writeToParcel and the Parcel constructor,
 * reached through CREATOR, move the same fields plus the sender's UserInfo between processes. Both
 * Parcel methods depend on one fixed field order, so a new field must be added at the same
 * position in each.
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
 * The flag combines ISPERSISTED and ISCOUNTED, so the IM library both stores the message and
 * counts it.
 */
@MessageTag(value = "LSD:LiveAnchorRatingMessage", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class RoomLiveAnchorRatingMessage extends MessageContent {

    /**
     * Only doIncome is set here; the ints stay 0 and userName stays null until their setters run.
     */
    public RoomLiveAnchorRatingMessage(String doIncome) {
        this.doIncome = doIncome;
    }

    public String doIncome;
    public int isUpLevelAlert;
    public int userLevel;
    public String userName;	//用户昵称

    @Override
    public byte[] encode() {
        // Putting a null doIncome or userName removes that key instead of writing null, so the
        // payload simply lacks it.
        JSONObject jsonObj = new JSONObject();
        try {

            jsonObj.put("doIncome", doIncome);
            jsonObj.put("isUpLevelAlert", isUpLevelAlert);
            jsonObj.put("userLevel", userLevel);
            jsonObj.put("userName", userName);
            // The sender's UserInfo goes under "user" only when the base class can render it as
            // JSON.
            if (this.getJSONUserInfo() != null)
                jsonObj.putOpt("user", this.getJSONUserInfo());

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            // Null is returned only if UTF-8 is unsupported; if a JSONException occurs above, the
            // keys already put are still encoded.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return null;
    }

    public static final Creator<RoomLiveAnchorRatingMessage> CREATOR = new Creator<RoomLiveAnchorRatingMessage>() {

        @Override
        public RoomLiveAnchorRatingMessage createFromParcel(Parcel source) {
            return new RoomLiveAnchorRatingMessage(source);
        }

        @Override
        public RoomLiveAnchorRatingMessage[] newArray(int size) {
            return new RoomLiveAnchorRatingMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the wire order the Parcel constructor reads back: doIncome, isUpLevelAlert,
        // userLevel, userName, then UserInfo.
        dest.writeString(doIncome);
        dest.writeInt(isUpLevelAlert);
        dest.writeInt(userLevel);
        dest.writeString(userName);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    public RoomLiveAnchorRatingMessage(Parcel in) {
        doIncome = in.readString();
        isUpLevelAlert = in.readInt();
        userLevel = in.readInt();
        userName = in.readString();
        this.setUserInfo((UserInfo) ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public RoomLiveAnchorRatingMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            ThrowableExtension.printStackTrace(e1);
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            // doIncome is read without a has check, so a missing key yields "" rather than null;
            // e.g. {"userLevel":3} gives doIncome "", isUpLevelAlert 0, userLevel 3 and userName
            // null.
            doIncome = jsonObj.optString("doIncome");
            // optInt also accepts numeric strings, so "isUpLevelAlert":"1" reads as 1, while a
            // non-numeric value reads as 0.
            if (jsonObj.has("isUpLevelAlert"))
                isUpLevelAlert = jsonObj.optInt("isUpLevelAlert");
            if (jsonObj.has("userLevel"))
                userLevel = jsonObj.optInt("userLevel");
            if (jsonObj.has("userName"))
                userName = jsonObj.optString("userName");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    public String getDoIncome() {
        return doIncome;
    }

    public void setDoIncome(String doIncome) {
        this.doIncome = doIncome;
    }

    public int getIsUpLevelAlert() {
        return isUpLevelAlert;
    }

    public void setIsUpLevelAlert(int isUpLevelAlert) {
        this.isUpLevelAlert = isUpLevelAlert;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
