// Stand-in for RongCloud IMLib 2.x (io.rong.message.UnknownMessage): what a message of an unregistered type arrives as.
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.model.MessageContent;

public class UnknownMessage extends MessageContent {
    private final byte[] data;

    public UnknownMessage(byte[] data) {
        this.data = data;
    }

    @Override
    public byte[] encode() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
    }

    public static final Creator<UnknownMessage> CREATOR = new Creator<UnknownMessage>() {
        @Override
        public UnknownMessage createFromParcel(Parcel source) {
            return new UnknownMessage(source.createByteArray());
        }

        @Override
        public UnknownMessage[] newArray(int size) {
            return new UnknownMessage[size];
        }
    };
}
