/*
 * Clickable text span drawn without the default link color or underline, since updateDrawState
 * skips the superclass. Subclasses supply the click action.
 */
package com.android.lesdo.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class NoUnderLineClickableSpan extends ClickableSpan {

    @Override
    public abstract void onClick(View widget);

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }

}
