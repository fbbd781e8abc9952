/*
 * Supplies card photo URIs to the two-stage photo pager: the 160 card URL, built by CommonHelper
 * from the id, serves as the preview, and the plain card URL as the full image.
 */
package com.android.lesdo.adapter;

import android.content.Context;

import com.android.lesdo.util.CommonHelper;

import java.util.ArrayList;

public class PhotoCommonCardAdapter extends PhotoAdapter {
    private static final String TAG = PhotoCommonCardAdapter.class.getSimpleName();

    public PhotoCommonCardAdapter(Context context, ArrayList<String> pids) {
        super(context, pids);

    }

    @Override
    protected String newCachePid(String pid) {
        return CommonHelper.buildCard160Url(pid);
    }

    @Override
    protected String newPid(String pid) {
        return CommonHelper.buildCardUrl(pid);
    }
}
