/*
 * Carries a live-room message tagged "LSD:LiveAudienceLianMaiMessage" that holds an audience int
 * and an audience name. encode writes both, plus the sender's UserInfo when present, as UTF-8
 * JSON, and the byte[] constructor reads the two fields back. writeToParcel pairs with the private
 * Parcel constructor through CREATOR to pass the fields and UserInfo across process boundaries, in
 * one shared order.
 */
package com.android.lesdo.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "LSD:LiveAudienceLianMaiMessage", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class RoomLiveAudienceLianMaiMessage extends MessageContent {
    /**
     * CREATOR is the only outside route to the private Parcel constructor; the platform calls it
     * when it unparcels this message.
     */
    public static final Parcelable.Creator<RoomLiveAudienceLianMaiMessage> CREATOR = new Parcelable.Creator<RoomLiveAudienceLianMaiMessage>() {
        @Override
        public RoomLiveAudienceLianMaiMessage createFromParcel(Parcel source) {
            return new RoomLiveAudienceLianMaiMessage(source);
        }

        @Override
        public RoomLiveAudienceLianMaiMessage[] newArray(int size) {
            return new RoomLiveAudienceLianMaiMessage[size];
        }
    };
    public int audience;
    public String audienceName;

    /**
     * audience stays 0 here, so call setAudience before encode if the receiver needs a value.
     */
    public RoomLiveAudienceLianMaiMessage(String audienceName) {

        this.audienceName = audienceName;
    }

    public RoomLiveAudienceLianMaiMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            ThrowableExtension.printStackTrace(e1);
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Each key is read only when present, so an absent key leaves audience at 0 and
            // audienceName at null; e.g. {"audience":7} gives audience 7 and audienceName null.
            if (jsonObj.has("audience"))
                audience = jsonObj.optInt("audience");
            if (jsonObj.has("audienceName")) {
                audienceName = jsonObj.optString("audienceName");
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Reads in exactly the order writeToParcel writes (audience, audienceName, then UserInfo); a
     * mismatch would shift every later read.
     */
    private RoomLiveAudienceLianMaiMessage(Parcel in) {
        audience = in.readInt();
        audienceName = in.readString();
        this.setUserInfo((UserInfo) ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("audience", audience);
            // A null audienceName removes the key instead of storing null, so decoding leaves the
            // name null.
            jsonObj.put("audienceName", audienceName);
            if (this.getJSONUserInfo() != null)
                jsonObj.putOpt("user", this.getJSONUserInfo());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            // Null comes back only when UTF-8 encoding is unavailable.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(audience);
        dest.writeString(audienceName);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAudience() {
        return audience;
    }

    public void setAudience(int audience) {
        this.audience = audience;
    }

    public String getAudienceName() {
        return audienceName;
    }

    public void setAudienceName(String audienceName) {
        this.audienceName = audienceName;
    }
}
