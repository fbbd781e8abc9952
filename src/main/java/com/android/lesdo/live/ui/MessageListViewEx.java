/*
 * Adds nothing to MessageListView. The three constructors pass straight through so the view can be
 * built in code or inflated from layout XML.
 */
package com.android.lesdo.live.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The chat list of the live rooms.
 */
public class MessageListViewEx extends MessageListView {

    public MessageListViewEx(Context context) {
        super(context);
    }

    public MessageListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageListViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
