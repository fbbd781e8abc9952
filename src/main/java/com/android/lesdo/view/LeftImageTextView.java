/*
 * Compound view that inflates an image and a text view from a layout and sets them up from XML
 * attributes. The attributes give an image and text color for the normal state, alternates for the
 * selected state, and the text, text size and image-to-text padding. check() switches both
 * children to the selected image and color. Only the constructors that take an AttributeSet run
 * initView, so the children exist only when the view is built from attributes.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;

public class LeftImageTextView extends FrameLayout{

    private int selectRes;
    private int normalRes;

    /**
     * These hold color resource ids, not color values, and are resolved through
     * getResources().getColor when applied.
     */
    private int selectTextColor = R.color.green;
    private int normalTextColor = R.color.title;

    private ImageView imageView;
    private TextView textView;
    private int image_text_padding;

    public LeftImageTextView(Context context) {
        super(context);
    }

    public LeftImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public LeftImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public LeftImageTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.left_text_image,this);
        imageView = (ImageView) findViewById(R.id.image);
        textView = (TextView) findViewById(R.id.text);

       // Attributes are read by their index in this styleable array, so the indices must match its
       // declared order.
       final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.aa);
        selectRes = typedArray.getResourceId(3, 0);
        normalRes = typedArray.getResourceId(4, 0);
        // Missing color attributes fall back to the same defaults as the field initializers.
        selectTextColor = typedArray.getResourceId(5, R.color.green);
        normalTextColor = typedArray.getResourceId(6, R.color.title);

        int textSize = typedArray.getDimensionPixelSize(0, 0);
        image_text_padding = typedArray.getDimensionPixelOffset(7, 0);
        String text = typedArray.getString(2);
        typedArray.recycle();

        imageView.setImageResource(normalRes);
        textView.setTextColor(getResources().getColor(normalTextColor));
        // The size comes from getDimensionPixelSize, so it is applied in pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        textView.setText(text);
        textView.setPadding(image_text_padding,0,0,0);
    }

    public void check(){
        imageView.setImageResource(selectRes);
        textView.setTextColor(getResources().getColor(selectTextColor));
    }

    /**
     * This uses TextView's default unit, scaled pixels, unlike the pixel size applied from the
     * attributes.
     */
    public void setTextSize(float textSize){
        textView.setTextSize(textSize);
    }

}
