/*
 * Builds one styled text from an ordered list of segments and shows it in a TextView. Callers
 * create each segment through the nested builder, then add, insert, replace or remove segments by
 * index, and call render. Render joins all segment texts and lays each segment's spans over its
 * own character range. List edits do not change what is displayed until render runs:
 * setSegmentsTextColor renders by itself, and clearSegments blanks the text at once. The builder's
 * default text size comes from a static field that each view's init overwrites.
 */
package com.android.lesdo.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BabushkaText extends TextView {
    /**
     * Ordered segments; a segment's list position is also its position in the rendered text.
     */
    private List<StyledSegment> segments;
    private static float defaultRelativeSize = 1.0f;
    /**
     * Shared by all instances and by every builder. It holds the text size in pixels of the view
     * most recently initialized, and is 0 before any view exists.
     */
    private static int defaultTextSize;

    public BabushkaText(Context context) {
        super(context);
        init();
    }

    public BabushkaText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BabushkaText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called by every constructor after super, so getTextSize already reflects XML attributes or
     * the style.
     */
    private void init() {
        segments = new ArrayList<StyledSegment>();
        defaultTextSize = (int) getTextSize();
    }


    public void addSegment(StyledSegment segment) {
        segments.add(segment);
    }

    /**
     * Index rules are those of ArrayList: position must lie between 0 and size inclusive,
     * otherwise IndexOutOfBoundsException is thrown. setSegment and removeSegment follow the same
     * rule with size exclusive.
     */
    public void insertSegment(StyledSegment segment, int position) {
        segments.add(position, segment);
    }

    public void setSegment(int position, StyledSegment newSegment) {
        segments.set(position, newSegment);
    }

    public void removeSegment(int position) {
        segments.remove(position);
    }

    /**
     * Unlike the other index methods, an out-of-range position returns null instead of throwing.
     */
    public StyledSegment getSegment(int position) {
        return position >= 0 && position < segments.size() ? segments.get(position) : null;
    }

    /**
     * Works in two passes because the SpannableString needs the full text before spans can be set
     * on it. Each segment's text must be non-null, since its length is read.
     */
    public void render() {
        StringBuilder string = new StringBuilder();
        for (StyledSegment segment : segments) {
            string.append(segment.text);
        }
        SpannableString babushkaText = new SpannableString(string.toString());
        // Running start index of the current segment. For segments "ab" and "cde" the text is
        // "abcde", and the spans cover 0 to 2 and 2 to 5.
        int offset = 0;
        for (final StyledSegment segment : segments) {
            applySpans(segment, babushkaText, offset, segment.text.length() + offset);
            offset += segment.text.length();
        }
        setText(babushkaText);
    }

    /**
     * Spans end exclusively at endPosition. The four flag spans are added only when their flag is
     * set, while style, both sizes and foreground color are added for every segment.
     */
    private void applySpans(StyledSegment segment, SpannableString string, int startPosition, int endPosition) {
        if (segment.subscript)
            string.setSpan(new SubscriptSpan(), startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (segment.superscript)
            string.setSpan(new SuperscriptSpan(), startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (segment.strikethrough)
            string.setSpan(new StrikethroughSpan(), startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (segment.underlined)
            string.setSpan(new UnderlineSpan(), startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Style 0 from the builder is Typeface.NORMAL, so an unstyled segment gets a style span
        // that changes nothing.
        string.setSpan(new StyleSpan(segment.style), startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // AbsoluteSizeSpan takes the size in pixels; RelativeSizeSpan multiplies by relativeSize,
        // and at the default 1.0 it changes nothing.
        string.setSpan(new AbsoluteSizeSpan(segment.textSize), startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new RelativeSizeSpan(segment.relativeSize), startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new ForegroundColorSpan(segment.textColor), startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // -1 is the builder's marker for no background, so such segments get no background span.
        if (segment.backgroundColor != -1) {//不为默认值
            string.setSpan(new BackgroundColorSpan(segment.backgroundColor), startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Drops all segments and empties the view immediately, without needing render.
     */
    public void clearSegments() {
        segments = new ArrayList<StyledSegment>();
        setText("");
    }

    /**
     * Changes the color on the stored segment objects themselves, then re-renders so the change
     * shows.
     */
    public void setSegmentsTextColor(int color) {
        for (StyledSegment segment : segments) {
            segment.setTextColor(color);
        }
        render();
    }

    /**
     * Everything except text and textColor is fixed at build time. Those two may be changed later,
     * and the changes appear on the next render.
     */
    public static class StyledSegment {
        private String text;
        private final int textSize;
        private int textColor;
        private final int backgroundColor;
        private final float relativeSize;
        private final int style;
        private final boolean underlined;
        private final boolean strikethrough;
        private final boolean subscript;
        private final boolean superscript;

        public StyledSegment(StyledSegmentBuilder builder) {
            text = builder.text;
            textSize = builder.textSize;
            textColor = builder.textColor;
            backgroundColor = builder.backgroundColor;
            relativeSize = builder.relativeSize;
            style = builder.style;
            underlined = builder.underlined;
            strikethrough = builder.strikethrough;
            subscript = builder.subscript;
            superscript = builder.superscript;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTextColor(int color) {
            this.textColor = color;
        }

        /**
         * Field initializers capture the defaults when the builder is created: black text, the
         * current shared default size, relative size 1.0, normal style, no background and no
         * decorations. Each with-method returns the same builder so that calls can be chained
         * before build.
         */
        public static class StyledSegmentBuilder {
            private final String text;
            private int textColor = Color.BLACK;
            private int textSize = defaultTextSize;
            private int backgroundColor = -1;
            private float relativeSize = defaultRelativeSize;
            private int style = 0;
            private boolean underlined = false;
            private boolean strikethrough = false;
            private boolean superscript = false;
            private boolean subscript = false;

            public StyledSegmentBuilder(String text) {
                this.text = text;
            }

            public StyledSegmentBuilder withTextSize(int textSize) {
                this.textSize = textSize;
                return this;
            }

            public StyledSegmentBuilder withTextColor(int textColor) {
                this.textColor = textColor;
                return this;
            }

            public StyledSegmentBuilder withBackgroundColor(int backgroundColor) {
                this.backgroundColor = backgroundColor;
                return this;
            }

            public StyledSegmentBuilder withRelativeSize(float relativeSize) {
                this.relativeSize = relativeSize;
                return this;
            }

            public StyledSegmentBuilder withStyle(int style) {
                this.style = style;
                return this;
            }

            public StyledSegmentBuilder underline() {
                this.underlined = true;
                return this;
            }

            public StyledSegmentBuilder strikethrough() {
                this.strikethrough = true;
                return this;
            }

            /**
             * Superscript and subscript can both be set, and applySpans then adds both spans.
             */
            public StyledSegmentBuilder superscript() {
                this.superscript = true;
                return this;
            }

            public StyledSegmentBuilder subscript() {
                this.subscript = true;
                return this;
            }

            public StyledSegment build() {
                return new StyledSegment(this);
            }
        }
    }
}
