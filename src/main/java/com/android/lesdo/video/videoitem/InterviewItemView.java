/*
 * A card view for one interview entry: it inflates its own layout on construction, then bindItem
 * fills the cover image, title and description from an interview bean. Every constructor ends in
 * initViews, so the child views are ready before bindItem can run.
 */
package com.android.lesdo.video.videoitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.video.model.VideoItem;

public class InterviewItemView extends FrameLayout {
    private ImageView coverImage;
    private TextView titleView;
    private TextView contentView;

    public InterviewItemView(Context context) {
        super(context);
        initViews(context, null);
    }

    public InterviewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public InterviewItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public InterviewItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.show_interview_item, this);

        coverImage = (ImageView) findViewById(R.id.iv_photo);
        // The title and content ids come from the com.lesdo.sns.playstore R class, unlike the
        // image id.
        titleView = (TextView) findViewById(com.lesdo.sns.playstore.R.id.tv_title);
        contentView = (TextView) findViewById(com.lesdo.sns.playstore.R.id.tv_content);
    }

    public void bindItem(VideoItem.InterviewListBean item) {

        // The picture key is the MD5 and the id joined by a comma, e.g. MD5 "ab12" and id "7" give
        // "ab12,7"; a null part becomes the text null.
        String picId = item.getInterviewPicIdMD5() + "," + item.getInterviewPicId();
        String url = CommonHelper.buildCardImageUrl(picId);
        ImageLoaderHelper.getInstance(getContext()).imageLoader.displayImage(url, coverImage, ImageLoaderHelper.getDefaultOptions());

        titleView.setText(item.getInterviewTitle());
        contentView.setText(item.getInterviewDesc());
    }
}
