/*
 * Callback for the emoji panel: one method for a chosen emoji key, one for a sticker.
 */
package com.android.lesdo.live.session.emoji;

public interface IEmoticonSelectedListener {

    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName);
}
