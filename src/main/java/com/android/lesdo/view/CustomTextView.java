/*
 * Reads styled attributes once, builds a single GradientDrawable from them, and installs it as the
 * view's background. The stroke, solid or two-colour fill, shape and corners all come from that
 * drawable. The fill, stroke and gradient setters and onTouchEvent all change that same drawable
 * instance and redraw. Because initData runs in every constructor, the drawable exists before any
 * setter or touch event can reach it. The fields keep the last colours applied, and onTouchEvent
 * uses them to rebuild the fill after a press.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.android.lesdo.R;

/**
 * 描述：TextView扩展 支持文字改变背景色 改变文字描边色
 */
public class CustomTextView extends TextView {

    private int solidColor;//背景色
    /**
     * Color.TRANSPARENT doubles as "no touch colour", so a touch colour that is explicitly set to
     * transparent also turns press feedback off.
     */
    private int touchColor;//touch时背景色 默认0
    private int stroke_Width;//描边宽度
    private int stroke_Color;//描边颜色
    private int strokeDashWidth;//虚线的宽度
    private int strokeDashGap;//虚线的间隔
    private int cornesRadius;//圆角半径
    private int topLeftRadius;//左上
    private int topRightRadius;//右上
    private int bottomLeftRadius;//左下
    private int bottomRightRadius;//右下
    private int gradientRadius;//中心渐变半径
    private int shapeType;//shape的类型
    private int gradientType;//渐变类型 默认-1
    private int gradientAngle;//渐变角度 默认0
    /**
     * -1 selects the solid fill, both in initData and when onTouchEvent restores the fill; values
     * 0–7 go through getOrientation.
     */
    private int gradientOrientation;//渐变方向 默认-1
    private int gradientCenterColor;//渐变中间色
    private int gradientStartColor;//渐变开始色
    private int gradientEndColor;//渐变结束色
    private boolean gradientUseLevel;//是否使用渐变等级 默认false

    /**
     * Only initData creates this, and every constructor calls it.
     */
    private GradientDrawable gradientDrawable;//画背景

