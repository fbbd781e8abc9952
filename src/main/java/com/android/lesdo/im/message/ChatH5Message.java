/*
 * Models an H5 link card message with five link fields plus the shared vipLevel and user. The
 * byte[] constructor decodes a UTF-8 JSON body into these fields, and encode builds the same JSON
 * back. The Parcel constructor and writeToParcel copy the fields across processes. The Parcel
 * constructor must read in exactly the order writeToParcel writes: the five strings here, then the
 * user info and vipLevel written by the base class.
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
 * H5互动消息
 * <p/>
 * "relevanceLink":链接地址,
 * "relevanceTit"：介绍,
 * "postedSetContent"：图片,
 * "relevanceLinkImaFileMD5"：md5,
 * "pushText"：提示内容
 */

@MessageTag(value = "LSD:H5Message", flag = MessageTag.ISCOUNTED)
public class ChatH5Message extends BaseChatMessage {

    /**
     * Each string field stays null when its key is missing from the received JSON, or when the
     * Parcel held a null for it.
     */
    public String relevanceLink;
    public String relevanceTit;
    public String postedSetContent;
    public String relevanceLinkImaFileMD5;
    public String pushText;


    public ChatH5Message(byte[] data) {
        String jsonStr = null;

        try {
            // UTF-8 is supported on every Java platform, so this catch is not expected to run.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            ThrowableExtension.printStackTrace(e1);
        }

        try {
            // Any JSONException, such as a body that is not a JSON object, skips the remaining
            // keys. Fields read before the failure keep their values and the rest stay null.
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("relevanceLink")) {
                this.relevanceLink = jsonObj.optString("relevanceLink");
            }

            if (jsonObj.has("relevanceTit")) {
                this.relevanceTit = jsonObj.optString("relevanceTit");
            }

            if (jsonObj.has("postedSetContent")) {
                this.postedSetContent = jsonObj.optString("postedSetContent");
            }

            if (jsonObj.has("relevanceLinkImaFileMD5")) {
                this.relevanceLinkImaFileMD5 = jsonObj.optString("relevanceLinkImaFileMD5");
            }

            if (jsonObj.has("pushText")) {
                this.pushText = jsonObj.optString("pushText");
            }

            // Reads vipLevel and, when present, the user object. A user value that is not a JSON
            // object throws here and is handled by the catch below.
            parseCommonField(this, jsonObj);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public ChatH5Message() {
    }

    protected ChatH5Message(Parcel in) {
        this.relevanceLink = in.readString();
        this.relevanceTit = in.readString();
        this.postedSetContent = in.readString();
        this.relevanceLinkImaFileMD5 = in.readString();
        this.pushText = in.readString();
        // The user info and vipLevel come last because BaseChatMessage.writeToParcel writes them
        // after this class's own strings.
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        this.vipLevel = in.readString();
    }


    public static final Parcelable.Creator<ChatH5Message> CREATOR = new Parcelable.Creator<ChatH5Message>() {
        @Override
        public ChatH5Message createFromParcel(Parcel source) {
            return new ChatH5Message(source);
        }

        @Override
        public ChatH5Message[] newArray(int size) {
            return new ChatH5Message[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.relevanceLink);
        dest.writeString(this.relevanceTit);
        dest.writeString(this.postedSetContent);
        dest.writeString(this.relevanceLinkImaFileMD5);
        dest.writeString(this.pushText);
        super.writeToParcel(dest, flags);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            // put drops a key whose value is null, so the receiving constructor sees no key and
            // leaves that field null.
            jsonObj.put("relevanceLink", this.relevanceLink);
            jsonObj.put("relevanceTit", this.relevanceTit);
            jsonObj.put("postedSetContent", this.postedSetContent);
            jsonObj.put("relevanceLinkImaFileMD5", this.relevanceLinkImaFileMD5);
            jsonObj.put("pushText", this.pushText);
            encodeCommonField(jsonObj);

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
}
