/*
 * Carries a post reference as a chat message: id, title, content, image MD5 and video thumbnail
 * URL, plus prompt text. The byte[] constructor decodes the UTF-8 JSON body and encode writes the
 * same keys back. The Parcel constructor and writeToParcel copy the fields in one fixed order: the
 * six strings, then the base class's user info and vipLevel. A new field has to be added at the
 * same position in both Parcel methods.
 */
package com.android.lesdo.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态转发
 * <p/>
 * "postedSetId"：消息ID,
 * "postedSetTitle":标题,
 * "postedSetContent":内容
 * "postedSetImgMD5"：图片,
 * "pushText"：消息提示内容
 */

@MessageTag(value = "LSD:PostMessage", flag = MessageTag.ISCOUNTED)
public class ChatPostedMessage extends BaseChatMessage {

    public String postedSetId;
    public String postedSetTitle;
    public String postedSetContent;
    public String postedSetImgMD5;
    public String pushText;
    public String videoPicUrl;


    public ChatPostedMessage(byte[] data) {
        String jsonStr = null;

        try {
            // UTF-8 is supported on every Java platform, so this catch is not expected to run.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            ThrowableExtension.printStackTrace(e1);
        }

        try {
            // A body that is not a JSON object throws here, leaving every field null. A later
            // failure keeps whatever was read before it.
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("postedSetId")) {
                this.postedSetId = jsonObj.optString("postedSetId");
            }

            if (jsonObj.has("postedSetTitle")) {
                this.postedSetTitle = jsonObj.optString("postedSetTitle");
            }

            if (jsonObj.has("postedSetContent")) {
                this.postedSetContent = jsonObj.optString("postedSetContent");
            }

            if (jsonObj.has("postedSetImgMD5")) {
                this.postedSetImgMD5 = jsonObj.optString("postedSetImgMD5");
            }

            if (jsonObj.has("videoPicUrl")) {
                this.videoPicUrl = jsonObj.optString("videoPicUrl");
            }

            if (jsonObj.has("pushText")) {
                this.pushText = jsonObj.optString("pushText");
            }

            // Reads vipLevel and the user object. A non-object user value throws into the catch,
            // after the post fields have already been set.
            parseCommonField(this, jsonObj);

            if (jsonObj.has("user")) {
                this.setUserInfo(this.parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public ChatPostedMessage() {
    }

    protected ChatPostedMessage(Parcel in) {
        this.postedSetId = in.readString();
        this.postedSetTitle = in.readString();
        this.postedSetContent = in.readString();
        this.postedSetImgMD5 = in.readString();
        this.pushText = in.readString();
        // Reads in the same order writeToParcel writes. The user info and vipLevel follow because
        // the base writeToParcel appends them last.
        this.videoPicUrl = in.readString();
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        this.vipLevel = in.readString();
    }


    public static final Parcelable.Creator<ChatPostedMessage> CREATOR = new Parcelable.Creator<ChatPostedMessage>() {
        @Override
        public ChatPostedMessage createFromParcel(Parcel source) {
            return new ChatPostedMessage(source);
        }

        @Override
        public ChatPostedMessage[] newArray(int size) {
            return new ChatPostedMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.postedSetId);
        dest.writeString(this.postedSetTitle);
        dest.writeString(this.postedSetContent);
        dest.writeString(this.postedSetImgMD5);
        dest.writeString(this.pushText);
        dest.writeString(this.videoPicUrl);
        // Called last so the Parcel layout is the six strings, then user info, then vipLevel,
        // matching the Parcel constructor.
        super.writeToParcel(dest, flags);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            // put drops a key whose value is null, so unset fields are simply absent from the
            // encoded JSON.
            jsonObj.put("postedSetId", this.postedSetId);
            jsonObj.put("postedSetTitle", this.postedSetTitle);
            jsonObj.put("postedSetContent", this.postedSetContent);
            jsonObj.put("postedSetImgMD5", this.postedSetImgMD5);
            jsonObj.put("pushText", this.pushText);
            jsonObj.put("videoPicUrl", this.videoPicUrl);
            encodeCommonField(jsonObj);

            if (this.getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return null;
    }

    @Override
    public String toString() {
        // Lists the six post fields and appends the inherited toString after the closing brace.
        return "ChatPostedMessage{" +
                "postedSetId='" + postedSetId + '\'' +
                ", postedSetTitle='" + postedSetTitle + '\'' +
                ", postedSetContent='" + postedSetContent + '\'' +
                ", postedSetImgMD5='" + postedSetImgMD5 + '\'' +
                ", pushText='" + pushText + '\'' +
                ", videoPicUrl='" + videoPicUrl + '\'' +
                "} " + super.toString();
    }
}
