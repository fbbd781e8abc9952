/*
 * Renders a TextView's text with an outline in a separate color. On each draw it first paints the
 * text with a bold italic fill-and-stroke paint in the outer color. It then lets TextView paint
 * its normal italic fill over it. Colors come from the constructor arguments or, for XML
 * inflation, from the StrokeTextView styled attributes, and measuring widens the view to fit the
 * stroke.
 */
package com.android.lesdo.live.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.util.LogUtil;

@SuppressLint("AppCompatCustomView")
public class StrokeTextView extends TextView {

    /**
     * Created on the first draw and reused; its settings are refreshed from the view's paint on
     * every draw.
     */
    private TextPaint strokePaint;
    int mOuterColor ;
    int mInnerColor ;

    public StrokeTextView(Context context, int outerColor, int innerColor) {
        super(context);
        mInnerColor = innerColor;
        mOuterColor = outerColor;
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 1 supplies the inner color and index 0 the outer color, both falling back to the
        // same default when unset.
        TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        mInnerColor = a.getColor(1,0xffffff);
        mOuterColor = a.getColor(0,0xffffff);
        a.recycle();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle, int outerColor, int innerColor) {
        super(context, attrs, defStyle);
        mInnerColor = innerColor;
        mOuterColor = outerColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = getMeasuredHeight();
        // 为描边预留额外宽度
        setMeasuredDimension(getMeasuredWidth() + 4, heightSize);
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        if (strokePaint == null) {
            strokePaint = new TextPaint();
        }
        TextPaint dPaint = getPaint();
        // Forces the view's own paint to italic so its fill matches the slant of the bold italic
        // outline.
        dPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC));
        // Size, flags and alpha are copied so the outline lines up with the text TextView is about
        // to draw.
        strokePaint.setTextSize(dPaint.getTextSize());
        strokePaint.setFlags(dPaint.getFlags());
        strokePaint.setAlpha(dPaint.getAlpha());
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setColor(getStrokeColor());
        // Fill-and-stroke at width 4 grows each glyph by about 2 px on every side, which is the
        // part left visible around the fill.
        strokePaint.setStrokeWidth(4);
        strokePaint.setFakeBoldText(true);
        strokePaint.setTypeface(Typeface.create(Typeface.DEFAULT,Typeface.BOLD_ITALIC));
        String charSequence = getText().toString();
        // Placed horizontally where the view lays out its own text, following its gravity. The outline
        // is drawn before super.onDraw so the fill covers its inner half.
        canvas.drawText(charSequence, getCompoundPaddingLeft() + getLayout().getLineLeft(0), this.getBaseline(), strokePaint);
        super.onDraw(canvas);
    }

    private float getStrokeWidth() {
        return 10;
    }




    private int getStrokeColor() {

        return mOuterColor;
    }

    /**
     * 测量控件宽高
     */



    private int measureWidth(int measureSpec) {
        int preferred;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        preferred = specSize;
        LogUtil.log("这个控件的宽度----------", "specMode=" + specMode + " specSize=" + specSize);
        return preferred;
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        LogUtil.log("这个控件的高度----------", "specMode:" + specMode + " specSize:" + specSize);
        return specSize;
    }
}
