/*
 * Carries a live-room message tagged "LSD:LiveBroadcastingMessage" whose only own field is an int
 * status. encode writes status and, when present, the sender's UserInfo as UTF-8 JSON, and the
 * byte[] constructor reads status back. writeToParcel and the private Parcel constructor, reached
 * through CREATOR, move status and then UserInfo in that order.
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

@MessageTag(value = "LSD:LiveBroadcastingMessage", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class RoomLiveBroadcastingMessage extends MessageContent {
    public static final Parcelable.Creator<RoomLiveBroadcastingMessage> CREATOR = new Parcelable.Creator<RoomLiveBroadcastingMessage>() {
        @Override
        public RoomLiveBroadcastingMessage createFromParcel(Parcel source) {
            return new RoomLiveBroadcastingMessage(source);
        }

        @Override
        public RoomLiveBroadcastingMessage[] newArray(int size) {
            return new RoomLiveBroadcastingMessage[size];
        }
    };
    public int status;

    /**
     * The status int is stored as given; nothing here checks its range.
     */
    public RoomLiveBroadcastingMessage(int status) {
        this.status = status;
    }

    public RoomLiveBroadcastingMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            ThrowableExtension.printStackTrace(e1);
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // A missing status leaves 0; optInt reads a numeric string such as "2" as 2 and a
            // non-numeric value as 0.
            if (jsonObj.has("status"))
                status = jsonObj.optInt("status");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * status must be read before UserInfo to match writeToParcel.
     */
    private RoomLiveBroadcastingMessage(Parcel in) {
        status = in.readInt();
        this.setUserInfo((UserInfo) ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("status", status);

            // The "user" key is added only when the base class yields JSON for the UserInfo.
            if (this.getJSONUserInfo() != null)
                jsonObj.putOpt("user", this.getJSONUserInfo());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            // Null is returned only when UTF-8 encoding throws; a JSONException above still leaves
            // status in the payload.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
