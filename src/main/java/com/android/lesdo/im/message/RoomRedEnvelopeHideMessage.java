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

@MessageTag(value = "LSD:BonusHideMessage",
        flag = 3)
@NBSInstrumented
public class RoomRedEnvelopeHideMessage extends MessageContent {

    private String liveUserId;
    private String bonusId;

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
     * The only public constructor for outgoing messages; the class has no no-argument form.
     */
    public RoomRedEnvelopeHideMessage(String liveUserId,String bonusId) {
        this.liveUserId = liveUserId;
        this.bonusId = bonusId;
    }

    /**
     * Each field is assigned only when its key exists, so missing keys leave it null. Parse errors
     * are printed and swallowed.
     */
    public RoomRedEnvelopeHideMessage(byte[] data) {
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
            // getJSONObject throws when "user" is not an object. The catch then skips UserInfo,
            // but both IDs have already been set.
            if (jsonObj.has("user")) {
                JSONObject user = jsonObj.getJSONObject("user");
                setUserInfo(parseJsonToUserInfo(user));
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Android's put removes the key for a null value, so an unset ID is simply absent from
            // the payload and decodes back to null.
            jsonObj.put("liveUserId", liveUserId);
            jsonObj.put("bonusId", bonusId);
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
        // This order must match the protected Parcel constructor, which reads liveUserId, then
        // bonusId, then UserInfo.
        dest.writeString(liveUserId);
        dest.writeString(bonusId);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    public static final Parcelable.Creator<RoomRedEnvelopeHideMessage> CREATOR = new Creator<RoomRedEnvelopeHideMessage>() {


        @Override
        public RoomRedEnvelopeHideMessage createFromParcel(Parcel source) {
            return new RoomRedEnvelopeHideMessage(source);
        }

        @Override
        public RoomRedEnvelopeHideMessage[] newArray(int size) {
            return new RoomRedEnvelopeHideMessage[size];
        }
    };

    protected RoomRedEnvelopeHideMessage(Parcel in) {
        liveUserId = in.readString();
        bonusId = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

}
