/*
 * Loads one picture full screen through the shared image loader, from the address buildUrl makes
 * of the "pid" extra, and closes on a tap.
 */
package com.android.lesdo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.lesdo.R;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;

/** One picture of a post or comment full screen (extra "pid"); a tap closes it. */
public class CardBigImageShowActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image);
        ImageView image = (ImageView) findViewById(R.id.iv_big_image);
        ImageLoaderHelper.getInstance(this).imageLoader.displayImage(
                buildUrl(getIntent().getStringExtra("pid")), image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Protected so a subclass can reuse the screen with a different address; here the pid becomes
     * the original-size picture address.
     */
    protected String buildUrl(String pid) {
        return CommonHelper.buildOriginalUrl(pid);
    }
}
