/*
 * Gives a view a rounded-rectangle outline with one corner radius, sized to the view's visible
 * area on screen. The four-corner constructor reduces its radii to the largest one, because
 * getOutline applies a single radius to every corner.
 */
package com.android.lesdo.live.provider;

import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewOutlineProvider;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class TextureVideoViewOutlineProvider extends ViewOutlineProvider {

    private float mRadius = 0.0f;

    private float mLeftTopRadius = 0.0f;

    private float mLeftBottomRadius = 0.0f;

    private float mRightTopRadius = 0.0f;

    private float mRightBottomRadius = 0.0f;

    /**
     * 指定view的带圆角的矩形轮廓,View式中心对称
     * @param radius
     */
    public TextureVideoViewOutlineProvider(float radius) {
        mRadius = radius;
    }

    /**
     * @param leftTopRadius 左上角圆角半径
     * @param leftBottomRadius 左下角圆角半径
     * @param rightTopRadius 右上角圆角半径
     * @param rightBottomRadius 右下角圆角半径
     */
    public TextureVideoViewOutlineProvider(float leftTopRadius, float leftBottomRadius, float rightTopRadius, float rightBottomRadius) {
        mLeftTopRadius = leftTopRadius;
        mLeftBottomRadius= leftBottomRadius;
        mRightTopRadius = rightTopRadius;
        mRightBottomRadius = rightBottomRadius;
        // The outline takes one radius for all corners, so the largest wins: radii 8, 0, 12 and 4
        // give 12.
        mRadius = Math.max(Math.max(leftTopRadius, leftBottomRadius), Math.max(rightTopRadius, rightBottomRadius));
    }

    @Override
    public void getOutline(View view, Outline outline) {
        Rect rect = new Rect();
        // The width and height come from the part of the view visible on screen, in global
        // coordinates.
        view.getGlobalVisibleRect(rect);
        // The rectangle is moved to the view's own origin (0, 0), keeping only the visible width
        // and height, e.g. a visible rect of 100,50-400,250 gives 0,0-300,200.
        Rect selfRect = new Rect(0, 0, rect.right - rect.left - 0, rect.bottom - rect.top - 0);
        outline.setRoundRect(selfRect, mRadius);
    }
}
