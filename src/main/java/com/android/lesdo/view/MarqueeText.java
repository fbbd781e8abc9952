/*
 * A single-line TextView that scrolls its text endlessly by always reporting that it has focus.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/** A one-line TextView that scrolls its text (marquee) without needing focus. */
public class MarqueeText extends TextView {

    public MarqueeText(Context context) {
        this(context, null);
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee repeat without end.
        setMarqueeRepeatLimit(-1);
    }

    /**
     * TextView runs its marquee only while focused or selected, so claiming focus all the time
     * starts scrolling without real focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
