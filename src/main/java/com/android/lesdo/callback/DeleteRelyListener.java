package com.android.lesdo.callback;

import android.content.Context;

/** Actions from a post's rows: delete an image, delete a post or comment, reply to a comment. */
public interface DeleteRelyListener {

    void onDelete(int position);

    void onDelete(Context context, boolean isDelete, int position, String id);

    void onRely(int position, String userId, String userName, String commentId, boolean isClip);
}
