/*
 * Carries a sticker message identified by a sticker name and the category it belongs to, plus the
 * shared vipLevel and user. The byte[] constructor parses the UTF-8 JSON body and encode writes
 * the same keys back. The Parcel constructor and writeToParcel use the fixed order name, category,
 * user info, vipLevel.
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
 * 贴图消息
 * <p/>
 * "name":贴图名称,
 * "category":贴图包名称
 */

@MessageTag(value = "LSD:RCStickerMessage", flag = MessageTag.ISCOUNTED)
public class ChatStickerMessage extends BaseChatMessage {

    /**
     * Both fields stay null when their key is absent from the JSON.
     */
    public String name;
    public String category;

    public ChatStickerMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            ThrowableExtension.printStackTrace(e1);
        }

        try {
            // Invalid JSON throws here and leaves both fields null. A non-object user value throws
            // later, after name and category are already set.
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("name")) {
                this.name = jsonObj.optString("name");
            }

            if (jsonObj.has("category")) {
                this.category = jsonObj.optString("category");
            }

            parseCommonField(this, jsonObj);

            if (jsonObj.has("user")) {
                this.setUserInfo(this.parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public ChatStickerMessage() {
    }

    /**
     * Reads name and category first because writeToParcel writes them before the base class
     * appends user info and vipLevel.
     */
    protected ChatStickerMessage(Parcel in) {
        this.name = in.readString();
        this.category = in.readString();
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        this.vipLevel = in.readString();
    }

    public static final Parcelable.Creator<ChatStickerMessage> CREATOR = new Parcelable.Creator<ChatStickerMessage>() {
        @Override
        public ChatStickerMessage createFromParcel(Parcel source) {
            return new ChatStickerMessage(source);
        }

        @Override
        public ChatStickerMessage[] newArray(int size) {
            return new ChatStickerMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.category);
        super.writeToParcel(dest, flags);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            // put drops a null name or category, so the decoding constructor leaves that field
            // null on the other side.
            jsonObj.put("name", this.name);
            jsonObj.put("category", this.category);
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

        // Reached only if the UTF-8 conversion fails.
        return null;
    }
}