    /**
     * This constructor reads the same attributes as the two-argument one; defStyle is not applied
     * to them.
     */
    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context, attrs);
    }


    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context, attrs);
    }

    /**
     * With null attributes every field takes its default: transparent fill and stroke, zero stroke
     * width and no corner radii.
     */
    public CustomTextView(Context context) {
        super(context);
        initData(context, null);
    }


    private void initData(Context context, AttributeSet attrs){
        // The integer indices read below are positions within the styleable array obtained here,
        // so they must stay in step with that array's declaration.
        TypedArray typeArr = context.obtainStyledAttributes(attrs,R.styleable.aK);
        //背景色
        solidColor = typeArr.getColor(1,Color.TRANSPARENT);
        //描边色
        stroke_Color = typeArr.getColor(8,Color.TRANSPARENT);
        //渐变开始色
        gradientStartColor = typeArr.getColor(11, Color.TRANSPARENT);
        //渐变结束色
        gradientEndColor = typeArr.getColor(12, Color.TRANSPARENT);
        //touch色
        touchColor = typeArr.getColor(0, Color.TRANSPARENT);
        //圆角大小
        cornesRadius = (int) typeArr.getDimension(2, 0);
        //圆角左上
        topLeftRadius = (int) typeArr.getDimension(3, 0);
        //圆角右上
        topRightRadius = (int) typeArr.getDimension(4, 0);
        //圆角左下
        bottomLeftRadius = (int) typeArr.getDimension(5, 0);
        //圆角右下
        bottomRightRadius = (int) typeArr.getDimension(6, 0);


        //描边宽度
        stroke_Width = (int) typeArr.getDimension(7,0);
        //描边条纹宽度
        strokeDashWidth = (int) typeArr.getDimension(9,0);
        //描边条纹间隙
        strokeDashGap = (int) typeArr.getDimension(10,0);
        //渐变角度
        gradientAngle = (int) typeArr.getDimension(14,0);
        //渐变半径 仅当渐变类型 gradientType="radial" 时 才有用
        gradientRadius = (int) typeArr.getDimension(18,0);
        //是否使用渐变等级
        gradientUseLevel = typeArr.getBoolean(13, false);
        //渐变类型
        gradientType = typeArr.getInt(17, -1);
        //渐变方向
        gradientOrientation = typeArr.getInt(15, -1);
        //shape 类型
        shapeType = typeArr.getInt(16,-1);
        // Every attribute must be read before this call, because the typed array can't be used
        // after it is recycled.
        typeArr.recycle();
        gradientDrawable = new GradientDrawable();
        // With the defaults the stroke is zero wide and transparent, and a dash width of 0 draws a
        // solid line instead of dashes.
        gradientDrawable.setStroke(stroke_Width, stroke_Color,strokeDashWidth,strokeDashGap);
        //判断用渐变色还是单色
        if(gradientOrientation != -1){
            // getOrientation returns null for any value outside 0–7.
            gradientDrawable.setOrientation(getOrientation(gradientOrientation));
            // Only the start and end colours form the gradient.
            gradientDrawable.setColors(new int[]{gradientStartColor,gradientEndColor});
        }else{
            // The solid colour is used whenever no orientation is given, even if start and end
            // colours are set.
            gradientDrawable.setColor(solidColor);
        }
        //判断shape类型
        if(shapeType !=-1){
            // -1 keeps the drawable's default rectangle shape.
            gradientDrawable.setShape(shapeType);
        }
        // A shapeType of -1 isn't OVAL, so the default rectangle still gets its corners.
        if(shapeType != GradientDrawable.OVAL){//非椭圆时设置圆角
            // The uniform radius wins over the per-corner values; for example, cornesRadius 8 with
            // topLeftRadius 20 rounds all four corners to 8.
            if(cornesRadius !=0){ //当cornesRadius != 0 一次性设置四个圆角
                gradientDrawable.setCornerRadius(cornesRadius);
            }else{
                // Each corner takes an x and a y radius, in the order top-left, top-right,
                // bottom-right, bottom-left; topLeftRadius 12 with the rest 0 gives
                // {12,12,0,0,0,0,0,0}.
                float[] radii = new float[]{topLeftRadius,topLeftRadius,
                        topRightRadius,topRightRadius,
                        bottomRightRadius,bottomRightRadius,
                        bottomLeftRadius,bottomLeftRadius,};
                gradientDrawable.setCornerRadii(radii);
            }
        }
        //设置渐变是否使用渐变等级
        if(gradientUseLevel){
            gradientDrawable.setUseLevel(gradientUseLevel);
        }
        //设置渐变类型
        if(gradientType !=-1){
            gradientDrawable.setGradientType(gradientType);
        }
        //设置放射状的渐变半径
        gradientDrawable.setGradientRadius(gradientRadius);
        setBackground(gradientDrawable);

    }

    /**
     * A press swaps the fill to touchColor, and a release or cancel rebuilds the fill from the
     * fields; ACTION_MOVE and other actions leave the fill alone.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            if(touchColor != Color.TRANSPARENT){
                // setColor replaces any gradient with the flat touch colour until the press ends.
                gradientDrawable.setColor(touchColor);
                setBackground(gradientDrawable);
                postInvalidate();
            }
        }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL ){//抬起或者取消都应该将背景色给换回来
            if(touchColor != Color.TRANSPARENT){
                // The fill is restored from the fields, so a colour set through a setter during
                // the press is the one that comes back.
                if(gradientOrientation != -1){
                    gradientDrawable.setColors(new int[]{gradientStartColor,gradientEndColor});
                }else{
                    gradientDrawable.setColor(solidColor);
                }
                setBackground(gradientDrawable);
            }
        }
        // Returning the superclass result keeps TextView's own click and press handling.
        return super.onTouchEvent(event);
    }

    /**
     * Maps the attribute's integer value to a gradient direction; any value outside 0–7 falls
     * through and yields null.
     */
    private GradientDrawable.Orientation getOrientation( int orientation){
        GradientDrawable.Orientation gradientOrientation = null;
        switch (orientation){
            case 0 :
                gradientOrientation = GradientDrawable.Orientation.BL_TR;
                break;
            case 1 :
                gradientOrientation = GradientDrawable.Orientation.BOTTOM_TOP;
                break;
            case 2 :
                gradientOrientation = GradientDrawable.Orientation.BR_TL;
                break;
            case 3 :
                gradientOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
            case 4 :
                gradientOrientation = GradientDrawable.Orientation.RIGHT_LEFT;
                break;
            case 5 :
                gradientOrientation = GradientDrawable.Orientation.TL_BR;
                break;
            case 6 :
                gradientOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
                break;
            case 7 :
                gradientOrientation = GradientDrawable.Orientation.TR_BL;
                break;
        }
        return gradientOrientation;
    }

    /**
     * 设置背景色 单色
     * @param color
     */
    public void setSolidColor(int color){
        // Takes a colour value directly, unlike the stroke and gradient setters, and setColor
        // drops any gradient; gradientOrientation is left as it is, so if it isn't -1 a touch
        // release puts the start and end gradient back.
        solidColor = color;
        gradientDrawable.setColor(solidColor);
        invalidate();
    }

    /**
     * 设置描边颜色
     * @param color
     */
    public void setStroke_Color(int color){
        // The argument is a colour resource id, resolved through Resources.getColor; the stroke
        // width and dash settings are kept.
        stroke_Color = getContext().getResources().getColor(color);
        gradientDrawable.setStroke(stroke_Width,stroke_Color,strokeDashWidth,strokeDashGap);
        invalidate();
    }

    /**
     * 设置渐变开始色值
     * @param color
     */
    public void setGradientStartColor(int color){
        gradientStartColor = getContext().getResources().getColor(color);
        // setColors replaces a solid fill with a gradient between the new start colour and the
        // current end colour.
        gradientDrawable.setColors(new int[]{gradientStartColor,gradientEndColor});
        invalidate();
    }

    /**
     * 设置渐变结束色值
     * @param color
     */
    public void setGradientEndColor(int color){
        gradientEndColor = getContext().getResources().getColor(color);
        // The current start colour is reused, so set both colours to change the whole gradient.
        gradientDrawable.setColors(new int[]{gradientStartColor,gradientEndColor});
        invalidate();
    }
}
