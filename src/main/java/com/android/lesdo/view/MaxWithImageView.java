/*
 * ImageButton that keeps its measured width and sets its height to match the drawable's aspect
 * ratio. It then draws the drawable scaled uniformly by the width divided by the intrinsic width.
 * A drawable with a positive intrinsic width must be set before measuring and drawing.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class MaxWithImageView extends ImageButton {
  
    public MaxWithImageView(Context context) {  
        super(context);  
    }  
  
    public MaxWithImageView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
  
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
        int resourceWidth = getDrawable().getIntrinsicWidth(); // 图片资源的实际宽度  
        int resourceHeight = getDrawable().getIntrinsicHeight(); // 图片资源的实际高度  
        int measureWidth = getMeasuredWidth(); // 现有控件测量的宽度  
        // The measured height read here is replaced below. For a width of 1080 and a 540x300
        // drawable, it becomes 1080 / 540 * 300 = 600.
        int measureHeight = getMeasuredHeight(); // 现有控件测量的高度  
  
        // 我们的目的是原始比例的图片不会失真，所以这两个高度中的默认值，为其不失真后的高度  
        measureHeight = (int) (((float) measureWidth / resourceWidth) * resourceHeight);  
  
        // 其实这里为重要的是创建设置他们的测量值，系统通过这个值去绘制视图将其展示出来  
        setMeasuredDimension(measureWidth, measureHeight);  
    }  
  
    @Override  
    protected void onDraw(Canvas canvas) {  
        Drawable drawable = getDrawable();  
        // 获取当前控件的宽度与原始图片资源单独超宽度之比，以此作为放大系数  
        float scaleX = (float) this.getMeasuredWidth() / drawable.getIntrinsicWidth();  
        // 绘制前缩放画布  
        canvas.save();// 保存画布状态  
        // The same factor is used on both axes, matching the height from onMeasure. ImageView's
        // own scale type and matrix are not applied, since super.onDraw is not called.
        canvas.scale(scaleX, scaleX);  
        drawable.draw(canvas);  
        canvas.restore();// 绘制结束后恢复画布  
    }  
  
}
