/*
 * Carries a topic card as a chat message. The byte constructor and encode convert the five topic
 * fields to and from UTF-8 JSON. The Parcel constructor, writeToParcel and CREATOR move the same
 * data through an Android Parcel. Both paths also hand off to BaseChatMessage: parseCommonField
 * and encodeCommonField on the JSON side, and super.writeToParcel on the Parcel side. The field
 * order here must stay in step with the superclass.
 */
package com.android.lesdo.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * *************************************************************************************************
 * ************************************【活动聊天实体类】*************************************
 * *************************************************************************************************
 **/
@NBSInstrumented
@MessageTag(value = "LSD:TopicMessage", flag = 3)
public class ChatTopicMessage extends BaseChatMessage {

    public String topicId;       // 话题ID
    public String topicTitle;  // 话题标题
    public String postedSetContent; // 话题内部信息
    public String topicImgMD5; //话题图片MD5
    public String pushText; //推送文字

    /**
     * Empty instance for senders, who fill the public fields before calling encode.
     */
    public ChatTopicMessage() {

    }

    public ChatTopicMessage(byte[] data) {

        String jsonStr = null;

        try {
            // Every Java platform must support UTF-8, so this catch is not expected to run.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {


            // Malformed JSON throws here and skips every assignment below, so all topic fields
            // stay null instead of the constructor failing.
            JSONObject jsonObject = new JSONObject(jsonStr);

            // A field is set only when its key is present, so a missing key leaves it null.
            // Because encode drops null fields, a null value survives a round trip as null.
            if (jsonObject.has("topicId")) {
                topicId = jsonObject.optString("topicId");
            }
            if (jsonObject.has("topicTitle")) {
                topicTitle = jsonObject.optString("topicTitle");
            }
            if (jsonObject.has("postedSetContent")) {
                postedSetContent = jsonObject.optString("postedSetContent");
            }
            if (jsonObject.has("topicImgMD5")) {
                topicImgMD5 = jsonObject.optString("topicImgMD5");
            }
            if (jsonObject.has("pushText")) {
                pushText = jsonObject.optString("pushText");
            }


            // Passes the same JSON object to the superclass helper, after the topic fields are
            // read.
            parseCommonField(this, jsonObject);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

    }


    /**
     * Reads must follow writeToParcel's order: the five topic strings first, then the user info
     * and vipLevel that this constructor expects super.writeToParcel to have written in that
     * order.
     */
    protected ChatTopicMessage(Parcel in) {
        topicId = in.readString();
        topicTitle = in.readString();
        postedSetContent = in.readString();
        topicImgMD5 = in.readString();
        pushText = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        vipLevel = in.readString();
    }

    @Override
    public byte[] encode() {

        JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject.put removes the key when the value is null. With only topicId "12" set,
            // the payload holds "topicId":"12" plus whatever the common fields and user add.
            jsonObject.put("topicId", topicId);
            jsonObject.put("topicTitle", topicTitle);
            jsonObject.put("postedSetContent", postedSetContent);
            jsonObject.put("topicImgMD5", topicImgMD5);
            jsonObject.put("pushText", pushText);

            // Shared superclass fields go into the same object, before the optional user entry.
            encodeCommonField(jsonObject);


            if (getJSONUserInfo() != null)
                jsonObject.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        String data = jsonObject.toString();
        byte[] resultData = null;
        try {
            resultData = data.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return resultData;
    }

    @Override
    public String toString() {
        return "ChatTopicMessage{" +
                "topicId='" + topicId + '\'' +
                ", topicTitle='" + topicTitle + '\'' +
                ", postedSetContent='" + postedSetContent + '\'' +
                ", topicImgMD5='" + topicImgMD5 + '\'' +
                ", pushText='" + pushText + '\'' +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topicId);
        dest.writeString(topicTitle);
        dest.writeString(postedSetContent);
        dest.writeString(topicImgMD5);
        dest.writeString(pushText);

        // The superclass data follows the five strings, which is where the Parcel constructor
        // looks for it.
        super.writeToParcel(dest, flags);
    }

    /**
     * Android rebuilds instances from a Parcel through this creator, which calls the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<ChatTopicMessage> CREATOR = new Parcelable.Creator<ChatTopicMessage>() {
        @Override
        public ChatTopicMessage createFromParcel(Parcel in) {
            return new ChatTopicMessage(in);
        }

        @Override
        public ChatTopicMessage[] newArray(int size) {
            return new ChatTopicMessage[size];
        }
    };
}
