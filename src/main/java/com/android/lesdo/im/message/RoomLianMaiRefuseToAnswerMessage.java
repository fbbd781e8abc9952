/*
 * Defines the refusal message registered with the Rong IM library under
 * "LSD:LiveConnRefuseMessage", whose payload is a single int result plus optional user info. The
 * byte[] constructor decodes JSON bytes and encode produces them. The Parcel path writes result,
 * then user info, and reads them back in that order.
 */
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

@MessageTag(value = "LSD:LiveConnRefuseMessage", flag = 3)
@NBSInstrumented
public class RoomLianMaiRefuseToAnswerMessage extends MessageContent {


    /**
     * Used by Android's Parcelable machinery to reach the private Parcel constructor. With no
     * no-arg constructor, new instances come only from bytes or a Parcel.
     */
    public static final Parcelable.Creator<RoomLianMaiRefuseToAnswerMessage> CREATOR = new Parcelable.Creator<RoomLianMaiRefuseToAnswerMessage>() {
        public RoomLianMaiRefuseToAnswerMessage createFromParcel(Parcel source) {
            return new RoomLianMaiRefuseToAnswerMessage(source);
       }

        public RoomLianMaiRefuseToAnswerMessage[] newArray(int size) {
            return new RoomLianMaiRefuseToAnswerMessage[size];
      }
    };
    /**
     * Public, so callers can set it directly as an int as well as through the String setter below.
     */
    public int result;

    public int describeContents() {
        return 0;
    }

    /**
     * Only "result" is read from the JSON. A JSONException goes to ThrowableExtension.printStackTrace and leaves result at 0.
     */
    public RoomLianMaiRefuseToAnswerMessage(byte[] data) {
        String jsonstr = null;
        try {
            jsonstr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            // Malformed JSON throws here and result stays 0. A non-numeric "result" also gives 0
            // through optInt.
            JSONObject jsonObject = new JSONObject(jsonstr);
            if (jsonObject.has("result")) {
                this.result = jsonObject.optInt("result");
            }
       } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
       }
  }

    /**
     * Reads in the order writeToParcel writes: result, then user info.
     */
    private RoomLianMaiRefuseToAnswerMessage(Parcel parcel) {
        this.result = parcel.readInt();
        setUserInfo(ParcelUtils.readFromParcel(parcel, UserInfo.class));
  }

    /**
     * Always writes "result". "user" is written only when getJSONUserInfo returns an object.
     */
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", this.result);
            if (getJSONUserInfo() != null) {
                jsonObject.putOpt("user", getJSONUserInfo());
           }
      } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
       }
        byte[] data = null;
        try {
            // null is returned only if UTF-8 encoding throws.
            return NBSJSONObjectInstrumentation.toString(jsonObject).getBytes("UTF-8");
      } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
            return data;
       }
  }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.result);
        ParcelUtils.writeToParcel(dest, getUserInfo());
  }

    public int getResult() {
        return this.result;
   }

    /**
     * Parses the String with Integer.parseInt: "2" sets 2, while null, "" or "2.0" throw
     * NumberFormatException and leave result unchanged.
     */
    public void setResult(String result) {
        this.result = Integer.parseInt(result);
   }
}
