// Stand-in for Zego LiveRoom SDK (com.zego.zegoliveroom.callback.IZegoExternalRenderCallback).
package com.zego.zegoliveroom.callback;

import java.nio.ByteBuffer;

public interface IZegoExternalRenderCallback {
    ByteBuffer getInputBuffer(int index);

    int dequeueInputBuffer(int width, int height, int stride);

    void queueInputBuffer(int index, String streamID, int width, int height, int stride);
}
