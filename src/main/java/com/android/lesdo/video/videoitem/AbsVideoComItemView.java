/*
 * Base for a titled section of a detail screen that fills a LinearLayout with rows. Subclasses
 * inflate their layout in initLayout, which initViews runs before looking up the title, more, list
 * and line views. Subclasses then implement bindData to add rows and can call hideIfEmpty to hide
 * the whole section when there is nothing to show.
 */
package com.android.lesdo.video.videoitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lesdo.sns.playstore.R;

import java.util.List;

/**
 * VideoItem is a type variable here, not the model class; subclasses bind it to the bean type of
 * their rows.
 */
public abstract class AbsVideoComItemView<VideoItem> extends FrameLayout
{
    protected TextView titleView;
    protected TextView moreView;
    protected LinearLayout listLayout;
    protected View lineView;
    protected Context context;

    public AbsVideoComItemView(Context context)
    {
        super(context);
    }

    public AbsVideoComItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context,attrs);
    }

    public AbsVideoComItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews(context,attrs);
    }

    public AbsVideoComItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context,attrs);
    }

    protected void initViews(Context context, AttributeSet attrs)
    {
        // context is set first because subclass initLayout implementations inflate with this
        // field, and the lookups below only find views after that inflation.
        this.context = context;
        initLayout();
        titleView = (TextView) findViewById(R.id.tv_name);
        moreView = (TextView) findViewById(com.android.lesdo.R.id.tv_more_stage);
        listLayout = (LinearLayout) findViewById(com.android.lesdo.R.id.ll_list);
        TypedArray a = context.obtainStyledAttributes(attrs, com.android.lesdo.R.styleable.AbsVideoComItemView);
        // Index 0 of the AbsVideoComItemView styleable supplies the initial title; the TypedArray
        // is recycled once it is read.
        String title = a.getString(0);
        a.recycle();
        titleView.setText(title);
        moreView.setVisibility(GONE);
        lineView = findViewById(com.android.lesdo.R.id.view_line);
    }

    protected abstract void initLayout();

    /**
     * color must be a string Color.parseColor accepts, such as #FF6600, else
     * IllegalArgumentException. The parsed value tints the line and the more text, while the title
     * takes the fixed title color. The line background must be a GradientDrawable for the cast.
     */
    public void setTitle(String title,String color){
        int mcolor = Color.parseColor(color);
        titleView.setText(title);
        titleView.setTextColor(getResources().getColor(com.android.lesdo.R.color.title));
        GradientDrawable linebgDrawable = (GradientDrawable) lineView.getBackground();
        linebgDrawable.setColor(mcolor);
        moreView.setTextColor(mcolor);
    }

    public abstract void bindData(List<VideoItem> items,String category);


    /**
     * 判断IemList 若为空，隐藏AbsVideoComItemView 都视频详情不显示其中无关内容
     * @return 返回结果，为 ture 则为空，隐藏。 反之相反
     */
    protected boolean hideIfEmpty(List<VideoItem> items) {
        boolean isHidden= false;
        // A non-empty list leaves visibility unchanged, so a section hidden by an earlier call
        // stays hidden.
        if (items.size()==0) {
            setVisibility(GONE);
            isHidden = true;
        }
        return isHidden;
    }

}
