package com.android.lesdo.activity;

import com.android.lesdo.util.CommonHelper;

/** A user's picture (an actor's photo) full screen (extra "pid"). */
public class UserBigImageShowActivity extends CardBigImageShowActivity {

    @Override
    protected String buildUrl(String pid) {
        return CommonHelper.buildImageUrlPlain(pid);
    }
}
