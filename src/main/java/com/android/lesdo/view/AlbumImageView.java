/*
 * Album grid cell: it inflates album_image_item into this FrameLayout and sets the image height to
 * a third of the screen width. It exposes the image view for loading and a toggle for the cover
 * badge. Click listeners go to the overlay view rather than to the frame.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.lesdo.R;
import com.android.lesdo.util.CommonHelper;

public class AlbumImageView extends FrameLayout {
    private ImageView iv_item;
    private ImageView iv_iscover;
    private View view_tween;


    public AlbumImageView(Context context) {
        super(context);
        initView(context);
    }

    public AlbumImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AlbumImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public AlbumImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context){
        // Integer division drops any remainder, so a 1080 px screen gives 1080/3 - 1 = 359 px.
        int width= CommonHelper.getScreenWidth(context)/3 -1;

        LayoutInflater.from(context).inflate(R.layout.album_image_item,this);
        iv_item=(ImageView) findViewById(R.id.iv_item);
        // Only the height is changed, on the params the XML supplied, so this must run after
        // inflate.
        iv_item.getLayoutParams().height=width;
        iv_iscover=(ImageView) findViewById(R.id.iv_iscover);
        view_tween=findViewById(R.id.view_tween);
    }


    public void setCover(boolean iscover){
        if(iscover){
            iv_iscover.setVisibility(VISIBLE);
        }else{
            iv_iscover.setVisibility(GONE);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
       // Listeners attach to the inflated view_tween instead of this frame, so taps on that
       // overlay trigger them.
       view_tween.setOnClickListener(l);
    }

    public ImageView getImageShowView() {
        return iv_item;
    }
}
