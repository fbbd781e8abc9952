package com.android.lesdo.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "LSD:BonusShakeMessage",
        flag = 3)
@NBSInstrumented
public class RoomRedEnvelopeShakeMessage extends MessageContent {

    private String liveUserId;
    private String bonusId;
    private String liveRoomId;
    private String senderPicIdMD5;
    private String bonusTitle;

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

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    /**
     * Sets only liveUserId; the other four fields stay null until their setters are called.
     */
    public RoomRedEnvelopeShakeMessage(String liveUserId) {
        this.liveUserId = liveUserId;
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

    /**
     * Each of the five fields is assigned only when its key is present, so absent keys leave it
     * null.
     */
    public RoomRedEnvelopeShakeMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("liveUserId"))
                liveUserId = jsonObj.optString("liveUserId");
            if (jsonObj.has("bonusId"))
                bonusId = jsonObj.optString("bonusId");
            if (jsonObj.has("liveRoomId"))
                liveRoomId = jsonObj.optString("liveRoomId");
            if (jsonObj.has("senderPicIdMD5"))
                senderPicIdMD5 = jsonObj.optString("senderPicIdMD5");
            if (jsonObj.has("bonusTitle"))
                bonusTitle = jsonObj.optString("bonusTitle");
            // getJSONObject throws if "user" is not a JSON object. The catch keeps the five string
            // fields, which were read first, and leaves UserInfo unset.
            if (jsonObj.has("user")) {
                JSONObject user = jsonObj.getJSONObject("user");
                setUserInfo(parseJsonToUserInfo(user));
            }
        } catch (JSONException e) {
            // Errors are printed rather than thrown, so a bad payload still yields a partly filled
            // message instead of failing the receive.
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // With Android's org.json, putting a null removes the key. For example, a message
            // built only from a live user ID encodes just "liveUserId" plus any "user" object, and
            // decoding leaves the other four fields null.
            jsonObj.put("liveUserId", liveUserId);
            jsonObj.put("bonusId", bonusId);
            jsonObj.put("liveRoomId", liveRoomId);
            jsonObj.put("senderPicIdMD5", senderPicIdMD5);
            jsonObj.put("bonusTitle", bonusTitle);
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            // Java guarantees UTF-8 support, so the null return is not expected in practice.
            return NBSJSONObjectInstrumentation.toString(jsonObj).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means changing both this method and the Parcel constructor at the same
        // position; otherwise every later read, including UserInfo, is misaligned.
        dest.writeString(liveUserId);
        dest.writeString(bonusId);
        dest.writeString(liveRoomId);
        dest.writeString(senderPicIdMD5);
        dest.writeString(bonusTitle);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    /**
     * Android locates this static field by name when it rebuilds the message from a Parcel.
     */
    public static final Parcelable.Creator<RoomRedEnvelopeShakeMessage> CREATOR = new Creator<RoomRedEnvelopeShakeMessage>() {


        @Override
        public RoomRedEnvelopeShakeMessage createFromParcel(Parcel source) {
            return new RoomRedEnvelopeShakeMessage(source);
        }

        @Override
        public RoomRedEnvelopeShakeMessage[] newArray(int size) {
            return new RoomRedEnvelopeShakeMessage[size];
        }
    };

    protected RoomRedEnvelopeShakeMessage(Parcel in) {
        liveUserId = in.readString();
        bonusId = in.readString();
        liveRoomId = in.readString();
        senderPicIdMD5 = in.readString();
        bonusTitle = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

}
