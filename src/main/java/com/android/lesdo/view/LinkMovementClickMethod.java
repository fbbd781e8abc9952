/*
 * Movement method for TextViews with clickable spans. A press on a link highlights it, and the
 * link fires only on a quick release. Touches off any link clear the selection and fall through to
 * the normal link movement handling. getInstance hands out one lazily created shared instance.
 */
package com.android.lesdo.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 仅当抬起发生在按下后 CLICK_DELAY 毫秒之内时才触发链接点击。
 */
public class LinkMovementClickMethod extends LinkMovementMethod {

    private static LinkMovementClickMethod sInstance;
    /**
     * Time of the last down on a link, shared by every TextView that uses the shared instance.
     */
    private long lastClickTime;
    private static final long CLICK_DELAY = 500;


    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch point from view coordinates into layout coordinates by removing
            // padding and adding scroll, so it can be mapped to a text offset.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    long curTime = System.currentTimeMillis();
                    // Example: a down at 1000 ms and an up at 1400 ms give 400 < 500, so the link
                    // fires; an up at 1600 ms does not.
                    if (curTime - lastClickTime < CLICK_DELAY) {
                        link[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                    lastClickTime = System.currentTimeMillis();
                }
                // Both down and up on a link are consumed, so the base class never fires its own
                // click for them.
                return true;

            } else {
                Selection.removeSelection(buffer);
            }

        }

        return super.onTouchEvent(widget, buffer, event);
    }

    public static LinkMovementClickMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LinkMovementClickMethod();
        }
        return sInstance;
    }
}
