/*
 * Lays out one TextView per tag in rows from left to right, starting a new row when the next tag
 * would pass the width inside the padding. Tags are spaced by 8 dp both across a row and between
 * rows. setFlowLayout rebuilds the children. A tag whose text is in the picked list gets the
 * selected state, white text and the picked background; other tags get grey text and the normal
 * background. Tapping any tag passes its text to the listener. onMeasure and onLayout run the same
 * row walk over the measured children, so positions match the measured height; a change in one
 * must be made in the other. The picked list is read only in setFlowLayout, so setPitchedTexts
 * must come before it to take effect.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.util.CommonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out in wrapping rows; picked tags are highlighted and a tap reports the tag's text.
 */
public class TagFlowLayout extends ViewGroup {

    /**
     * 8 dp in pixels, used both between tags in a row and between rows.
     */
    private final int gap;
    private ArrayList<String> pitchedTexts = new ArrayList<String>();

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = CommonHelper.dpToPx(context, 8);
    }

    /**
     * The stored list is read only while building tags; changing it afterwards does not restyle
     * existing tags.
     */
    public void setPitchedTexts(ArrayList<String> pitchedTexts) {
        this.pitchedTexts = pitchedTexts;
    }

    public void setFlowLayout(List<String> tags, final OnItemClickListener listener) {
        // Rebuilding from scratch means a repeated call replaces the old tags, and a null list
        // leaves none.
        removeAllViews();
        if (tags == null) {
            return;
        }
        int padding = CommonHelper.dpToPx(getContext(), 6);
        for (final String tag : tags) {
            TextView textView = new TextView(getContext());
            textView.setText(tag);
            textView.setPadding(padding * 2, padding, padding * 2, padding);
            // Matching is by equal text, so duplicate tags are all picked or all unpicked; a null
            // picked list marks none.
            boolean picked = pitchedTexts != null && pitchedTexts.contains(tag);
            textView.setSelected(picked);
            textView.setTextColor(ContextCompat.getColor(getContext(), picked ? R.color.white : R.color.c_8b999c));
            textView.setBackgroundResource(picked ? R.drawable.bg_tag_picked : R.drawable.bg_tag_normal);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is allowed; taps then do nothing.
                    if (listener != null) {
                        listener.onItemClick(tag);
                    }
                }
            });
            addView(textView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rows may use only the width inside the left and right padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each tag may be at most one row wide, and its height is free.
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The x > 0 test keeps at least one tag per row, so a tag as wide as the row never
            // makes an empty row. For example, with maxWidth 300 and gap 16, tags of 120 px end at
            // x 136 and 272; a third one needs 272 + 120 > 300 and wraps.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            // x includes the gap after each tag, so the wrap test also leaves room for the gap
            // before the next one.
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Width always takes the full spec size; height is the rows so far plus the last row plus
        // vertical padding, so no tags gives just the padding.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), y + rowHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width given at layout, which normally equals the measured width, so rows break
        // at the same places as in onMeasure.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            // Tags are offset by the left and top padding and keep the sizes measured earlier.
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String s);
    }
}
