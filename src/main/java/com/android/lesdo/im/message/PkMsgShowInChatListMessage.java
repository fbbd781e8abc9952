/*
 * Carries a PK-related notice, made of a title and a body and optionally tagged with the sending
 * user, as a chat-library message. encode and the byte constructor convert title, content and user
 * to and from UTF-8 JSON. writeToParcel and the Parcel constructor carry title, content and user
 * info in that order, and CREATOR links them for Android.
 */
package com.android.lesdo.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * *************************************************************************************************
 * ******************************** pk相关的采用消息融云常规规则的消息的传递 *******************************
 * *************************************************************************************************
 **/
@NBSInstrumented
@MessageTag(value = "LSD:PkMsgShowInChatListMessage", flag = 3)
public class PkMsgShowInChatListMessage extends MessageContent {

    private String title;
    private String content;

    public PkMsgShowInChatListMessage() {

    }

    /**
     * Sets both texts for sending. User info stays unset until setUserInfo is called.
     */
    public PkMsgShowInChatListMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public PkMsgShowInChatListMessage(byte[] data) {
        String jsonStr = null;
        try {
            // Every Java platform must support UTF-8, so this catch is not expected to run.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            // Malformed JSON throws here and leaves both texts null.
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("title")) {
                title = jsonObject.optString("title");
            }
            if (jsonObject.has("content")) {
                content = jsonObject.optString("content");
            }
            // If "user" is present but not an object, getJSONObject throws. The title and content
            // read above are kept.
            if (jsonObject.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // put removes the key for a null value, so a null title or content is left out, and
            // decoding then leaves it null again.
            jsonObject.put("title", title);
            jsonObject.put("content", content);
            // Example: title "PK" and content "won", with getJSONUserInfo returning null, encode
            // to {"title":"PK","content":"won"}.
            if (getJSONUserInfo() != null) {
                jsonObject.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        String data = jsonObject.toString();
        byte[] result = null;
        try {
            result = data.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of title, content and user info matches the reads in the Parcel
        // constructor.
        dest.writeString(title);
        dest.writeString(content);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    /**
     * Reached through CREATOR when Android rebuilds the message from a Parcel.
     */
    protected PkMsgShowInChatListMessage(Parcel in) {
        title = in.readString();
        content = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public static final Parcelable.Creator<PkMsgShowInChatListMessage> CREATOR = new Parcelable.Creator<PkMsgShowInChatListMessage>() {
        @Override
        public PkMsgShowInChatListMessage createFromParcel(Parcel in) {
            return new PkMsgShowInChatListMessage(in);
        }

        @Override
        public PkMsgShowInChatListMessage[] newArray(int size) {
            return new PkMsgShowInChatListMessage[size];
        }
    };

    /**
     * Plain accessors for the two texts that encode and writeToParcel read.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Shows only the two texts; the user info and the superclass string are not included.
     */
    @Override
    public String toString() {
        return "PkMsgShowInChatListMessage{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
